/*
 * Reads a local audio file fully into memory and hands the bytes to the inherited uploadAudio
 * call, and passes downloads straight to the inherited downloadFile. The static reader never
 * throws: it returns null on any exception or short read. uploadAudioFile treats that null as a
 * failed upload and returns null. Upload errors are either rethrown unchanged or wrapped in a
 * RuntimeException when CommonUtil yields a code for them.
 */
package com.lenovo.vcs.weaverth.audio.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.FileManager;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AudioModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class AudioFileManager extends FileManager {
    public AudioFileManager(Context context) {
        super(context);
    }

    public static byte[] readFileBytes(String path) {
        FileInputStream fileInputStream = null;
        BufferedInputStream bufferedInputStream = null;
        byte[] bytes = null;
        try {
            fileInputStream = new FileInputStream(new File(path));
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            // The buffer is sized from available(), the byte count the stream reports it can
            // deliver now, and filled with one read call; a 4000-byte estimate gives a 4000-byte
            // buffer that is kept only if read also returns 4000.
            int available = bufferedInputStream.available();
            byte[] buffer = new byte[available];
            int read = bufferedInputStream.read(buffer);
            Logger.debug("AudioFileManager", "read audio sms bytes length:" + read + ", estimated length:" + available);
            // only a complete read is returned
            if (available == read) {
                bytes = buffer;
            }
        } catch (Exception e) {
            Logger.info("AudioFileManager", "Read local audio sms error!", e);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    Logger.info("AudioFileManager", "fis close error", e);
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    Logger.info("AudioFileManager", "bis close error", e);
                }
            }
        }
        return bytes;
    }

    public List<AudioModel> uploadAudioFile(String token, String from, String friendMobile, String path, int length, String uuid, int source, ApiAction action) throws WeaverException {
        try {
            byte[] readFileBytes = readFileBytes(path);
            List<AudioModel> list;
            // A null from readFileBytes covers a missing file, an I/O error and a read shorter
            // than estimated; in each case no upload is attempted and the caller receives null.
            if (readFileBytes == null) {
                Logger.error("AudioFileManager", "Upload audio fail !!!");
                list = null;
            } else {
                list = uploadAudio(token, from, friendMobile, readFileBytes, length, uuid, source, action);
            }
            return list;
        } catch (WeaverException e) {
            // When getRunTimeError returns a non-null code, the checked WeaverException becomes an
            // unchecked RuntimeException whose message is that code; otherwise the original
            // exception propagates.
            String errorCode = CommonUtil.getRunTimeError(e);
            if (errorCode != null) {
                throw new RuntimeException(errorCode, e);
            }
            Logger.error("AudioFileManager", "Upload audio fail !!!");
            throw e;
        }
    }

    public boolean downloadAudioFile(String url, File file) throws IOException {
        return downloadFile(url, file);
    }
}
