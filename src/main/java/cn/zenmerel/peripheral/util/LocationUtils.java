/*
 * Checks whether device location is switched on, and opens the system location settings screen.
 */
package cn.zenmerel.peripheral.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;

public class LocationUtils {
    /**
     * LocationManager.isLocationEnabled exists only from API 28, hence the annotation; callers on
     * older versions must check the version first.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as location being off.
        if (locationManager == null) {
            return false;
        }
        return locationManager.isLocationEnabled();
    }

    public static void openLocationSettings(Context context) {
        Intent LocationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(LocationIntent);
    }
}
