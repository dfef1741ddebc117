/*
 * Writes debug logs under the shared TAG; logDebugThree joins its three parts with single spaces,
 * e.g. "a b c".
 */
package cn.zenmerel.peripheral.util;

import android.util.Log;

/**
 * log日志类，统一使用BLELOG标签打印
 */

public class LogUtils {
    public static String TAG = "BLELOG";

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }
    public static void logDebugThree(String a, String b, String c) {
        Log.d(TAG, a + " " + b + " " + c);
    }
}
