package cn.zenmerel.privacy.util;

import androidx.appcompat.app.AppCompatActivity;

import cn.zenmerel.privacy.PrivacyDialogFragment;
import cn.zenmerel.privacy.dialog.FunctionsDialogFragment;

/**
 * Manage dialogs of private privacy_policy.
 * Provides functions to show {@link FunctionsDialogFragment }and {@link PrivacyDialogFragment}.
 */
public class PolicyDialogManager {

    private static PolicyDialogManager instance;

    /**
     * One shared instance. It holds no state.
     */
    public static PolicyDialogManager getInstance() {
        if (instance == null) {
            synchronized (PolicyDialogManager.class) {
                instance = new PolicyDialogManager();
            }
        }
        return instance;
    }

    /** Show functions dialog. */
    public void showFunctionsDialog(AppCompatActivity activity) {
        FunctionsDialogFragment dialog = FunctionsDialogFragment.newInstance();
        dialog.setCancelable(false);
        // The fragment class name serves as the tag.
        dialog.show(activity.getSupportFragmentManager(), FunctionsDialogFragment.class.getName());
    }

    /** Show functions dialog with listener. */
    public void showFunctionsDialogWithListener(AppCompatActivity activity,
                                                FunctionsDialogFragment.DismissListener listener) {
        FunctionsDialogFragment dialog = FunctionsDialogFragment.newInstance();
        dialog.setCancelable(false);
        // Set before show, so the dismissal is reported to the listener.
        dialog.setListener(listener);
        dialog.show(activity.getSupportFragmentManager(), FunctionsDialogFragment.class.getName());
    }

    /** Show privacy privacy_policy dialog. */
    public void showAgreementDialog(AppCompatActivity activity, PrivacyDialogFragment.AgreeListener listener) {
        PrivacyDialogFragment dialog = PrivacyDialogFragment.newInstance();
        dialog.setCancelable(false);
        dialog.show(activity.getSupportFragmentManager(), PrivacyDialogFragment.class.getName());
        // Buttons read the listener only when clicked, not when the view is built.
        dialog.setListener(listener);
    }
}
