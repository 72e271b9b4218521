/*
 * Uploads a recorded video for a feed post and drives its progress display, then stores the result
 * and moves the local video and first-frame files into cache paths. exec runs the upload
 * synchronously. Real transfer progress up to 25 is forwarded to the listener, after which a
 * HandlerThread raises a simulated progress in small random steps up to a random cap. When the
 * upload returns its result list, the feed item gets server ids and URLs and is reported at 100.
 * rename then runs in a finally block: it stores the item through the subclass's storage hooks,
 * sends the publish event and relocates files.
 */
package com.lenovo.vcs.weaverth.feed.op;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.ActionConstants;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.feed.comment.FeedFileUtils;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.StorageUtil;
import com.lenovo.vctl.weaverth.account.TransferCallback;
import com.lenovo.vctl.weaverth.account.VideoMessageService;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.BaseFeedItem;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.parse.task.UploadVideoOverallTask;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.helper.Md5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class AbstractPublishVideoFeedOp extends AbstractCtxOp<Context> {
    /**
     * Folder under the external storage root that uploaded videos are moved into, each named by
     * the MD5 of its video URL plus ".vm".
     */
    public static final String FILE_PATH = "/weaver/videosms/";
    private VideoFileInfo mVideoInfo;
    /**
     * Runs on mHandlerThread's looper and posts the simulated progress ticks. It is recreated on
     * each exec call.
     */
    Handler mHandler;
    private static final long UPDATE_DELAY = 200;
    private static final int UPDATE_PROGRESS = 1;

    private HandlerThread mHandlerThread;

    /**
     * Last progress value reported, shared by the transfer callback and the tick handler.
     */
    int mProgress;
    Random mRand = new Random();
    BaseFeedItem mFeedItem;
    FeedEventListener mListener;
    /**
     * Set once real progress passes 25, so the chain of simulated ticks is started only once.
     */
    boolean mIsSend;
    /**
     * When true, rename calls updateSendState on the stored item instead of insert.
     */
    private boolean mIsResned;

    public AbstractPublishVideoFeedOp(Context context, VideoFileInfo item, FeedItem feediten,
            FeedEventListener listener, boolean isResned) {
        super(context);
        this.mVideoInfo = item;
        this.mFeedItem = feediten;
        this.mListener = listener;
        this.mIsResned = isResned;
        // Location data is copied into the upload info only when the feed item has a non-empty map
        // description.
        if (mFeedItem.getMapDesc() != null && !mFeedItem.getMapDesc().isEmpty()) {
            this.mVideoInfo.setZoomLevel(mFeedItem.getZoomLevel());
            this.mVideoInfo.setLatitude(mFeedItem.getLatitude());
            this.mVideoInfo.setLongitude(mFeedItem.getLongitude());
            this.mVideoInfo.setMapDesc(mFeedItem.getMapDesc());
        }

    }

    /**
     * Storage hooks. rename calls insert or updateSendState first and update last, each with the
     * current account's user id.
     */
    protected abstract int insert(BaseFeedItem item, String userId);

    protected abstract int updateSendState(BaseFeedItem item, String userId);

    protected abstract int update(BaseFeedItem item, String userId);

    protected abstract int delete(BaseFeedItem item, String userId);

    @Override
    protected void exec() {
        mHandlerThread = new HandlerThread("uploadvideo");
        mHandlerThread.start();

        // Cap for simulated progress. nextInt(39) yields 0 to 38, so the cap is 60 to 98 and the
        // bar stays below 100 until the real result arrives.
        final int maxProgress = mRand.nextInt(39) + 60;
        mHandler = new Handler(mHandlerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == UPDATE_PROGRESS) {
                    // Each tick adds 0, 1 or 2. Ticks stop after the first one that reaches the
                    // cap, so the value can pass it by 1. For example, from 26 with a cap of 60
                    // this takes at least 17 ticks, about 3.4 s at 200 ms each.
                    mProgress = mProgress + mRand.nextInt(3);
                    mFeedItem.setProgress(mProgress);
                    mListener.onFeedEvent(ActionConstants.ACTION_UPDATE_PROGRESS, mProgress,
                            mFeedItem);
                    if (mProgress < maxProgress) {
                        mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, UPDATE_DELAY);
                    }

                }
            }

        };

        AccountServiceImpl accountService = new AccountServiceImpl(activity);
        AccountDetailInfo currentAccount = accountService.getCurrentAccount();
        // Gives the item a creation time even if the upload fails. A successful result replaces it
        // with the server's time.
        mFeedItem.setCreateAt(System.currentTimeMillis());
        String token = currentAccount.getToken();
        mVideoInfo.registerUiListener(new TransferCallback() {

            @Override
            public void notifyStatus(String tag, String key, int progress) {
                // Real progress is forwarded only up to 25, and only when it differs from the
                // item's current value, so repeated values send no events.
                if (progress <= 25
                        && progress != mFeedItem.getProgress()) {
                    mProgress = progress;
                    mFeedItem.setProgress(progress);
                    mListener.onFeedEvent(ActionConstants.ACTION_UPDATE_PROGRESS, progress,
                            mFeedItem);
                }

               // Above 25, the simulated ticks take over, and mIsSend keeps a second chain from
               // being started.
               if (progress > 25 && !mIsSend) {
                   mIsSend = true;
                   mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, UPDATE_DELAY);

                }

            }

            @Override
            public void notifyMessage(String tag, String key, String message) {
            }

        });

        UploadVideoOverallTask task = new UploadVideoOverallTask(activity, mVideoInfo, token);

        String url = null;
        int exit = 0;
        try {
            // Blocks until the upload ends. Quitting the looper right after discards pending
            // ticks, so no simulated progress arrives after the real result.
            List<String> list = task.run();
            mHandlerThread.quit();
            if (list != null) {
                // Entries are read in order as tid, video URL, creation time, user id, first-frame
                // URL and object id. A shorter list leaves the item unchanged and sends no event
                // here.
                if (list.size() >= 5) {
                    mFeedItem.setTid(list.get(0));
                    mFeedItem.setVideoUrl(list.get(1));
                    mFeedItem.setCreateAt(Long.valueOf(list.get(2)));
                    mFeedItem.setUserId(Long.valueOf(list.get(3)));
                    url = String.valueOf(list.get(4));
                    mFeedItem.setProgress(100);
                    mFeedItem.setIsSucess(0);
                    // The object id, also used as the item's id, is set only when that entry is
                    // non-empty and is not the literal text "null".
                    if (!TextUtils.isEmpty(list.get(5)) && !"null".equals(list.get(5))) {
                        mFeedItem.setObjectId(Long.valueOf(list.get(5)));
                        mFeedItem.setId(Long.valueOf(list.get(5)));
                    }
                    mListener.onFeedEvent(ActionConstants.ACTION_UPDATE_PROGRESS, 100, mFeedItem);
                    // After 500 ms on a separate short-lived thread, the item's type becomes 3 and
                    // the adapter is asked to refresh. The thread quits itself after this one
                    // task.
                    final HandlerThread thread = new HandlerThread("changetype");
                    thread.start();
                    Handler handler = new Handler(thread.getLooper());
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mFeedItem.setType(3);
                            mListener.onFeedEvent(ActionConstants.ACTION_REFRESH_ADAPTER, 0,
                                    mFeedItem);
                            thread.quit();
                        }

                    }, 500);
                }
            } else {
                // A null result marks the item failed with isSucess 1 and resets the displayed
                // progress to 0.
                mFeedItem.setIsSucess(1);
                mListener.onFeedEvent(ActionConstants.ACTION_UPDATE_PROGRESS, 0, mFeedItem);
            }
        } catch (WeaverException e) {
            mHandlerThread.quit();
            mFeedItem.setIsSucess(1);
            mListener.onFeedEvent(ActionConstants.ACTION_UPDATE_PROGRESS, 0, mFeedItem);
            // Error code ERROR_00005 sets exit to 1, which rename sends as the publish event's
            // argument. Other failures send 0.
            boolean isOver5s = "ERROR_00005".equals(e.getErrorCode());
            exit = isOver5s ? 1 : 0;
        } finally {
            // Runs after a result, a null result or a WeaverException, so the item is stored and
            // the publish event is sent in each of these cases.
            rename(exit, currentAccount, url);
        }

    }

    /**
     * Stores the item and reports the publish event with eixt. Only when the item has a tid does
     * it then move the files, and in that case update runs at the end even if the file work
     * throws.
     */
    private void rename(int eixt, AccountDetailInfo currentAccount, String url) {
    	String userId = currentAccount.getUserId();
        
        if (!mIsResned) {
            insert(mFeedItem, userId);
        } else {
            updateSendState(mFeedItem, userId);
        }
        Log.d("VideoFeedOp", "tid = " + mFeedItem.getTid());
        mListener.onFeedEvent(ActionConstants.ACTION_PUBLISH_FEED, eixt, mFeedItem);
        File file = null;
        String storeage = Environment.getExternalStorageState();
        // Storage state is read before the tid check. Every file move below needs mounted external
        // storage.
        boolean isExternalStore = storeage.equals(Environment.MEDIA_MOUNTED);

        if (TextUtils.isEmpty(mFeedItem.getTid())) {
            return;
        }

        File externalStore =  Environment.getExternalStorageDirectory();
        try {
            if (!TextUtils.isEmpty(url)) {
                List<String> list = new ArrayList<String>();
                list.add(url);
                // The first-frame URL replaces the item's picture list even when external storage
                // is not mounted.
                mFeedItem.setPicUrl(list);
                if (isExternalStore) {
                    File srcFile = new File(mVideoInfo.getFirstFrameLocalUrl());
                    // The cache path is the pic cache dir, then the first character of the MD5
                    // string as a subfolder, then the full MD5, which spreads files over
                    // subfolders.
                    String firstFrameCacheFileName = Md5Util.md5Hex(url, "UTF8");
                    char first = String.valueOf(firstFrameCacheFileName.toCharArray()[0]).charAt(0);
                    String filetoUrl = StorageUtil.getPicCacheDir() + "/" + first + "/"
                            + firstFrameCacheFileName;
                    file = new File(filetoUrl);
                    // The local first-frame path is cleared only when the move succeeds.
                    if (srcFile.renameTo(file)) {
                        mFeedItem.setFirstFrameLocalUrl("");
                    }
                }
            }

            if (isExternalStore) {
                String path = externalStore.getAbsolutePath() + FILE_PATH;
                File oldfile = new File(mVideoInfo.getLocalUrl());
                // The destination name comes from the server video URL, not the local path, so the
                // same upload always maps to the same file.
                String lastFile = path + Md5Util.md5Hex(mFeedItem.getVideoUrl(), "UTF8") + ".vm";
                String newFile = lastFile;
                File newfile = new File(newFile);
                boolean isSucess = oldfile.renameTo(newfile);
                // On success the item's local video path is cleared and the upload info is pointed
                // at the moved file.
                if (isSucess) {
                    mFeedItem.setVideoLocalPath("");
                    mVideoInfo.setFileName(newFile);

                }
                // Skipped when the local URL contains "output". Otherwise the first frame is
                // copied again under a name derived from the video path, and the upload info is
                // saved as the last uploaded video.
                if (mVideoInfo.getLocalUrl() != null &&
                        !mVideoInfo.getLocalUrl().contains("output")) {

                    // Uses the new path if the move succeeded and the old path otherwise; its MD5
                    // names the copy.
                    String lasturl = isSucess ? newFile : mVideoInfo.getLocalUrl();
                    String videoCacheFileName = Md5Util.md5Hex(lasturl, "UTF8");

                    char second = String.valueOf(videoCacheFileName.toCharArray()[0]).charAt(0);
                    String url02 = StorageUtil.getPicCacheDir() + "/" + second + "/"
                            + videoCacheFileName;
                    File tofile = new File(url02);
                    
                    // file stays null when there was no first-frame URL, so no copy is made and
                    // the upload info keeps its first-frame path.
                    if (file != null && FeedFileUtils.copyFile(file, tofile)) {

                        mVideoInfo.setFirstFrameLocalUrl(url02);

                    }
                    
                    VideoMessageService videoMessageService = new VideoMessageService(
                            YouyueApplication.getAppContext(), null);
                    videoMessageService.saveLastUploadVideo(mVideoInfo);
                }
            }

        } finally {
            update(mFeedItem, userId);
        }

    }

    @Override
    protected void op() {

    }

    @Override
    public IOperation.OperationClass getOpClass() {

        return IOperation.OperationClass.USER;
    }

}
