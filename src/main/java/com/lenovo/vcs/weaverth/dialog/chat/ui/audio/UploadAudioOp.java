/*
 * Uploads one recorded voice clip to a friend as a background operation and then reports the
 * outcome to the chat data and view helpers. The constructor captures the recipient, the stored
 * file url, the clip length, the local message id and the uuid. exec performs the upload with the
 * current account's token and records a send statistic, leaving the server reply in result and any
 * server error code in error. op reads those two fields, so it relies on exec having run first: it
 * builds a sent or failed message for LeChatDataHelper and shows a toast for three specific error
 * codes.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.audio;

import android.content.Context;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.dialog.TimeUtil;
import com.lenovo.vcs.weaverth.dialog.chat.audio.AudioManager;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatDataHelper;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatTool;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatViewHelper;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.ChatInfo;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.List;

public class UploadAudioOp extends AbstractCtxOp<Context> {

    private static final String TAG = "UploadAudioOp";

    private String friendMobile;

    private String url;

    private int length;

    /**
     * Set only by exec; op decides between success and failure from result being non-null, not
     * from this flag.
     */
    private boolean mResult = false;

    /**
     * Error code taken from a WeaverException; it stays null on a normal return, including when
     * there is no account or token, so op then shows no toast.
     */
    private String error = null;

    /**
     * First ChatInfo of the server reply; while it is null, op reports the message as failed.
     */
    private ChatInfo result = null;

    private String localid;

    private String mUUID;

    public UploadAudioOp(Context context, String friendMobile, String url, int length, String localid, String uuid) {
        super(context);
        this.context = context;
        this.friendMobile = friendMobile;
        this.url = url;
        this.length = length;
        this.localid = localid;
        this.mUUID = uuid;
        this.accountService = new AccountServiceImpl(context);
    }

    private Context context;
    IAccountService accountService;
    @Override
    protected void exec() {
        mResult = false;
        AccountInfo account = getAccount();
        try {
            // Without an account or token nothing is uploaded, result stays null and no statistic
            // is recorded, so op takes its failure path.
            if (account != null && account.getToken() != null) {
                Log.d(TAG, "upload audio, uuid:" + mUUID);
                List<ChatInfo> ret = AudioManager.getManagerInstance(context).uploadAudio(
                        account.getToken(), null, friendMobile, url, length, mUUID,ApiAction.FILE_UPLOAD_AUDIO);
                // A null or empty reply counts as failure; only the first element is kept.
                if (ret != null && ret.size() > 0) {
                    result = ret.get(0);
                    mResult = true;
                } else {
                    mResult = false;
                }
                	// The statistic carries status "1" with detail "null" on success, or "2" with
                	// "server_error" otherwise, and is recorded only when both user ids are known.
                	String phoneNum = accountService.getCurrentAccount().getUserId();
                	if (phoneNum != null && friendMobile != null){
                		if (mResult){
                    		WeaverRecorder.getInstance(context).recordVoiceSend(phoneNum, friendMobile, "PHONE", "1", Long.toString(System.currentTimeMillis()),"null",true);
                    	}else{
                    		WeaverRecorder.getInstance(context).recordVoiceSend(phoneNum, friendMobile, "PHONE", "2", Long.toString(System.currentTimeMillis()),"server_error",true);
                    	}
                	}
                
                
            }
        } catch (WeaverException e) {
            mResult = false;
            error = e.getCode();
            String phoneNum = accountService.getCurrentAccount().getUserId();
            if (phoneNum != null && error != null){
            			// These three codes are left out of the statistic; they are the same codes
            			// that op answers with a toast.
            			if (!"ERROR_00410".equals(error)&&!"ERROR_00221".equals(error)&&!"ERROR_00222".equals(error)){
            				WeaverRecorder.getInstance(context).recordVoiceSend(phoneNum, friendMobile, "PHONE", "2", Long.toString(System.currentTimeMillis()),"server_error",true);
            			}
            }
            
            Log.e(TAG, "exception when upload audio", e);
        }
    }

    @Override
    protected void op() throws Exception {

        LeChatDataHelper dh = LeChatDataHelper.getInstance();
        if (dh != null) {
            if (result != null) {
                // The converted reply is overwritten with the local id, uuid, sender, length and
                // recipient of the message being sent, so the update refers to the message created
                // before the upload.
                LeChatInfo info = LeChatTool.convertInfoToLeInfo(context, result);
                info.setType(2);
                info.setUuid(mUUID);
                info.setId(localid);
                if (getAccount() != null) {
                    info.setFrom(getAccount().getUserId());
                }
                info.setTimeLen(length);
                info.setTo(friendMobile);
                dh.updateSendStatus(info);
            } else {
                // Failure path: a new info with audio status 5 and a freshly generated time,
                // carrying the same local id and uuid as the message being sent.
                LeChatInfo info = new LeChatInfo(2, getAccount() != null ? getAccount().getUserId() : null,
                        friendMobile, TimeUtil.generateTime());
                info.setAudioStatus(5);
                info.setUuid(mUUID);
                info.setId(localid);
                info.setTimeLen(length);
                if (getAccount() != null) {
                    info.setFrom(getAccount().getUserId());
                }
                dh.updateSendStatus(info);
            }
        }

        LeChatViewHelper ch = LeChatViewHelper.getInstance();
        // For 00221 and 00222 the list view is also refreshed after the toast; for 00410 only the
        // toast is shown.
        if (error != null && "ERROR_00410".equals(error) && ch != null) {
            ch.showToast(context.getString(R.string.dialog_chat_failed_single_friend));
        }

        if (error != null && "ERROR_00221".equals(error) && ch != null) {
            ch.showToast(context.getString(R.string.dialog_chat_failed_black_list));
            ch.updateLstR();
        }

        if (error != null && "ERROR_00222".equals(error) && ch != null) {
            ch.showToast(context.getString(R.string.dialog_chat_failed_black_list_self));
            ch.updateLstR();
        }
    }

    /**
     * Asks the account service on every call, so op may query it several times in one run.
     */
    private AccountDetailInfo getAccount() {
        AccountDetailInfo account = accountService.getCurrentAccount();
        return account;
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }

    @Override
    public boolean handleNetworkFailure() {
        return true;
    }

}
