/*
 * Collects eight views of the fragment_dialog_filter layout under a LinearLayout root: three
 * EditTexts, three CheckBoxes, a SeekBar and a TextView. Both inflate overloads funnel into bind,
 * which performs one findViewById per field and calls the private constructor only when none came
 * back null. The binding only holds references; it attaches no listeners and reads no values, so
 * nothing here keeps the SeekBar and its value label in step.
 */
package cn.zenmerel.bledemo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenmerel.bledemo.R;

public final class FragmentDialogFilterBinding implements androidx.viewbinding.ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText broadcastPacket;

  /**
   * onlyBleCheckBox comes from the id cbOnlyBLE, and the next field, onlyLikeCheckBox, from
   * checkbox_only_like.
   */
  @NonNull
  public final CheckBox onlyBleCheckBox;

  @NonNull
  public final CheckBox onlyLikeCheckBox;

  /**
   * macEdit and nameEdit are found under mac_mac and mac_name respectively.
   */
  @NonNull
  public final EditText macEdit;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final CheckBox noNameCheckBox;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView seekBarValue;

  private FragmentDialogFilterBinding(@NonNull LinearLayout rootView, @NonNull EditText broadcastPacket,
      @NonNull CheckBox onlyBleCheckBox, @NonNull CheckBox onlyLikeCheckBox, @NonNull EditText macEdit,
      @NonNull EditText nameEdit, @NonNull CheckBox noNameCheckBox, @NonNull SeekBar seekBar,
      @NonNull TextView seekBarValue) {
    this.rootView = rootView;
    this.broadcastPacket = broadcastPacket;
    this.onlyBleCheckBox = onlyBleCheckBox;
    this.onlyLikeCheckBox = onlyLikeCheckBox;
    this.macEdit = macEdit;
    this.nameEdit = nameEdit;
    this.noNameCheckBox = noNameCheckBox;
    this.seekBar = seekBar;
    this.seekBarValue = seekBarValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout parameters from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dialog_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogFilterBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // The eight lookups run in a fixed order, so a layout lacking both no_name and seek_bar
    // reports only no_name, because the break at that check skips the rest.
    missingId: {
      id = R.id.broadcast_packet;
      EditText broadcastPacket = rootView.findViewById(id);
      if (broadcastPacket == null) {
        break missingId;
      }

      id = R.id.cbOnlyBLE;
      CheckBox onlyBleCheckBox = rootView.findViewById(id);
      if (onlyBleCheckBox == null) {
        break missingId;
      }

      id = R.id.checkbox_only_like;
      CheckBox onlyLikeCheckBox = rootView.findViewById(id);
      if (onlyLikeCheckBox == null) {
        break missingId;
      }

      id = R.id.mac_mac;
      EditText macEdit = rootView.findViewById(id);
      if (macEdit == null) {
        break missingId;
      }

      id = R.id.mac_name;
      EditText nameEdit = rootView.findViewById(id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.no_name;
      CheckBox noNameCheckBox = rootView.findViewById(id);
      if (noNameCheckBox == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seek_bar_value;
      TextView seekBarValue = rootView.findViewById(id);
      if (seekBarValue == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root view is a LinearLayout.
      return new FragmentDialogFilterBinding((LinearLayout) rootView, broadcastPacket,
          onlyBleCheckBox, onlyLikeCheckBox, macEdit, nameEdit, noNameCheckBox, seekBar,
          seekBarValue);
    }
    // A missing view surfaces as NullPointerException, so a caller that handles it must catch that
    // type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
