/*
 * Records uncaught exceptions: once install has run, each crash's time and stack trace are written
 * to errLog.txt under the app's log path. The crash is then passed to whatever handler was
 * installed before, or the process is killed if there was none.
 */
package cn.zenmerel.bledemo.util;

import android.content.Context;
import android.os.Environment;
import android.os.Process;

import app.ble.util.FileUtils;

import cn.zenmerel.bledemo.WCHApplication;
import cn.zenmerel.bledemo.host.other.BleConstants;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler{
    /**
     * Builds a path to a log folder inside the app-specific external BLERecord directory.
     */
    public static String getLogDir(Context context){
        return context.getExternalFilesDir("BLERecord").getAbsolutePath() +
                File.separator + "log";
    }

    private Thread.UncaughtExceptionHandler defaultHandler;

    private void writeLog(String logs) {
        String fileName = BleConstants.getLogPath(WCHApplication.getInstance()) + File.separator + "errLog.txt";
        if (FileUtils.createFile(fileName, false)) {
            // Any exception while writing is swallowed so logging cannot throw from inside crash
            // handling.
            try {
                FileUtils.writeBytes(fileName,logs.getBytes(StandardCharsets.UTF_8));
            } catch (Exception exception) {
            }
        }
    }

    public void install() {
        // The previous handler must be captured before replacing it, so crashes can still reach it
        // afterwards.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        String sdCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date curDate = new Date();
        String date = formatter.format(curDate);
        String fileName = sdCardRoot + File.separator + "crash-" + date + ".log";
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        date = formatter.format(curDate);
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        // Log text starts with the crash time to the second, followed by the full stack trace.
        writeLog("CrashTime：" + date + "\r\n" + sw.toString());
        // Handing on to the previous handler keeps the platform's normal crash handling.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        } else {
            Process.killProcess(Process.myPid());
        }
    }
}
