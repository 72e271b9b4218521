/*
 * Sends audio bytes to the server through an upload task, and streams a file from a URL onto local
 * storage. The upload follows the same null-check and exception-wrapping pattern as the cloud
 * services. The download lets IOException reach the caller and closes both streams itself.
 */
package com.lenovo.vctl.weaverth.account;

import android.content.Context;

import com.lenovo.vctl.weaverth.model.AudioModel;
import com.lenovo.vctl.weaverth.parse.task.UploadAudioTask;
import com.lenovo.vctl.weaverth.util.log.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class FileManager {
    protected Context context;

    public FileManager(Context context) {
        this.context = context;
    }

    /**
     * Returns null with no request when channelId, userId or data is null; os, operate and the two
     * int values pass through unchecked.
     */
    protected List<AudioModel> uploadAudio(String channelId, String os, String userId, byte[] data,
            int duration, String operate, int voiceType, ApiAction category)
            throws WeaverException {
        List<AudioModel> list = null;
        if (channelId != null && userId != null && data != null) {
            Logger2.info("IFileManager", "Start to upload audio to server!");
            try {
                UploadAudioTask task = new UploadAudioTask(context, channelId,
                        os, userId, data, duration, operate, voiceType, category);
                list = task.run();
                if (list != null)
                    Logger2.debug("IFileManager", "Upload audio to server success! ");
            } catch (WeaverException e) {
                Logger2.error("IFileManager", "Upload audio fail! ERROR:" + e.getMessage());
                throw e;
            } catch (Exception e) {
                Logger2.debug("IFileManager", "Upload audio fail! ", e);
                throw new WeaverException(e);
            }
        }
        return list;
    }

    protected boolean downloadFile(String url, File file) throws IOException {
        Logger2.info("IFileManager", "Start to download file from server!");
        InputStream is = null;
        OutputStream os = null;
        try {
            // The output file is opened before connecting, so a failed connection still leaves the
            // file created and truncated to empty.
            os = new FileOutputStream(file);
            HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
            // Ten seconds each for connect and read; a timeout surfaces as an IOException from
            // connect or read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoInput(true);
            connection.connect();
            is = connection.getInputStream();
            // getContentLength gives -1 when the server sends no length, and the loop below does
            // not depend on it.
            Logger2.debug("IFileManager", "file size is:" + connection.getContentLength());
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at end of stream; n is assigned in
            // the condition, so its starting value is never used.
            for (int n = -1; ((n = is.read(buffer)) != -1); ) {
                os.write(buffer, 0, n);
            }
            os.flush();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable e) {
                    if (os != null) {
                        os.close();
                    }
                    throw e;
                }
            }
            if ( os != null ) {
                os.close();
            }
        }
        Logger2.debug("IFileManager", "Download file from server success!");
        // Only reached when no exception occurred, so the method never returns false.
        return true;
    }
}
