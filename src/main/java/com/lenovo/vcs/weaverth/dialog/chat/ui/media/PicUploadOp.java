/*
 * Uploads chat pictures in the background, one at a time, with PicMessageService and the current
 * account's token. exec takes each picture from the front of two parallel lists, one of pictures
 * and one of chat items, and uploads it. It records the outcome with WeaverRecorder and, for some
 * chat item types, writes the new send status through LeChatDataHelper. The outcome of the latest
 * upload is kept in ret, which op reads to choose a toast and to refresh the chat list. The list
 * constructor keeps the caller's lists, so pictures added to them during a run are uploaded in the
 * same run.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.media;

import android.content.Context;
import android.util.Log;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatDataHelper;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatViewHelper;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.cloud.IFileStateListener;
import com.lenovo.vctl.weaverth.cloud.PicMessageService;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.PicFileInfo;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.ArrayList;
import java.util.List;

/** 上传图片的操作类。 */
public class PicUploadOp extends AbstractCtxOp<Context> {
    private static final String TAG = "UploadAudioOp";
    private Context mContext;

    /** 上传的执行结果 */
    private ResultObj<String> ret;

    /** 本地后台服务类，用于执行接口调用 */
    private PicMessageService mPicMsgService;

    private IAccountService accountService;

    /**
     * The picture being uploaded. With the list constructor it stays null until exec takes the
     * first entry.
     */
    private PicFileInfo mFileInfo;

    /**
     * The queue that exec empties from the front. With the list constructor it is the caller's own
     * list, not a copy.
     */
    private List<PicFileInfo> mPicUploadList = null;

    private boolean isResend = false;

    /**
     * The chat item paired with mFileInfo, taken from the same position in mInfoList.
     */
    private LeChatInfo info;

    /** The chat item of each picture, in the order of mPicUploadList. */
    private List<LeChatInfo> mInfoList = null;

    /* 单个图片发送 */
    public PicUploadOp(Context context, PicFileInfo fileInfo, boolean _isResend, LeChatInfo _info) {
        // Wraps one picture and its chat item in new one-element lists, so the loop in exec runs
        // once.
        super(context);
        mContext = context;
        mFileInfo = fileInfo;
        mPicUploadList = new ArrayList<PicFileInfo>();
        mPicUploadList.add(fileInfo);
        mInfoList = new ArrayList<LeChatInfo>();
        mInfoList.add(_info);
        accountService = new AccountServiceImpl(context);
        mPicMsgService = new PicMessageService(context, null);
        isResend = _isResend;
        ret = new ResultObj<String>();
    }

    /* 连续图片发送 */
    public PicUploadOp(Context context, List<PicFileInfo> fileInfoList, boolean _isResend, List<LeChatInfo> _infoList) {
        // Uses the given lists themselves. They must have the same length, because exec pairs
        // entries by position.
        super(context);
        mContext = context;
        mPicUploadList = fileInfoList;
        mInfoList = _infoList;
        accountService = new AccountServiceImpl(context);
        mPicMsgService = new PicMessageService(context, null);
        isResend = _isResend;
        ret = new ResultObj<String>();
    }

