/*
 * Keeps the leave-message list that a screen shows and drives creating, sending, resending,
 * deleting and updating its items. User actions arrive from the adapter and view helper through
 * the listener methods. The class builds or edits LeaveMessage items, submits background
 * operations to ViewDealer, and receives their outcomes in OnTaskFinished, keyed by action code;
 * UI changes are posted to a main-thread handler. A broadcast receiver registered in the
 * constructor handles publish confirmations and comment pushes, and publish confirmations are
 * matched by tid on a private HandlerThread. Subclasses decide how new items enter the list, how
 * ids are stored, how failed sends leave the pending list, and which origin code is used, and the
 * owner must call unRegisterReceiver when finished.
 */
package com.lenovo.vcs.weaverth.leavemsg.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.contacts.contactlist.NotifyInviteDialog;
import com.lenovo.vcs.weaverth.feed.ITaskListener;
import com.lenovo.vcs.weaverth.leavemsg.adapter.LeaveMsgListAdapter;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMsgReply;
import com.lenovo.vcs.weaverth.leavemsg.op.DeleteLeaveMsgOp;
import com.lenovo.vcs.weaverth.leavemsg.op.DeleteSendFailedLeaveMsgOp;
import com.lenovo.vcs.weaverth.leavemsg.op.HandleMsgReplyPushOp;
import com.lenovo.vcs.weaverth.leavemsg.op.PublishLeaveMsgTextOp;
import com.lenovo.vcs.weaverth.leavemsg.op.PublishVideoLeaveMsgOp;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.photo.LePhotoInfo;
import com.lenovo.vcs.weaverth.photo.LePhotoTool;
import com.lenovo.vcs.weaverth.share.ThirdPartyShare;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.PicFileInfo;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.zl.nuitest.demo.EngineEditHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

public abstract class BaseLeaveMsgDataHelper implements BaseReplyInputHelper.AddCommentInterface, LeaveMsgActionListener, ITaskListener{

    private static final String TAG = "FeedListActivityDataHelper";    
    public final static String PUSH_COMMENT_OK = "com.lenovo.vcs.weaverth.contacts.comment.ok";    
    protected YouyueAbstratActivity mContext;    
    protected String uid;
    protected String friendMoble;
    /**
     * Bound to the main looper, so runnables posted here may touch the adapter and views even when
     * the caller is a background or engine callback thread.
     */
    protected Handler mHandler;  
    /**
     * Started in the constructor; its looper backs mThreadHandler, which runs updateByTid off the
     * main thread.
     */
    HandlerThread handlerThread = new HandlerThread("VideoControlerThread");
    private Handler mThreadHandler;
    /**
     * Backing list shared with mAdapter; setData replaces the reference, so later adapter
     * refreshes use the new list.
     */
    protected List<LeaveMessage> mData;
    /**
     * Locally created items still waiting for the server; subclasses drop entries through
     * removeFromNotSendListWhenFail.
     */
    protected List<LeaveMessage> mNotSendList;
    protected LeaveMsgListAdapter mAdapter;
    protected BaseLeaveMsgViewHelper mBaseViewHelper;
    protected EngineEditHelper mEngineHelper;
    /**
     * Comments added locally and keyed by tid until action 12 in OnTaskFinished supplies their
     * server comment id.
     */
    protected Hashtable<String, LeaveMsgReply> commentTable;
    private BroadcastReceiver mBroadCastRecevier;

