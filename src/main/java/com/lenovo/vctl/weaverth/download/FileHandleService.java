/*
 * Downloads a file as parallel byte blocks and runs uploads. startHandle checks storage and the
 * target folder. It then resumes from stored block progress when the partly written file still
 * exists, or else picks a block layout from the total size and preallocates the file. Next it cuts
 * the size into byte ranges with the layout's coefficients and queues a DownloadFileTask for each
 * accepted block on a fresh shared pool, which stops any earlier download's pool. upload checks
 * the path without creating folders and runs its task on the calling thread.
 */
package com.lenovo.vctl.weaverth.download;

import android.content.Context;
import android.os.Environment;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.broadcast.RecordDao;
import com.lenovo.vctl.weaverth.model.FileProgressInfo;
import com.lenovo.vctl.weaverth.model.IFileInfo;
import com.lenovo.vctl.weaverth.model.PicFileInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

public class FileHandleService {
    private static final String TAG = "File-HandleService";
    public Context context;
    /**
     * Block progress records keyed by file id; may be null, in which case no progress is read or
     * cleared here.
     */
    private RecordDao<FileProgressInfo> progressStore;

    public FileHandleService(Context context, RecordDao<FileProgressInfo> progressStore) {
        this.context = context;
        this.progressStore = progressStore;
    }

    /**
     * Returns 0 once the folder exists (created when isCreateDir) and has been passed to
     * initFilePath. Returns 1 when external storage is not mounted, and 3 when the relative path
     * is null or empty or the folder is missing and may not be created. The folder is the storage
     * root plus the relative path, except for PicFileInfo, whose local URL is used instead.
     */
    private int checkFileAndPath(IFileInfo fileInfo, boolean isCreateDir) {
        int result = 0;
        if (Environment.getExternalStorageState().equals("mounted")) {
            File sdCardDir = Environment.getExternalStorageDirectory();
            if (fileInfo.getFileRelativePath() != null && !fileInfo.getFileRelativePath().isEmpty()) {
                String tempDir = sdCardDir.getAbsolutePath() + fileInfo.getFileRelativePath();
                if (fileInfo instanceof PicFileInfo) {
                    tempDir = ((PicFileInfo) fileInfo).getLocalUrl();
                }
                File tempFold = new File(tempDir);
                if (!tempFold.exists()) {
                    Logger2.warn(TAG, "No video in the sdCard when upload! = " + tempDir);
                    if (!isCreateDir) {
                        return 3;
                    }
                    tempFold.mkdirs();
                }
                fileInfo.initFilePath(tempDir);
            } else {
                result = 3;
            }
        } else {
            Logger2.warn(TAG, "No SdCard when upload!");
            result = 1;
        }
        return result;
    }

    /**
     * The cast drops the fraction, so block sizes round down and the remainder falls to the last
     * block.
     */
    private long scaleSize(long total, float coff) {
        return (long) (total * coff);
    }

    /**
     * Inclusive last byte of block index, which spans the total scaled by that index's
     * coefficient. With total 1000, a coefficient of 0.25 and start 0 it returns 249, and the next
     * block starts at 250.
     */
    private long calcBlockEnd(long start, int index, long total, BlockType type) {
        float coff = type.getCoefficients()[index];
        return (scaleSize(total, coff) + start) - 1;
    }

    /**
     * Bytes already fetched, summed from the scaled sizes of flagged blocks. The last flag is
     * never counted, since that block holds the remainder rather than a coefficient share. A flag
     * array whose length is not the type's size plus one gives -1.
     */
    private long calcDownloadedSize(long total, int[] blockFlag, BlockType type) {
        long downloadedSize = 0;
        int blockNum = blockFlag.length;
        if (type.getSize() + 1 != blockNum) {
            return -1L;
        }
        for (int i = 0; i < blockNum - 1; i++) {
            if (blockFlag[i] == 1) {
                float coff = type.getCoefficients()[i];
                downloadedSize += scaleSize(total, coff);
            }
        }
        return downloadedSize;
    }

    /**
     * Maps a stored layout code back to its BlockType; an unknown code gives null, so
     * initBreakpoint tries the next record for the layout.
     */
    private BlockType getBlockTypeByCode(int code) {
        BlockType blockType = null;
        if (code == BlockType.ONE.getIndex()) {
            blockType = BlockType.ONE;
        } else if (code == BlockType.TWO.getIndex()) {
            blockType = BlockType.TWO;
        } else if (code == BlockType.THREE.getIndex()) {
            blockType = BlockType.THREE;
        } else if (code == BlockType.FOUR.getIndex()) {
            return BlockType.FOUR;
        }
        return blockType;
    }

