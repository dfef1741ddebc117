/*
 * Shows a message with cancel and confirm buttons in an untitled, transparent dialog window.
 * newInstance puts the message in the arguments, and onCreateView reads it back from there.
 * bindViews shows the message and wires both buttons; confirm dismisses the dialog and then calls
 * the optional ConfirmCallback.
 */
package cn.zenmerel.peripheral.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.zenmerel.peripheral.R;

/**
 * 确认和取消的弹框
 */
public class ConfirmDialogFragment extends DialogFragment {
    TextView messageView;
    Button cancelButton, confirmButton;
    String message;

    /**
     * newInstance also keeps the message in the arguments, from which a recreated dialog takes it.
     */
    public ConfirmDialogFragment(String message) {
        this.message = message;
    }

    /**
     * The system recreates the dialog through this one.
     */
    public ConfirmDialogFragment() {
    }

    private void bindViews(View root) {
        messageView = root.findViewById(R.id.tv_msg_confirm);
        cancelButton = root.findViewById(R.id.btn_cancel);
        confirmButton = root.findViewById(R.id.btn_confirm);
        messageView.setText(message);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only calls dismiss; the callback is not told.
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before onConfirm, and the callback is optional.
                dismiss();
                if (callback != null)
                    callback.onConfirm();
            }
        });
    }

    //初始化Fragment
    public static ConfirmDialogFragment newInstance(String message) {
        Bundle args = new Bundle();
        // The key "message" must match the one read in onCreateView.
        args.putString("message", message);
        ConfirmDialogFragment fragment = new ConfirmDialogFragment(message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature is requested on the dialog before its content view is created, and the
        // window background is made transparent so that only the inflated layout draws a visible
        // background.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置弹框窗口背景为透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //弹框出现的动画样式
        WindowManager.LayoutParams w = getDialog().getWindow().getAttributes();
        w.windowAnimations = R.style.share_popwindow_anim;
        getDialog().getWindow().setAttributes(w);

        View view = inflater.inflate(R.layout.fragment_confirm, null);
        // The message always comes from the arguments and replaces whatever the constructor
        // stored, so getArguments must be non-null, which newInstance ensures.
        message = getArguments().getString("message");
        bindViews(view);
        return view;
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * The callback is held only in this field and not in the arguments, so a dialog recreated by
     * the system has no callback until setCallback is called again; until then confirm only
     * dismisses.
     */
    ConfirmCallback callback;

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

}
