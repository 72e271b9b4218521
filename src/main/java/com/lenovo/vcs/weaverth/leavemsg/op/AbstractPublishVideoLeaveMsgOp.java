/*
 * Publishes a recorded video leave message. exec runs UploadVideoOverallTask on the calling
 * thread, while a TransferCallback and a background HandlerThread send progress to the listener.
 * On success it copies the server's reply fields into the LeaveMessage. Upload progress up to 25%
 * is passed on as reported; above that a randomly paced counter takes over until the upload
 * returns. rename runs in a finally block, so after success or failure it stores the message
 * through the subclass's insert or updateSendState and reports code 3; once a tid exists it moves
 * the local thumbnail and video to paths named by MD5 and calls update.
 */
package com.lenovo.vcs.weaverth.leavemsg.op;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.ITaskListener;
import com.lenovo.vcs.weaverth.feed.util.BitmapUtil;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vcs.weaverth.leavemsg.task.UploadVideoOverallTask;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.account.TransferCallback;
import com.lenovo.vctl.weaverth.account.VideoMessageService;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.helper.MD5;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.InnerImageLoader;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class AbstractPublishVideoLeaveMsgOp extends AbstractCtxOp<Context> {

    /**
     * Upload descriptor. The constructor forces its type to 2; on success its file name and
     * first-frame path are rewritten before it is saved as the last uploaded video.
     */
    private VideoFileInfo mVideoInfo;

    /**
     * When true, rename updates the stored message through updateSendState instead of inserting a
     * new one.
     */
    private boolean mIsResned;

    private ITaskListener mListener;

    private LeaveMessage mFeedItem;

    private HandlerThread mHandlerThread;

    /**
     * Last progress value sent to the listener: written by the transfer callback up to 25%, then
     * advanced by the handler.
     */
    private int mProgress;

    /**
     * Set the first time the reported percentage exceeds 25%, so the simulated progress loop is
     * started only once.
     */
    private boolean mIsSend;

    /**
     * Directory under external storage that receives the uploaded video, named as the MD5 of the
     * video URL plus ".vm".
     */
    public static final String FILE_PATH = "/weaver/videosms/";

    private static final int UPDATE_PROGRESS = 1;
    private static final long UPDATE_DELAY = 200;
    Random mRand = new Random();
    private Handler mHandler;

    public AbstractPublishVideoLeaveMsgOp(Context activity, VideoFileInfo video,
            LeaveMessage feedItem, ITaskListener listener,
            boolean isResend) {
        super(activity);
        mVideoInfo = video;
        mVideoInfo.setType(2);
        mFeedItem = feedItem;
        mListener = listener;
        mIsResned = isResend;
        // Map fields are copied only when the message has a non-empty map description; otherwise
        // the video info keeps whatever location it already had.
        if (null != feedItem.getMapDesc() && !feedItem.getMapDesc().isEmpty()) {
            mVideoInfo.setZoomLevel(mFeedItem.getZoomLevel());
            mVideoInfo.setLatitude(mFeedItem.getLatitude());
            mVideoInfo.setLongitude(mFeedItem.getLongitude());
            mVideoInfo.setMapDesc(mFeedItem.getMapDesc());
        }
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }

    @Override
    protected void op() throws Exception {

    }

    @Override
    protected void exec() throws Exception {
        mHandlerThread = new HandlerThread("uploadvideo");
        mHandlerThread.start();
        // Ceiling for the simulated progress, in 60..98 because nextInt(39) yields 0..38; for
        // example 60+17 stops the loop once progress reaches 77.
        final int limit =  60+mRand.nextInt(39);
        // Advances the shown progress step by step once the real upload progress passes 25%
        mHandler = new Handler(mHandlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case UPDATE_PROGRESS:
                    // Each tick adds 0, 1 or 2 and re-posts itself every 200 ms until progress
                    // reaches limit; going from 26 to a limit of 77 at the average step of 1 takes
                    // about 51 ticks, roughly ten seconds.
                    mProgress += mRand.nextInt(3);
                    mFeedItem.setProgress(mProgress);
                    mListener.OnTaskFinished(13, mProgress, mFeedItem);
                    if(mProgress < limit){
                        mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, UPDATE_DELAY);
                    }
                    break;
                }
                
            }
            
        };


        AccountServiceImpl accountService = new AccountServiceImpl(activity);
        AccountDetailInfo accountInfo = accountService.getCurrentAccount();
        // Create time is set locally first, so the listener has a value before the server's create
        // time replaces it on success.
        mFeedItem.setCreateAt(System.currentTimeMillis());
        String token = accountInfo.getToken();
        mVideoInfo.registerUiListener(new TransferCallback() {

            @Override
            public void notifyStatus(String fileId, String fileName, int percentage) {
                // Only values at or below 25% that differ from the stored progress are forwarded,
                // so repeated callbacks with the same percentage send no extra events.
                if(percentage <= 25 && percentage !=  mFeedItem.getProgress()){
                    mProgress = percentage;
                    mFeedItem.setProgress(percentage);
                    mListener.OnTaskFinished(13, percentage, mFeedItem);
                } 
               // Past 25% the real percentage is ignored and the delayed UPDATE_PROGRESS loop on
               // the handler thread takes over.
               if(percentage >25 && !mIsSend){
                   mIsSend = true;
                   mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, UPDATE_DELAY);
               }
            }

            @Override
            public void notifyMessage(String fileId, String fileName, String reason) {
            }
        });

        
        UploadVideoOverallTask task = new UploadVideoOverallTask(activity, mVideoInfo, token);
       int status =0;
       String imgUrl=null;
        try {

            // run blocks until the upload finishes. Quitting the handler thread right after it
            // drops pending simulated steps, so they cannot arrive after the final 100.
            List<String> response = task.run();
            mHandlerThread.quit();
            if (response != null) {
                if (response.size() >= 5) {
                    // Response entries are read by position: tid, video URL, create time, user id,
                    // image URL and uid; the numeric ones are parsed with Long.valueOf.
                    mFeedItem.setTid(response.get(0));
                    mFeedItem.setVideoUrl(response.get(1));
                    mFeedItem.setCreateAt(Long.valueOf(response.get(2)));
                    mFeedItem.setUserId(Long.valueOf(response.get(3)));
                     imgUrl = String.valueOf(response.get(4));
                    mFeedItem.setUid(Long.valueOf(response.get(5)));
                    mFeedItem.setProgress(100);
                    mFeedItem.setIsSucess(0);  
                    mListener.OnTaskFinished(13, 100, mFeedItem);
                    // A separate short-lived thread sets type 3 and reports code 14 500 ms after
                    // the code-13 report at 100, then quits itself.
                    final HandlerThread handlerThread = new HandlerThread("changetype");
                    handlerThread.start();
                    Handler handler = new Handler(handlerThread.getLooper());
                    handler.postDelayed(new Runnable(){

                        @Override
                        public void run() {
                            mFeedItem.setType(3);
                            mListener.OnTaskFinished(14, 0, mFeedItem);
                           handlerThread.quit();
                        }
                        
                    }, 500);
                    
                }
            } else {
                // A null response counts as a failure: isSucess is set to 1 and code 13 is
                // reported with progress 0.
                mFeedItem.setIsSucess(1);  
                mListener.OnTaskFinished(13, 0, mFeedItem);
            }
        } catch (WeaverException e) {
            mHandlerThread.quit();
            mFeedItem.setIsSucess(1);  
            mListener.OnTaskFinished(13, 0, mFeedItem);
            // Only this error code sets status to 1. Any other WeaverException leaves it 0, and
            // rename passes status on in its code-3 report.
            if("ERROR_00005".equals(e.getCode())){
                status  =1;
            }
        }finally{
            // Runs after success, after a null response, after a caught WeaverException, and
            // before any other exception propagates, so the message is stored in each of these
            // cases.
            rename(status, accountInfo,imgUrl);
            
        }
        
    }



    private void rename(int status,AccountDetailInfo accountInfo,String imgUrl) {
        
        // A first send inserts a new record; a resend updates the existing one.
        if(!mIsResned){
            
            insert(mFeedItem, accountInfo.getUserId());
        } else {
            updateSendState(mFeedItem, accountInfo.getUserId());
        }
        
        Log.d("publishlog", "tid = "+mFeedItem.getTid());
        mListener.OnTaskFinished(3, status, mFeedItem);
        String state = Environment.getExternalStorageState();
        boolean sdCardExist = state.equals(Environment.MEDIA_MOUNTED);
        // Files are moved only when the server returned a tid. Without one the message is still
        // stored, but update is not called.
        if(!TextUtils.isEmpty(mFeedItem.getTid())){
            File sdcardDir = Environment.getExternalStorageDirectory();
            boolean isRenameOk = false;
            String videoPath =null;
            try {
                String newPicPath = null;
                File newPicFile = null;
                if(!TextUtils.isEmpty(imgUrl)){
                    List<String> list = new ArrayList<String>();
                    list.add(imgUrl);
                    mFeedItem.setPicUrl(list);
                    File mediaFileForm;
                    if (sdCardExist) {
                        mediaFileForm = new File(mVideoInfo.getFirstFrameLocalUrl());
                        // The thumbnail moves to weaver/<first character of md5>/<md5> under
                        // external storage, where md5 is taken of the image URL. After a
                        // successful move the local first-frame path is cleared and
                        // loadBitmapFromCache is called with that URL.
                        String md5 = MD5.enCode(imgUrl, "UTF8");
                        String tem = String.valueOf(md5.toCharArray()[0]);
                        newPicPath = sdcardDir.getAbsolutePath() + "/"
                                + "weaver" + "/" + tem + "/" + md5;
                        newPicFile = new File(newPicPath);
                        isRenameOk = mediaFileForm.renameTo(newPicFile);
                        if (isRenameOk) {
                            mFeedItem.setFirstFrameLocalUrl("");
                            InnerImageLoader.loadBitmapFromCache(
                                    YouyueApplication.getYouyueAppContext(), imgUrl,
                                    PostProcess.POSTEFFECT.ORIGINAL, null);
                        }

                    }                    
                  
                }
                
                if (sdCardExist) {
                    videoPath = sdcardDir.getAbsolutePath()+FILE_PATH;
                    File mediaFileForm = new File(mVideoInfo.getLocalUrl());
                    String videoUrl = MD5.enCode(mFeedItem.getVideoUrl(), "UTF8");
                    videoPath = videoPath + videoUrl + ".vm";
                    File mediaFileNew = new File(videoPath);
                    // renameTo returns false instead of throwing. In that case the video keeps its
                    // local path and the feed item's local path is not cleared.
                    isRenameOk = mediaFileForm.renameTo(mediaFileNew);
                    if (isRenameOk) {
                        mFeedItem.setVideoLocalPath("");
                        mVideoInfo.setFileName(videoPath);
                    }
                    // Recordings whose local path contains "output" are not saved as the last
                    // uploaded video. For others, the thumbnail is copied to a path keyed by the
                    // MD5 of the video's current path, which is the new path if the move
                    // succeeded.
                    if(null !=mVideoInfo.getLocalUrl() && !mVideoInfo.getLocalUrl().contains("output")){
                        String file;
                        if(!isRenameOk){
                            file =  mVideoInfo.getLocalUrl();
                        } else {
                            file = videoPath;
                        }
                        String md5 = MD5.enCode(file, "UTF8");
                        String tem = String.valueOf(md5.toCharArray()[0]);
                        String destPicPath = sdcardDir.getAbsolutePath() + "/"
                                + "weaver" + "/" + tem + "/" + md5;
                        File destFiew = new File(destPicPath);
                        // newPicFile is set only when an image URL was returned and external
                        // storage is mounted; otherwise no thumbnail is copied.
                        if(newPicFile !=null ){
                           if(BitmapUtil.copyFile(newPicFile, destFiew)){
                               mVideoInfo.setFirstFrameLocalUrl(destPicPath);
                           }
                        }
                        VideoMessageService videoMessageService = new VideoMessageService(
                                YouyueApplication.getYouyueAppContext(), null);
                        videoMessageService.saveLastUploadVideo(mVideoInfo);
                    }
                    
                }
           } finally{
               // In finally, so the subclass update still receives the message even if a move or
               // copy throws.
               update(mFeedItem, accountInfo.getUserId());
           }
        }
    
    }

    /**
     * Persistence hooks for subclasses. Each takes the message and the current account's user id
     * and returns an int.
     */
    protected abstract int updateSendState(LeaveMessage feedItem, String userId);

    protected abstract int update(LeaveMessage feedItem, String userId);

    protected abstract int insert(LeaveMessage feedItem, String userId);
    
    protected abstract int delete(LeaveMessage feedItem, String userId);
}