    public BaseLeaveMsgDataHelper(BaseLeaveMsgViewHelper activity,
            YouyueAbstratActivity context, LeaveMsgListAdapter adapter) {
        this.mContext = context;
        this.mAdapter = adapter;
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mBaseViewHelper = activity;
        this.mData = new ArrayList<LeaveMessage>();
        this.mNotSendList = new ArrayList<LeaveMessage>();
        this.mEngineHelper = new EngineEditHelper(context);
        this.commentTable = new Hashtable<String, LeaveMsgReply>();

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("com.lenovo.vcs.weaverth.leavemsg.MSG_PUbBLISH_OK");
        filter2.addAction(PUSH_COMMENT_OK);
        filter2.addAction("com.lenovo.vcs.weaverth.contacts.push.comment");        
        mBroadCastRecevier = new PushBroadcastReceiver();
        // Registered on the application context rather than the activity, so the receiver stays
        // registered after the activity is gone until unRegisterReceiver is called.
        YouyueApplication.getYouyueAppContext().registerReceiver(mBroadCastRecevier, filter2);
        // The thread must be started before getLooper, because HandlerThread.getLooper returns
        // null for a thread that has not started.
        handlerThread.start();
        mThreadHandler = new Handler(handlerThread.getLooper());

    }
    
    public void setUid(String uid) {
        this.uid = uid;
    }
    public void setFriendMoble(String moble){
        this.friendMoble = moble;
    }
    public void setData(List<LeaveMessage> data){
        this.mData = data;
    }
    public List<LeaveMessage> getData(){
        return this.mData;
    }
    /**
     * Stores the comment under its tid so OnTaskFinished action 12 can later copy in its server
     * id, then bumps the count shown. Hashtable rejects a null key, so a comment without a tid
     * throws NullPointerException, and a second comment with the same tid replaces the first.
     */
    @Override
    public void putAddComment(LeaveMsgReply comment, LeaveMessage feed) {
        commentTable.put(comment.getTid(), comment);
        feed.setCommentCount(feed.getCommentCount() + 1);
        mBaseViewHelper.updateCommentAndShareCount(feed);
    }    
    public void deleteFeed(long id, long objid) {
        DeleteLeaveMsgOp op = new DeleteLeaveMsgOp(mContext, id, this,objid);
        ViewDealer.getVD().submit(op);
    }
    @Override
    public void publishComment(LeaveMessage feedItem, LeaveMsgReply feedComment) {
        mBaseViewHelper.showCommentDialog(feedItem, feedComment);
    }
    /**
     * Negative positions are ignored; a position at or past the list size throws
     * IndexOutOfBoundsException from remove.
     */
    public void deleteFeedFromDetail(int position) {
        if (position >= 0) {
            mData.remove(position);
            mAdapter.setData(mData);
        }
    }
    
    protected void getCommentAndShareCount(List<LeaveMessage> feeds,boolean needUrl,boolean needHasPraised){
        
    }
    
    /**
     * Copies the counters returned by a detail screen into the cached item. Missing extras fall
     * back to defaults, so an intent without comment_count sets the item's count to 0 and one
     * without has_praised sets it to -1.
     */
    public void updateFeedFromDetail(int position, Intent data){
        if (mAdapter == null || mData == null || position < 0 || position >= mData.size()) {
            return;
        }
        LeaveMessage itemFeed = mData.get(position);
        int hasPriased = data.getIntExtra("has_praised", -1);
        int commentCount = data.getIntExtra("comment_count", 0);
        int userPraise = data.getIntExtra("praise_count", 0);
        int shareCount = data.getIntExtra("share_count", 0);
        itemFeed.setHasPraised(hasPriased);
        itemFeed.setCommentCount(commentCount);
        itemFeed.setUserpraise(userPraise);
        itemFeed.setShareCount(shareCount);
        mAdapter.setData(mData);
    }
    
