/*
 * Prepares a video upload by building the request fields from a VideoFileInfo, picking the
 * endpoint by video type and loading both into the UploadVideoJsonHandler installed by the
 * constructor. run simply defers to the base task. initFileInfo returns false without touching the
 * handler when the file info is not a VideoFileInfo. getSuff derives the extension of the
 * first-frame image, which is sent as "suff".
 */
package com.lenovo.vctl.weaverth.file;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.parse.handler.UploadVideoJsonHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadVideoOverallTask extends UploadFileTask {

    public UploadVideoOverallTask(Context context, VideoFileInfo fileInfo, String token) {
        super(context, token);
        // initFileInfo casts this handler back to UploadVideoJsonHandler, so it must keep that
        // type.
        super.setJsonHandler(new UploadVideoJsonHandler(mContext, mToken));
        super.setFileInfo(fileInfo);
    }

    @Override
    public List<String> run() throws WeaverException {
        return super.run();
    }

    @Override
    public boolean initFileInfo() {
        boolean initResult = false;

        if (mFileInfo instanceof VideoFileInfo) {
            VideoFileInfo fileInfo = (VideoFileInfo) mFileInfo;
            Map<String, Object> params = new HashMap<String, Object>();

            params.put("token", mToken);
            params.put("videoName", fileInfo.getFileName());
            // Length and size are turned into text by concatenation, so a length of 12 becomes
            // "12".
            params.put("vlength", "" + fileInfo.getTime());
            params.put("fsize", "" + fileInfo.getTotalSize());
            params.put("spec", "" + fileInfo.getSpec());
            params.put("ratio", fileInfo.getRatio());

            ((UploadVideoJsonHandler) mHandler).setFileParams(fileInfo);
            // No "suff" key is sent when getSuff yields null.
            String suff = getSuff(fileInfo.getFirstFrameLocalUrl());
            if (suff != null)
                params.put("suff", suff);

            if (!TextUtils.isEmpty(fileInfo.getMessage())) {
                params.put("message", fileInfo.getMessage());
            }
            
            // videourl is added only when a server URL already exists.
            if (!TextUtils.isEmpty(fileInfo.getServerUrl())) {
                params.put("videourl", fileInfo.getServerUrl());
            }

            String contactId = fileInfo.getContactId();
            if (!TextUtils.isEmpty(contactId)) {
                params.put("friendId", contactId);
            }

            // Types 1, 2, 3, 600 and any unlisted value send their own number as "type" to
            // FILE_UPLOAD_VIDEO. Type 4 sends no "type" field and goes to BOTTLE_THROW_VIDEO
            // instead.
            switch (fileInfo.getType()) {
                case 1:
                    params.put("type", String.valueOf(fileInfo.getType()));
                    mHandler.setParams(params);
                    mHandler.setUrl(super.getApi(ApiAction.FILE_UPLOAD_VIDEO));
                    break;
                case 2:
                    params.put("type", String.valueOf(fileInfo.getType()));
                    mHandler.setParams(params);
                    mHandler.setUrl(super.getApi(ApiAction.FILE_UPLOAD_VIDEO));
                    break;
                case 3:
                    params.put("type", String.valueOf(fileInfo.getType()));
                    mHandler.setParams(params);
                    mHandler.setUrl(super.getApi(ApiAction.FILE_UPLOAD_VIDEO));
                    break;
                case 4:
                    mHandler.setParams(params);
                    mHandler.setUrl(super.getApi(ApiAction.BOTTLE_THROW_VIDEO));
                    break;
                case 600:
                    params.put("type", String.valueOf(fileInfo.getType()));
                    // For type 600, a non-empty anonymous spec replaces the spec added above;
                    // otherwise that spec stays.
                    if (!TextUtils.isEmpty(fileInfo.getAnonSpec())) {
                        params.put("spec", fileInfo.getAnonSpec());
                    }
                    mHandler.setParams(params);
                    mHandler.setUrl(super.getApi(ApiAction.FILE_UPLOAD_VIDEO));
                    break;
                default:
                    params.put("type", String.valueOf(fileInfo.getType()));
                    mHandler.setParams(params);
                    mHandler.setUrl(super.getApi(ApiAction.FILE_UPLOAD_VIDEO));
                    break;
            }

            initResult = true;
        } 

        return initResult;
    }

    /**
     * Returns the text after the only dot in the last path segment, so "/sdcard/f/frame.png" gives
     * "png". A segment with no dot or with several dots, such as "frame" or "a.b.png", gives
     * "jpg". A null or empty path gives null.
     */
    private String getSuff(String imagePath) {
        String result = null;
        if (imagePath != null && !imagePath.isEmpty()) {
            // String.split drops trailing empty strings, so "/" alone yields an empty array and
            // the method returns null.
            String[] ss = imagePath.split("/");
            if (ss != null && ss.length > 0) {
                String[] ss1 = ss[ss.length - 1].split("\\.");
                if (ss1 != null && ss1.length == 2) {
                    result = ss1[1];
                } else {
                    result = "jpg"; // 默认一个后缀名
                }
            }
        }
        return result;
    }
}
