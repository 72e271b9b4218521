/*
 * Uploads one video file for the signed-in account as an AbstractCtxOp and logs the outcome to the
 * BI recorder. All the work happens in exec(). It checks for an account with a token, hooks a
 * logging TransferCallback onto the file and calls VideoMessageService.uploadVideo. It then keeps
 * the first returned id in ret, records a send event with status "1" or "2" and a reason, and
 * releases the file info. op() is empty, so ret is filled but not handed back by this class.
 */
package com.lenovo.vcs.weaverth.media.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.LeChatCacheService;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.TransferCallback;
import com.lenovo.vctl.weaverth.account.VideoMessageService;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class MediaUploadOp extends AbstractCtxOp<Context> {

    private static final String TAG = "UploadAudioOp";

    private VideoFileInfo mFileInfo;

    private VideoMessageService mVideoMsgService;
    private LeChatCacheService mMsgDBService;
    private Context mContext;

    /**
     * Outcome of exec(): value is the uploaded video id, success the result, and text the
     * WeaverException error code on failure.
     */
    private Result<String> ret;

    private IAccountService accountService;

    private boolean isResend = false;

    public MediaUploadOp(Context context, VideoFileInfo fileInfo, boolean isReSend) {
        super(context);
        mContext = context;
        mFileInfo = fileInfo;
        accountService = new AccountServiceImpl(context);
        mVideoMsgService = new VideoMessageService(context, null);
        isResend = isReSend;

        mMsgDBService = new CacheShell(mContext).getMessageCache();

        ret = new Result<String>();
    }

    @Override
    protected void op() {

    }

    @Override
    protected void exec() {
        AccountInfo account = getAccount();
        // Without an account or token nothing is uploaded, ret keeps its initial state and the
        // file info is not released.
        if (account != null && account.getToken() != null) {
            Logger2.info("VideoMessage", TAG, "Upload video OP!");

            // Registered before the upload so the file handle has its callback in place during the
            // transfer.
            registerListener();

            String[] ids = null;
            String id = null, thumbFileId = null, mpgFileId=null;
            try {
                ids = mVideoMsgService.uploadVideo(mFileInfo, account.getToken());
                // The length checks handle short arrays: a two-element result gives id and
                // thumbFileId, while mpgFileId at index 3 stays null unless four or more entries
                // come back.
                id = ids != null && ids.length > 0 ? ids[0] : null;
                thumbFileId = ids != null && ids.length > 1 ? ids[1] : null;
                mpgFileId = ids != null && ids.length > 3 ? ids[3] : null;

                // success is set even when id is null; that case is told apart only in the BI
                // record, as status "2" with reason "Tid empty".
                ret.value = id;
                ret.success = true;
                ret.text = null;
                
                String mine = accountService.getCurrentAccount().getUserId();
                String target = mFileInfo.getContactId();
                
                if (mine != null && target != null) {
                    if(id != null)
                      WeaverBiRecorder.getInstance(mContext).recordVideoSend(mine, target, "PHONE", "1", Long.toString(System.currentTimeMillis()), "null", true);
                    else
                      WeaverBiRecorder.getInstance(mContext).recordVideoSend(mine, target, "PHONE", "2", Long.toString(System.currentTimeMillis()), "Tid empty", true);
                }
            } catch (WeaverException e) {

                ret.success = false;
                ret.text = e.getErrorCode();

                String mine = accountService.getCurrentAccount().getUserId();
                String target = mFileInfo.getContactId();
                
                if (mine != null && target != null) {
                    // Nothing is recorded when the error code is null. The reason is a label plus
                    // code_info, e.g. code "ERROR_11112" with no info gives "Socket
                    // TimeoutERROR_11112_null". Codes are matched by substring in the order 11112,
                    // 99999, 11111, and anything else is filed as "Other WeaverException".
                    if(e.getErrorCode() != null) {
                        String info = e.getErrorCode()+"_"+ (e.getInfo() == null ? "null" : e.getInfo());
                        
                        if(e.getErrorCode().contains("ERROR_11112"))
                           WeaverBiRecorder.getInstance(mContext).recordVideoSend(mine, target, "PHONE", "2", Long.toString(System.currentTimeMillis()), "Socket Timeout" + info, true);
                        else if(e.getErrorCode().contains("ERROR_99999"))
                            WeaverBiRecorder.getInstance(mContext).recordVideoSend(mine, target, "PHONE", "2", Long.toString(System.currentTimeMillis()), "server_error" + info, true);
                        else if(e.getErrorCode().contains("ERROR_11111"))
                            WeaverBiRecorder.getInstance(mContext).recordVideoSend(mine, target, "PHONE", "2", Long.toString(System.currentTimeMillis()), "Net IO Exception" + info, true);
                        else
                            WeaverBiRecorder.getInstance(mContext).recordVideoSend(mine, target, "PHONE", "2", Long.toString(System.currentTimeMillis()), "Other WeaverException" + info, true);
                    }
                }
                
                Logger2.warn("VideoMessage", TAG, "Upload video fail!");
            }
            Logger2.debug("VideoMessage", TAG, "Upload video id:" + id);
            Logger2.debug("VideoMessage", TAG, "Upload video first frame:" + thumbFileId);
            // Reached after success or a caught WeaverException, so the file info is released in
            // both cases.
            mFileInfo.release();
        }

    }

    private AccountInfo getAccount() {
        return accountService.getCurrentAccount();
    }

    /**
     * The callback only logs when a message arrives; status updates are ignored.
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

    /**
     * Fixed values for the operation framework: every instance is a USER operation and answers
     * true to handleNetworkFailure.
     */
    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    public boolean handleNetworkFailure() {
        return true;
    }
}
