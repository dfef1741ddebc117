/*
 * ButterKnife binder for SaveLogDialogFragment. The constructor finds the name field and both
 * buttons, assigns them straight into the fragment's package-visible fields, and routes button
 * clicks to onViewClicked through debouncing listeners. unbind nulls the same fields and detaches
 * the listeners. Every lookup is required, so a missing id or a view of the wrong type throws
 * IllegalStateException naming the field.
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

public class SaveLogDialogFragment_ViewBinding implements Unbinder {
  private SaveLogDialogFragment target;

  private View viewCancel;

  private View viewConfirm;

  @UiThread
  public SaveLogDialogFragment_ViewBinding(final SaveLogDialogFragment target, View source) {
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
    SaveLogDialogFragment target = this.target;
    // Target is cleared before anything else, so a second unbind fails here rather than releasing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.path = null;
    target.cancel = null;
    target.confirm = null;

    // Detaching the listeners frees the fragment from the views, since each handler holds the
    // captured target.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
