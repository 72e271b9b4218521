/*
 * Runs chat-record requests for a master phone number through one task class per operation and
 * reports each outcome as a Result. Each method returns null at once when masterPhone is null.
 * Otherwise it builds a new task from the Context and masterPhone, passes the request fields
 * through initHandler, and calls run() on the calling thread. A WeaverException is logged, passed
 * to CrashHandler.handleThrowable, and its error code is put into the Result's text. For the four
 * change operations, the value is true when run() returns a non-null object.
 */
package com.lenovo.vcs.weaverth.cloud.impl;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.IChatInfoService;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ChatInfo;
import com.lenovo.vctl.weaverth.parse.task.DeleteAllChatInfoByidTask;
import com.lenovo.vctl.weaverth.parse.task.DeleteChatInfoByidTask;
import com.lenovo.vctl.weaverth.parse.task.GetChatInfoListByidTask;
import com.lenovo.vctl.weaverth.parse.task.SetAllReadByidTask;
import com.lenovo.vctl.weaverth.parse.task.SetAudioPlayByidTask;
import com.lenovo.vctl.weaverth.phone.helper.CrashHandler;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.List;

public class ChatInfoServiceImpl implements IChatInfoService {
    /**
     * The Context is given to every task and is the only instance state.
     */
    private Context mContext;

    private static final String TAG = "ChatInfoServiceImpl";
    
    public ChatInfoServiceImpl(Context context) {
        mContext = context;
    }

    @Override
    public Result<List<ChatInfo>> listChatInfo(String masterPhone,
            String userId, String peerId, String localChatInfoID,
            String chatContent, Integer minLen, Integer chatType) {

        Result<List<ChatInfo>> results = null;

        // A null master phone returns null rather than an empty Result, so callers must check for
        // null before reading any field.
        if (masterPhone == null) {
            return results;
        } else {
            results = new Result<List<ChatInfo>>();
        }
        Logger2.info(TAG, "start to get chat info list ...... ");
        try {
            GetChatInfoListByidTask getChatInfoList = new GetChatInfoListByidTask(
                    mContext, masterPhone);
            // initHandler is called before run(), so the task holds all query fields, including
            // the minLen and chatType filters, when it runs.
            getChatInfoList.initHandler(masterPhone, userId, peerId,
                    localChatInfoID, chatContent, minLen, chatType);
            // If run() throws, value and success stay unset and text holds the error code.
            results.value = getChatInfoList.run();
            // success is read after run(), which marks the task failed on an error answer.
            results.success = getChatInfoList.isRequestSuccess();
        } catch (WeaverException e) {
            Logger2.error(TAG, "get chat info list fail!" + e.getMessage());
            // handleThrowable gets the exception with false as its second argument; the method
            // still goes on to return the Result afterwards.
            CrashHandler.handleThrowable(e, false);
            results.text = e.getErrorCode();
        }
        return results;
    }

    @Override
    public Result<Boolean> deleteChatInfo(String masterPhone, String userId,
            String peerId, Integer seqID, String groupId, int conversionTpye) {
        Result<Boolean> results = null;

        if (masterPhone == null) {
            return results;
        } else {
            results = new Result<Boolean>();
        }
        Logger2.info(TAG, "start to delete chat info ...... ");
        try {
            DeleteChatInfoByidTask deleteChatInfo = new DeleteChatInfoByidTask(
                    mContext, masterPhone);
            deleteChatInfo.initHandler(masterPhone, userId, peerId, seqID,
                    groupId, conversionTpye);
            // The value is true whenever run() returns any object. This method leaves success at
            // its default, so the outcome is read from value or text.
            results.value = deleteChatInfo.run() != null;
        } catch (WeaverException e) {
            Logger2.error(TAG, "delete chat info fail!" + e.getMessage());
            CrashHandler.handleThrowable(e, false);
            results.text = e.getErrorCode();
        }
        return results;
    }

    @Override
    public Result<List<ChatInfo>> listallunread(String masterPhone) {
        return null;
    }

    @Override
    public Result<Boolean> deleteAllChatInfo(String masterPhone, String userId) {
        Result<Boolean> results = null;

        if (masterPhone == null) {
            return results;
        } else {
            results = new Result<Boolean>();
        }
        Logger2.info(TAG, "Start to delete all chat info list ...... ");
        try {
            DeleteAllChatInfoByidTask deleteAllChatInfo = new DeleteAllChatInfoByidTask(
                    mContext, masterPhone);
            // Only masterPhone and userId are passed on. Unlike deleteChatInfo, no peer, sequence
            // or group narrows the request.
            deleteAllChatInfo.initHandler(masterPhone, userId);
            results.value = deleteAllChatInfo.run() != null;
        } catch (WeaverException e) {
            Logger2.error(TAG, "delete all chat info list fail!" + e.getMessage());
            CrashHandler.handleThrowable(e, false);
            results.text = e.getErrorCode();
        }
        return results;
    }

    @Override
    public Result<Boolean> setallread(String masterPhone, String userId) {
        Result<Boolean> results = null;

        if (masterPhone == null) {
            return results;
        } else {
            results = new Result<Boolean>();
        }
        Logger2.info(TAG, "start to set all message read list ...... ");
        try {
            SetAllReadByidTask setAllRead = new SetAllReadByidTask(mContext,
                    masterPhone);
            setAllRead.initHandler(masterPhone, userId);
            // This uses the same non-null test as the deletes, so any returned object counts as
            // true.
            results.value = setAllRead.run() != null;
        } catch (WeaverException e) {
            Logger2.error(TAG, "set all message read fail!" + e.getMessage());
            CrashHandler.handleThrowable(e, false);
            results.text = e.getErrorCode();
        }
        return results;
    }

    @Override
    public Result<Boolean> setaudioplay(String masterPhone, String userId,
            String peerId, String localChatInfoID, String isPlay) {
        Result<Boolean> results = null;

        if (masterPhone == null) {
            return results;
        } else {
            results = new Result<Boolean>();
        }
        Logger2.info(TAG, "start to set audio play ...... ");
        try {
            SetAudioPlayByidTask setAudioPlay = new SetAudioPlayByidTask(
                    mContext, masterPhone);
            // The flag isPlay is passed through unchanged as a String, next to the local record id
            // that picks the message.
            setAudioPlay.initHandler(masterPhone, userId, peerId,
                    localChatInfoID, isPlay);
            results.value = setAudioPlay.run() != null;
        } catch (WeaverException e) {
            Logger2.error(TAG, "failed to set audio play!" + e.getMessage());
            CrashHandler.handleThrowable(e, false);
            results.text = e.getErrorCode();
        }
        return results;
    }

}
