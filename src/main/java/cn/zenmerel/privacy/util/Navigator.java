/*
 * Starts an activity of the given class from any context, using a plain explicit intent with no
 * extras.
 */
package cn.zenmerel.privacy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Utils for navigation.
 */
public class Navigator {

    /** Open activity by class. */
    public static void openActivity(Context from, Class<? extends Activity> clazz) {
        Intent intent = new Intent(from, clazz);
        from.startActivity(intent);
    }
}
