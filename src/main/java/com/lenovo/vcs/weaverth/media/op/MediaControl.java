/*
 * Routes media transfers: video uploads go to a background queue as an upload op, picture uploads
 * go to a separate picture controller, and video downloads and file cleanup go to a video message
 * service. The constructor gets one file-handle cache service, which is shared by every service it
 * creates and by the download listener, where per-file progress records are deleted after a
 * download finishes.
 */
package com.lenovo.vcs.weaverth.media.op;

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

// new vedio op
public class MediaControl {

    private Context mContext;
    /**
     * Set once in the constructor and shared, so progress records written during a download can be
     * cleared by the finish callback.
     */
    private FileHandleCacheService mCacheService = null;
    private static final String TAG = "MediaControl";

    public MediaControl(Context context) {
        this.mContext = context;
        CacheShell cache = new CacheShell(context);
        this.mCacheService = cache.getFileHandleCache();
    }

    public void upload(VideoFileInfo fileInfo, boolean isRensend, LeChatInfo _info) {
        MediaUploadOp op = new MediaUploadOp(this.mContext, fileInfo, isRensend);
        // Queued rather than run here, so this method returns before the upload is done.
        ViewDealer.getVD().submit(op);
    }

    public void uploadPic(PicFileInfo fileInfo, boolean isRensend, LeChatInfo _info){
    	PicControl picControl = new PicControl(mContext);
    	picControl.uploadPic(fileInfo, isRensend, _info);
    }
    
    public int download(VideoFileInfo fileInfo, String token, boolean newFile) {
        
    	// The listener is attached before the download starts, so that the download's progress and
    	// finish callbacks reach it.
    	registerListener(fileInfo);
    	VideoMessageService service = new VideoMessageService(this.mContext, this.mCacheService);
        return service.download(fileInfo, token,newFile);
    }

    private void registerListener(VideoFileInfo fileInfo) {
        if(fileInfo != null) {
            fileInfo.registerFileHandle(new IFileStateListener() {
                
                @Override
                public void handleFinish(String fileId, String fileName, String reason) {
                    Logger.e("VideoMessage", TAG, "---Download finish!" + reason);
                    // A null reason is taken as success; only then are the stored progress records
                    // for that file id, under type 0, deleted.
                    if(reason == null) {
                        mCacheService.batchDelete(0, fileId);
                    }
                }
                
                @Override
                public void fileState(String fileId, String fileName, int percentage) {
                    Logger.e("VideoMessage", TAG, "---Download percentage:" + percentage);
                }
            });
        }
    }
    
    /**
     * A new file clears any stored progress for its server id; otherwise saved progress becomes
     * the breakpoint list, but only when at least one record exists.
     */
    @Deprecated
    private void initHandleProgress(VideoFileInfo fileInfo, boolean newFile) {
        if(fileInfo != null && (fileInfo.getServerId() != null)) {
            if(newFile){
                mCacheService.batchDelete(0, fileInfo.getServerId());
            } else {
                List<FileProgressInfo> handleProgressList = mCacheService.query(0, fileInfo.getServerId());
                if(handleProgressList != null && !handleProgressList.isEmpty()) {
                    fileInfo.setBreakpointList(handleProgressList);
                }
            }
        }
    }
    
    public boolean fileClean() {
        // Returns whatever the service's cleaner reports.
        VideoMessageService service = new VideoMessageService(this.mContext, this.mCacheService);
        return service.fileCleaner();
    }
}
