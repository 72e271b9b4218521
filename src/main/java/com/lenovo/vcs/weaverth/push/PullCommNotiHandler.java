/*
 * Parses the response to the notification pull request. A non-empty body without error fields is
 * returned whole, as a one-element list, for the caller to interpret. The error code and info are
 * kept in the handler so the task can check them after parsing. The task sets the URL and
 * parameters, and getParams and getUrl hand them back.
 */
package com.lenovo.vcs.weaverth.push;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PullCommNotiHandler extends IJsonHandler<String> {


    public PullCommNotiHandler(Context context) {
        super(context, "");
    }

    /**
     * Returns null for an empty body, or when either error field is present. On a parse failure it
     * returns whatever mResultClouds already holds.
     */
    @Override
    public List<String> getDataList(String jsonString) {
        List<String> clouds = null;
        if (jsonString == null || jsonString.equals("")) {
            Logger2.warn("PullCommNotiHandler", "Get contacts info error!");
            return clouds;
        }

        try {
            JSONObject obj = new JSONObject(jsonString);
            mErrorCode = obj.optString("error_code", null);
            mErrorInfo = obj.optString("error_info", null);
            if (mErrorCode != null || mErrorInfo != null) {
                return clouds;
            }
            mResultClouds = new ArrayList<String>();
            mResultClouds.add(jsonString);
        } catch (JSONException e) {
            Logger2.error("PullCommNotiHandler", "JSONException: " + e);
        }
        clouds = mResultClouds;
        return clouds;
    }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }
    
    @Override
    public String getUrl() {
        return mUrl;
    }

}
