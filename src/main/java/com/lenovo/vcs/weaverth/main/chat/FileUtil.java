/*
 * Checks external storage and builds directories under its root. getSDCardStatus reduces mount
 * state and free space to one of three byte codes; mergeFile uses it as a gate before creating
 * nested folders, while getSdcardDir and getWeaverRoot return absolute paths, or null when storage
 * is not mounted.
 */
package com.lenovo.vcs.weaverth.main.chat;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class FileUtil {
    public static final byte SD_CARD_AVAILABLE = 1;
    public static final byte SD_CARD_NOT_AVAILABLE = 0;
    public static final byte SD_CARD_SPACE_NOT_ENOUGH = 2;
    private static final String FILE_CUT = "/";
    private static final String TAG = "FileUtil";

    /**
     * Returns NOT_AVAILABLE unless storage is mounted, then compares the free space in KB against
     * a 3 MB floor.
     */
    public static byte getSDCardStatus() {
        byte result = SD_CARD_NOT_AVAILABLE;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(path.getPath());

            long availCount = sf.getAvailableBlocks();
            long blockSize = sf.getBlockSize();
            // Free bytes are divided down to KB and compared with 3 * 1024 = 3072 KB; for example
            // 1000 free blocks of 4096 bytes give 4000 KB, which counts as available.
            if ((availCount * blockSize / 1024) < (3 * 1024)) {
                result = SD_CARD_SPACE_NOT_ENOUGH;
            } else {
                result = SD_CARD_AVAILABLE;
            }

        }
        return result;
    }

    /**
     * merge root path with <b>arMergePath</b>
     */
    public static byte mergeFile(String... arMergePath) {
        byte res = SD_CARD_AVAILABLE;
        // Folders are created only in the final branch, and the returned code reflects the card
        // status, not whether any mkdirs call succeeded.
        if (getSDCardStatus() == SD_CARD_NOT_AVAILABLE) {
            res = SD_CARD_NOT_AVAILABLE;
        } else if (getSDCardStatus() == SD_CARD_SPACE_NOT_ENOUGH) {
            res = SD_CARD_SPACE_NOT_ENOUGH;
        } else {
            File path = Environment.getExternalStorageDirectory();
            String rootpath = path.getAbsolutePath();
            StringBuilder fullpath = new StringBuilder(rootpath);

            // Each argument extends the running path, so mergeFile("a", "b") checks and creates
            // root/a and then root/a/b; an empty argument list creates nothing.
            for (int i = 0; i < arMergePath.length; ++i) {
                fullpath.append(FILE_CUT).append(arMergePath[i]);
                File file = new File(fullpath.toString());
                if (!file.exists()) {
                    // mkdir
                    file.mkdirs();
                }
            }
        }

        return res;
    }

    public static String getSdcardDir() {
        String sdcardDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdcard = Environment.getExternalStorageDirectory();
            sdcardDir = sdcard.getAbsolutePath();
        }
        return sdcardDir;

    }

    /**
     * Creates the weaver folder under the storage root when it is not already a directory, then
     * returns its absolute path.
     */
    public static String getWeaverRoot() {
        String weaverRoot = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdcard = Environment.getExternalStorageDirectory();
            String weaverStr = sdcard + "/weaver";
            File weaverDir = new File(weaverStr);
            if (weaverDir.exists() && weaverDir.isDirectory()) {
                weaverRoot = weaverDir.getAbsolutePath();
            } else {
                weaverDir.mkdirs();
                weaverRoot = weaverDir.getAbsolutePath();
            }

        }
        return weaverRoot;
    }
}
