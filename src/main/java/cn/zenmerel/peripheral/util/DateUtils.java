/*
 * Formats the current moment with shared formatters in the device's default locale.
 */
package cn.zenmerel.peripheral.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss:SSS", Locale.getDefault());
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static SimpleDateFormat fileTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

    public static String currentTime() {
        // Hours in 24-hour form, then minutes, seconds and milliseconds, separated by colons.
        return timeFormat.format(new Date());
    }

    public static String fileTimestamp() {
        // Fourteen digits with the largest unit first, so names built from it sort in time order.
        return fileTimeFormat.format(new Date());
    }
}
