/*
 * Helpers for download files on external storage. They check that an MD5 string is present, build
 * an absolute path from a relative folder, a name and a format suffix, test that a path is an
 * existing regular file, and delete such a file. isFileExist with three arguments combines path
 * building and the existence test.
 */
package com.lenovo.vcs.weaverth.phone.service.download;

import android.os.Environment;
import android.text.TextUtils;

import com.lenovo.vctl.weaverth.base.util.Log;

import java.io.File;

public class DownloadUtil {

    private static final String TAG = "DownlaodUtil";

    /**
     * Only checks that the string is non-empty; its length and characters are not checked.
     */
    public static boolean isValidMD5(String md5){
        return !TextUtils.isEmpty(md5);
    }

    public static boolean isFileExist(String fileRelativeFolder,String fileName,String format){
        if (!TextUtils.isEmpty(fileRelativeFolder) && !TextUtils.isEmpty(fileName)) {
            String filePath = getFileCompletePath(fileRelativeFolder, fileName, format);
            return isFileExist(filePath);
        }

        return false;
    }

    /**
     * Joins the storage root, folder, name and format with single separators; for example, root
     * /sdcard, folder /a, name f and format .mp4 give /sdcard/a/f.mp4. The format is appended as
     * given, so it must carry its own dot. Returns null when fileName is null.
     */
    public static String getFileCompletePath(String fileRelativeFolder,String fileName,String format){
        StringBuilder sURI = new StringBuilder();
        String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (null != sdcard && null != fileName) {
            if (sdcard.endsWith(File.separator)) {
                sURI.append(sdcard);
            } else {
                sURI.append(sdcard).append(File.separator);
            }
            if (null != fileRelativeFolder) {
                if (!fileRelativeFolder.endsWith(File.separator)) {
                    fileRelativeFolder += File.separator;
                }
                if (fileRelativeFolder.startsWith(File.separator)) {
                    // Drops the root's trailing separator so the folder's leading separator does
                    // not double it.
                    sURI.deleteCharAt(sURI.length() - 1);
                    sURI.append(fileRelativeFolder);
                } else {
                    sURI.append(fileRelativeFolder);
                }
            }

            if(fileName != null){
                sURI.append(fileName);
            }

            if(format != null){
                sURI.append(format);
            }

            return sURI.toString();
        }

        return null;

    }

    public static boolean isFileExist(String fileAbsolutePath){
        if(TextUtils.isEmpty(fileAbsolutePath)){
            return false;
        }
        File file = new File(fileAbsolutePath);
        if (file.exists() && file.isFile()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when an existing regular file was deleted. A null path throws inside the
     * try block, is logged, and returns false.
     */
    public static boolean delFile(String fileAbsolutePath) {
        try {
            File file = new File(fileAbsolutePath);
            if (file != null && file.exists() && file.isFile()) {
                return file.delete();
            }
        } catch (Exception e) {
            Log.w(TAG, "del file fail, fileAbsolutePath:" + fileAbsolutePath);
        }
        return false;
    }

}
