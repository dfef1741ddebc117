/*
 * Gives typed access to twelve views of the fragment_dialog_set_phy layout under its LinearLayout
 * root: the TextViews cancel and ok, six CheckBoxes, the LinearLayout llRadioGroup and three
 * RadioButtons. inflate builds the tree and passes it to bind, which also accepts a tree made
 * elsewhere. bind looks each ID up in alphabetical order and calls the private constructor only
 * once all twelve are found, so each public final field is non-null for the life of the binding.
 */
package cn.zenmerel.bledemo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.zenmerel.bledemo.R;

public final class DialogSetPhyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView cancel;
    /**
     * cbRX1M, cbRX2M and cbRXCoded, like the three TX boxes below, must be CheckBoxes or
     * subclasses in the layout. Another view type under one of these IDs makes bind throw
     * ClassCastException at the lookup rather than the missing-view exception.
     */
    @NonNull
    public final CheckBox cbRX1M;
    @NonNull
    public final CheckBox cbRX2M;
    @NonNull
    public final CheckBox cbRXCoded;
    @NonNull
    public final CheckBox cbTX1M;
    @NonNull
    public final CheckBox cbTX2M;
    @NonNull
    public final CheckBox cbTXCoded;
    /**
     * Bound as a plain LinearLayout; bind does not check which views sit inside it.
     */
    @NonNull
    public final LinearLayout llRadioGroup;
    @NonNull
    public final TextView ok;
    @NonNull
    public final RadioButton rbNo;
    @NonNull
    public final RadioButton rbS2;
    @NonNull
    public final RadioButton rbS8;

    /**
     * Private, so bind is its only caller. Arguments arrive null-checked and in field order; since
     * six parameters share the CheckBox type, a swap here would compile yet bind the wrong views.
     */
    private DialogSetPhyBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel, @NonNull CheckBox cbRX1M, @NonNull CheckBox cbRX2M, @NonNull CheckBox cbRXCoded, @NonNull CheckBox cbTX1M, @NonNull CheckBox cbTX2M, @NonNull CheckBox cbTXCoded, @NonNull LinearLayout llRadioGroup, @NonNull TextView ok, @NonNull RadioButton rbNo, @NonNull RadioButton rbS2, @NonNull RadioButton rbS8) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.cbRX1M = cbRX1M;
        this.cbRX2M = cbRX2M;
        this.cbRXCoded = cbRXCoded;
        this.cbTX1M = cbTX1M;
        this.cbTX2M = cbTX2M;
        this.cbTXCoded = cbTXCoded;
        this.llRadioGroup = llRadioGroup;
        this.ok = ok;
        this.rbNo = rbNo;
        this.rbS2 = rbS2;
        this.rbS8 = rbS8;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogSetPhyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static DialogSetPhyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind receives the inflated root itself, which it casts.
        // Attaching is left to addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_dialog_set_phy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static DialogSetPhyBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so when one returns null the nest falls through with id on
        // that view. Example: without cbTX2M, the first five lookups succeed, id becomes
        // R.id.cbTX2M, and the exception names cbTX2M; cbTXCoded through rbS8 are never searched.
        int id = R.id.cancel;
        TextView cancel = rootView.findViewById(R.id.cancel);
        if (cancel != null) {
            id = R.id.cbRX1M;
            // Locals spell Rx and Tx in lower case while the fields keep RX and TX; they are
            // matched only by position in the constructor call.
            CheckBox cbRx1M = rootView.findViewById(R.id.cbRX1M);
            if (cbRx1M != null) {
                id = R.id.cbRX2M;
                CheckBox cbRx2M = rootView.findViewById(R.id.cbRX2M);
                if (cbRx2M != null) {
                    id = R.id.cbRXCoded;
                    CheckBox cbRxCoded = rootView.findViewById(R.id.cbRXCoded);
                    if (cbRxCoded != null) {
                        id = R.id.cbTX1M;
                        CheckBox cbTx1M = rootView.findViewById(R.id.cbTX1M);
                        if (cbTx1M != null) {
                            id = R.id.cbTX2M;
                            CheckBox cbTx2M = rootView.findViewById(R.id.cbTX2M);
                            if (cbTx2M != null) {
                                id = R.id.cbTXCoded;
                                CheckBox cbTxCoded = rootView.findViewById(R.id.cbTXCoded);
                                if (cbTxCoded != null) {
                                    id = R.id.llRadioGroup;
                                    LinearLayout llRadioGroup = rootView.findViewById(R.id.llRadioGroup);
                                    if (llRadioGroup != null) {
                                        id = R.id.ok;
                                        TextView ok = rootView.findViewById(R.id.ok);
                                        if (ok != null) {
                                            id = R.id.rbNo;
                                            RadioButton rbNo = rootView.findViewById(R.id.rbNo);
                                            if (rbNo != null) {
                                                id = R.id.rbS2;
                                                RadioButton rbS2 = rootView.findViewById(R.id.rbS2);
                                                if (rbS2 != null) {
                                                    id = R.id.rbS8;
                                                    RadioButton rbS8 = rootView.findViewById(R.id.rbS8);
                                                    if (rbS8 != null) {
                                                        // Reached only when all twelve lookups succeeded;
                                                        // the cast needs the layout's root to be a
                                                        // LinearLayout.
                                                        return new DialogSetPhyBinding((LinearLayout) rootView,
                                                            cancel,
                                                            cbRx1M,
                                                            cbRx2M,
                                                            cbRxCoded,
                                                            cbTx1M,
                                                            cbTx2M,
                                                            cbTxCoded,
                                                            llRadioGroup,
                                                            ok,
                                                            rbNo,
                                                            rbS2,
                                                            rbS8);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName gives the full package:type/entry name of the first missing ID for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
