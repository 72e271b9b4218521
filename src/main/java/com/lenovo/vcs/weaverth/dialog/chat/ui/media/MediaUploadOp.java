/*
 * Uploads a recorded media file for a chat message, records the send outcome, and updates that
 * message's send state. exec gets the current account and uploads through VideoMessageService with
 * the account token. It stores the outcome in the shared ret field and writes a WeaverRecorder
 * entry. It then sets the status, server id and URLs on the LeChatInfo and hands it to
 * LeChatDataHelper. op later reads ret to refresh the chat list and, for three specific error
 * codes, show a toast, so ret is the only hand-off between the two methods and op assumes exec has
 * already run.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.media;

import android.content.Context;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.MessageCacheService;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatDataHelper;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatViewHelper;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.cloud.IFileStateListener;
import com.lenovo.vctl.weaverth.account.VideoMessageService;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class MediaUploadOp extends AbstractCtxOp<Context> {

    private static final String TAG = "UploadAudioOp";

    /**
     * Uploaded in exec and released at the end of exec.
     */
    private VideoFileInfo mFileInfo;

    private boolean isResend = false;

    private VideoMessageService mVideoMsgService;

    private Context mContext;

    private IAccountService accountService;

    private MessageCacheService mMsgDBService; // Caching service

    /**
     * The chat message whose media status, server id and URLs are rewritten after the upload.
     */
    private LeChatInfo info;

    /**
     * Carries the outcome from exec to op: ret holds the returned id, opSuccess the success flag,
     * and txt the WeaverException code on failure or null on success.
     */
    private ResultObj<String> ret;

    public MediaUploadOp(Context context, VideoFileInfo fileInfo,
            boolean _isResend, LeChatInfo _info) {
        super(context);
        mContext = context;
        mFileInfo = fileInfo;
        accountService = new AccountServiceImpl(context);
        mVideoMsgService = new VideoMessageService(context, null);
        isResend = _isResend;
        mMsgDBService = new CacheShell(mContext).getMessageCache();
        info = _info;
        ret = new ResultObj<String>();
    }

    @Override
    protected void exec() throws Exception {
        // Without an account or token no upload is attempted, and ret, info and mFileInfo are left
        // untouched.
        AccountInfo account = getAccount();
        if (account == null || account.getToken() == null) {
            return;
        }
        Logger.i("VideoMessage", TAG, "Upload video OP!");
        registerListener();

        String tid = null;
        String imgUrl = null;
        String createdAt = null;
        try {
            // The returned array is read by position: index 0 is the id, index 1 the first-frame
            // image URL and index 3 the creation time. A null or shorter array leaves the missing
            // values null; for example, a two-element result gives tid and imgUrl but no
            // createdAt.
            String[] result = mVideoMsgService.uploadAll(mFileInfo,
                    account.getToken());
            tid = (result != null && result.length > 0 ? result[0] : null);
            imgUrl = (result != null && result.length > 1 ? result[1] : null);
            createdAt = (result != null && result.length > 3 ? result[3] : null);

            // Success is set whenever uploadAll returns without throwing, even if tid is null; a
            // null tid is only told apart in the record below and in the status set later.
            ret.ret = tid;
            ret.opSuccess = true;
            ret.txt = null;

            String phoneNum = accountService.getCurrentAccount().getUserId();
            String toMobileNo = mFileInfo.getContactId();
            if ((phoneNum != null) && (toMobileNo != null)) {
                if (tid != null) {
                    // "1" is recorded for a send that returned an id and "2" for one that did not.
                    WeaverRecorder.getInstance(mContext).recordVideoSend(phoneNum, toMobileNo,
                          "PHONE", "1",
                          Long.toString(System.currentTimeMillis()), "null", true);
                } else {
                    WeaverRecorder.getInstance(mContext).recordVideoSend(phoneNum, toMobileNo,
                          "PHONE", "2",
                          Long.toString(System.currentTimeMillis()), "Tid empty", true);
                }
            }
        } catch (WeaverException e) {
            ret.opSuccess = false;
            ret.txt = e.getCode();

            String phoneNum = accountService.getCurrentAccount().getUserId();
            String toMobileNo = mFileInfo.getContactId();
            // A null code skips recording entirely. The first three codes match by substring, so a
            // code with extra text still matches, while the last three must match exactly. For
            // example, code "ERROR_11112" with error info "x" is recorded as "Socket
            // TimeoutERROR_11112_x".
            if ((phoneNum != null) && (toMobileNo != null) && (e.getCode() != null)) {
                String errorReason = e.getCode() + "_" +
                        (e.getErrorInfo() == null ? "null" : e.getErrorInfo());
                if (e.getCode().contains("ERROR_11112")) {
                    WeaverRecorder.getInstance(mContext).recordVideoSend(phoneNum, toMobileNo,
                          "PHONE", "2",
                          Long.toString(System.currentTimeMillis()), "Socket Timeout" + errorReason, true);
                } else if (e.getCode().contains("ERROR_99999")) {
                    WeaverRecorder.getInstance(mContext).recordVideoSend(phoneNum, toMobileNo,
                          "PHONE", "2",
                          Long.toString(System.currentTimeMillis()), "server_error" + errorReason, true);
                } else if (e.getCode().contains("ERROR_11111")) {
                    WeaverRecorder.getInstance(mContext).recordVideoSend(phoneNum, toMobileNo,
                          "PHONE", "2",
                          Long.toString(System.currentTimeMillis()), "Net IO Exception" + errorReason, true);
                } else if ("ERROR_00410".equals(e.getCode()) ||
                           "ERROR_00221".equals(e.getCode()) ||
                           "ERROR_00222".equals(e.getCode())) {
                    WeaverRecorder.getInstance(mContext).recordVideoSend(phoneNum, toMobileNo,
                          "PHONE", "1",
                          Long.toString(System.currentTimeMillis()), e.getCode(), true);
                } else {
                    WeaverRecorder.getInstance(mContext).recordVideoSend(phoneNum, toMobileNo,
                          "PHONE", "2",
                          Long.toString(System.currentTimeMillis()), "Other WeaverException" + errorReason, true);
                }
            }

            Logger.e("VideoMessage", TAG, "Upload video fail!");
        }

        Logger.d("VideoMessage", TAG, "Upload video id:" + tid);
        Logger.d("VideoMessage", TAG, "Upload video first frame:" + imgUrl);

        // After a failure tid is still null, so the branch below gives the message status 4; an
        // empty tid is treated the same way.
        LeChatDataHelper lh = LeChatDataHelper.getInstance();
        if (lh != null) {
            if (tid != null && !"".equals(tid)) {
                info.setMediaStatus(0);
                info.setServerid(tid);
                info.setNetURL(mFileInfo.getServerUrl());
                if (createdAt != null) {
                    // Long.valueOf throws NumberFormatException if createdAt is not a decimal
                    // number, which ends exec before updateSendStatus and release.
                    info.setMsgtime(Long.valueOf(createdAt));
                }
                if (imgUrl != null) {
                    info.setImageNetURL(imgUrl);
                }
            } else {
                info.setMediaStatus(4);
            }

            lh.updateSendStatus(info);
        }

        // Reached on both the success and the WeaverException paths; any other exception thrown
        // above skips the release.
        mFileInfo.release();
    }

    @Override
    protected void op() throws Exception {
        LeChatViewHelper ch = LeChatViewHelper.getInstance();
        // Success needs both opSuccess and an empty txt. In the error branch only the three listed
        // codes show a toast and refresh the list; any other code does nothing.
        if (ret.opSuccess && (ret.txt == null || ret.txt.equals(""))) {
            if (ch != null) {
                ch.updateLstR();
            }
        } else {

            if ("ERROR_00410".equals(ret.txt)) {
                // 单向好友无法发送消息
                if (ch != null) {
                    ch.showToast(mContext.getString(R.string.dialog_chat_failed_single_friend));
                    ch.updateLstR();
                }
            }
            if ("ERROR_00221".equals(ret.txt)) {
                if (ch != null) {
                    ch.showToast(mContext.getString(R.string.dialog_chat_failed_black_list));
                    ch.updateLstR();
                }
            }
            if ("ERROR_00222".equals(ret.txt)) {
                if (ch != null) {
                    ch.showToast(mContext.getString(R.string.dialog_chat_failed_black_list_self));
                    ch.updateLstR();
                }
            }
        }
    }

    private AccountInfo getAccount() {
        AccountInfo account = accountService.getCurrentAccount();
        return account;
    }

    /**
     * 注册监听
     */
    private void registerListener() {
        // Registered before uploadAll so it is in place during the upload; it only logs on finish
        // and ignores progress.
        if (mFileInfo != null) {
            mFileInfo.registerFileHandle(new IFileStateListener() {

                public void handleFinish(String fileId, String filePath,
                        String message) {

                    Logger.e("VideoMessage", TAG, "---Upload finish!");
                }

                public void fileState(String fileId, String fileName, int percentage) {
                }
            });
        }
    }

    @Override
    public boolean handleNetworkFailure() {
        return true;
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }
}
