/*
 * Holds a video upload task built from a VideoFileInfo and an ApiAction. The constructor passes a
 * null token to the base class, creates an UploadVideoJsonHandler and a JsonParse, and keeps the
 * file info before calling initHandler with the action. As written, initHandler sets nothing on
 * the handler and run returns null, so executing this task yields no result list.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.UploadVideoJsonHandler;

import java.io.File;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class UploadVideoTask extends ICloudTask<String> {
    private final static String TAG = "UploadImageTask";
    private static final long PIECE_SIZE = 1024 * 1024;
    private JsonParse mJsonParse;

    private long mFileSize = 0;
    private IJsonHandler<String> mHandler;
    private VideoFileInfo mUploadFileInfo;
    
    public UploadVideoTask(Context context, VideoFileInfo file, ApiAction choice) {
        super(context, null);
        // mToken here is whatever the base class keeps for the null token passed on the line
        // above.
        mHandler = new UploadVideoJsonHandler(mContext, mToken);
        mJsonParse = new JsonParse();
        mUploadFileInfo = file;
        initHandler(choice);
    }

    private void initHandler(ApiAction choice) {
    }

    private void initVideoParams(Map<String, Object> params) {
    }

    private void initMessageParams(Map<String, Object> params) {
    }

    private long setFilePieceNum(File file) {
        return 1;
    }

    private String getMD5(File file) {
        String md5Str = "1";
        return md5Str;
    }

    private void initFileInfo() {
    }

    private String getJsonString(String result, String key, String temp) {
        return null;
    }

    @Override
    public List<String> run() {
        return null;
    }

}