    /**
     * FOUR from 5242880 bytes, ONE from 512000, TWO from 102400 and THREE below that; a
     * 300000-byte file, for example, gets TWO.
     */
    private BlockType getBlockTypeBySize(long totalSize) {
        BlockType blockType;
        if (totalSize >= 5242880) {
            blockType = BlockType.FOUR;
        } else if (totalSize >= 512000) {
            blockType = BlockType.ONE;
        } else if (totalSize >= 102400) {
            blockType = BlockType.TWO;
        } else {
            blockType = BlockType.THREE;
        }
        return blockType;
    }

    /**
     * Rebuilds resume state from stored records, or returns null so the caller starts fresh. The
     * first record whose code maps to a layout sets the type, flag array and total. Each record
     * whose block lies before the last block sets that flag and adds one to the done count. Null
     * also comes back when the partial file is gone, no layout or total was found, or the flag
     * count does not match the type.
     */
    private BlockType initBreakpoint(IFileInfo fileInfo, List<FileProgressInfo> progressInfoList) {
        BlockType type = null;
        Logger2.debug(TAG, "Init file breadpoint information!");
        if (deleteOldFile(fileInfo)) {
            Logger2.warn(TAG, "The old file has been delete!");
            return null;
        }
        int downloadSize = 0;
        int blockIndex = 0;
        long totalSize = 0;
        int[] blockFlag = null;
        for (FileProgressInfo progress : progressInfoList) {
            if (progress != null) {
                if (blockFlag == null) {
                    type = getBlockTypeByCode(progress.getBlockNumber());
                    if (type != null) {
                        blockIndex = type.getSize() + 1;
                        blockFlag = new int[blockIndex];
                    }
                    totalSize = progress.getTotalSize();
                }
                int index = progress.getCurrentBlock();
                if (index < blockIndex - 1 && index >= 0 && blockFlag != null) {
                    blockFlag[index] = 1;
                    downloadSize++;
                }
            }
        }
        if (blockFlag == null || totalSize == 0) {
            return null;
        }
        long downloadedSize = calcDownloadedSize(totalSize, blockFlag, type);
        if (downloadedSize < 0) {
            return null;
        }
        fileInfo.initBreakpointData(blockFlag, totalSize, downloadSize, downloadedSize, type.getIndex());
        return type;
    }

    /**
     * Returns false while the partial file still exists. Otherwise it deletes the file's progress
     * records when a store is set and returns true, so stale progress is not reused.
     */
    private boolean deleteOldFile(IFileInfo fileInfo) {
        File tempFile = new File(fileInfo.getFilePath() + fileInfo.getFileName());
        if (tempFile.exists()) {
            return false;
        }
        if (this.progressStore == null) {
            return true;
        }
        this.progressStore.batchDelete(0, fileInfo.getFileId());
        return true;
    }

    /**
     * Null for missing info, id or store; a re-download clears the file's records and also gets
     * null, so no breakpoint is built.
     */
    private List<FileProgressInfo> queryProgress(IFileInfo fileInfo, boolean isReDownload) {
        if (fileInfo == null || fileInfo.getFileId() == null || this.progressStore == null) {
            return null;
        }
        if (isReDownload) {
            this.progressStore.batchDelete(0, fileInfo.getFileId());
            return null;
        }
        return this.progressStore.query(0, fileInfo.getFileId());
    }

