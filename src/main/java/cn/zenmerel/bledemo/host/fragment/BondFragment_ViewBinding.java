package cn.zenmerel.bledemo.host.fragment;

import android.view.View;

import androidx.annotation.c1;
import androidx.annotation.i;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.f_2;

import cn.zenmerel.bledemo.R;

/**
 * Binds the two views of the bond layout into the fragment's fields. The fragment keeps this
 * object as its unbinder.
 */
public class BondFragment_ViewBinding implements Unbinder {
    private BondFragment target;

    @c1
    public BondFragment_ViewBinding(BondFragment target, View source) {
        this.target = target;

        target.recycle = f_2.f(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
        target.refresh = f_2.f(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    }

    @Override
    @i
    public void a() {
        BondFragment target = this.target;
        // A second unbind throws. BondFragment calls this once, from P0.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled so the fragment holds no views after unbinding.
        target.recycle = null;
        target.refresh = null;
    }
}
