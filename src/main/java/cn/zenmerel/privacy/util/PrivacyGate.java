/*
 * Decides whether the app may continue. It asks for consent when none is stored, optionally shows
 * the functions introduction once, and then calls the callback. Agreement is saved before the rest
 * runs, while refusal stores false and ends the process without calling back. The functions branch
 * appears twice with the same logic: once after agreement, and once when consent was already
 * stored.
 */
package cn.zenmerel.privacy.util;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.zenmerel.privacy.PrivacyDialogFragment;
import cn.zenmerel.privacy.WebPolicyActivity;
import cn.zenmerel.privacy.callback.PrivacyCallback;
import cn.zenmerel.privacy.dialog.FunctionsDialogFragment;

/**
 * Check whether use has agreed the private privacy_policy.
 * Checking for first use of the application, if necessary, to show functions introduction dialog.
 * Checking for agreement of private privacy_policy, and to show user agreement dialog if necessary.
 */
public class PrivacyGate {

    /** Open web policy page. */
    public static void openWebPolicy(AppCompatActivity activity) {
        Navigator.openActivity(activity, WebPolicyActivity.class);
    }

    /** Use for checking and executing. */
    public static void checkPrivacyPolicy(@NonNull final AppCompatActivity activity, final boolean showFunctionsDialog,
                                          @NonNull final PrivacyCallback callback) {
        if (PolicyPreferences.needsAgreement(activity)) {
            PolicyDialogManager.getInstance().showAgreementDialog(activity, new PrivacyDialogFragment.AgreeListener() {
                @Override
                public void onDisagree() {
                    PolicyPreferences.setAgreed(activity, false);
                    // System.exit ends the whole process, so nothing after this line runs and the
                    // callback is never invoked.
                    System.exit(0);
                }

                @Override
                public void onPolicyClick() {
                    Navigator.openActivity(activity, WebPolicyActivity.class);
                }

                @Override
                public void onAgree() {
                    PolicyPreferences.setAgreed(activity, true);
                    // When showFunctionsDialog is false the callback fires at once and
                    // isFirstLaunch is never read, so the first-launch flag stays unconsumed for a
                    // later call that asks for the dialog.
                    if (!showFunctionsDialog) {
                        callback.onAccepted();
                        return;
                    }
                    // isFirstLaunch returns true only while the stored flag is absent or true, and
                    // it clears the flag on that same call. So the introduction appears at most
                    // once until the app's preferences are cleared, and the callback waits until
                    // that dialog is dismissed.
                    if (PolicyPreferences.isFirstLaunch(activity)) {
                        PolicyDialogManager.getInstance().showFunctionsDialogWithListener(activity,
                                new FunctionsDialogFragment.DismissListener() {
                                    @Override
                                    public void onDismissed() {
                                        callback.onAccepted();
                                    }
                                });
                    } else {
                        callback.onAccepted();
                    }
                }
            });
        } else {
            if (!showFunctionsDialog) {
                callback.onAccepted();
                return;
            }
            if (PolicyPreferences.isFirstLaunch(activity)) {
                PolicyDialogManager.getInstance().showFunctionsDialogWithListener(activity,
                        new FunctionsDialogFragment.DismissListener() {
                            @Override
                            public void onDismissed() {
                                callback.onAccepted();
                            }
                        });
            } else {
                callback.onAccepted();
            }
        }
    }

}
