// Stands in for the maker's UI library DialogHelper: confirm, disconnect, two-button and action dialogs
// as android AlertDialogs calling the listeners, and one loading ProgressDialog at a time.
package com.touchmcu.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogHelper {
    private static DialogHelper instance;

    private ProgressDialog loadingDialog;

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    public interface DisconnectListener {
        void onConfirm();

        void onCancel();
    }

    public static synchronized DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    public void showConfirmDialog(Context context, String message, ConfirmListener listener) {
        showDialog(context, message, "确定", "取消", listener);
    }

    public void showDisconnectDialog(Activity activity, final DisconnectListener listener) {
        showDialog(activity, "是否断开当前连接?", "断开连接", "取消", new ConfirmListener() {
            @Override
            public void onConfirm() {
                listener.onConfirm();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    public void showTwoButtonDialog(Activity activity, String message, String confirmText, String cancelText,
                                    ConfirmListener listener) {
        showDialog(activity, message, confirmText, cancelText, listener);
    }

    /** Like the confirm dialog, with the confirm button named after the action. */
    public void showActionDialog(Context context, String message, String actionText, ConfirmListener listener) {
        showDialog(context, message, actionText, "取消", listener);
    }

    /** Replaces any loading dialog still shown; it stays until dismiss(). */
    public void showLoadingDialog(Context context, String message) {
        dismiss();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /** Dismisses the loading dialog, if one is shown. */
    public void dismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /** The confirm button calls onConfirm; the cancel button, back or a touch outside call onCancel. */
    private void showDialog(Context context, String message, String confirmText, String cancelText,
                            final ConfirmListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