    /**
     * A resume keeps the partly written target and deletes only the cache file at the local URL; a
     * fresh start deletes both. Open or resize failures are only logged, and the target File is
     * returned either way.
     */
    private File prepareTargetFile(IFileInfo fileInfo, boolean isBreakpoint) {
        RandomAccessFile raf = null;
        File targetFile = new File(fileInfo.getFilePath() + fileInfo.getFileName());
        File cacheFile = new File(fileInfo.getLocalUrl());
        if (isBreakpoint) {
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
        } else {
            if (targetFile.exists()) {
                targetFile.delete();
            }
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            // Reserve the full file size up front so blocks can be written at their offsets
            try {
                raf = new RandomAccessFile(targetFile, "rw");
                raf.setLength(fileInfo.getTotalSize());
            } catch (FileNotFoundException ex) {
                Logger2.error(TAG, "File is not find when download!");
            } catch (IOException e2) {
                Logger2.error(TAG, "Occurred exception when download!");
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        Logger2.warn(TAG, "Close RandomAccessFile fail!");
                    }
                }
            }
        }
        return targetFile;
    }

    /**
     * Returns 4 for missing info, a non-positive size or no file name, passes through
     * checkFileAndPath codes, else 0 once block tasks are queued, or once a newer download has
     * taken over the pool. Tasks keep running after it returns.
     */
    public int startHandle(IFileInfo fileInfo, String url, boolean isReDownload) {
        if (fileInfo == null || fileInfo.getTotalSize() <= 0 || fileInfo.getFileName() == null) {
            return 4;
        }
        int checkCode = checkFileAndPath(fileInfo, true);
        if (checkCode != 0) {
            return checkCode;
        }
        BlockType type = null;
        boolean isBreakpoint = false;
        if (!isReDownload) {
            List<FileProgressInfo> progressList = queryProgress(fileInfo, isReDownload);
            if (progressList != null && !progressList.isEmpty()) {
                type = initBreakpoint(fileInfo, progressList);
                if (type != null) {
                    isBreakpoint = true;
                }
            }
        }
        File targetFile = prepareTargetFile(fileInfo, isBreakpoint);
        long totalSizeLong = fileInfo.getTotalSize();
        int totalBlocks = 0;
        if (isBreakpoint) {
            // The block count comes from the breakpoint data that initBreakpoint stored in
            // fileInfo.
            totalBlocks = fileInfo.getBlockNumber();
        } else {
            type = getBlockTypeBySize(totalSizeLong);
            totalBlocks = type.getSize() + 1;
            fileInfo.initHandleData(totalBlocks, type.getIndex());
        }
        Logger2.debug(TAG, "total size:" + totalSizeLong + ", block type:" + type.toString());
        long start = 0;
        long end = 0;
        ExecutorService executor = FileHandleExecutor.createExecutor();
        for (int i = 0; i < totalBlocks; i++) {
            // The last block takes whatever the coefficient blocks left: if they ended at 899 of a
            // 1000-byte file, it spans 900 to 999. When nothing is left, start equals the total
            // and the block collapses to a single offset.
            if (i == totalBlocks - 1) {
                if (start == totalSizeLong) {
                    Logger2.debug(TAG, "The last block size is 0 !");
                    end = start;
                } else {
                    end = totalSizeLong - 1;
                }
            } else {
                end = calcBlockEnd(start, i, totalSizeLong, type);
            }
            long temp = end + 1;
            // Only blocks that checkIsHandle accepts are queued; start still advances past skipped
            // ones below, keeping later offsets in place.
            if (fileInfo.checkIsHandle(i)) {
                try {
                    executor.execute(new DownloadFileTask(this.context, fileInfo, targetFile, start, end, i, this.progressStore));
                } catch (RejectedExecutionException e) {
                    // A newer download has shut this pool down; the rest of this one is not queued.
                    break;
                }
            }
            start = temp;
        }
        // shutdown lets queued tasks finish but accepts no new ones. Only this call's own pool is
        // shut, not the one a newer download may be queueing on.
        executor.shutdown();
        return 0;
    }

    /**
     * Returns null when the task or info is missing or the path check fails, and the folder is
     * never created here. Runtime failures from the task are wrapped in WeaverException, and the
     * task's own WeaverException is rethrown after logging.
     */
    public List<String> upload(IFileInfo fileInfo, UploadFileTask uploadFileTask) throws WeaverException {
        if (uploadFileTask == null || fileInfo == null) {
            return null;
        }
        int checkCode = checkFileAndPath(fileInfo, false);
        if (checkCode != 0) {
            Logger2.warn(TAG, "Check file path fail when Upload file !");
            return null;
        }
        List<String> result = null;
        uploadFileTask.setFileInfo(fileInfo);
        try {
            result = uploadFileTask.run();
        } catch (WeaverException ex) {
            Logger2.error(TAG, "Upload file fail! ERROR:" + ex.getMessage());
            throw ex;
        } catch (RuntimeException ex2) {
            Logger2.debug(TAG, "Upload video fail! ", ex2);
            throw new WeaverException(ex2);
        }
        return result;
    }
}
