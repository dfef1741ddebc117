/*
 * Binds BondFragment's recycle and refresh fields to views in the inflated layout and clears them
 * again. ButterKnife.bind in BondFragment.onCreateView creates this object, and the fragment keeps
 * it as its Unbinder.
 */
package cn.zenmerel.bledemo.host.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenmerel.bledemo.R;

public class BondFragment_ViewBinding implements Unbinder {
    private BondFragment target;

    @UiThread
    public BondFragment_ViewBinding(BondFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name appears in that message.
        target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BondFragment target = this.target;
        // A second unbind throws. BondFragment calls this once, from onDestroyView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated call reaches the null check.
        this.target = null;

        // Nulling both fields drops the fragment's references to the destroyed view tree.
        target.recycle = null;
        target.refresh = null;
    }
}
