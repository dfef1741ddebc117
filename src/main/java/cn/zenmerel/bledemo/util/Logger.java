/*
 * Sends debug messages to Android's log under one fixed tag.
 */
package cn.zenmerel.bledemo.util;

import android.util.Log;

import androidx.annotation.NonNull;

public class Logger {
    private static final String TAG = "BLELOG";
    public static void d(@NonNull String log) {
        Log.d(TAG, log);
    }
}
