/*
 * Uploads one video for the account from AccountTokenHelper and reports the outcome to a
 * MediaPlayCallback. exec() does the upload and BI logging much like MediaUploadOp, but its BI
 * reasons carry a GREET_ prefix and no error detail. It leaves the outcome in ret. op() then reads
 * ret and calls onUploadFinished, so it reports whatever exec() last stored. The listener must be
 * non-null because op() calls it without a check.
 */
package com.lenovo.vcs.weaverth.media.op;

import android.content.Context;
import android.util.Log;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.media.MediaPlayCallback;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.TransferCallback;
import com.lenovo.vctl.weaverth.account.VideoMessageService;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class MediaUploadOp4Ohter extends AbstractCtxOp<Context> {

    public static final String TAG = "MediaUploadOp4Ohter";

    private VideoFileInfo mFileInfo;

    private VideoMessageService mVideoMsgService;
    private Context mContext;

    /**
     * Shared between the two steps: exec() writes the id, success flag and error code, and op()
     * reads them.
     */
    private Result<String> ret;
    
    private MediaPlayCallback mListerner;

    public MediaUploadOp4Ohter(Context context, VideoFileInfo fileInfo, MediaPlayCallback listerner) {
        super(context);
        mVideoMsgService = new VideoMessageService(context, null);
        ret = new Result<String>();
        this.mContext = context;
        this.mFileInfo = fileInfo;
        this.mListerner = listerner;
    }

    @Override
    protected void op() {
        // Success needs both the flag and an empty or null text. For example, success true with
        // text null reports (true, null), while a WeaverException with code "ERROR_99999" reports
        // (false, "ERROR_99999").
        if(ret.success && (ret.text == null || ret.text.equals(""))){
            Log.w(TAG, " op upload success");
            mListerner.onUploadFinished(true, null);
        }else{
            Log.w(TAG, " op upload failed error:" + ret.text);
            mListerner.onUploadFinished(false, ret.text);
        }
    }

    @Override
    protected void exec() {
        AccountInfo account = new AccountTokenHelper(mContext).getCurrentAccount();
        // With no account or token nothing is uploaded and ret keeps its constructed state, which
        // op() then reports.
        if (account != null && account.getToken() != null) {
            Logger2.info("VideoMessage", TAG, "Upload video OP!");

            registerListener();

            String[] ids = null;
            String id = null, thumbFileId = null;
            try {
                ids = mVideoMsgService.uploadVideo(mFileInfo, account.getToken());
                // Only the video id at index 0 and the thumbnail id at index 1 are read; shorter
                // arrays leave them null.
                id = ids != null && ids.length > 0 ? ids[0] : null;
                thumbFileId = ids != null && ids.length > 1 ? ids[1] : null;

                ret.value = id;
                // Marked successful even if id is null; only the BI record separates that case,
                // with status "2" and "GREET_Tid empty".
                ret.success = true;
                ret.text = null;

                String mine = account.getUserId();
                String target = mFileInfo.getContactId();
                
                if (mine != null && target != null) {
                    if(id != null)
                      WeaverBiRecorder.getInstance(mContext).recordVideoSend(mine, target, "PHONE", "1", Long.toString(System.currentTimeMillis()), "GREET_SUCCESS", true);
                    else
                      WeaverBiRecorder.getInstance(mContext).recordVideoSend(mine, target, "PHONE", "2", Long.toString(System.currentTimeMillis()), "GREET_Tid empty", true);
                }
            } catch (WeaverException e) {

                ret.success = false;
                ret.text = e.getErrorCode();

                String mine = account.getUserId();
                String target = mFileInfo.getContactId();
                
                if (mine != null && target != null) {
                    // Unlike MediaUploadOp, a null error code still records an event, falling
                    // through to "GREET_Other WeaverException". Codes are matched by substring,
                    // checking 11112 first, then 99999, then 11111.
                    if(e.getErrorCode() != null && e.getErrorCode().contains("ERROR_11112"))
                       WeaverBiRecorder.getInstance(mContext).recordVideoSend(mine, target, "PHONE", "2", Long.toString(System.currentTimeMillis()), "GREET_Socket Timeout", true);
                    else if(e.getErrorCode() != null && e.getErrorCode().contains("ERROR_99999"))
                        WeaverBiRecorder.getInstance(mContext).recordVideoSend(mine, target, "PHONE", "2", Long.toString(System.currentTimeMillis()), "GREET_server_error", true);
                    else if(e.getErrorCode() != null && e.getErrorCode().contains("ERROR_11111"))
                        WeaverBiRecorder.getInstance(mContext).recordVideoSend(mine, target, "PHONE", "2", Long.toString(System.currentTimeMillis()), "GREET_Net IO Exception", true);
                    else
                        WeaverBiRecorder.getInstance(mContext).recordVideoSend(mine, target, "PHONE", "2", Long.toString(System.currentTimeMillis()), "GREET_Other WeaverException", true);
                }
                
                Logger2.warn("VideoMessage", TAG, "Upload video fail!");
            }
            Logger2.debug("VideoMessage", TAG, "Upload video id:" + id);
            Logger2.debug("VideoMessage", TAG, "Upload video first frame:" + thumbFileId);
            // Runs after success or a caught WeaverException.
            mFileInfo.release();
        }
    }

    /**
     * Registered before uploadVideo; it only logs on notifyMessage and ignores notifyStatus.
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
