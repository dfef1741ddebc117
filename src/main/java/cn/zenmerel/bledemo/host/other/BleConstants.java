/*
 * Holds shared status message strings and builds folder paths under the app's external files
 * directory named BLERecord, with data and log as subfolders of it.
 */
package cn.zenmerel.bledemo.host.other;

import android.content.Context;

import java.io.File;

public class BleConstants {
    /**
     * The status strings are public and non-final, so any code can reassign them at run time.
     */
    public static String connecting = "正在连接";
    public static String connected = "连接成功";
    public static String connectFailed = "连接失败";
    public static String connectTimeout = "连接超时";
    public static String serviceFound = "成功发现服务";
    public static String disconnected = "断开连接";
    public static String writeSuccess = "写数据成功";
    public static String writeFailed = "写数据失败";
    public static String readSuccess = "读数据成功";
    public static String readFailed = "读数据失败";

    /**
     * 返回数据存储路径
     */
    public static String getDataPath(Context context) {
        // getExternalFilesDir creates BLERecord if needed, but the data subfolder is only named in
        // the returned string, not created.
        return context.getExternalFilesDir("BLERecord").getAbsolutePath() + File.separator + "data";
    }

    /**
     * Parent folder of the paths returned by getDataPath and getLogPath.
     */
    public static   String getRecordDir(Context context){
        return context.getExternalFilesDir("BLERecord").getAbsolutePath();
    }


    /**
     * 返回日志存储路径
     */
    public static String getLogPath(Context context) {
        // As with getDataPath, the log subfolder is not created here.
        return context.getExternalFilesDir("BLERecord").getAbsolutePath() + File.separator + "log";
    }
}
