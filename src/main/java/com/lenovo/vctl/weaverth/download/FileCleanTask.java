/*
 * Deletes old files from the weaver/videosms folder on external storage, sparing files named in
 * the last upload record. The constructor loads that record from shared preferences into static
 * fields, which run reads through isLastRecord while scanning the directory once. An entry is
 * removed when its last-modified time is at least 14 days back. Because the fields are static,
 * every instance sees the record loaded by the latest constructor given a non-null context.
 */
package com.lenovo.vctl.weaverth.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.lenovo.vctl.weaverth.util.log.Logger2;

import java.io.File;

public class FileCleanTask implements Runnable {

    /**
     * Static, so shared by all instances.
     */
    private static Context mContext = null;
    private static String localVideoUrl = "";
    private static String localPictureUrl = "";

    /**
     * A null context leaves the previously loaded record in place.
     */
    public FileCleanTask(Context context) {
        if (null != context) {
            mContext = context.getApplicationContext();
            loadLastRecord(mContext);
        }
    }

    private void loadLastRecord(Context context) {
        // Reads through the static mContext rather than the parameter; MODE_MULTI_PROCESS lets
        // values written by another process be picked up on load.
        SharedPreferences sp = mContext.getSharedPreferences(
                "Last_upload_video", Context.MODE_MULTI_PROCESS);
        localVideoUrl = sp.getString("video_url", "");
        localPictureUrl = sp.getString("first_frame", "");

        Logger2.debug("FileCleanTask","get last record: " + localVideoUrl + ", " + localPictureUrl);
    }

    private boolean isLastRecord(File file) {
        if (null == file || null == file.getName()) {
            return false;
        }

        // Substring match on the name alone: a stored value ending in "/a.mp4" protects any file
        // named a.mp4, and also a file whose name appears anywhere inside either stored string.
        if (localVideoUrl.contains(file.getName())
                || localPictureUrl.contains(file.getName())) {
            Logger2.debug("FileCleanTask","is last record: " + file.getName());
            return true;
        }

        return false;
    }

    @Override
    public void run() {
        Logger2.debug("FileCleanTask","start clean files");
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);

        if (sdCardExist) {
            String path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/weaver/" + "videosms/";
            File file = new File(path);
            if (file.exists() && file.isDirectory()) {
                File fileInfo[] = file.listFiles();

                if (fileInfo != null && fileInfo.length > 0) {
                    long currentTime = System.currentTimeMillis();
                    long lastModifiedTime = 0;
                    for (int i = 0; i < fileInfo.length; i++) {
                        lastModifiedTime = fileInfo[i].lastModified();
                        // Delete files older than 14 days, except the last uploaded record
                        if ((currentTime - lastModifiedTime) / (60 * 60 * 1000) >= (14 * 24)
                                && !isLastRecord(fileInfo[i])) {
                            // listFiles also returns subdirectories, and File.delete removes a
                            // directory only if it is empty.
                            fileInfo[i].delete();
                        }
                    }
                } else {
                    Logger2.warn("FileCleanTask","No video in the directory when file clean!");
                }
            } else {
                Logger2.warn("FileCleanTask","No video in the sdCard when file clean!");
            }
        } else {
            Logger2.warn("FileCleanTask","No SdCard when file clean!");
        }
    }
}
