/*
 * Uploads a recorded voice message for the current account to a friend's number and reports the
 * resulting AudioModel or an error code to a listener. exec looks up the account and uploads the
 * file through AudioFileManager. It takes the first returned model and stamps it with sender and
 * recipient, then records a send event with WeaverBiRecorder on success and failure. op reads the
 * result and error fields that exec leaves behind. The operation is classed as a user operation
 * and returns true from handleNetworkFailure.
 */
package com.lenovo.vcs.weaverth.audio.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.AudioModel;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.YouyueRequestListener;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.request.IYouyuerequest;

import java.util.List;

public class UploadAudioOp extends AbstractCtxOp<Context> {
    private static final String TAG = "UploadAudioOp";
    private String friendMobile;
    private int length;
    private Context context;
    private String url;
    private String mUUID;
    private boolean mResult;
    private String error;
    private AudioFileManager fileManager;
    private AudioModel result;
    private YouyueRequestListener listener;
    private IYouyuerequest request;
    private IAccountService accountService;
    private int source;

    public UploadAudioOp(Context context, String friendMobile, String url, int length, String mUUID, int source, YouyueRequestListener listener) {
        super(context);
        this.mResult = false;
        this.error = null;
        this.fileManager = null;
        this.result = null;
        this.listener = null;
        this.request = null;
        // source is first set to 1, but the constructor argument overwrites it below, so the
        // caller's value is what reaches the upload.
        this.source = 1;
        this.context = context;
        this.friendMobile = friendMobile;
        this.url = url;
        this.length = length;
        this.mUUID = mUUID;
        this.accountService = new AccountServiceImpl(context);
        this.fileManager = new AudioFileManager(context);
        this.listener = listener;
        this.request = new IYouyuerequest();
        this.source = source;
    }

    private AccountDetailInfo getAccount() {
        return this.accountService.getCurrentAccount();
    }

    @Override
    protected void exec() {
        this.mResult = false;
        AccountInfo account = getAccount();
        try {
            // Without a current account or token no upload is attempted and no event is recorded;
            // result and error stay null, so op reports failure with a null error code.
            if (account == null || account.getToken() == null) {
                this.mResult = false;
            } else {
                Logger.debug(TAG, "upload audio, uuid:" + this.mUUID);
                // The sender argument is passed as null; the sender is set afterwards on the
                // returned model from the account's user id.
                List upload = this.fileManager.uploadAudioFile(account.getToken(), null, this.friendMobile, this.url, this.length, this.mUUID, this.source, ApiAction.FILE_UPLOAD_AUDIO);
                // A null or empty list counts as failure; when several models come back, only the
                // first becomes the result.
                if (upload == null || upload.size() <= 0) {
                    this.mResult = false;
                } else {
                    this.result = (AudioModel) upload.get(0);
                    this.result.setFrom(account.getUserId());
                    this.result.setTo(this.friendMobile);
                    this.mResult = true;
                }
                // The account is fetched again for the user id. An event is recorded only when
                // both the user id and the friend number are non-null: "1" on success, and "2"
                // with "server_error" on failure.
                String userId = this.accountService.getCurrentAccount().getUserId();
                if (userId != null && this.friendMobile != null) {
                    if (this.mResult) {
                        WeaverBiRecorder.getInstance(this.context).recordVoiceSend(userId, this.friendMobile, "PHONE", "1", Long.toString(System.currentTimeMillis()), "null", true);
                    } else {
                        WeaverBiRecorder.getInstance(this.context).recordVoiceSend(userId, this.friendMobile, "PHONE", "2", Long.toString(System.currentTimeMillis()), "server_error", true);
                    }
                }
            }
        } catch (WeaverException e) {
            this.mResult = false;
            // The exception's error code is kept for op to pass to the listener; the failure event
            // is recorded only when both the user id and that code are non-null.
            this.error = e.getErrorCode();
            String userId = this.accountService.getCurrentAccount().getUserId();
            if (!(userId == null || this.error == null)) {
                WeaverBiRecorder.getInstance(this.context).recordVoiceSend(userId, this.friendMobile, "PHONE", "2", Long.toString(System.currentTimeMillis()), "server_error", true);
            }
            Logger.info(TAG, "exception when upload audio", e);
        }
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    public boolean handleNetworkFailure() {
        return true;
    }

    @Override
    protected void op() {
        // Success is judged by result being non-null rather than by mResult; on failure the
        // response is set to that null result together with the stored error code.
        if (this.listener != null) {
            if (this.result != null) {
                this.request.setSuccess(true);
                this.request.setmResponse(this.result);
            } else {
                this.request.setSuccess(false);
                this.request.setErrorCode(this.error);
                this.request.setmResponse(this.result);
            }
            this.listener.onRequestFinshed(this.request);
            return;
        }
        Logger.error(TAG, "listener is null");
    }
}
