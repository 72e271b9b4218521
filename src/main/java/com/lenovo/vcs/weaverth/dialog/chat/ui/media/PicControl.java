package com.lenovo.vcs.weaverth.dialog.chat.ui.media;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.FileHandleCacheService;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.PicFileInfo;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Queues pictures for upload in one list shared by all instances and starts a single upload
 * operation to drain it.
 */
public class PicControl {
    /**
     * Static, so every PicControl and the running PicUploadOp work on the same list; it is created
     * once and never replaced.
     */
    private static List<PicFileInfo> mPicUploadList = null;

    /** The chat item of each queued picture, in the same order. */
    private static List<LeChatInfo> mInfoList = null;

    private final static String TAG = "PicControl";
    private final static int UPLOAD_SUCC = 0;
    private final static int UPLOAD_LIST_NULL = 1;
    private final static int UPLOAD_DUPLICATE = 2;

    private Context mContext;

    private FileHandleCacheService mCacheService = null;

    public PicControl(Context context) {
        mContext = context;
        // get file cache manager
        CacheShell cacheShell = new CacheShell(mContext);
        mCacheService = cacheShell.getFileHandleCache();
        synchronized (PicControl.class) {
            if (null == mPicUploadList) {
                // logged
                Log.d(TAG, "new mPicUploadList");
                // Create the pic list
                mPicUploadList = Collections.synchronizedList(new LinkedList<PicFileInfo>());
                mInfoList = Collections.synchronizedList(new LinkedList<LeChatInfo>());
            }
        }
    }

    // 用户提交发送图片
    public synchronized void uploadPic(PicFileInfo fileInfo, boolean isRensend, LeChatInfo _info) {
        synchronized (mPicUploadList) {
            if (mPicUploadList.isEmpty()) {
                Log.d(TAG, "upload run op :" + fileInfo.getLocalUrl());
                addPicfile(fileInfo, _info);

                PicUploadOp op = new PicUploadOp(mContext, mPicUploadList, isRensend, mInfoList);

                ViewDealer.getVD().submit(op);
            } else {
                addPicfile(fileInfo, _info);
            }
        }
    }

    /**
     * Adds the picture to the upload list unless it is already queued.
     * 
     * @param picFileInfo
     *            the picture to upload
     * @param _info
     *            the chat item of the picture
     * @return int result if "0" add OK, if "1" mPicUploadList is null, if "2"
     *         means duplicate.
     */
    private int addPicfile(PicFileInfo picFileInfo, LeChatInfo _info) {
        int result = UPLOAD_SUCC;
        // check mPicUploadList ,it's null return
        if (null == mPicUploadList) {
            Log.w(TAG, "mPicUploadList is null");
            return UPLOAD_LIST_NULL;
        }
        if (!mPicUploadList.contains(picFileInfo)) {
            // filter duplicate
            for (PicFileInfo info : mPicUploadList) {
                // A picture whose local path matches a queued one, ignoring case, is rejected even
                // when equals says the two differ.
                if (info.getLocalUrl().equalsIgnoreCase(picFileInfo.getLocalUrl())) {
                    return UPLOAD_DUPLICATE;
                }
            }
            // logged
            Log.d(TAG, "addPicfile : " + picFileInfo);
            // Add to the wait for upload file list
            mInfoList.add(_info);
            mPicUploadList.add(picFileInfo);
        } else {
            // logged
            Log.w(TAG, "picFileInfo is DUPLICATE");
            result = UPLOAD_DUPLICATE;
        }
        return result;
    }

    /**
     * Returns -1 when the list was never created, otherwise the number of pictures still queued,
     * including the one being uploaded.
     */
    public int getUnuploadCount() {
        return (mPicUploadList == null) ? -1 : mPicUploadList.size();
    }

}
