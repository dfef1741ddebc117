/*
 * Binds the fragment_log layout under its LinearLayout root: three Buttons (clear, copy, stop), a
 * LinearLayout, a RecyclerView and a ScrollView. inflate creates the tree and passes it to bind.
 * bind looks each ID up in alphabetical order and builds the binding only when all six are
 * present; otherwise it throws a NullPointerException naming the first one missing.
 */
package cn.zenmerel.bledemo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.zenmerel.bledemo.R;

public final class FragmentLogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Button clear;
    @NonNull
    public final Button copy;
    @NonNull
    public final LinearLayout linerLayoutShow;
    /**
     * bind sets no adapter or layout manager on this RecyclerView; those are left to the code that
     * uses the binding.
     */
    @NonNull
    public final RecyclerView logText;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final Button stop;

    /**
     * Private: bind is the only caller, passing views already null-checked in parameter order.
     * clear, copy and stop are all Buttons, so swapping them here would compile but bind the wrong
     * views.
     */
    private FragmentLogBinding(@NonNull LinearLayout rootView, @NonNull Button clear, @NonNull Button copy, @NonNull LinearLayout linerLayoutShow, @NonNull RecyclerView logText, @NonNull ScrollView scrollView, @NonNull Button stop) {
        this.rootView = rootView;
        this.clear = clear;
        this.copy = copy;
        this.linerLayoutShow = linerLayoutShow;
        this.logText = logText;
        this.scrollView = scrollView;
        this.stop = stop;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind gets the inflated root to cast. addView below does the
        // attaching and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_log, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static FragmentLogBinding bind(@NonNull View rootView) {
        // Example: if the layout had no log_text, clear, copy and linerLayout_show are found, id
        // becomes R.id.log_text, and the lookup returns null. The exception then names log_text,
        // and scrollView and stop are never searched.
        int id = R.id.clear;
        Button clear = rootView.findViewById(R.id.clear);
        if (clear != null) {
            id = R.id.copy;
            Button copy = rootView.findViewById(R.id.copy);
            if (copy != null) {
                id = R.id.linerLayout_show;
                LinearLayout linerLayoutShow = rootView.findViewById(R.id.linerLayout_show);
                if (linerLayoutShow != null) {
                    id = R.id.log_text;
                    RecyclerView logText = rootView.findViewById(R.id.log_text);
                    if (logText != null) {
                        id = R.id.scrollView;
                        ScrollView scrollView = rootView.findViewById(R.id.scrollView);
                        if (scrollView != null) {
                            id = R.id.stop;
                            Button stop = rootView.findViewById(R.id.stop);
                            if (stop != null) {
                                return new FragmentLogBinding((LinearLayout)rootView, clear, copy, linerLayoutShow, logText, scrollView, stop);
                            }
                        }
                    }
                }
            }
        }

        // getResourceName turns the ID left in id into the full package:type/entry name, so the
        // message identifies the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
