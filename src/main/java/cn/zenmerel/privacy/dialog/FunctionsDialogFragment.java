/*
 * Shows an untitled, transparent-backed dialog with the functions introduction text, read from an
 * asset, and a close button. onCreateView inflates the layout, and bindViews loads the text and
 * wires the button. Every dismissal, whether by the button or otherwise, passes through onDismiss,
 * which is where the optional DismissListener is told.
 */
package cn.zenmerel.privacy.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.zenmerel.privacy.R;
import cn.zenmerel.privacy.util.PolicyTextLoader;

/**
 * Functions introduction dialog.
 */
public class FunctionsDialogFragment extends DialogFragment {

    private Button closeButton;
    private TextView contentView;
    private DismissListener listener;

    /** Initial views. */
    private void bindViews(View view) {
        closeButton = view.findViewById(R.id.btn_close);
        contentView = view.findViewById(R.id.functions_content);
        // ScrollingMovementMethod lets the TextView scroll long text within its own bounds.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // If the asset cannot be read, the loader returns null and the view is left empty.
        String functionsContent = PolicyTextLoader.getInstance().getFunctionsText(getActivity());
        contentView.setText(functionsContent);
    }

    /** Create a new instance. */
    public static FunctionsDialogFragment newInstance() {
        Bundle args = new Bundle();
        FunctionsDialogFragment fragment = new FunctionsDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                   @Nullable Bundle savedInstanceState) {
        // The title is removed before any content is attached, and the transparent window
        // background leaves only the inflated layout visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_functions, null);
        bindViews(view);
        return view;
    }

    /** Dismiss listener for dialog fragment. */
    public interface DismissListener {
        void onDismissed();
    }

    /** Set dismiss listener. */
    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The superclass runs first so the fragment finishes its own dismissal before the listener
        // continues the flow. With no listener set, nothing else happens.
        if (listener != null) {
            listener.onDismissed();
        }
    }
}
