/*
 * Uploads a feed's pictures one at a time with PicUploader. After each upload it updates the
 * shared FeedItem with the returned tid, picture URL, create time and id, reports the item to the
 * listener and saves it. The list passed in is consumed: each picture is taken from the front and
 * removed once its file has been released. When the feed has a map description, the constructor
 * first copies the feed's map location onto every picture.
 */
package com.lenovo.vcs.weaverth.feed.op;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.ActionConstants;
import com.lenovo.vcs.weaverth.feed.comment.FeedStore;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.PicUploader;
import com.lenovo.vctl.weaverth.account.TransferCallback;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.PicFileInfo;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.ArrayList;
import java.util.List;

public class PublishPicFeedOp extends AbstractCtxOp<Context> {

    private static final String TAG = "PublishPicFeedOp";

    private PicUploader mPicMsgService;

    private List<PicFileInfo> mPicUploadList;

    /**
     * Holds the picture being uploaded; exec sets it and registerListener reads it.
     */
    private PicFileInfo mFileInfo;

    private FeedItem mFeedItem;

    private FeedEventListener mListener;

    private boolean mIsResend;

    private Uri mUri;

    public PublishPicFeedOp(Context activity, List<PicFileInfo> picUploadList, FeedItem feedItem,
            FeedEventListener listener, boolean isResend, Uri uri) {
        super(activity);
        mUri = uri;
        mPicMsgService = new PicUploader(activity, null);
        mPicUploadList = picUploadList;
        mFeedItem = feedItem;
        mListener = listener;
        mIsResend = isResend;
        // The location fields are copied only when the description is non-null and non-empty.
        // Otherwise the pictures keep their own values.
        if (mFeedItem.getMapDesc() != null && !mFeedItem.getMapDesc().isEmpty()) {
            for (int i = 0; i < mPicUploadList.size(); i++) {
                mPicUploadList.get(i).setZoomLevel(mFeedItem.getZoomLevel());
                mPicUploadList.get(i).setLatitude(mFeedItem.getLatitude());
                mPicUploadList.get(i).setLongitude(mFeedItem.getLongitude());
                mPicUploadList.get(i).setMapDesc(mFeedItem.getMapDesc());
            }
        }
    }

    /**
     * Both callbacks only log or do nothing; upload results are taken from uploadPic's return
     * value instead.
     */
    private void registerListener() {
        if (mFileInfo != null) {
            mFileInfo.registerFileHandle(new TransferCallback() {
                @Override
                public void notifyMessage(String tid, String url, String bitmapUrl) {
                    Logger2.debug("VideoMessage", TAG, "---Upload finish!");
                }

                @Override
                public void notifyStatus(String tid, String url, int rate) {
                }
            });
        }
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    protected void exec() {
        AccountServiceImpl service = new AccountServiceImpl(activity);
        AccountDetailInfo account = service.getCurrentAccount();
        int code = 0;
        // With an empty list, the loop does not run, so no upload happens, the listener is never
        // called and nothing is saved. The same FeedItem is reused for every picture, so with
        // several pictures each pass overwrites its tid and URL. When not resending, each pass
        // also inserts the item again.
        while (!mPicUploadList.isEmpty()) {
            mFileInfo = mPicUploadList.get(0);
            Logger2.info("PicMessage", TAG, "start get pic = " + mFileInfo);
            registerListener();
            try {
                // Used positions of the result are 0 for the tid, 1 for the picture URL, 2 for the
                // create time and 5 for the feed id.
                String returnStr[] = mPicMsgService.uploadPic(mFileInfo, account.getToken());
                String tid = null;
                if (returnStr != null && returnStr.length > 0) {
                    tid = returnStr[0];
                }

                // A null result or an empty tid counts as a failure.
                if (!TextUtils.isEmpty(tid)) {
                    String pic = null;
                    if (returnStr != null && returnStr.length > 1) {
                        pic = returnStr[1];
                    }

                    String createTime = null;
                    if (returnStr != null && returnStr.length > 2) {
                        createTime = returnStr[2];
                    }            

                    mFeedItem.setTid(tid);
        		    List<String> url = new ArrayList<String>();
        		    // The list holds one URL, which is null when the result has fewer than two
        		    // entries.
        		    url.add(pic);
        		    mFeedItem.setPicUrl(url);
                    // The create time is set only when it is numeric.
                    try {
                        // Long.valueOf(null) also throws NumberFormatException, so a missing
                        // create time leaves createAt unchanged, just as a non-numeric one does.
                        mFeedItem.setCreateAt(Long.valueOf(createTime));
                    } catch (NumberFormatException e) {
                        Logger2.info("PicMessage", TAG, "invalid create time = " + createTime);
                    }
                    // 0: succeeded, 1: failed
                    mFeedItem.setIsSucess(0);
                    if (!TextUtils.isEmpty(returnStr[5])) {
                        // The same returned value becomes both the item id and its object id.
                        mFeedItem.setId(Long.valueOf(returnStr[5]));
                        mFeedItem.setObjectId(Long.valueOf(returnStr[5]));
                    }
                } else {
                    mFeedItem.setIsSucess(1);
                }
            } catch (WeaverException e) {
                // code is never reset inside the loop, so once it becomes 1 it stays 1 for the
                // pictures that follow.
                if ("ERROR_00005".equals(e.getErrorCode())) {
                    code = 1;
                }
                mFeedItem.setIsSucess(1);
            } finally {
                // sendByMe is set whatever the outcome, before the item is reported and stored.
                mFeedItem.setSendByMe(1);
                mListener.onFeedEvent(ActionConstants.ACTION_PUBLISH_PIC_FEED, code, mFeedItem);
                if (mIsResend) {
                    FeedStore.update2(YouyueApplication.getInstance(), mFeedItem, "time_stamp =?", new String[] {String.valueOf(mFeedItem.getTimestap())}, mUri);
                } else {
                    FeedStore.insert2(YouyueApplication.getInstance(), mFeedItem, mUri);
                }
            }
            // The head of the list is released and removed only after the finally block, so the
            // next pass takes the following picture.
            mFileInfo.release();
            mPicUploadList.remove(0);
        }
    }

    @Override
    protected void op() {

    }

}
