/*
 * Downloads one inclusive byte range of a remote file into the matching offset of a local file.
 * run calls downloadBlock, which checks the range against the file's total size, sends an HTTP GET
 * with a Range header and writes the body at startPos, returning the byte count or a negative
 * status. An interrupted attempt is retried up to three more times. A positive result is passed to
 * fileInfo and, if a cache was given, stored as a FileProgressInfo record, and recordHandle is
 * then told whether the block succeeded.
 */
package com.lenovo.vctl.weaverth.download;

import android.content.Context;

import com.lenovo.vctl.weaverth.common.util.ArgumentChecker;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.broadcast.RecordDao;
import com.lenovo.vctl.weaverth.model.FileProgressInfo;
import com.lenovo.vctl.weaverth.model.IFileInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFileTask implements Runnable {
    private Context context;
    private IFileInfo fileInfo;
    private File targetFile;
    /**
     * startPos and endPos are zero-based and both inclusive, so the block holds endPos - startPos
     * + 1 bytes.
     */
    private long startPos;
    private long endPos;
    private int blockIndex;

    private int retryCount = 0;
    private final int maxRetries = 3;
    /**
     * May be null; run checks it before calling reportProgress.
     */
    private RecordDao<FileProgressInfo> progressCache;

    public DownloadFileTask(Context context, IFileInfo fileInfo, File targetFile, long startPos, long endPos, int blockIndex, RecordDao<FileProgressInfo> progressCache) {
        this.context = context;
        this.fileInfo = fileInfo;
        this.targetFile = targetFile;
        this.startPos = startPos;
        this.endPos = endPos;
        this.blockIndex = blockIndex;
        this.progressCache = progressCache;
    }

    /**
     * Download assigned block to assigned file
     *
     * @return The downloaded size, 0 for an empty last block; -1 on failure,
     *         -2 on IO error, -3 when interrupted
     */
    private long downloadBlock() {
        InputStream inputStream = null;
        RandomAccessFile randomFile = null;
        long completed = 0;

        Logger2.debug("File-DownloadFileTask","block:"+blockIndex+", Start:" + startPos + ", end:" + endPos);

        if (null == fileInfo || null == fileInfo.getServerUrl()) {
            Logger2.warn("File-DownloadFileTask","Have not download file!" + blockIndex);
            return -1;
        } else if (startPos < 0 || endPos < startPos) {
            Logger2.warn("File-DownloadFileTask","Download file start position error!" + blockIndex);
            return -1;
        } else if (endPos + 1 > fileInfo.getTotalSize()) {
            // The one accepted overrun is an empty trailing block such as 100-100 for a 100-byte
            // file, which returns 0 without any request.
            if (endPos == startPos && endPos == fileInfo.getTotalSize()) {
                Logger2.debug("File-DownloadFileTask","The last block size is 0 !");
                return 0;
            }
            Logger2.warn("File-DownloadFileTask","Download file end position error!" + blockIndex);
            return -1;
        } else if (endPos == startPos) {
            Logger2.debug("File-DownloadFileTask","This block size is 1 !" + blockIndex);
        }

        long downloadSize = 0;

        Logger2.debug("File-DownloadFileTask","Start to download file!");
        // With no network the block fails with -1, which run does not retry.
        if (ArgumentChecker.isNetworkAvailable(context)) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(fileInfo
                        .getServerUrl()).openConnection();

                conn.setConnectTimeout(5 * 1000);
                conn.setReadTimeout(20 * 1000);

                conn.setRequestMethod("GET");

                conn.setDoInput(true);

                conn.setRequestProperty("Accept-Language", "zh-CN");
                conn.setRequestProperty("Referer", fileInfo.getServerUrl());
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("Connection", "Keep-Alive");
                // The header range is inclusive: startPos 0 and endPos 1023 ask for 1024 bytes.
                conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);

                inputStream = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int length = -1;
                // The file is opened only after the response stream exists; "rwd" creates it if
                // missing and writes each content change straight to the device.
                randomFile = new RandomAccessFile(targetFile, "rwd");

                // Seeking puts this block's bytes at its own offset in targetFile, extending the
                // file if it is shorter.
                randomFile.seek(startPos);

                while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    randomFile.write(buffer, 0, length);
                    downloadSize += length;
                    // Progress is pushed to fileInfo for each chunk as it arrives, before the size
                    // check below.
                    fileInfo.changeUiPercentage(length);
                }
                // The body must match the range exactly, so receiving 1000 bytes for range 0-1023
                // yields -1.
                if (endPos - startPos + 1 == downloadSize) {
                    completed = downloadSize;
                } else {
                    Logger2.warn("File-DownloadFileTask","Download size error! " + blockIndex + ", error size:" + downloadSize);
                    completed = -1;
                }

            } catch (InterruptedIOException ep) {
                Logger2.debug("File-DownloadFileTask","Download file InterruptedIOException! block = " + blockIndex, ep);

                completed = -3;
            } catch (IOException ec) {
                Logger2.debug("File-DownloadFileTask","Download file IOException! block = " + blockIndex, ec);
                completed = -2;
            } catch (RuntimeException e) {
                Logger2.debug("File-DownloadFileTask","Download file RuntimeException! block = " + blockIndex, e);

                completed = -1;
            } finally {
                if (null != randomFile) {
                    try {
                        randomFile.close();
                    } catch (IOException ie) {
                        Logger2.error("File-DownloadFileTask","Close RandomAccessFile exception!");
                    }
                }

                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException ie) {
                        Logger2.error("File-DownloadFileTask","Close IO exception!");
                    }
                }
            }
        } else {
            Logger2.warn("File-DownloadFileTask","Network error!");
            completed = -1;
        }

        return completed;
    }

    /**
     * Builds a progress record for this block and inserts it into the cache; an insert failure is
     * caught and logged so run still reaches recordHandle.
     */
    private void reportProgress(int percentage) {
        FileProgressInfo info = new FileProgressInfo();
        info.setOperation(FileProgressInfo.OP.DOWNLOAD);
        info.setTotalSize(this.fileInfo.getTotalSize());
        info.setBlockNumber(this.fileInfo.getBlockType());
        info.setCurrentBlock(this.blockIndex);
        info.setServerId(this.fileInfo.getFileId());
        info.setPercentage(percentage);

        try {
            this.progressCache.insert(info);
        } catch (RuntimeException e) {
            Logger2.error("File-DownloadFileTask","Save to cache fail !");
        }
    }

    @Override
    public void run() {
        long downloadSize = downloadBlock();
        // Only an interrupted download (-3) is retried
        while (downloadSize < -2 && this.retryCount < maxRetries) {
            Logger2.warn("File-DownloadFileTask","Retry download block " + this.blockIndex + "! time = " + this.retryCount);
            downloadSize = downloadBlock();
            this.retryCount++;
        }

        // A 0 result for an empty last block, like any failure, skips the result update and
        // progress record.
        if (downloadSize > 0) {
            // The percentage returned by fileInfo becomes the value saved in the progress record.
            int percentage = fileInfo.changeHandleResult(downloadSize, this.blockIndex);
            if (null != this.progressCache) {
                reportProgress(percentage);
            }
        }

        // Zero counts as success here, so an empty trailing block is recorded as handled; every
        // negative code counts as failure.
        fileInfo.recordHandle(this.blockIndex, downloadSize >= 0);
    }
}
