/*
 * Static helpers for external storage. They report whether storage is mounted and has at least
 * about 3 MB free, create a nested chain of folders under the storage root, return the root path
 * or a "weaver" folder beneath it, and read a whole file into a byte array. The path helpers
 * return null when storage is not mounted, and readFile returns null on any read failure.
 */
package com.lenovo.vcs.weaverth.dialog;

import android.os.Environment;
import android.os.StatFs;

import com.lenovo.vctl.weaverth.base.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtil {

    private static final String TAG = "FileUtil";

    private static final String FILE_CUT = "/";

    /**
     * Status codes returned by getSDCardStatus and mergeFile: 1 means mounted with enough space, 2
     * means mounted but low on space, and 0 means not mounted.
     */
    public static final byte SD_CARD_AVAILABLE = 1;

    public static final byte SD_CARD_SPACE_NOT_ENOUGH = 2;

    public static final byte SD_CARD_NOT_AVAILABLE = 0;

    public FileUtil() {
    }

    /**
     * Free space is available blocks times block size, in bytes, converted to KB and compared with
     * 3072. For example, 1000 blocks of 4096 bytes give 4,096,000 bytes, which is 4000 KB, so the
     * result is SD_CARD_AVAILABLE.
     */
    public static byte getSDCardStatus() {
        byte result = SD_CARD_NOT_AVAILABLE;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File mmSdcardPath = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(mmSdcardPath.getPath());
            long availCount = sf.getAvailableBlocks();
            long blockSize = sf.getBlockSize();
            long availSize = availCount * blockSize;
            if ((availSize / 1024) < 3 * 1024) {
                result = SD_CARD_SPACE_NOT_ENOUGH;
            } else {
                result = SD_CARD_AVAILABLE;
            }
        }

        return result;
    }

    /**
     * Creates one folder per argument, each nested in the previous one. For example, ("a", "b")
     * creates root/a and then root/a/b. Failures from mkdirs are ignored. With no arguments
     * nothing is created, and it still returns SD_CARD_AVAILABLE when space allows.
     */
    public static byte mergeFile(String... args) {
        byte result = SD_CARD_AVAILABLE;
        // Status is queried twice, so storage state can change between the two checks.
        if (getSDCardStatus() != SD_CARD_NOT_AVAILABLE) {
            if (getSDCardStatus() == SD_CARD_SPACE_NOT_ENOUGH) {
                result = SD_CARD_SPACE_NOT_ENOUGH;
            } else {
                File path = Environment.getExternalStorageDirectory();
                String pathStr = path.getAbsolutePath();
                StringBuilder sb = new StringBuilder(pathStr);
                for (int i = 0; i < args.length; i++) {
                    sb.append(FILE_CUT).append(args[i]);
                    File f = new File(sb.toString());
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                }
            }
        } else {
            result = SD_CARD_NOT_AVAILABLE;
        }
        return result;
    }

    /**
     * Returns the absolute external storage root, or null when not mounted.
     */
    public static String getSdcardDir() {
        String dir = null;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            dir = sdcardDir.getAbsolutePath();
        }
        return dir;
    }

    /**
     * Returns root/weaver and tries to create it if it is missing. The path is returned even if
     * mkdirs fails, so callers cannot assume the folder exists.
     */
    public static String getWeaverRoot() {
        String dir = null;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            sdcardDir = new File(sdcardDir + "/weaver");
            if (sdcardDir.exists() && sdcardDir.isDirectory()) {
                dir = sdcardDir.getAbsolutePath();
            } else {
                sdcardDir.mkdirs();
                dir = sdcardDir.getAbsolutePath();
            }
        }

        return dir;
    }

    /**
     * Sizes the buffer from available() and fills it with a single read. The result is null if
     * that read returns fewer bytes than estimated or if any exception occurs, for example a
     * missing file.
     */
    public static byte[] readFile(String filePath) {
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        byte[] buffer = null;
        try {
            File file = new File(filePath);
            fis = new FileInputStream(file);
            bis = new BufferedInputStream(fis);
            int len = bis.available();
            buffer = new byte[len];
            int length = bis.read(buffer);
            Log.d(TAG, "read bytes length:" + length + ", estimated length:"
                    + len);
            if (len != length) {
                buffer = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "Read error!", e);
            buffer = null;
        } finally {
            // Both streams are closed, the outer one after the inner. A failed close is logged and
            // does not change the returned buffer.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Log.e(TAG, "fis close error", e);
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    Log.e(TAG, "bis close error", e);
                }
            }
        }
        return buffer;
    }

}
