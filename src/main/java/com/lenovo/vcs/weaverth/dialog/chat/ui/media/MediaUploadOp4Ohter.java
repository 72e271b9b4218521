/*
 * Uploads a media file, records the outcome and reports it to a MediaPlayHelper listener instead
 * of updating a chat message. exec loads the account through PhoneAccountUtil2 and uploads with
 * its token. It fills the shared ret field and writes a WeaverRecorder entry whose reasons carry a
 * GREET_ prefix. op then reads ret and calls onUploadComplete with a success flag and, on failure,
 * the error code, so it relies on exec having run first.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.media;

import android.content.Context;
import android.util.Log;

import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.cloud.IFileStateListener;
import com.lenovo.vctl.weaverth.account.VideoMessageService;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class MediaUploadOp4Ohter extends AbstractCtxOp<Context> {

    public static final String TAG = "MediaUploadOp4Ohter";

    private VideoFileInfo mFileInfo;

    private VideoMessageService mVideoMsgService;
    
    /**
     * exec's outcome for op: opSuccess, txt holding the WeaverException code on failure, and ret
     * holding the returned id.
     */
    private ResultObj<String> ret;
    
    /**
     * Receives the upload result in op and must be non-null by the time op runs.
     */
    private MediaPlayHelper.OnMediaPlayHelperListener mListerner;
    private Context mContext;
    
    public MediaUploadOp4Ohter(Context context, VideoFileInfo fileInfo,MediaPlayHelper.OnMediaPlayHelperListener listener) {
        super(context);
        mVideoMsgService = new VideoMessageService(context, null);
        ret = new ResultObj<String>();
        mContext = context;
        mFileInfo = fileInfo;
        mListerner = listener;
    }

    @Override
    protected void exec() throws Exception {
        PhoneAccountUtil2 paUtil = new PhoneAccountUtil2(mContext);
        AccountInfo account = paUtil.getAccount();
        // Without an account or token there is no upload, no record and no release, and ret stays
        // as constructed.
        if (account == null || account.getToken() == null) {
            return;
        }
        Logger.i("VideoMessage", TAG, "Upload video OP!");
        registerListener();

        String tid = null;
        String imgUrl = null;
        try {
            String[] result = mVideoMsgService.uploadAll(mFileInfo,
                    account.getToken());
            // Only index 0 (the id) and index 1 (the first-frame image URL) are read here; a null
            // or shorter array leaves them null.
            tid = (result != null && result.length > 0 ? result[0] : null);
            imgUrl = (result != null && result.length > 1 ? result[1] : null);
            
            ret.ret = tid;
            // Success is set whenever uploadAll returns, even with a null tid; a null tid shows up
            // only in the "GREET_Tid empty" record.
            ret.opSuccess = true;
            ret.txt = null;

            // Reuses the account fetched at the start instead of asking for it again.
            String phoneNum = account.getUserId();
            String toMobileNo = mFileInfo.getContactId();
            if ((phoneNum != null) && (toMobileNo != null)) {
                if (tid != null) {
                    WeaverRecorder.getInstance(mContext).recordVideoSend(phoneNum, toMobileNo,
                        "PHONE", "1",
                        Long.toString(System.currentTimeMillis()), "GREET_SUCCESS", true);
                } else {
                    WeaverRecorder.getInstance(mContext).recordVideoSend(phoneNum, toMobileNo,
                        "PHONE", "2",
                        Long.toString(System.currentTimeMillis()), "GREET_Tid empty", true);
                }
            }
            
        } catch (WeaverException e) {
            ret.opSuccess = false;
            ret.txt = e.getCode(); 
            
            String phoneNum = account.getUserId();
            String toMobileNo = mFileInfo.getContactId();
            // A null error code is still recorded here and falls through to "GREET_Other
            // WeaverException". Codes match by substring, and no error text is appended to the
            // reason.
            if ((phoneNum != null) && (toMobileNo != null)) {
                if ((e.getCode() != null) && e.getCode().contains("ERROR_11112")) {
                    WeaverRecorder.getInstance(mContext).recordVideoSend(phoneNum, toMobileNo,
                            "PHONE", "2",
                            Long.toString(System.currentTimeMillis()), "GREET_Socket Timeout", true);
                } else if ((e.getCode() != null) && e.getCode().contains("ERROR_99999")) {
                    WeaverRecorder.getInstance(mContext).recordVideoSend(phoneNum, toMobileNo,
                            "PHONE", "2",
                            Long.toString(System.currentTimeMillis()), "GREET_server_error", true);
                } else if ((e.getCode() != null) && e.getCode().contains("ERROR_11111")) {
                    WeaverRecorder.getInstance(mContext).recordVideoSend(phoneNum, toMobileNo,
                            "PHONE", "2",
                            Long.toString(System.currentTimeMillis()), "GREET_Net IO Exception", true);
                } else {
                    WeaverRecorder.getInstance(mContext).recordVideoSend(phoneNum, toMobileNo,
                            "PHONE", "2",
                            Long.toString(System.currentTimeMillis()), "GREET_Other WeaverException", true);
                }
            }
            Logger.e("VideoMessage", TAG, "Upload video fail!");
        }

        Logger.d("VideoMessage", TAG, "Upload video id:" + tid);
        Logger.d("VideoMessage", TAG, "Upload video first frame:" + imgUrl);
        
        // Reached on success and on WeaverException; any other exception skips the release.
        mFileInfo.release();
    }

    @Override
    protected void op() throws Exception {
        // Success needs opSuccess and an empty txt. Otherwise the listener gets false and txt; for
        // example, a WeaverException with a null code gives onUploadComplete(false, null).
        if (ret.opSuccess && (ret.txt ==null || ret.txt.equals(""))) {
            Log.w(TAG, " op upload success");
            mListerner.onUploadComplete(true, null);
        } else {
            Log.w(TAG, " op upload failed error:" + ret.txt);
            mListerner.onUploadComplete(false, ret.txt);
        }
    }

    /**
     * 注册监听
     */
    private void registerListener() {
        // Registered before uploadAll; it logs completion only and ignores progress updates.
        if (mFileInfo != null) {
            mFileInfo.registerFileHandle(new IFileStateListener() {

                public void handleFinish(String fileId, String filePath, String message) {

                    Logger.e("VideoMessage", MediaUploadOp4Ohter.TAG, "---Upload finish!");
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
