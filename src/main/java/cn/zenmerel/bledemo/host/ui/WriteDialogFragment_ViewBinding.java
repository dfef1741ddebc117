/*
 * ButterKnife binder for WriteDialogFragment. The constructor finds 27 views in the inflated
 * layout and assigns them directly to the fragment's fields, so those fields cannot be private. It
 * also sends clicks on exit, clear and write to onViewClicked. unbind sets the same 27 fields to
 * null and removes those three listeners. Every lookup is required, so a missing id or a view of
 * the wrong type throws IllegalStateException naming the field.
 */
package cn.zenmerel.bledemo.host.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenmerel.bledemo.R;

import com.suke.widget.SwitchButton;

public class WriteDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value marks the bindings as
   * released.
   */
  private WriteDialogFragment target;

  /**
   * viewExit, viewClear and viewWrite keep the clickable views, so unbind can remove their
   * listeners after the fragment's own fields are nulled.
   */
  private View viewExit;

  private View viewClear;

  private View viewWrite;

  @UiThread
  public WriteDialogFragment_ViewBinding(final WriteDialogFragment target, View source) {
    this.target = target;

    View view;
    // The four send-mode radio buttons and their group are looked up one by one. Each cast type
    // must match the layout or binding fails.
    target.radioSinglesend = Utils.findRequiredViewAsType(source, R.id.radio_singlesend, "field 'radioSinglesend'", RadioButton.class);
    target.radioTimingsend = Utils.findRequiredViewAsType(source, R.id.radio_timingsend, "field 'radioTimingsend'", RadioButton.class);
    target.radioContiningsend = Utils.findRequiredViewAsType(source, R.id.radio_continingsend, "field 'radioContiningsend'", RadioButton.class);
    target.radioFilesend = Utils.findRequiredViewAsType(source, R.id.radio_filesend, "field 'radioFilesend'", RadioButton.class);
    target.radiogroupWrite = Utils.findRequiredViewAsType(source, R.id.radiogroup_write, "field 'radiogroupWrite'", RadioGroup.class);
    target.sendCount = Utils.findRequiredViewAsType(source, R.id.send_count, "field 'sendCount'", TextView.class);
    // sendHex is a SwitchButton from com.suke.widget, so the layout must use that widget for this
    // id.
    target.sendHex = Utils.findRequiredViewAsType(source, R.id.send_hex, "field 'sendHex'", SwitchButton.class);
    target.sendSpeed = Utils.findRequiredViewAsType(source, R.id.send_speed, "field 'sendSpeed'", TextView.class);
    target.sendData = Utils.findRequiredViewAsType(source, R.id.send_data, "field 'sendData'", EditText.class);
    // The lookup and the cast are separate steps so the raw view can be kept in viewExit for later
    // listener removal.
    view = Utils.findRequiredView(source, R.id.exit, "field 'exit' and method 'onViewClicked'");
    target.exit = Utils.castView(view, R.id.exit, "field 'exit'", Button.class);
    viewExit = view;
    // Debounced, so a rapid second tap is ignored until the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "field 'clear' and method 'onViewClicked'");
    target.clear = Utils.castView(view, R.id.clear, "field 'clear'", Button.class);
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // All three buttons share onViewClicked, which has to tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.write, "field 'write' and method 'onViewClicked'");
    target.write = Utils.castView(view, R.id.write, "field 'write'", Button.class);
    viewWrite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The views from here on get no listener, chooseFile included, so any handling of them must be
    // set up by the fragment.
    target.toggleLabel = Utils.findRequiredViewAsType(source, R.id.toggle_label, "field 'toggleLabel'", TextView.class);
    target.sendInterval = Utils.findRequiredViewAsType(source, R.id.send_interval, "field 'sendInterval'", EditText.class);
    target.linerLayoutInterval = Utils.findRequiredViewAsType(source, R.id.linerLayout_interval, "field 'linerLayoutInterval'", LinearLayout.class);
    target.linerLayoutEditText = Utils.findRequiredViewAsType(source, R.id.linerLayout_editText, "field 'linerLayoutEditText'", LinearLayout.class);
    target.chooseFile = Utils.findRequiredViewAsType(source, R.id.choose_file, "field 'chooseFile'", Button.class);
    target.filePath = Utils.findRequiredViewAsType(source, R.id.filePath, "field 'filePath'", TextView.class);
    target.checkboxRandom = Utils.findRequiredViewAsType(source, R.id.checkbox_random, "field 'checkboxRandom'", CheckBox.class);
    target.randomMin = Utils.findRequiredViewAsType(source, R.id.random_min, "field 'randomMin'", EditText.class);
    target.randomMax = Utils.findRequiredViewAsType(source, R.id.random_max, "field 'randomMax'", EditText.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.progressValue = Utils.findRequiredViewAsType(source, R.id.progress_value, "field 'progressValue'", TextView.class);
    target.linerLayoutFile = Utils.findRequiredViewAsType(source, R.id.linerLayout_file, "field 'linerLayoutFile'", LinearLayout.class);
    target.writeValue = Utils.findRequiredViewAsType(source, R.id.write_value, "field 'writeValue'", LinearLayout.class);
    // The two write-type radio buttons are bound without a RadioGroup field of their own.
    target.rbWriteDefault = Utils.findRequiredViewAsType(source, R.id.rbWriteDefault, "field 'rbWriteDefault'", RadioButton.class);
    target.rbWriteNoResponse = Utils.findRequiredViewAsType(source, R.id.rbWriteNoResponse, "field 'rbWriteNoResponse'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteDialogFragment target = this.target;
    // Clearing target before the fields makes a second unbind throw here rather than repeat the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view hierarchy.
    target.radioSinglesend = null;
    target.radioTimingsend = null;
    target.radioContiningsend = null;
    target.radioFilesend = null;
    target.radiogroupWrite = null;
    target.sendCount = null;
    target.sendHex = null;
    target.sendSpeed = null;
    target.sendData = null;
    target.exit = null;
    target.clear = null;
    target.write = null;
    target.toggleLabel = null;
    target.sendInterval = null;
    target.linerLayoutInterval = null;
    target.linerLayoutEditText = null;
    target.chooseFile = null;
    target.filePath = null;
    target.checkboxRandom = null;
    target.randomMin = null;
    target.randomMax = null;
    target.progress = null;
    target.progressValue = null;
    target.linerLayoutFile = null;
    target.writeValue = null;
    target.rbWriteDefault = null;
    target.rbWriteNoResponse = null;

    // Removing the listeners drops the views' references to the fragment held by the click
    // handlers.
    viewExit.setOnClickListener(null);
    viewExit = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewWrite.setOnClickListener(null);
    viewWrite = null;
  }
}
