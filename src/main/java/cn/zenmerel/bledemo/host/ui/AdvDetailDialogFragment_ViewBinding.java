/*
 * Links AdvDetailDialogFragment's annotated fields to views in the inflated layout and attaches
 * the ok click handler; unbind() undoes both. Each lookup throws if the id is missing or the view
 * has the wrong type, so the layout must contain every listed id. ButterKnife.bind in the fragment
 * creates this object, and the fragment later calls unbind on it from onDestroyView.
 */
package cn.zenmerel.bledemo.host.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenmerel.bledemo.R;

import com.bin.david.form.core.SmartTable;

public class AdvDetailDialogFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, so a second call can be detected.
   */
  private AdvDetailDialogFragment target;

  private View viewOk;

  @UiThread
  public AdvDetailDialogFragment_ViewBinding(final AdvDetailDialogFragment target, View source) {
    this.target = target;

    View view;
    target.broadcastHexStr = Utils.findRequiredViewAsType(source, R.id.broadcastHexStr, "field 'broadcastHexStr'", TextView.class);
    target.bleType = Utils.findRequiredViewAsType(source, R.id.ble_type, "field 'bleType'", TextView.class);
    target.advType = Utils.findRequiredViewAsType(source, R.id.adv_type, "field 'advType'", TextView.class);
    target.primaryPhy = Utils.findRequiredViewAsType(source, R.id.primary_phy, "field 'primaryPhy'", TextView.class);
    target.secondaryPhy = Utils.findRequiredViewAsType(source, R.id.secondary_phy, "field 'secondaryPhy'", TextView.class);
    target.linerAdvType = Utils.findRequiredViewAsType(source, R.id.liner_adv_type, "field 'linerAdvType'", LinearLayout.class);
    target.bleFlag = Utils.findRequiredViewAsType(source, R.id.ble_flag, "field 'bleFlag'", TextView.class);
    target.bleCompany = Utils.findRequiredViewAsType(source, R.id.ble_company, "field 'bleCompany'", TextView.class);
    target.linerFlag = Utils.findRequiredViewAsType(source, R.id.liner_flag, "field 'linerFlag'", LinearLayout.class);
    target.linerCompany = Utils.findRequiredViewAsType(source, R.id.liner_company, "field 'linerCompany'", LinearLayout.class);
    target.table = Utils.findRequiredViewAsType(source, R.id.table, "field 'table'", SmartTable.class);
    // The ok view is also kept in viewOk, so its click listener can be removed in unbind().
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    viewOk = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // No listener is attached here; the fragment sets the copy handler itself in populateViews.
    target.copyAdv = Utils.findRequiredViewAsType(source, R.id.copy_adv, "field 'copyAdv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvDetailDialogFragment target = this.target;
    // A second unbind fails loudly instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulled before the fields are cleared, so any later call fails the check above.
    this.target = null;

    // All bound fields are nulled, so the fragment holds no views after its view is destroyed.
    target.broadcastHexStr = null;
    target.bleType = null;
    target.advType = null;
    target.primaryPhy = null;
    target.secondaryPhy = null;
    target.linerAdvType = null;
    target.bleFlag = null;
    target.bleCompany = null;
    target.linerFlag = null;
    target.linerCompany = null;
    target.table = null;
    target.ok = null;
    target.copyAdv = null;

    // The constructor always sets viewOk, so it is non-null on the first unbind.
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
