/*
 * Downloads a voice message from its network URL into a newly created local file and reports the
 * outcome to a listener through a request object. exec creates a file under audiosms named from
 * the current time and downloads into it. On success it stores the local path on the shared
 * AudioModel. It records success in mResult and an out-of-space condition in mSdcardFull. op reads
 * those fields, sets the model's play state or an error code, and passes the request carrying the
 * model to the listener. The operation is classed as a background operation.
 */
package com.lenovo.vcs.weaverth.audio.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.audio.FileTool;
import com.lenovo.vcs.weaverth.util.StorageUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AudioModel;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.YouyueRequestListener;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.request.IYouyuerequest;

import java.io.File;
import java.io.IOException;

public class DownloadAudioOp extends AbstractCtxOp<Context> {
    private static String TAG;
    private boolean mResult;
    private String neturl;
    private String localurl;
    private boolean mPlayAfterDownload;
    private boolean mEarpieceMode;
    private boolean mSdcardFull;
    private AudioModel info;
    private YouyueRequestListener listener;
    private AudioFileManager fileManager;
    private IYouyuerequest request;
    private Context context;

    static {
        TAG = "DownloadAudioOp";
    }

    public DownloadAudioOp(Context context, boolean mPlayAfterDownload, boolean mEarpieceMode, AudioModel info, YouyueRequestListener listener) {
        super(context);
        this.mResult = false;
        this.neturl = null;
        this.localurl = null;
        this.mPlayAfterDownload = false;
        this.mEarpieceMode = false;
        this.mSdcardFull = false;
        this.info = null;
        this.listener = null;
        this.fileManager = null;
        this.request = null;
        // Only the application context is kept in the field, while the file manager below is built
        // from the context as passed in.
        this.context = context.getApplicationContext();
        this.info = info;
        this.neturl = info.getNet_url();
        this.mPlayAfterDownload = mPlayAfterDownload;
        this.mEarpieceMode = mEarpieceMode;
        this.listener = listener;
        this.fileManager = new AudioFileManager(context);
        this.request = new IYouyuerequest();
    }

    @Override
    protected void exec() {
        Logger.warn(TAG, "exec in DownloadAudioOp, net url:" + this.neturl);
        this.mResult = false;
        try {
            FileTool fileTool = new FileTool();
            // The name is the current time in milliseconds, such as audiosms/123456.weaver; the
            // file is opened and closed at once, and only the returned path is used as the
            // download target.
            String path = fileTool.openFile("audiosms/" + System.currentTimeMillis() + ".weaver", true, false);
            fileTool.closeFile();
            // A null or blank path means no file could be created, so exec ends with mResult
            // false; mSdcardFull stays false, so op reports error code 105.
            if (path == null || path.trim().length() <= 0) {
                this.mResult = false;
                return;
            }
            this.localurl = path;
            this.mResult = this.fileManager.downloadAudioFile(this.neturl, new File(this.localurl));
            if (this.mResult) {
                this.info.setLocal_url(this.localurl);
            }
            Logger.warn(TAG, "exec result:" + this.mResult);
        } catch (IOException e) {
            Logger.debug(TAG, "IOException when save asms:", e);
            // The message is matched case-insensitively against "enospc", and against "enoent"
            // only when StorageUtil reports storage state 2. Either match sets mSdcardFull and
            // blanks localurl, so op reports 106 instead of 105. mResult is still false here
            // because the throwing download call never assigned it.
            String message = e != null && e.getMessage() != null ? e.getMessage() : "";
            if (message.toLowerCase().contains("enospc")) {
                Logger.warn(TAG, "NOT ENOUGH space to create audio sms.");
                this.mSdcardFull = true;
                this.localurl = "";
            }
            if (message.toLowerCase().contains("enoent") && StorageUtil.getStorageState() == 2) {
                Logger.warn(TAG, "NOT ENOUGH space to create folder");
                this.mSdcardFull = true;
                this.localurl = "";
            }
        } catch (Exception e2) {
            Logger.warn(TAG, "exec failed e:" + e2.toString());
            this.mResult = false;
        }
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.BACKGROUND;
    }

    @Override
    protected void op() {
        // Without a listener nothing is reported and neither the model's play state nor the
        // request is filled in.
        if (this.listener != null) {
            if (this.mResult) {
                if (this.mPlayAfterDownload) {
                    // The play state is 1 when playback should use the earpiece, 2 when it should
                    // not, and 0 when the caller did not ask for playback after download.
                    if (this.mEarpieceMode) {
                        this.info.setPlayState(1);
                    } else {
                        this.info.setPlayState(2);
                    }
                } else {
                    this.info.setPlayState(0);
                }
                this.request.setSuccess(true);
            } else {
                if (this.mSdcardFull) {
                    this.request.setErrorCode(String.valueOf(106));
                } else {
                    this.request.setErrorCode(String.valueOf(105));
                }
                this.request.setSuccess(false);
            }
            this.request.setmResponse(this.info);
            this.listener.onRequestFinshed(this.request);
        }
    }
}
