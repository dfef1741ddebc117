/*
 * ButterKnife binder for SetMTUDialogFragment. The constructor finds the MTU field and both
 * buttons, stores them in the fragment, and sends clicks to onViewClicked through debouncing
 * listeners; this is the only click path the dialog has. unbind nulls the fields and removes the
 * listeners. A missing id or a wrong view type throws IllegalStateException naming the field.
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

public class SetMTUDialogFragment_ViewBinding implements Unbinder {
  private SetMTUDialogFragment target;

  private View viewCancel;

  private View viewConfirm;

  @UiThread
  public SetMTUDialogFragment_ViewBinding(final SetMTUDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mtu = Utils.findRequiredViewAsType(source, R.id.mtu, "field 'mtu'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", Button.class);
    viewCancel = view;
    // Debounced, so a rapid second tap on Confirm is ignored instead of starting a second MTU
    // request.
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
    SetMTUDialogFragment target = this.target;
    // Clearing target first makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtu = null;
    target.cancel = null;
    target.confirm = null;

    // Removing the listeners drops the views' references to the fragment held by the click
    // handlers.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
