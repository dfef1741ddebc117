/*
 * Locates the app-specific external Save directory and overwrites existing files with the given
 * bytes.
 */
package cn.zenmerel.peripheral.util;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileSaver {
    /**创建外部存储区域（应用专属目录），如果主存储中存在Save文件夹，直接返回false，否则创建Save文件夹，返回true*/
    public static boolean createSaveDir(Context context) {
        File file = context.getExternalFilesDir("Save");
        return file.mkdirs();
    }

    //获取Save File对象
    public static File getSaveDir(Context context) {
        // getExternalFilesDir may return null when shared storage is unavailable, and that null is
        // passed back to the caller.
        File file = context.getExternalFilesDir("Save");
        return file;
    }

    //写入文件
    public static void writeToFile(@NonNull byte[] content, @NonNull File file) throws Exception {
        // Only existing files are written; a missing file throws instead of being created here.
        if (!file.exists()) {
            throw new Exception("file doesn't exist");
        }
        FileOutputStream fos = null;
        try {
            // The stream is opened without append, so the earlier contents are truncated and
            // replaced by content.
            fos = new FileOutputStream(file);
            fos.write(content);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // The caller is told, since the file may now be cut short or empty.
            throw e;
        } finally {
            if (fos != null) {
                try {
                    // Closing runs on every path; a close failure is only logged and does not
                    // replace an exception from the write.
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
