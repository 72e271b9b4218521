package com.lenovo.lsf.push.registry;

import android.content.Context;
import android.os.Environment;

import com.lenovo.lsf.push.log.PushLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Files of the push library on external storage, under ".system/lsf".
 */
public final class FileUtil {
    private FileUtil() {
    }

    private static File dir() {
        // Under the root of external storage.
        return new File(Environment.getExternalStorageDirectory(), ".system/lsf");
    }

    /** The path of the named file there, or null when storage is not mounted or the file is absent. */
    public static String getFilePath(String name) {
        // Null when storage is not mounted, even if the file was there before.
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
            // The result of mkdirs is not checked.
            d.mkdirs();
        }
        return new File(d, name).getAbsolutePath();
    }

    /** Unpacks the zip file into the folder (made if needed); false when it cannot be read. */
    public static boolean unzip(Context context, String zipPath, String destDir) {
        File dest = new File(destDir);
        // The folder is made before the zip is opened, so it exists even when reading fails.
        dest.mkdirs();
        ZipInputStream in = null;
        try {
            in = new ZipInputStream(new FileInputStream(zipPath));
            byte[] buf = new byte[8192];
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                File f = new File(dest, e.getName());
                // Entries whose path resolves outside the folder, e.g. "../x", are skipped.
                if (!f.getCanonicalPath().startsWith(dest.getCanonicalPath())) {
                    continue;
                }
                if (e.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                // Entries may come without their folder entry, so the parents are made here.
                f.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(f);
                try {
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    // Each output is closed even when writing fails.
                    out.close();
                }
            }
            // True even when some entries were skipped.
            return true;
        } catch (IOException e) {
            PushLog.error(context, "FileUtil.unzip", "e=" + e);
            return false;
        } finally {
            if (in != null) {
                try {
                    // A failure to close does not change the result.
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