    @Override
    protected void exec() throws Exception {
        // The account is read once per run, and its token is used for every picture in the loop.
        AccountInfo account = getAccount();
        // Without an account or token, both queues are cleared. Every queued picture is then
        // dropped with no upload attempt and no status update.
        if (account == null || account.getToken() == null) {
            // Both constructors fill the list, so it is never null here.
            mPicUploadList.clear();
            mInfoList.clear();
            Log.e(TAG, "account error = " + account);
            return;
        }

        // The emptiness check runs on every pass, so entries appended by another thread while an
        // upload is running are picked up before exec returns.
        while (!mPicUploadList.isEmpty()) {
            mFileInfo = mPicUploadList.get(0);
            info = mInfoList.get(0);
            Logger.d("PicMessage", TAG, "start get pic = " + mFileInfo);
            // The registered callbacks only log, so they have no effect on the upload result.
            registerListener();

            String[] result = null;
            String tid = null;
            String picUrl = null;
            String createAt = null;
            try {
                // The returned array holds the server id, the picture URL and the creation time at
                // positions 0, 1 and 2. A shorter array leaves the missing values null.
                result = mPicMsgService.upload(mFileInfo, account.getToken());
                if (result != null && result.length > 0) {
                    tid = result[0];
                } else {
                    tid = null;
                }

                if (result != null && result.length > 1) {
                    picUrl = result[1];
                } else {
                    picUrl = null;
                }

                if (result != null && result.length > 2) {
                    createAt = result[2];
                } else {
                    createAt = null;
                }

                // ret is overwritten on every pass, so after the loop it holds only the last
                // picture's outcome. Success is set even when tid is null.
                ret.ret = tid;
                ret.opSuccess = true;
                ret.txt = null;
                
                String toMobileNo = mFileInfo.getContactId();
                if (null != toMobileNo) {
                    if (tid != null) { // 发送成功
                        WeaverRecorder.getInstance(mContext).recordPhotoSend("", toMobileNo, "PHONE",
                                                                                "1",
                                                                                java.lang.Long.toString(System.currentTimeMillis()), "null",
                                                                                true);
                    } else { // 发送失败，tid为空
                        // A returned array without a server id is recorded with the reason text
                        // Tid empty.
                        WeaverRecorder.getInstance(mContext).recordPhotoSend("", toMobileNo, "PHONE",
                                                                                "2",
                                                                                java.lang.Long.toString(System.currentTimeMillis()), "Tid empty",
                                                                                true);
                    }
                    
                }
            } catch (WeaverException e) {
                ret.opSuccess = false;
                // The error code becomes ret.txt, which op compares against fixed codes to choose
                // a toast.
                ret.txt = e.getCode();
                
                String toMobileNo = mFileInfo.getContactId();
                if (null != toMobileNo && null != e.getCode()) {
                    // For example, code ERROR_11111 with info x gives ERROR_11111_x, which is
                    // recorded as "Net IO ExceptionERROR_11111_x".
                    String errorReason = e.getCode() + "_" + ((null == e.getErrorInfo()) ? "null" : e.getErrorInfo());
                    if (null != e.getCode() && e.getCode().contains("ERROR_11112")) {
                        WeaverRecorder.getInstance(mContext).recordPhotoSend("", toMobileNo, "PHONE",
                                                                                "2",
                                                                                java.lang.Long.toString(System.currentTimeMillis()), 
                                                                                "Socket Timeout" + errorReason,
                                                                                true);
                    } else if (null != e.getCode() && e.getCode().contains("ERROR_99999")) {
                        WeaverRecorder.getInstance(mContext).recordPhotoSend("", toMobileNo, "PHONE",
                                                                                "2",
                                                                                java.lang.Long.toString(System.currentTimeMillis()), 
                                                                                "server_error" + errorReason,
                                                                                true);
                    } else if (null != e.getCode() && e.getCode().contains("ERROR_11111")) {
                        WeaverRecorder.getInstance(mContext).recordPhotoSend("", toMobileNo, "PHONE",
                                                                                "2",
                                                                                java.lang.Long.toString(System.currentTimeMillis()), 
                                                                                "Net IO Exception" + errorReason,
                                                                                true);
                    } else if ("ERROR_00410".equals(e.getCode()) ||
                                                                    "ERROR_00221".equals(e.getCode()) ||
                                                                    "ERROR_00222".equals(e.getCode())) {
                        // The three exact codes that op turns into specific toasts are recorded
                        // with the same status argument as a send that returned a server id, and
                        // with the bare code as the reason.
                        WeaverRecorder.getInstance(mContext).recordPhotoSend("", toMobileNo, "PHONE",
                                                                                "1",
                                                                                java.lang.Long.toString(System.currentTimeMillis()), 
                                                                                e.getCode(),
                                                                                true);
                    } else {
                        WeaverRecorder.getInstance(mContext).recordPhotoSend("", toMobileNo, "PHONE",
                                                                                "2",
                                                                                java.lang.Long.toString(System.currentTimeMillis()), 
                                                                                "Other WeaverException" + errorReason,
                                                                                true);
                    }
                }
                Logger.e("PicMessage", TAG, "Upload pic fail! " + e.getCode() + ", " + e.getErrorInfo());
            } finally {
                // make sure first to delete the upload pic info from
                // lists
                Logger.d("PicMessage", TAG, "remove(0), mPicUploadList.size() = " + mPicUploadList.size());
                // Removing the head in finally runs after success, after a WeaverException and
                // before any other exception leaves exec. This keeps the two lists aligned and
                // makes sure the loop moves forward.
                mInfoList.remove(0);
                mPicUploadList.remove(0);
            }

            Logger.d("PicMessage", TAG, "Upload pic id:" + tid);
            Logger.d("PicMessage", TAG, "Upload pic url:" + picUrl);

            LeChatDataHelper lh = LeChatDataHelper.getInstance();
            if (lh != null) {
                // Only items of these two types get a status update. A null or empty tid sets
                // media status 4; otherwise the URL, server id, time and status 0 are filled in.
                if (info.getType() == 17
                        || info.getType() == 15) {
                    LeChatInfo newInfo = info;
                    if (tid == null || "".equals(tid)) {
                        newInfo.setMediaStatus(4);
                        lh.updateSendStatus(newInfo);
                    } else {
                        newInfo.setImageNetURL(picUrl);
                        newInfo.setServerid(tid);
                        // When tid is set, createAt must be a numeric string; if it is null or not
                        // numeric, Long.valueOf throws and exec stops.
                        newInfo.setMsgtime(Long.valueOf(createAt));
                        newInfo.setMediaStatus(0);
                        lh.updateSendStatus(newInfo);
                    }
                }
            }

            /* 图片使用之后释放 */
            mFileInfo.release();
            Logger.d("PicMessage", TAG, "remove(0), mPicUploadList.size() = " + mPicUploadList.size());
        }


    }

