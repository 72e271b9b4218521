/*
 * Parses a video-upload response into a fixed six-slot list of strings, then passes the same input
 * to the base handler's getDataList, whose return value becomes the result. Error code and info
 * are copied into the inherited error fields. The parameter map and URL come straight from
 * inherited fields, and setFileParams stores an object for later retrieval.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class UploadVideoJsonHandler extends IJsonHandler<String> {
    private static final String TAG = "UploadVideoJsonHandler";
    private int mCount;

    public static final String PARAM_TOTAL_SIZE = "totalPiece";
    public static final String PARAM_CURRENT_SIZE = "currentPiece";
    public static final String PARAM_MD5 = "md5";
    public static final String PARAM_OTHER = "params";
    public static final String SEND_TYPE_VALUE = "1";
    public static final String INVITE_TYPE_VALUE = "2";

    private Object mFileParams;

    public UploadVideoJsonHandler(Context context, String url) {
        super(context, url);
    }

    @Override
    public List<String> getDataList(String inputStream) throws IOException {
        List<String> list = null;
        Logger2.debug("VideoMessage", TAG, "Upload video to server done!");
        if (inputStream!=null && !inputStream.isEmpty()) {
            mCount = 0;
            mResultClouds = new ArrayList<String>();
            // Slot order is what readers of the result rely on: 0 uid, 1 videoUrl, 2 createAt, 3
            // accountId, 4 pic, 5 objid. If the JSON cannot be parsed, every slot stays null.
            String[] resultSet = new String[]{null, null, null, null, null, null};
            try {
                JSONObject response = new JSONObject(inputStream);
                // With a null default, a missing key leaves the error field null. The optString
                // calls below instead yield an empty string for missing keys.
                mErrorCode = response.optString("error_code", null);
                mErrorInfo = response.optString("error_info", null);
                resultSet[0] = response.optString("uid");
                resultSet[1] = response.optString("videoUrl");
                resultSet[2] = response.optString("createAt");
                resultSet[3] = response.optString("accountId");
                resultSet[4] = response.optString("pic");
                resultSet[5] = response.optString("objid");
            } catch (JSONException ex) {
                Logger2.error(TAG, ex.toString());
            }
            // Arrays.asList gives a fixed-size list backed by resultSet, so later code cannot add
            // entries to it.
            mResultClouds = Arrays.asList(resultSet);
            list = super.getDataList(inputStream);
        } else {
            Logger2.warn("VideoMessage", TAG, "Get sip info error!" + inputStream);
        }
        return list;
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
