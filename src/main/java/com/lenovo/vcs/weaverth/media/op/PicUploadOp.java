/*
 * Uploads a list of pictures one after another for the current account, draining the list it was
 * given. exec() repeatedly takes the head, registers a logging TransferCallback and calls
 * PicUploader.uploadPic. It stores the returned id array in ret, records a photo-send BI event
 * with an empty user id, removes the head and releases that file info. ret is overwritten for each
 * picture, so after the loop it holds only the last picture's outcome. op() hands ret to the
 * optional ResultCallback with code 0.
 */
package com.lenovo.vcs.weaverth.media.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.PicUploader;
import com.lenovo.vctl.weaverth.account.TransferCallback;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.PicFileInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.List;

public class PicUploadOp extends AbstractCtxOp<Context> {

    private static final String TAG = "PicUploadOp";

    private PicFileInfo mFileInfo;

    private PicUploader mPicMsgService;
    private Context mContext;

    private Result<String[]> ret;

    private IAccountService accountService;

    private boolean isResend = false;
    /**
     * Null when built through the constructor taking a boolean, in which case op() reports
     * nothing.
     */
    private ResultCallback<Result<String[]>> mCallback;

    /**
     * The caller's list itself, assigned directly; exec() removes from and clears it, so it must
     * be mutable.
     */
    private List<PicFileInfo> mPicUploadList = null;

    /**
     * Chains to the other constructor with isReSend false and then sets the callback.
     */
    public PicUploadOp(Context context, List<PicFileInfo> fileInfo, ResultCallback<Result<String[]>> callback) {
        this(context, fileInfo, false);
        this.mCallback = callback;
    }

    public PicUploadOp(Context context, List<PicFileInfo> fileInfo, boolean isReSend) {
        super(context);
        mContext = context;
        mPicUploadList = fileInfo;
        accountService = new AccountServiceImpl(context);

        mPicMsgService = new PicUploader(context, null);
        isResend = isReSend;

        ret = new Result<String[]>();
    }

    @Override
    protected void op() {
        if (mCallback != null) {
            mCallback.onResult(ret.success, 0, ret);
        }
    }

    @Override
    protected void exec() {
        AccountInfo account = getAccount();
        if (account != null && account.getToken() != null) {
            // Each pass removes element 0 in finally, so the loop ends even when uploads fail.
            while (!mPicUploadList.isEmpty()) {
                mFileInfo = mPicUploadList.get(0);
                Logger2.debug("PicMessage", TAG, "start get pic = " + mFileInfo);
    
                registerListener();
    
                String[] ids = null;
                String id = null, imageUrl = null;
                try {
                    ids = mPicMsgService.uploadPic(mFileInfo, account.getToken());
                    // Index 0 is the picture id, 1 the image URL and 2 the thumbnail id; missing
                    // entries stay null.
                    id = ids != null && ids.length > 0 ? ids[0] : null;
                    imageUrl = ids != null && ids.length > 1 ? ids[1] : null;
                    String thumbFileId = ids != null && ids.length > 2 ? ids[2] : null;
    
                    // Overwrites the previous picture's result. If the first picture fails and the
                    // second succeeds, ret ends with success true and text null, and the first
                    // failure shows only in the log and the BI record.
                    ret.value = ids;
                    ret.success = true;
                    ret.text = null;
                    
                    String target = mFileInfo.getContactId();
                    
                    // The user id passed is always empty; only the contact id is checked.
                    if (target != null) {
                        if(id != null)
                          WeaverBiRecorder.getInstance(mContext).recordPhotoSendDefault("", target, "PHONE", "1", Long.toString(System.currentTimeMillis()), "null", true);
                        else
                          WeaverBiRecorder.getInstance(mContext).recordPhotoSendDefault("", target, "PHONE", "2", Long.toString(System.currentTimeMillis()), "Tid empty", true);
                    }
                } catch (WeaverException e) {

                    ret.success = false;
                    ret.text = e.getErrorCode();

                    String target = mFileInfo.getContactId();
                    
                    if (target != null) {
                        // A null error code records nothing. Otherwise the reason is a label plus
                        // code_info, e.g. "Net IO ExceptionERROR_11111_null" for code ERROR_11111
                        // with no info.
                        if(e.getErrorCode() != null) {
                            String info = e.getErrorCode()+"_"+ (e.getInfo() == null ? "null" : e.getInfo());
                            
                            if(e.getErrorCode() != null && e.getErrorCode().contains("ERROR_11112"))
                               WeaverBiRecorder.getInstance(mContext).recordPhotoSendDefault("", target, "PHONE", "2", Long.toString(System.currentTimeMillis()), "Socket Timeout" + info, true);
                            else if(e.getErrorCode() != null && e.getErrorCode().contains("ERROR_99999"))
                                WeaverBiRecorder.getInstance(mContext).recordPhotoSendDefault("", target, "PHONE", "2", Long.toString(System.currentTimeMillis()), "server_error" + info, true);
                            else if(e.getErrorCode() != null && e.getErrorCode().contains("ERROR_11111"))
                                WeaverBiRecorder.getInstance(mContext).recordPhotoSendDefault("", target, "PHONE", "2", Long.toString(System.currentTimeMillis()), "Net IO Exception" + info, true);
                            else
                                WeaverBiRecorder.getInstance(mContext).recordPhotoSendDefault("", target, "PHONE", "2", Long.toString(System.currentTimeMillis()), "Other WeaverException" + info, true);
                        }
                    }
                    Logger2.warn("PicMessage", TAG, "Upload pic fail! " + e.getErrorCode() + ", " + e.getInfo());
                } finally {
                    Logger2.debug("PicMessage", TAG, "remove(0), mPicUploadList.size() = " + mPicUploadList.size());
                    // In finally so a failing picture is dropped rather than retried forever; a
                    // non-WeaverException still removes the head before leaving exec().
                    mPicUploadList.remove(0);
                }
                Logger2.debug("PicMessage", TAG, "Upload pic id:" + id);
                Logger2.debug("PicMessage", TAG, "Upload pic url:" + imageUrl);
                // Skipped when a non-WeaverException escapes, since it follows the try rather than
                // sitting in finally.
                mFileInfo.release();
    
                Logger2.debug("PicMessage", TAG, "remove(0), mPicUploadList.size() = " + mPicUploadList.size());
            }
        } else {
            // Without an account or token the whole list is dropped without any upload, and ret
            // stays as constructed for op().
            mPicUploadList.clear();
            Logger.error("PicUploadOp", "account error = " + account);
        }
    }

    private AccountInfo getAccount() {
        return accountService.getCurrentAccount();
    }

    /**
     * Logs under the VideoMessage tag when a message arrives; notifyStatus is ignored.
     */
    private void registerListener() {
        if (mFileInfo != null) {
            mFileInfo.registerFileHandle(new TransferCallback() {

                @Override
                public void notifyStatus(String id, String url, int status) {
                }

                @Override
                public void notifyMessage(String id, String url, String message) {
                    Logger2.warn("VideoMessage", TAG, "---Upload finish!");
                }

            });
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
}
