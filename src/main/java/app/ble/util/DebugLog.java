package app.ble.util;

import android.util.Log;

import app.ble.BuildConfig;

public class DebugLog {
    private static final String TAG = "BleLib";

    /**
     * Logs only in debug builds of the library.
     */
    public static void log(String message) {
        if (BuildConfig.DEBUG) Log.d(TAG, message);
    }
}