    /**
     * Runs on the main thread, which is why the tid lookup for a publish confirmation is handed to
     * mThreadHandler rather than done inline.
     */
    public class PushBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.lenovo.vcs.weaverth.leavemsg.MSG_PUbBLISH_OK".equals(intent.getAction())) {
                // Missing id or oid extras arrive as -1 and are written into the matched item
                // unchanged.
                final long id = intent.getLongExtra("id", -1);
                Log.e("PUSH","com.lenovo.vcs.weaverth.leavemsg.MSG_PUbBLISH_OKid :"+id);
                final String tid = intent.getStringExtra("tid");
                final long oid = intent.getLongExtra("oid", -1);
                mThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateByTid(tid, id, oid);
                    }
                });
            } else if ("com.lenovo.vcs.weaverth.contacts.push.comment".equals(intent.getAction())) {
            } else if (PUSH_COMMENT_OK.equals(intent.getAction())) {
                int type = intent.getIntExtra("type", -1);
                // Only type 6 starts a reply-push operation; any other type, including a missing
                // type read as -1, is ignored.
                if (type == 6) {
                    // notify comment changed
                    HandleMsgReplyPushOp op = new HandleMsgReplyPushOp(mContext, intent.getStringExtra("tid"),
                            intent.getLongExtra("id", -1), intent.getLongExtra("objid", -1),
                            BaseLeaveMsgDataHelper.this);
                    ViewDealer.getVD().submit(op);
                }
            }
        }
    }

    @Override
    public void doDood(LeaveMessage feedItem) {}
    @Override
    public void cancleGood(LeaveMessage feedItem) {}
    /**
     * Origin code passed to the resend paths; each subclass returns its own value.
     */
    abstract protected int getFrom();
    @Override
    public void shareFeed(LeaveMessage feedItem, int position) {
        mBaseViewHelper.showShareMenu(feedItem, position);
    }
    /**
     * Rebuilds the upload description from the local file fields kept on the item, so a resend
     * skips video synthesis and goes straight to uploadVideo with isResend true. uid must be a
     * numeric string, or Long.valueOf throws NumberFormatException.
     */
    @Override
    public void resendVideoFeed(LeaveMessage feedItem) {
        int from = getFrom();
        VideoFileInfo videoFileInfo = new VideoFileInfo(feedItem.getVideoLocalPath());
        videoFileInfo.setFirstFrameLocalUrl(feedItem.getFirstFrameLocalUrl());
        videoFileInfo.setTotalSize(feedItem.getVideoSize());
        videoFileInfo.setTime(feedItem.getTiemLength());
        videoFileInfo.setRatio(feedItem.getRatio());
        videoFileInfo.setMessage(feedItem.getContent());
        // Works on the same item instance that is already in the list, so the reset flags show up
        // in the existing row.
        LeaveMessage feed = feedItem;
        feed.setIsSucess(0);
        feed.setSendByMe(1);
        feed.setUid(Long.valueOf(uid));
        videoFileInfo.setContctId(uid);
        videoFileInfo.setMobile(friendMoble);
        uploadVideo(videoFileInfo, feed, true,from);
    }
    @Override
    public void deleteVideoFeed(LeaveMessage feedItem, boolean isSendFail, int position) {
        if (isSendFail) {
            deleteSendFailedFeed(0,feedItem);
        } else {
            mBaseViewHelper.showDeleteMenu(feedItem);
        }
    }
    public void deleteSendFailedFeed(int position, LeaveMessage feedItem) {
        DeleteSendFailedLeaveMsgOp op = new DeleteSendFailedLeaveMsgOp(mContext,BaseLeaveMsgDataHelper.this,feedItem);
        ViewDealer.getVD().submit(op);
    }
    /**
     * Marks the item as uploading with category 2 and shows progress through the main handler,
     * because this is also reached from the engine's onComplete callback. The result comes back
     * through OnTaskFinished, where actions 13 and 14 refresh progress and completion and actions
     * 3 and 9 report the final outcome.
     */
    public void uploadVideo(VideoFileInfo videoFileInfo,final LeaveMessage feed,boolean isResend,int from){
        feed.setUploadVideo(true);
        feed.setCategory(2);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mBaseViewHelper.updateSyntheticProgress(feed);
            }
        });
        PublishVideoLeaveMsgOp op = new PublishVideoLeaveMsgOp(mContext, videoFileInfo,feed,this,isResend);
        ViewDealer.getVD().submit(op);
    }
    /**
     * Creates a placeholder item with id -1 from the current account, puts it at the head of the
     * list and the pending list, then has the shared mEngineHelper render the edited video; once
     * the output file exists, it is uploaded. The placeholder goes to addNewFeed before most of
     * its fields are set, so the subclass receives an item that is still being filled in.
     */
    public void syntheticVideo(final VideoFileInfo videoFileInfo,boolean isWxShare,boolean isWbShare,final boolean isResend,long timestampP,int editId,int rotation,final int from,int zoomLevel,double latitude,double longitude,String mapDesc){
        final LeaveMessage feed = new LeaveMessage();
        feed.setContent(videoFileInfo.getMessage());
        feed.setId(-1);
        String realName = null;
        String portraitUrl = null;
        AccountDetailInfo detailInfo = new PhoneAccountUtil2(mContext).getAccount();
        // Without an account name, the display name becomes the feed_user string followed by the
        // numeric user id.
        if (TextUtils.isEmpty(detailInfo.getName())) {
            realName = mContext.getResources().getString(R.string.feed_user) + detailInfo.getUserId();
        } else {
            realName = detailInfo.getName();
        }
        feed.setRealName(realName);
        portraitUrl = detailInfo.getPictrueUrl();
        if (!TextUtils.isEmpty(portraitUrl)) {
            feed.setPortraitUrl(portraitUrl);
        }
        feed.setGender(detailInfo.getGender());
        addNewFeed(feed);
        feed.setSendByMe(1);
        feed.setEditId(editId);
        feed.setWbShare(isWbShare);
        feed.setWxShare(isWxShare);
        feed.setFirstFrameLocalUrl(videoFileInfo.getFirstFrameLocalUrl());
        feed.setVideoLocalPath(videoFileInfo.getLocalUrl());
        feed.setType(9);
        feed.setRatio(videoFileInfo.getRatio());
        feed.setVideoSize(videoFileInfo.getTotalSize());
        feed.setTiemLength(videoFileInfo.getTime());
        feed.setZoomLevel(zoomLevel);
        feed.setLatitude(latitude);
        feed.setLongitude(longitude);
        feed.setMapDesc(mapDesc);
        // A resend keeps the caller's timestamp so the item keeps its original place in time; a
        // new send uses the current time.
        if(!isResend){
            feed.setTimestap(System.currentTimeMillis());
        }else{
            feed.setTimestap(timestampP);
        }
        mNotSendList.add(feed);
        mAdapter.setData(mData);
        mBaseViewHelper.setSelectionFirst();
        final int height;
        final int width;
        // ratio is stored as "height_width"
        String ration = videoFileInfo.getRatio();
        // Example: ratio "640_480" gives i = 3, height 640 and width 480. A ratio without "_"
        // makes i -1, and substring(0, -1) throws StringIndexOutOfBoundsException before editing
        // starts.
        int i = ration.indexOf("_");
        height = Integer.valueOf(ration.substring(0, i));
        width = Integer.valueOf(ration.substring(i + 1, ration.length()));
        // The listener is set on the single shared engine helper on each call, so this feed and
        // its flags are what the callbacks capture.
        mEngineHelper.setListener(new EngineEditHelper.OnEngineEditListener() {
            @Override
            public void onProcessPercent(final int per){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        feed.setSyntheticProgress(per);
                        mBaseViewHelper.updateSyntheticProgress(feed);
                    }
                });
            }
            @Override
            public void onComplete(String str){
                File file = new File(str);
                if (file.exists()) {
                    long size = file.length();
                    feed.setVideoSize(size);
                    videoFileInfo.setTotalSize(size);
                    videoFileInfo.setContctId(uid);
                    videoFileInfo.setMobile(friendMoble);
                    feed.setVideoLocalPath(str);
                    feed.setUid(Long.valueOf(uid));
                    videoFileInfo.setLocalUrl(str);
                    uploadVideo(videoFileInfo, feed, isResend,from);
                }
            }
            @Override    
            public void onEditError(final int errorCode){

            }
        });
        // Width is passed before height here, the reverse of how the ratio string stores them.
        mEngineHelper.startVideoEdit(videoFileInfo.getLocalUrl(), rotation, width, height,editId);
        
    }

    @Override
    public void OnTaskFinished(int action, int errorCode, final Object result) {
        switch (action) {
            case 3:
            case 9: {
                handlePublishVideoFeedResult(action, result, errorCode);
                break;
            }
            // For this action the result is the deleted item's id as a Long; see
            // handleDeleteFeedResult.
            case 5: {
                handleDeleteFeedResult(result, errorCode);
                break;
            }
            case 10: {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Removal uses List.remove(Object), so the result must be an element of
                        // mData, or one equal to it, for anything to disappear.
                        LeaveMessage item = (LeaveMessage) result;
                        if (item != null) {
                            mData.remove(item);
                            mAdapter.notifyDataSetChanged();
                            mBaseViewHelper.showToast(mContext.getResources().getString(R.string.feed_delete_success));
                        }
                    }
                });
                break;
            }
            // Pairs the server reply with the comment stored by putAddComment via tid, copies the
            // server comment id into the locally shown object, and frees the table slot. A reply
            // with no pending entry does nothing.
            case 12: {
                final LeaveMsgReply comment = (LeaveMsgReply) result;
                final LeaveMsgReply oldComment = commentTable.get(comment.getTid());
                if(oldComment!=null){
                    oldComment.setCommentId(comment.getCommentId());
                    commentTable.remove(comment.getTid());
                }
                break;
            }
            case 13:{
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mBaseViewHelper.updateSyntheticProgress((LeaveMessage) result);
                    }
                });
                break;
            }
            case 14:{
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mBaseViewHelper.uploadVideoSuccess((LeaveMessage) result);
                    }
                });
                break;
            }
            // Only a non-200 code changes the item: hasPraised is set to 1 and the single row is
            // refreshed through updateBaseItem.
            case 17:{
                if(errorCode!=200){
                    LeaveMessage item = (LeaveMessage) result;
                    item.setHasPraised(1);
                    mAdapter.updateBaseItem(item);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Removes only the first item with this id and stops, so duplicate ids leave the later copies.
     */
    private void deleteById(long id) {
        for (int i = 0; i < mData.size(); i++) {
            LeaveMessage item = mData.get(i);
            if (item.getId() == id) {
                mData.remove(i);
                mAdapter.setData(mData);
                break;
            }
        }
    }

    /**
     * Status 200 counts as success; the result is then unboxed as the deleted item's id. Any other
     * code only shows the failure toast.
     */
    private void handleDeleteFeedResult(final Object result, int errorCode) {
        if (errorCode == 200) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    deleteById((Long) result);
                    mBaseViewHelper.showToast(mContext.getResources().getString(R.string.feed_delete_success));
                }
            });
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mBaseViewHelper.showToast(mContext.getResources().getString(R.string.feed_delete_fail));
                }
            });
        }
    }
    /**
     * The id check means a position that no longer points at item lid, for example after the list
     * shifted, changes nothing.
     */
    public void addShareCount(int position, long lid) {
        if(mData!=null && position<mData.size()){
            LeaveMessage item = mData.get(position);
            if(item.getId()==lid){
                item.setShareCount(item.getShareCount()+1);
                mBaseViewHelper.updateCommentAndShareCount(item);
            }
        }
        
    }

    /**
     * Builds "msg_me" plus an "and" clause naming everyone else in the list. Example: names [Ann,
     * Bo, Ann, Me] are deduplicated to {Ann, Bo, Me}, the current account's name Me is removed,
     * and the clause becomes msg_and + "Ann,Bo" or "Bo,Ann", since HashSet order is not fixed. If
     * nobody else remains, the clause is empty.
     */
    private void showInviteDialog(){
        List<String> listData = new ArrayList<String>();
        for(int i=0;i<mData.size();i++){
            listData.add(mData.get(i).getRealName());
        }
        com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl accountServiceImpl = new AccountServiceImpl(mContext);
        AccountDetailInfo detailInfo = accountServiceImpl.getCurrentAccount();
        HashSet<String> hashSet = new HashSet<String>(listData);
        ArrayList<String>  newNameList = new ArrayList<String> (hashSet);
        newNameList.remove(detailInfo.getName());
        StringBuffer nameBuffer = new StringBuffer();
        if(!newNameList.isEmpty()){
            nameBuffer.append(mContext.getString(R.string.msg_and));
            for(int i =0;i<newNameList.size();i++){
                nameBuffer.append(newNameList.get(i));
                if(i != newNameList.size()-1){
                    nameBuffer.append(",");
                }
            }
        }
 
        String title = mContext.getString(R.string.msg_dialog_title_success);       
        String msg = mContext.getString(R.string.msg_me)+nameBuffer.toString();
        // The SMS text comes from the config key SMS_INVITE_MSG and is inserted into the
        // msg_unregister_content format; the dialog is addressed to friendMoble.
        String shareMsg = mContext.getString(R.string.msg_unregister_content,ConfigManager.getInstance(mContext).getConfigValue("SMS_INVITE_MSG"));
        NotifyInviteDialog dialog = new NotifyInviteDialog(mContext, title, msg + shareMsg, friendMoble);
        dialog.show();
    }
    
    
    /**
     * Handles actions 3 and 9. When the item's isSuccess() is 0, it leaves the pending list, and a
     * uid of -1 also opens the invite dialog. Any other value removes it as well and shows a
     * toast: error code 1 picks the sensitive-word message and every other code the generic send
     * failure.
     */
    private void handlePublishVideoFeedResult(int action, Object result, int errorCode) {
        final LeaveMessage feed = (LeaveMessage)result;
        if (feed.isSuccess() == 0){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    removeFromNotSendListWhenFail(feed);
                    if(feed.getUid()==-1){
                        showInviteDialog();
                    }
                }
            });
        } else {
            String toast;
            if (errorCode == 1) {
                toast = mContext.getResources().getString(R.string.feed_include_sensitive_word);
            } else {
                toast = mContext.getResources().getString(R.string.leavemsg_send_fail);
            }
            final String s = toast;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    removeFromNotSendListWhenFail(feed);
                    mBaseViewHelper.showToast(s);
                }
            });
            
        }
    }
    protected abstract void removeFromNotSendListWhenFail(LeaveMessage feed);    
    /**
     * Same account-derived name, portrait and gender filling as in syntheticVideo; the portrait is
     * only set when the account has a non-empty URL.
     */
    private void fillAccountInfo(LeaveMessage item) {
        String portraitUrl;
        String realName;
        AccountDetailInfo detailInfo = new PhoneAccountUtil2(mContext).getAccount();
        if (TextUtils.isEmpty(detailInfo.getName())) {
            realName = mContext.getResources().getString(R.string.feed_user) + detailInfo.getUserId();
        } else {
            realName = detailInfo.getName();
        }
        portraitUrl = detailInfo.getPictrueUrl();
        if (!TextUtils.isEmpty(portraitUrl)) {
            item.setPortraitUrl(portraitUrl);
        }
        item.setGender(detailInfo.getGender());
        item.setRealName(realName);
    }
    /**
     * Republishes an existing item as a new one with id -1, the current account and the current
     * time, copying its media URLs and location. The copy is not added to mData or mNotSendList
     * here. Compared with publishTextFeed, the operation receives the source type, true as its
     * fifth argument, origin 0 and the source object id.
     */
    public void transmitVideoFeed(LeaveMessage feedItem, boolean isWxShare,boolean isWbShare) {
        LeaveMessage feed = new LeaveMessage();
        feed.setId(-1);
        feed.setType(feedItem.getType());
        feed.setContent(feedItem.getContent());
        fillAccountInfo(feed);
        feed.setWbShare(isWbShare);
        feed.setWxShare(isWxShare);
        feed.setLinkUrl(feedItem.getLinkUrl());
        feed.setCategory(feedItem.getCategory());
        feed.setTimestap(System.currentTimeMillis());
        feed.setVideoSize(feedItem.getVideoSize());
        feed.setTiemLength(feedItem.getTiemLength());
        feed.setPicUrl(feedItem.getPicUrl());
        feed.setVideoUrl(feedItem.getVideoUrl());
        feed.setRatio(feedItem.getRatio());
        feed.setZoomLevel(feedItem.getZoomLevel());
        feed.setLatitude(feedItem.getLatitude());
        feed.setLongitude(feedItem.getLongitude());
        feed.setMapDesc(feedItem.getMapDesc());
        PublishLeaveMsgTextOp op = new PublishLeaveMsgTextOp(mContext,feed, this,feedItem.getType(),true,false,0,feedItem.getObjectId());
        ViewDealer.getVD().submit(op);
    }
    /**
     * Writes a small copy of the photo to the path from LePhotoTool.getSmallName and records its
     * ratio as "height_width" and its in-memory byte count, not the file's length. A supplied
     * bitmap is saved as PNG at quality 100. Otherwise the file is first read bounds-only to pick
     * a sample size for about 240x240, then decoded and saved as JPEG at quality 30.
     */
    public void recThumbImage(Bitmap bitmap, LePhotoInfo photoInfo) {
        Log.d(TAG, "recThumbImage");
        if (photoInfo.getUrl() == null || photoInfo.getUrl().isEmpty()) {
            return;
        }
        Log.d(TAG, "recThumbImage picName!=null");
        String picSmallName = LePhotoTool.getSmallName(photoInfo.getUrl());
        File picSmallFile = new File(picSmallName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            // The file is created and opened before any decode, so if decoding the source fails,
            // an empty thumbnail file is left behind and ratio and size stay unchanged.
            picSmallFile.createNewFile();
            FileOutputStream fOut = new FileOutputStream(picSmallFile);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                // Example: a bitmap 480 pixels high and 320 wide records ratio "480_320".
                photoInfo.setRatio(bitmap.getHeight() + "_" + bitmap.getWidth());
                photoInfo.setSize(bitmap.getByteCount());
            } else {
                BitmapFactory.decodeFile(photoInfo.getUrl(), options);
                options.inSampleSize = LePhotoTool.calculateInSampleSize(options, 240, 240);
                options.inJustDecodeBounds = false;
                // no bitmap given: decode a downsampled copy from the file
                Bitmap bit = BitmapFactory.decodeFile(photoInfo.getUrl(), options);
                if (bit != null) {
                    bit.compress(Bitmap.CompressFormat.JPEG, 30, fOut);
                    photoInfo.setRatio(bit.getHeight() + "_" + bit.getWidth());
                    Log.w("zczc", "recThumbImage ratio:" + bit.getHeight() + "_" + bit.getWidth());
                    photoInfo.setSize(bit.getByteCount());
                }
            }
            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            options.inJustDecodeBounds = false;
            Log.d(TAG, "recThumbImage error1 " + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            options.inJustDecodeBounds = false;
            Log.d(TAG, "recThumbImage error2 " + e.toString());
        }
    }
    /**
     * Fills the fields shared by locally composed items: id -1 marks an item the server has not
     * assigned yet, and type is 1 for text and 2 for pictures in the callers here.
     */
    private void buildPicFeed(LeaveMessage feed, String message,int type){
        feed.setId(-1);
        feed.setContent(message);
        feed.setSendByMe(1);
        feed.setType(type);
    }
    
    /**
     * Adds a type-2, category-2 picture item to the pending list and the head of the list. The
     * photo path and size are stored in the video-named fields that the list uses for local media.
     */
    public void publishPicFeed(LePhotoInfo photoInfo,String message,int from,boolean isWbShare,boolean isWxShare,int zoomLevel,double latitude,double longitude,String mapDesc){
        PicFileInfo vfiupload = new PicFileInfo(photoInfo.getUrl(), photoInfo.getSize(), null);
        vfiupload.setRatio(photoInfo.getRatio());
        vfiupload.setMessage(message);
        vfiupload.setType(1);
        List<PicFileInfo> list = new ArrayList<PicFileInfo>();
        list.add(vfiupload);
        final LeaveMessage feedItem = new LeaveMessage();
        buildPicFeed(feedItem, message, 2);
        feedItem.setCategory(2);
        feedItem.setWbShare(isWbShare);
        feedItem.setWxShare(isWxShare);
        feedItem.setRatio(photoInfo.getRatio());
        feedItem.setFirstFrameLocalUrl(photoInfo.getUrl());
        feedItem.setVideoSize(photoInfo.getSize());
        feedItem.setTimestap(System.currentTimeMillis());
        feedItem.setZoomLevel(zoomLevel);
        feedItem.setLatitude(latitude);
        feedItem.setLongitude(longitude);
        feedItem.setMapDesc(mapDesc);
        fillAccountInfo(feedItem);
        mNotSendList.add(feedItem);
        addNewFeed(feedItem);
        mAdapter.notifyDataSetChanged();
        mBaseViewHelper.setSelectionFirst();
    }
    /**
     * Creates the pending text item, shows it at the top, and submits the send; the item is
     * returned so the caller can follow it until its tid is confirmed through the publish-ok
     * broadcast. uid must be numeric, or Long.valueOf throws NumberFormatException before anything
     * is queued.
     */
    public LeaveMessage publishTextFeed(String message, int from,boolean isWbShare,boolean isWxShare,int zoomLevel,double latitude,double longitude,String mapDesc) {
        final LeaveMessage feedItem = new LeaveMessage();
        feedItem.setWbShare(isWbShare);
        feedItem.setWxShare(isWxShare);
        feedItem.setZoomLevel(zoomLevel);
        feedItem.setLatitude(latitude);
        feedItem.setLongitude(longitude);
        feedItem.setMapDesc(mapDesc);
        buildPicFeed(feedItem, message, 1);
        feedItem.setTimestap(System.currentTimeMillis());
        fillAccountInfo(feedItem);
        feedItem.setCategory(2);
        feedItem.setUid(Long.valueOf(uid));
        feedItem.setMobileNo(friendMoble);
        addNewFeed(feedItem);
        mNotSendList.add(feedItem);
        mAdapter.setData(mData);
        mBaseViewHelper.setSelectionFirst();
        PublishLeaveMsgTextOp op = new PublishLeaveMsgTextOp(mContext,feedItem, this,1,false,false,from,-1L);
        ViewDealer.getVD().submit(op);
        return feedItem;
    }
    /**
     * Runs on the background HandlerThread. It changes only the first item whose tid matches,
     * giving it the server id and object id, posts the success UI with its current position to the
     * main thread, and lets the subclass record the new id. An unknown tid changes nothing.
     */
    private void updateByTid(String tid, long id, long oid){
        for (int i = 0; i < mData.size(); i++) {
            final LeaveMessage item = mData.get(i);
            final int position = i;
            if (item.getTid() != null && item.getTid().equals(tid)) {
                item.setId(id);
                item.setObjectId(oid);
                item.setSendByMe(1);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mBaseViewHelper.publishFeedSuccess(item,position);
                    }
                });
                updateFeedId(tid, id);
                break;
            }
        }
    }
    protected abstract void addNewFeed(LeaveMessage feedItem);
    protected abstract void updateFeedId(String tid,long id);
    /**
     * An unregister failure, such as a receiver that was never registered, is ignored, and nulling
     * the field makes repeated calls no-ops.
     */
    public void unRegisterReceiver(){
        if(mBroadCastRecevier!=null){
            try {
                YouyueApplication.getYouyueAppContext().unregisterReceiver(mBroadCastRecevier);
            } catch (Exception e) {
            }

        }
        mBroadCastRecevier = null;
    }
    
    /**
     * Forwards share results to ThirdPartyShare so its share callbacks can complete; the owning
     * activity must pass its own results through here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        ThirdPartyShare.getInstance(mContext).onWeiboActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void resendFeed(LeaveMessage feedItem) {
        int from = getFrom();
        feedItem.setSendByMe(1);
         if(feedItem.getType()==1){
             mAdapter.notifyDataSetChanged();
            PublishLeaveMsgTextOp op = new PublishLeaveMsgTextOp(mContext, feedItem, this,1,false,true, from,-1L);
            ViewDealer.getVD().submit(op);
        }
    }

}
