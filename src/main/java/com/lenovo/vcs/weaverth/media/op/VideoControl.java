package com.lenovo.vcs.weaverth.media.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.FileHandleCacheService;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.TransferCallback;
import com.lenovo.vctl.weaverth.account.VideoMessageService;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;

/**
 * Wraps a file-handle cache taken from a CacheShell built on the given context; all downloads go
 * through that one cache.
 */
public class VideoControl {
    
    private Context context;
    FileHandleCacheService fileHandleCache = null;
    
    public VideoControl(Context context){
        this.context = context;
        CacheShell cacheShell = new CacheShell(this.context);
        fileHandleCache = cacheShell.getFileHandleCache();
    }
    
    private void registerDownloadListener(VideoFileInfo fileInfo){
        
        if(fileInfo != null)
        {
            // The callback is registered before the request starts, so no early status or finish
            // message is missed.
            fileInfo.registerFileHandle(new TransferCallback() {
                
                @Override
                public void notifyStatus(String fileKey, String fileUrl,
                                         int percent) {
                    Logger2.d("VideoMessage", "MediaControl", "---Download percentage:" + percent);
                }
                
                @Override
                public void notifyMessage(String fileKey, String fileUrl,
                                          String message) {
                    Logger2.d("VideoMessage", "MediaControl", "---Download finish!" + message);
                    // A null message is treated as a successful finish, and only then is the
                    // cached handle for fileKey removed.
                    if(message == null){
                        fileHandleCache.batchDelete(0, fileKey);
                    }
                }
            });
        }
    }
    
    /**
     * Registers the listener, then starts the transfer. The int returned by queryUpload is passed
     * through unchanged. A null fileInfo skips the listener but is still handed to queryUpload.
     */
    public int download(VideoFileInfo fileInfo, String token, boolean isOrgPic){
        
        registerDownloadListener(fileInfo);
        return new VideoMessageService(context, fileHandleCache).queryUpload(fileInfo, token, isOrgPic);
    }
}
