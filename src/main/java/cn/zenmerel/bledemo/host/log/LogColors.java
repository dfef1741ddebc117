/*
 * Maps log levels to text colors: info is blue, error is red, and any other level falls back to
 * black.
 */
package cn.zenmerel.bledemo.host.log;

import android.graphics.Color;

import java.util.HashMap;

public class LogColors {
    public static int LEVEL_INFO = 0;
    public static int LEVEL_ERROR = 1;
    private static HashMap<Integer, Integer> colorMap = new HashMap<>();

    static {
        colorMap.put(LEVEL_INFO, Color.BLUE);
        colorMap.put(LEVEL_ERROR, Color.RED);
    }

    /**
     * Unknown levels such as 5 are not in the map and return Color.BLACK.
     */
    public static int getColor(int level) {
        if (colorMap != null && colorMap.containsKey(level)) {
            return colorMap.get(level);
        }
        return Color.BLACK;
    }
}
