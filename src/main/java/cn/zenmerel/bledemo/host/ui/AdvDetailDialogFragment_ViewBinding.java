package cn.zenmerel.bledemo.host.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.c1;
import androidx.annotation.i;

import butterknife.Unbinder;
import butterknife.internal.c_2;
import butterknife.internal.f_2;

import cn.zenmerel.bledemo.R;

import com.bin.david.form.core.SmartTable;

/**
 * Connects the layout's views to AdvDetailDialogFragment fields and wires the ok click.
 */
public class AdvDetailDialogFragment_ViewBinding implements Unbinder {
  private AdvDetailDialogFragment target;

  private View viewOk;

  /**
   * Each view is looked up by id in source. The quoted strings name the field, or the field and
   * method, being bound.
   */
  @c1
  public AdvDetailDialogFragment_ViewBinding(final AdvDetailDialogFragment target, View source) {
    this.target = target;

    View view;
    target.broadcastHexStr = f_2.f(source, R.id.broadcastHexStr, "field 'broadcastHexStr'", TextView.class);
    target.bleType = f_2.f(source, R.id.ble_type, "field 'bleType'", TextView.class);
    target.advType = f_2.f(source, R.id.adv_type, "field 'advType'", TextView.class);
    target.primaryPhy = f_2.f(source, R.id.primary_phy, "field 'primaryPhy'", TextView.class);
    target.secondaryPhy = f_2.f(source, R.id.secondary_phy, "field 'secondaryPhy'", TextView.class);
    target.linerAdvType = f_2.f(source, R.id.liner_adv_type, "field 'linerAdvType'", LinearLayout.class);
    target.bleFlag = f_2.f(source, R.id.ble_flag, "field 'bleFlag'", TextView.class);
    target.bleCompany = f_2.f(source, R.id.ble_company, "field 'bleCompany'", TextView.class);
    target.linerFlag = f_2.f(source, R.id.liner_flag, "field 'linerFlag'", LinearLayout.class);
    target.linerCompany = f_2.f(source, R.id.liner_company, "field 'linerCompany'", LinearLayout.class);
    target.table = f_2.f(source, R.id.table, "field 'table'", SmartTable.class);
    // The ok view is also kept in viewOk, so its click listener can be removed in a().
    view = f_2.e(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
    target.ok = f_2.c(view, R.id.ok, "field 'ok'", TextView.class);
    viewOk = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked();
      }
    });
    target.copyAdv = f_2.f(source, R.id.copy_adv, "field 'copyAdv'", ImageView.class);
  }

  /**
   * Clears every bound field. target is nulled first, so a second call throws
   * IllegalStateException.
   */
  @Override
  @i
  public void a() {
    AdvDetailDialogFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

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

    // Removing the listener stops the ok view from still calling onViewClicked on the fragment.
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