    @Override
    protected void op() throws Exception {
        /* 已返回结果 */
        String err;
        LeChatViewHelper ch = LeChatViewHelper.getInstance();
        // The list is refreshed in every branch, but only when a LeChatViewHelper instance exists.
        // The toast text depends on the branch taken.
        if (ret.opSuccess && ret.txt != null && ret.txt.equals("")) {
            if (ch != null) {
                ch.updateLstR();
            }
        } else {
            // The network check comes first, so when offline the network message is shown even if
            // ret.txt holds one of the codes below.
            if (!CommonUtil.checkNetwork(mContext)) {
                err = mContext.getString(R.string.dialog_chat_failed_network);
                if (ch != null) {
                    ch.showToast(err);
                    ch.updateLstR();
                }
            } else if ("ERROR_00410".equals(ret.txt)) {
                err = mContext.getString(R.string.dialog_chat_failed_single_friend);
                if (ch != null) {
                    ch.showToast(err);
                    ch.updateLstR();
                }
            } else if ("ERROR_00221".equals(ret.txt)) {
                err = mContext.getString(R.string.dialog_chat_failed_black_list);
                if (ch != null) {
                    ch.showToast(err);
                    ch.updateLstR();
                }
            } else if ("ERROR_00222".equals(ret.txt)) {
                err = mContext.getString(R.string.dialog_chat_failed_black_list_self);
                if (ch != null) {
                    ch.showToast(err);
                    ch.updateLstR();
                }
            } else {
                if (ch != null) {
                    ch.updateLstR();
                }
            }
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

    private AccountInfo getAccount() {
        // A null result here makes exec drop the whole queue.
        AccountInfo account = accountService.getCurrentAccount();
        return account;
    }

    private void registerListener() {
        // Without a current picture there is nothing to attach a callback to.
        if (mFileInfo == null)
            return;

        mFileInfo.registerFileHandle(new IFileStateListener() {

            @Override
            public void fileState(String fileId, String fileName, int percentage) {
            }

            @Override
            public void handleFinish(String fileId, String fileName, String reason) {
                Logger.e("VideoMessage", TAG, "---Upload finish!");
            }

        });
    }
}
