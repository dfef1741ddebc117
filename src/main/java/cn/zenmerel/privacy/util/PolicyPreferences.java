package cn.zenmerel.privacy.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Manage preferences for private privacy_policy.
 */
public class PolicyPreferences {

    private static final String PREFS_NAME = "PRIVATE_POLICY";
    private static final String FIRST_LAUNCH_KEY = "KEY_FIRST_LAUNCH";
    private static final String AGREED_KEY = "KEY_AGREE_PRIVATE_POLICY";

    /** Use check whether use first launch the application. */
    public static boolean isFirstLaunch(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean isFirstLaunch = prefs.getBoolean(FIRST_LAUNCH_KEY, true);
        if (isFirstLaunch) {
            setFirstLaunch(context, false);
        }
        return isFirstLaunch;
    }

    /** Use store the boolean data of first launch. */
    private static void setFirstLaunch(Context context, boolean isFirst) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(FIRST_LAUNCH_KEY, isFirst);
        // apply writes in the background, but the in-memory value changes at once, so later reads
        // in this process see it.
        editor.apply();
    }

    /** Use store whether user has agreed the private privacy_policy. */
    public static void setAgreed(Context context, boolean isAgreed) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(AGREED_KEY, isAgreed);
        editor.apply();
    }

    /** Use check whether user should agree privacy_policy. */
    public static boolean needsAgreement(Context context) {
        boolean alreadyAgreed = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(AGREED_KEY, false);
        return !alreadyAgreed;
    }

}
