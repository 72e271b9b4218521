/*
 * Reads the reply to a video message upload with org.json and packs six fields into a fixed list
 * by position: uid, videoUrl, createAt, accountId, pic and friendId at indexes 0 to 5. error_code
 * and error_info go to the inherited fields, and the list is returned through super.getDataList.
 * mFileParams is only stored and returned for callers.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vctl.weaverth.util.log.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class UploadMsgVideoJsonHandler extends IJsonHandler<String> {
    public static final String PARAM_CURRENT_SIZE = "currentPiece";
    public static final String PARAM_TOTAL_SIZE = "totalPiece";
    public static final String PARAM_MD5 = "md5";
    public static final String PARAM_OTHER = "params";

    public static final String INVITE_TYPE_VALUE = "2";
    public static final String SEND_TYPE_VALUE = "1";

    private final static String TAG = "UploadVideoJsonHandler";

    private Object mFileParams;
    private int mCount;

    public UploadMsgVideoJsonHandler(Context context, String weaverId) {
        super(context, weaverId);
    }

    @Override
    public List<String> getDataList(String cloudJson) throws IOException {
        List<String> result = null;
        Logger2.moduleInfo("VideoMessage", TAG, "Upload video to server done!");
        if (cloudJson == null || cloudJson.isEmpty()) {
            Logger2.moduleError("VideoMessage", TAG, "Get sip info error!" + cloudJson);
            return result;
        }
        mCount = 0;
        mResultClouds = new ArrayList<String>();

        // All six slots start null, and if the reply cannot be parsed as a JSON object they stay
        // null, so callers must read by index and allow for null.
        String[] value = new String[] {null, null, null, null, null, null};
        try {
            JSONObject jsonObject = new JSONObject(cloudJson);
            mErrorCode = jsonObject.optString("error_code", null);
            mErrorInfo = jsonObject.optString("error_info", null);

            // The one-argument optString returns an empty string for a missing key, so after a
            // good parse slots 0 to 4 are not null.
            value[0] = jsonObject.optString("uid");
            value[1] = jsonObject.optString("videoUrl");
            value[2] = jsonObject.optString("createAt");
            value[3] = jsonObject.optString("accountId");
            value[4] = jsonObject.optString("pic");
            
            String friendId = jsonObject.optString("friendId");
            // A missing or empty friendId becomes "-1".
            if (TextUtils.isEmpty(friendId)){
                value[5] = "-1";
            } else {
                value[5] = friendId;
            }
            
        } catch (JSONException e) {
            Logger2.error(TAG, e.toString());
        }
        
        // Replaces the ArrayList made above with a fixed-size list backed by the array.
        mResultClouds = Arrays.asList(value);
        result = super.getDataList(cloudJson);
        return result;
    }

    public Object getFileParams() {
        return mFileParams;
    }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    public void setFileParams(Object fileParams) {
        mFileParams = fileParams;
    }
}
