/*
 * Front for media transfers that builds one worker per call. Video uploads are wrapped in a
 * MediaUploadOp and submitted through ViewDealer.getVD(), and picture uploads go to a new
 * PicControl. Downloads first attach a cache-cleaning listener to the file and then hand it to a
 * VideoMessageService. The file-handle cache is fetched once in the constructor and shared by
 * download, the listener and fileClean.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.media;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.FileHandleCacheService;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.cloud.IFileStateListener;
import com.lenovo.vctl.weaverth.account.VideoMessageService;
import com.lenovo.vctl.weaverth.model.FileProgressInfo;
import com.lenovo.vctl.weaverth.model.PicFileInfo;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.List;

public class MediaControl {
    private Context mContext;
    /**
     * Stores transfer progress records keyed by type 0 and a file id.
     */
    private FileHandleCacheService mCacheService = null;
    private static final String TAG = "MediaControl";

    public MediaControl(Context context) {
        mContext = context;
        CacheShell cache = new CacheShell(mContext);
        mCacheService = cache.getFileHandleCache();
    }

    public void upload(VideoFileInfo fileInfo, boolean isRensend, LeChatInfo _info) {
        // Upload is asynchronous; the call returns as soon as the op is submitted.
        MediaUploadOp op = new MediaUploadOp(mContext, fileInfo, isRensend,_info);
        ViewDealer.getVD().submit(op);
    }
    public void uploadPic(PicFileInfo fileInfo, boolean isRensend, LeChatInfo _info) {
    	PicControl picControl=new PicControl(mContext);
    	picControl.uploadPic(fileInfo, isRensend, _info);
    }

    /**
     * The listener is registered before the download starts, and the service's return code is
     * passed back unchanged.
     */
    public int download(VideoFileInfo fileInfo, String token, boolean newFile) {
        registerListener(fileInfo);
        VideoMessageService service = new VideoMessageService(mContext, mCacheService);
        return service.download(fileInfo, token, newFile);
    }

    private void registerListener(VideoFileInfo fileInfo) {
        if (fileInfo == null)
            return;
        fileInfo.registerFileHandle(new IFileStateListener() {

            @Override
            public void fileState(String fileId, String fileName, int percentage) {
                Logger.e("VideoMessage", TAG, "---Download percentage:" + percentage);
                return;
            }

            @Override
            public void handleFinish(String fileId, String fileName, String reason) {
                Logger.e("VideoMessage", TAG, "---Download finish!" + reason);
                // A null reason means success, and then the stored type-0 progress records for the
                // file are deleted; after a failure they stay, the same records initHandleProgress
                // reads back as breakpoints.
                if (reason == null) {
                    mCacheService.batchDelete(0, fileId);
                }
            }

        });
    }

    @Deprecated
    private void initHandleProgress(VideoFileInfo fileInfo, boolean newFile) {
        // Nothing happens without a file or its server id.
        if (fileInfo == null || fileInfo.getServerId() == null)
            return;

        // A new file drops saved progress; otherwise any saved records become the file's
        // breakpoint list, and an empty result leaves it unchanged.
        if (newFile) {
            mCacheService.batchDelete(0, fileInfo.getServerId());
        } else {
            List<FileProgressInfo> handleProgressList = mCacheService.query(0, fileInfo.getServerId());
            if (handleProgressList != null && !handleProgressList.isEmpty()) {
                fileInfo.setBreakpointList(handleProgressList);
            }
        }
    }

    /**
     * @return true:finish
     */
    public boolean fileClean() {
        // Builds a new service over the shared cache and returns its fileCleaner result.
        VideoMessageService service = new VideoMessageService(mContext, mCacheService);
        return service.fileCleaner();
    }

}
