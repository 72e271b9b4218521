package com.lenovo.lsf.push.registry;

import android.os.Environment;

import java.io.File;

/**
 * Files of the push library on external storage, under ".system/lsf".
 */
public final class FileUtil {
    private FileUtil() {
    }

    private static File dir() {
        return new File(Environment.getExternalStorageDirectory(), ".system/lsf");
    }

    /** The path of the named file there, or null when storage is not mounted or the file is absent. */
    public static String getFilePath(String name) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File f = new File(dir(), name);
        return f.exists() ? f.getAbsolutePath() : null;
    }

    /** The path a file of that name is kept at; the folder is made if needed. */
    public static String getPath(String name) {
        File d = dir();
        if (!d.exists()) {
            d.mkdirs();
        }
        return new File(d, name).getAbsolutePath();
    }
}
