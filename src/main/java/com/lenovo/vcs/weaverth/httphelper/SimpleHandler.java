/*
 * Parses a response's status, error_code and error_info into the result list that the IJsonHandler
 * base class holds, then defers to the base class's own getDataList. getUrl and getParams return
 * the base class's mUrl and mParams fields unchanged.
 */
package com.lenovo.vcs.weaverth.httphelper;

import android.content.Context;

import com.google.gson.stream.MalformedJsonException;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleHandler extends IJsonHandler<String> {
    private static final String TAG = "SimpleHandler";

    public SimpleHandler(Context ct, String jsonStr) {
        super(ct, jsonStr);
    }

    @Override
    public String getUrl() {
        return mUrl;
    }
    
    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    @Override
    public List<String> getDataList(String jsonString) throws MalformedJsonException, IOException,
            WeaverException {
        // Null or empty input returns null without reaching the superclass.
        if (jsonString == null || jsonString.equals("")) {
            Logger.w(TAG, "getDataList error!");
            return null;
        }
        Logger.d(TAG, "jsonString = " + jsonString);
        try {
            JSONObject json = new JSONObject(jsonString);
            mErrorCode = json.optString("error_code", null);
            mErrorInfo = json.optString("error_info", null);

            // Rebuilt on each call. The status comes first as text, "-1" when it is missing,
            // followed by error_code and error_info when present; for example
            // {"status":0,"error_info":"x"} gives ["0", "x"].
            mResultClouds = new ArrayList<String>();
            String status = "" + json.optInt("status", -1);
            mResultClouds.add(status);

            if (null != mErrorCode) {
                mResultClouds.add(mErrorCode);
            }
            if (null != mErrorInfo) {
                mResultClouds.add(mErrorInfo);
            }

        } catch (JSONException e) {
            // A parse failure is only logged, and the superclass call below still runs with the
            // same string.
            Logger.e(TAG, "JSONException: " + e);
        }
        return super.getDataList(jsonString);
    }
}
