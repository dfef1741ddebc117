/*
 * Binds the dialog's annotated view fields by id from the inflated layout and routes the exit,
 * clear and read buttons to onViewClicked; unbind reverses all of it. ReadDialogFragment keeps
 * this object as its Unbinder, and it must be unbound only once, because a second call throws.
 */
package cn.zenmerel.bledemo.host.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenmerel.bledemo.R;

import com.suke.widget.SwitchButton;

public class ReadDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind, which uses that null to detect a repeated
   * call.
   */
  private ReadDialogFragment target;

  /**
   * The three button views are kept so that unbind can remove their click listeners.
   */
  private View exitView;

  private View clearView;

  private View readView;

  /**
   * Each lookup throws if the id is missing or the view has another type, naming the field in the
   * message. A layout mismatch therefore fails when the dialog's view is created rather than
   * later.
   */
  @UiThread
  public ReadDialogFragment_ViewBinding(final ReadDialogFragment target, View source) {
    this.target = target;

    View view;
    target.radioShowScreen = Utils.findRequiredViewAsType(source, R.id.radio_showScreen, "field 'radioShowScreen'", RadioButton.class);
    target.radioSaveFile = Utils.findRequiredViewAsType(source, R.id.radio_saveFile, "field 'radioSaveFile'", RadioButton.class);
    target.recvCount = Utils.findRequiredViewAsType(source, R.id.recv_count, "field 'recvCount'", TextView.class);
    target.recvHex = Utils.findRequiredViewAsType(source, R.id.recv_hex, "field 'recvHex'", SwitchButton.class);
    target.recvSpeed = Utils.findRequiredViewAsType(source, R.id.recv_speed, "field 'recvSpeed'", TextView.class);
    target.recvDesc = Utils.findRequiredViewAsType(source, R.id.recv_desc, "field 'recvDesc'", TextView.class);
    target.charDetailsNotificationSwitcher = Utils.findRequiredViewAsType(source, R.id.char_details_notification_switcher, "field 'charDetailsNotificationSwitcher'", SwitchButton.class);
    target.linerLayoutNotify = Utils.findRequiredViewAsType(source, R.id.linerLayout_notify, "field 'linerLayoutNotify'", LinearLayout.class);
    target.recvData = Utils.findRequiredViewAsType(source, R.id.recv_data, "field 'recvData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.exit, "field 'exit' and method 'onViewClicked'");
    target.exit = Utils.castView(view, R.id.exit, "field 'exit'", Button.class);
    exitView = view;
    // The debouncing listener collapses rapid repeated taps into one onViewClicked call, which
    // matters for read and exit because each starts BLE work.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "field 'clear' and method 'onViewClicked'");
    target.clear = Utils.castView(view, R.id.clear, "field 'clear'", Button.class);
    clearView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.read, "field 'read' and method 'onViewClicked'");
    target.read = Utils.castView(view, R.id.read, "field 'read'", Button.class);
    readView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.linerLayoutTextView = Utils.findRequiredViewAsType(source, R.id.linerLayout_textView, "field 'linerLayoutTextView'", LinearLayout.class);
    target.saveFilePath = Utils.findRequiredViewAsType(source, R.id.saveFilePath, "field 'saveFilePath'", TextView.class);
    target.linerLayoutSaveFile = Utils.findRequiredViewAsType(source, R.id.linerLayout_saveFile, "field 'linerLayoutSaveFile'", LinearLayout.class);
    target.readValue = Utils.findRequiredViewAsType(source, R.id.read_value, "field 'readValue'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadDialogFragment target = this.target;
    // A second unbind fails here instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's null check on recvSpeed relies on these fields being set to null after its
    // view is destroyed.
    target.radioShowScreen = null;
    target.radioSaveFile = null;
    target.recvCount = null;
    target.recvHex = null;
    target.recvSpeed = null;
    target.recvDesc = null;
    target.charDetailsNotificationSwitcher = null;
    target.linerLayoutNotify = null;
    target.recvData = null;
    target.exit = null;
    target.clear = null;
    target.read = null;
    target.linerLayoutTextView = null;
    target.saveFilePath = null;
    target.linerLayoutSaveFile = null;
    target.readValue = null;

    // Removing the listeners drops their references to the fragment.
    exitView.setOnClickListener(null);
    exitView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    readView.setOnClickListener(null);
    readView = null;
  }
}
