/*
 * Starts a video file download and keeps its resume breakpoints in the file-handle cache. download
 * first attaches a listener that logs progress and clears the stored breakpoints when the transfer
 * reports finish with a null message. It then loads the breakpoints for the file's server id into
 * the file info. Finally it hands the file to VideoMessageService and returns that call's result
 * code. With restore set, stored breakpoints are deleted before the query, so the list loaded
 * reflects the state after that deletion.
 */
package com.lenovo.vcs.weaverth.feed;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.FileHandleCacheService;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.cloud.IFileStateListener;
import com.lenovo.vctl.weaverth.account.VideoMessageService;
import com.lenovo.vctl.weaverth.model.FileProgressInfo;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;

import java.util.List;

public class MediaDownLoadControl {

    private static final String TAG = "MediaDownLoadControl";

    private Context mContext;

    private FileHandleCacheService mCacheService = null;

    public MediaDownLoadControl(Context con) {
        this.mContext = con;
        CacheShell shell = new CacheShell(con);
        mCacheService = shell.getFileHandleCache();
    }

    /**
     * The listener and the breakpoint list are set on fileInfo before the service starts, so they
     * are in place when the transfer begins.
     */
    public int download(VideoFileInfo fileInfo, String token, boolean restore) {
        registerListener(fileInfo);
        initHandleProgress(fileInfo, restore);
        VideoMessageService service = new VideoMessageService(mContext, mCacheService);
        return service.download(fileInfo, token, restore);
    }

    private void registerListener(VideoFileInfo fileInfo) {
        if (fileInfo != null) {
            fileInfo.registerFileHandle(new IFileStateListener() {

                @Override
                public void fileState(String name, String operate, int percent) {
                    Logger.e("VideoMessage", TAG, "---Download percentage:" + percent);
                }

                @Override
                public void handleFinish(String name, String operate, String msg) {
                    Logger.e("VideoMessage", TAG, "---Download finish!" + msg);

                    // a finished download no longer needs its stored breakpoints
                    if (null == msg) {
                        mCacheService.batchDelete(0, name);
                    }
                }

            });
        }
    }

    private void initHandleProgress(VideoFileInfo fileInfo, boolean restore) {
        // Without a server id there is no cache key, so nothing is cleared or queried and the file
        // info's breakpoint list is left unchanged.
        if (fileInfo != null && fileInfo.getServerId() != null) {
            if (restore) {
                mCacheService.batchDelete(0, fileInfo.getServerId());
            }
            // Category 0 is the same one the finish handler clears.
            List<FileProgressInfo> breakpointList = mCacheService.query(0, fileInfo.getServerId());
            fileInfo.setBreakpointList(breakpointList);
        }
    }
}
