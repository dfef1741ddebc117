/*
 * Binds the fragment_dialog_read layout, a LinearLayout root holding seventeen named views: three
 * buttons, two SwitchButton views, two radio buttons and their group, four sub-layouts and five
 * text views. Both inflate overloads end in bind, which looks each view up in a fixed order, stops
 * at the first one missing and throws a NullPointerException naming it; otherwise it passes all
 * seventeen to the private constructor, so every public field of a returned binding is non-null.
 * Several fields carry names that differ from their layout IDs, so the ID used for each lookup is
 * the one to match against the layout file.
 */
package cn.zenmerel.bledemo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zenmerel.bledemo.R;

import com.suke.widget.SwitchButton;

public final class FragmentDialogReadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under the char_details_notification_switcher ID, not under a name matching the
   * field.
   */
  @NonNull
  public final SwitchButton notificationSwitcher;

  @NonNull
  public final Button clear;

  @NonNull
  public final Button exit;

  /**
   * Comes from the linerLayout_notify ID; the next two layouts map from linerLayout_saveFile and
   * linerLayout_textView the same way.
   */
  @NonNull
  public final LinearLayout notifyLayout;

  @NonNull
  public final LinearLayout saveFileLayout;

  @NonNull
  public final LinearLayout textViewLayout;

  /**
   * Bound from radio_saveFile; showScreenRadio below comes from radio_showScreen.
   */
  @NonNull
  public final RadioButton saveFileRadio;

  @NonNull
  public final RadioButton showScreenRadio;

  /**
   * Bound from the radiogroup_write ID.
   */
  @NonNull
  public final RadioGroup writeGroup;

  @NonNull
  public final Button read;

  @NonNull
  public final LinearLayout readValue;

  @NonNull
  public final TextView recvCount;

  @NonNull
  public final TextView recvData;

  @NonNull
  public final TextView recvDesc;

  /**
   * A SwitchButton, not a TextView like the other recv fields.
   */
  @NonNull
  public final SwitchButton recvHex;

  @NonNull
  public final TextView recvSpeed;

  @NonNull
  public final TextView saveFilePath;

  /**
   * Parameter order follows the field order; bind must pass arguments in this order, and since
   * several share a type, a swapped pair would still compile.
   */
  private FragmentDialogReadBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchButton notificationSwitcher, @NonNull Button clear, @NonNull Button exit,
      @NonNull LinearLayout notifyLayout, @NonNull LinearLayout saveFileLayout,
      @NonNull LinearLayout textViewLayout, @NonNull RadioButton saveFileRadio,
      @NonNull RadioButton showScreenRadio, @NonNull RadioGroup writeGroup, @NonNull Button read,
      @NonNull LinearLayout readValue, @NonNull TextView recvCount, @NonNull TextView recvData,
      @NonNull TextView recvDesc, @NonNull SwitchButton recvHex, @NonNull TextView recvSpeed,
      @NonNull TextView saveFilePath) {
    this.rootView = rootView;
    this.notificationSwitcher = notificationSwitcher;
    this.clear = clear;
    this.exit = exit;
    this.notifyLayout = notifyLayout;
    this.saveFileLayout = saveFileLayout;
    this.textViewLayout = textViewLayout;
    this.saveFileRadio = saveFileRadio;
    this.showScreenRadio = showScreenRadio;
    this.writeGroup = writeGroup;
    this.read = read;
    this.readValue = readValue;
    this.recvCount = recvCount;
    this.recvData = recvData;
    this.recvDesc = recvDesc;
    this.recvHex = recvHex;
    this.recvSpeed = recvSpeed;
    this.saveFilePath = saveFilePath;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only; attaching is done by hand next, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dialog_read, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogReadBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The seventeen lookups run in this fixed order and stop at the first null, so when several
    // views are missing, only the earliest is named in the exception.
    missingId: {
      // Local names follow the layout IDs and are renamed when passed to the constructor, e.g.
      // this switcher becomes notificationSwitcher.
      id = R.id.char_details_notification_switcher;
      SwitchButton charDetailsNotificationSwitcher = rootView.findViewById(id);
      if (charDetailsNotificationSwitcher == null) {
        break missingId;
      }

      id = R.id.clear;
      Button clear = rootView.findViewById(id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.exit;
      Button exit = rootView.findViewById(id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.linerLayout_notify;
      LinearLayout linerLayoutNotify = rootView.findViewById(id);
      if (linerLayoutNotify == null) {
        break missingId;
      }

      id = R.id.linerLayout_saveFile;
      LinearLayout linerLayoutSaveFile = rootView.findViewById(id);
      if (linerLayoutSaveFile == null) {
        break missingId;
      }

      id = R.id.linerLayout_textView;
      LinearLayout linerLayoutTextView = rootView.findViewById(id);
      if (linerLayoutTextView == null) {
        break missingId;
      }

      id = R.id.radio_saveFile;
      RadioButton radioSaveFile = rootView.findViewById(id);
      if (radioSaveFile == null) {
        break missingId;
      }

      id = R.id.radio_showScreen;
      RadioButton radioShowScreen = rootView.findViewById(id);
      if (radioShowScreen == null) {
        break missingId;
      }

      id = R.id.radiogroup_write;
      RadioGroup radiogroupWrite = rootView.findViewById(id);
      if (radiogroupWrite == null) {
        break missingId;
      }

      id = R.id.read;
      Button read = rootView.findViewById(id);
      if (read == null) {
        break missingId;
      }

      id = R.id.read_value;
      LinearLayout readValue = rootView.findViewById(id);
      if (readValue == null) {
        break missingId;
      }

      id = R.id.recv_count;
      TextView recvCount = rootView.findViewById(id);
      if (recvCount == null) {
        break missingId;
      }

      id = R.id.recv_data;
      TextView recvData = rootView.findViewById(id);
      if (recvData == null) {
        break missingId;
      }

      id = R.id.recv_desc;
      TextView recvDesc = rootView.findViewById(id);
      if (recvDesc == null) {
        break missingId;
      }

      id = R.id.recv_hex;
      SwitchButton recvHex = rootView.findViewById(id);
      if (recvHex == null) {
        break missingId;
      }

      id = R.id.recv_speed;
      TextView recvSpeed = rootView.findViewById(id);
      if (recvSpeed == null) {
        break missingId;
      }

      id = R.id.saveFilePath;
      TextView saveFilePath = rootView.findViewById(id);
      if (saveFilePath == null) {
        break missingId;
      }

      // Arguments line up with the constructor's parameters by position; the cast requires the
      // root to be a LinearLayout.
      return new FragmentDialogReadBinding((LinearLayout) rootView, charDetailsNotificationSwitcher,
          clear, exit, linerLayoutNotify, linerLayoutSaveFile, linerLayoutTextView, radioSaveFile,
          radioShowScreen, radiogroupWrite, read, readValue, recvCount, recvData, recvDesc, recvHex,
          recvSpeed, saveFilePath);
    }
    // Reached only from a break; getResourceName gives the ID's resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
