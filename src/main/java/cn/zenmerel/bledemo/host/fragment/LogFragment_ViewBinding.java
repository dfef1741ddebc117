/*
 * Wires LogFragment's views to its fields and its click handling. The constructor finds the log
 * RecyclerView, the ScrollView, the LinearLayout and the stop, clear and copy buttons in the
 * source view. It fails if any of them is missing or has the wrong type, and it sends every button
 * click to the fragment's single onViewClicked method. unbind undoes this once: it nulls the
 * fragment's view fields and removes the three click listeners.
 */
package cn.zenmerel.bledemo.host.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenmerel.bledemo.R;

public class LogFragment_ViewBinding implements Unbinder {
    private LogFragment target;

    /**
     * The button views are also kept here, so unbind can still remove their listeners after it has
     * nulled the fragment's fields.
     */
    private View stopView;
    private View clearView;
    private View copyView;

    @UiThread
    public LogFragment_ViewBinding(final LogFragment target, View source) {
        this.target = target;

        View view;
        target.logText = Utils.findRequiredViewAsType(source, R.id.log_text, "field 'logText'", RecyclerView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.linerLayoutShow = Utils.findRequiredViewAsType(source, R.id.linerLayout_show, "field 'linerLayoutShow'", LinearLayout.class);
        // The description string appears in the exception raised when the id is missing, and it
        // names both the field and the handler that need the view.
        view = Utils.findRequiredView(source, R.id.stop, "field 'stop' and method 'onViewClicked'");
        target.stop = Utils.castView(view, R.id.stop, "field 'stop'", Button.class);
        stopView = view;
        // The debouncing listener drops a click that arrives while another bound click is still
        // being handled, so rapid taps do not call onViewClicked twice. The fragment tells the
        // three buttons apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clear, "field 'clear' and method 'onViewClicked'");
        target.clear = Utils.castView(view, R.id.clear, "field 'clear'", Button.class);
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.copy, "field 'copy' and method 'onViewClicked'");
        target.copy = Utils.castView(view, R.id.copy, "field 'copy'", Button.class);
        copyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LogFragment target = this.target;
        // A second call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.logText = null;
        target.scrollView = null;
        target.linerLayoutShow = null;
        target.stop = null;
        target.clear = null;
        target.copy = null;

        this.stopView.setOnClickListener(null);
        this.stopView = null;
        this.clearView.setOnClickListener(null);
        this.clearView = null;
        this.copyView.setOnClickListener(null);
        this.copyView = null;
    }
}
