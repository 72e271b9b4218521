/*
 * Starts a feed video download: exec reads the current account token and passes the video info and
 * token to a VideoDownloadHelper with the last flag false. The op reports nothing back to any
 * caller or listener itself.
 */
package com.lenovo.vcs.weaverth.feed.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.FileHandleCacheService;
import com.lenovo.vcs.weaverth.feed.VideoDownloadHelper;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class DownLoadVideoFeedOp extends AbstractCtxOp<Context> {

    private VideoFileInfo mVideoFileInfo;

    private FileHandleCacheService mCacheService = null;

    public DownLoadVideoFeedOp(Context ctx, VideoFileInfo videoFileInfo) {

        super(ctx);

        mVideoFileInfo = videoFileInfo;
    }

    @Override
    protected void op() {

    }

    @Override
    protected void exec() {

        AccountTokenHelper atHelper = new AccountTokenHelper(activity);
        String token = atHelper.getCurrentToken();
        VideoDownloadHelper helper = new VideoDownloadHelper(activity);
        helper.startDownload(mVideoFileInfo,token,false);
    }

    @Override
    public OperationClass getOpClass() {

        return OperationClass.USER;
    }
}
