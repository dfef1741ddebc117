/*
 * ButterKnife binder for SaveFileDialogFragment. The constructor finds the name field and both
 * buttons in the inflated layout, stores them in the fragment's fields, and routes button clicks
 * to onViewClicked through debouncing listeners. unbind clears those fields and listeners. Each
 * lookup is required, so a missing id or a wrong view type throws IllegalStateException naming the
 * field.
 */
package cn.zenmerel.bledemo.host.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenmerel.bledemo.R;

public class SaveFileDialogFragment_ViewBinding implements Unbinder {
  private SaveFileDialogFragment target;

  private View viewCancel;

  private View viewConfirm;

  @UiThread
  public SaveFileDialogFragment_ViewBinding(final SaveFileDialogFragment target, View source) {
    this.target = target;

    View view;
    target.path = Utils.findRequiredViewAsType(source, R.id.path, "field 'path'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", Button.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SaveFileDialogFragment target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.path = null;
    target.cancel = null;
    target.confirm = null;

    // Removing the listeners drops the views' references to the fragment, which the click handlers
    // captured.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
