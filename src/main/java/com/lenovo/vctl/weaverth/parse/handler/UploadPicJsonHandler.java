/*
 * Reads the reply to a picture message upload with org.json into a fixed six-slot list. Index 0
 * holds the message id, followed by picurl, createAt, accountId, status and objid. error_code and
 * error_info go to the inherited fields, and the list is returned through super.getDataList.
 * mFileParams is only stored and returned for callers.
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

public class UploadPicJsonHandler extends IJsonHandler<String> {
    public static final String PARAM_CURRENT_SIZE = "currentPiece";
    public static final String PARAM_TOTAL_SIZE = "totalPiece";
    public static final String PARAM_MD5 = "md5";
    public static final String PARAM_OTHER = "params";

    public static final String INVITE_TYPE_VALUE = "2";
    public static final String SEND_TYPE_VALUE = "1";

    private final static String TAG = "UploadPicJsonHandler";

    private Object mFileParams;
    private int mCount;

    public UploadPicJsonHandler(Context context, String weaverId) {
        super(context, weaverId);
    }

    @Override
    public List<String> getDataList(String cloudJson) throws IOException {
        List<String> result = null;
        Logger2.moduleInfo("PicMessage", TAG, "Upload pic to server done!");
        if (cloudJson == null || cloudJson.isEmpty()) {
            Logger2.moduleError("PicMessage", TAG, "Get sip info error!");
            return result;
        }
        mCount = 0;
        mResultClouds = new ArrayList<String>();

        // Slots start null and stay null if parsing throws; after a good parse, optString fills
        // any missing key with an empty string.
        String[] value = new String[] {null, null, null, null, null, null};
        try {
            JSONObject jsonObject = new JSONObject(cloudJson);
            mErrorCode = jsonObject.optString("error_code", null);
            mErrorInfo = jsonObject.optString("error_info", null);

            value[0] = jsonObject.optString("tid");
            //service返回的serverid优先
            String serverId = jsonObject.optString("serverid");
            // For example, tid "15" with serverid "s7" puts "s7" at index 0. A missing serverid
            // comes back as an empty string, so "15" is kept.
            if(serverId!=null && !serverId.isEmpty()){
                value[0]=serverId;
            }
        
            value[1] = jsonObject.optString("picurl");
            value[2] = jsonObject.optString("createAt");
            value[3] = jsonObject.optString("accountId");
            value[4] = jsonObject.optString("status");
            value[5] = jsonObject.optString("objid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // A fixed-size list backed by value replaces the ArrayList created earlier, and an add
        // call on it would throw UnsupportedOperationException.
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
