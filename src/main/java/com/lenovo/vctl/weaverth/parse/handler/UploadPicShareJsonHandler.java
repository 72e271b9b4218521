/*
 * Request handler for a picture-share upload that does no parsing of its own. The response string
 * goes straight to the base handler, and the request parameters and URL are the inherited ones. An
 * arbitrary object can be attached with setFileParams and read back with getFileParams.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import java.util.List;
import java.util.Map;

import java.io.IOException;

public class UploadPicShareJsonHandler extends IJsonHandler<String> {
    private static final String TAG = "UploadPicJsonHandler";
    private int mCount;

    public static final String PARAM_TOTAL_SIZE = "totalPiece";
    public static final String PARAM_CURRENT_SIZE = "currentPiece";
    public static final String PARAM_MD5 = "md5";
    public static final String PARAM_OTHER = "params";
    public static final String SEND_TYPE_VALUE = "1";
    public static final String INVITE_TYPE_VALUE = "2";

    private Object mFileParams;

    public UploadPicShareJsonHandler(Context context, String url) {
        super(context, url);
    }

    @Override
    public List<String> getDataList(String inputStream) throws IOException {
        // Response parsing is left wholly to the base class, so no error fields or result list are
        // set here.
        return super.getDataList(inputStream);
        }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    public Object getFileParams() {
        return mFileParams;
    }

    public void setFileParams(Object fileParams) {
        this.mFileParams = fileParams;
    }
}
