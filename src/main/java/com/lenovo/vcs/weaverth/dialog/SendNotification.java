package com.lenovo.vcs.weaverth.dialog;

import android.content.Context;
import android.media.MediaPlayer;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.service.CacheCoreManager;
import com.lenovo.vcs.weaverth.push.CommonPushParser;
import com.lenovo.vcs.weaverth.push.NotificationCenter;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.SipNotification;
import com.lenovo.vctl.weaverth.model.SipNotification.NOTICE_TYPE;
import com.lenovo.vctl.weaverth.push.IPushTask;
import com.lenovo.vctl.weaverth.push.PushClearUnreadMsgTask;
import com.lenovo.vctl.weaverth.push.PushManager;
import com.lenovo.vctl.weaverth.push.PushTextAudioTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes push messages by their noticeType and posts notifications through NotificationCenter.
 */
public class SendNotification {

    public static final String MESSAGE_TYPE_COMMON = "100";

    private static final String TAG = "SendNotification";

    private static SendNotification mSendNotification;

    public MediaPlayer mMediaPlayer = null;

    private PushManager mPushManager;

    private Context mContext;

    public SendNotification(Context context) {
        mContext = context;
        mPushManager = PushManager.getManager();
    }

    /**
     * Offline, common ("100") and "401" types are handled directly; other types become push tasks.
     */
    public void messageExecutor(String source, String message, String type) {
        Log.i(TAG, "Receive PUSH message from " + source + "////" + message);
        if (source == null || message == null) {
            Log.w(TAG, "source == null or message == null");
            return;
        }

        SipNotification sipNotification = parseNotifaction(message);
        if (sipNotification == null) {
            Log.w(TAG, "sipNotification == null");
            return;
        }
        if (NOTICE_TYPE.OFFLINE_MESSAGE.equals(sipNotification.getType())) {
            Log.w(TAG, "Receive offline msg total:" + message.toString());
            offlineNotification(message.toString());
        } else if (MESSAGE_TYPE_COMMON.equals(sipNotification.getType())) {
            Log.w(TAG, "Receive MESSAGE_TYPE_COMMON:" + message.toString());

            CommonPushParser.parseNoti(message, 2);
        } else if (sipNotification.getType().equals("401")) {
            RelationControl.getInstance().fetchMyServerRelation(null);
        } else {
            // If the type matches neither task type, task stays null and null is passed to
            // addTask.
            IPushTask<?> task = null;

            AccountDetailInfo srcAccountInfo = CacheCoreManager
                    .getInstance(mContext).getCurrentAccount();
            // The mobile number stays null when no account is cached; the tasks receive it as
            // given.
            String myMobile = null;
            if (null != srcAccountInfo) {
            	myMobile = srcAccountInfo.getMobileNo();
            }

            if (NOTICE_TYPE.TEXT_AUDIO.getTypeValue().equals(
                    sipNotification.getType())) {
                Log.w(TAG, "TEXT_AUDIO receive message:" + message.toString());
                task = new PushTextAudioTask(mContext, null, message, myMobile);
            } else if (NOTICE_TYPE.CLEAR_UNREAD_MSG.getTypeValue().equals(
                    sipNotification.getType())) {
                Log.w(TAG, "CLEAR_UNREAD_MSG receive message:" + message.toString());
                task = new PushClearUnreadMsgTask(mContext, message, myMobile);
            }

            mPushManager.addTask(task);
        }
    }

    /**
     * Returns null only for a null or empty message. Invalid JSON still returns an object with
     * unset fields.
     */
    private SipNotification parseNotifaction(String message) {
        if (message == null || message.isEmpty()) {
            Logger.e(TAG, "Get online notices error!");
            return null;
        }
        SipNotification mCloud = new SipNotification("");
        try {
            JSONObject jsonObject = new JSONObject(message);
            mCloud.setType(jsonObject.optString("noticeType",
                    null));
            mCloud.setSrcPhoneNumber(jsonObject
                    .optString("senderMobile", null));
            mCloud.setSrcUserId(jsonObject.optString(
                    "senderId", null));
            mCloud.setSrcUserName(jsonObject.optString(
                    "senderName", null));
            mCloud.setDestPhoneNumber(jsonObject
                    .optString("receiverMobile", null));
            mCloud.setDestUserId(jsonObject
                    .optString("receiverId", null));
            mCloud.setCreateTime(jsonObject.optString("createAt", null));
            // The later setSrcUserName calls overwrite senderName, so the last key read, readAll,
            // decides the stored value.
            mCloud.setSrcUserName(jsonObject.optString("friendMobile", null));
            mCloud.setSrcUserName(jsonObject.optString("readAll", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mCloud;
    }

    private void offlineNotification(final String msg) {
        if (msg == null || msg.isEmpty()) {
            return;
        }
        String offlineMsgKey = "totalUnread";
        String extraKey = "extraInfo";
        int total = 0;
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // A missing extraInfo object gives null here, and the optInt call then throws
            // NullPointerException.
            JSONObject extraInfo = jsonObject.optJSONObject(extraKey);
            total = extraInfo.optInt(offlineMsgKey, 0);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (total > 0) {
            String content1 = mContext.getString(R.string.notification_offline_msg1);
            String content2 = mContext.getString(R.string.notification_offline_msg2);
            String content = content1 + total + content2;
            // Adds total minus one to the unread count, e.g. 5 unread and total 3 gives 7.
            NotificationCenter.getInstance(mContext).setUnreadNum(
                    NotificationCenter.getInstance(mContext).getUnreadNum()
                            + total - 1);
            NotificationCenter.getInstance(mContext).notifyMsg(6, null, content, "", content, "");
        }

    }

    /**
     * Posts a notice with type code 5; the ring flag is set when getRing() is non-zero.
     */
    public void sendToNoticeCenter(SipNotification sipNotification) {
        String content;
        Log.i(TAG, "Send sipInfo to notice center, phoneNum:"
                + sipNotification.getSrcPhoneNumber());
        sipNotification.getMissingCallNum();
        content = showContent(sipNotification);

        NotificationCenter.getInstance(mContext).notifyMsgRing(5,
                null, content, "", showContent(sipNotification), "",
                sipNotification.getRing() != 0);
    }

    /**
     * Uses the sender name, or the phone number when the name is empty, then adds type-specific
     * text around it.
     */
    private String showContent(SipNotification sipNotification) {
        String userName;
        if (sipNotification.getSrcUserName() == null
                || sipNotification.getSrcUserName().equals("")) {
            userName = sipNotification.getSrcPhoneNumber();
        } else {
            userName = sipNotification.getSrcUserName();
        }

        if (sipNotification.getType().equals(NOTICE_TYPE.NEW_USER)
                || sipNotification.getType().equals(NOTICE_TYPE.NEW_FRIEND)) {
            userName = userName + mContext.getString(R.string.already_add);
        } else if (sipNotification.getType().equals(NOTICE_TYPE.MISSED_CALL)) {
            userName = mContext.getString(R.string.come_from) + userName
                    + mContext.getString(R.string.miss_call);
        } else if (sipNotification.getType().equals(NOTICE_TYPE.LIMIT_FRIEND)) {
            userName = userName + mContext.getString(R.string.limit_auto_contact);
        }
        return userName;
    }

    /**
     * Lazy singleton with no locking, so two threads calling this at once can each create an
     * instance. Every later call keeps the first context.
     */
    public static SendNotification getInstance(Context context) {
        if (mSendNotification == null) {
            mSendNotification = new SendNotification(context);
        }
        return mSendNotification;
    }
}
