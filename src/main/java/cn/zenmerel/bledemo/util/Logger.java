package cn.zenmerel.bledemo.util;

import android.util.Log;

import androidx.annotation.l0;

/**
 * All debug output shares one tag, BLELOG, for filtering.
 */
public class Logger {
    private static final String TAG = "BLELOG";
    public static void d(@l0 String log) {
        Log.d(TAG, log);
    }
}
