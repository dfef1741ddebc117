package app.ble.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Returns true when the directory exists afterwards. replace deletes an existing entry of that
     * name first (a directory only when it is empty).
     */
    public static boolean createDirectory(String path, boolean replace) {
        File dir = new File(path);
        if (replace) dir.delete();
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Creates the file and its missing parent directories; returns true when the file exists
     * afterwards. replace deletes an existing file first, so it starts empty.
     */
    public static boolean createFile(String path, boolean replace) {
        File file = new File(path);
        if (replace) file.delete();
        if (file.isFile()) return true;
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Replaces the file's content with data.
     */
    public static void writeBytes(String path, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        }
    }
}
