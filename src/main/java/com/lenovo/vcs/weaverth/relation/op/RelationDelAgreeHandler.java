/*
 * Interprets the server reply to a relation delete-agree request, which carries no payload.
 * Success is signalled by a one-element list holding an empty string. Failure is signalled by a
 * null return, with error_code and error_info kept in inherited fields that RelationDelAgreeTask
 * reads after the request.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RelationDelAgreeHandler extends IJsonHandler<String> {

    public RelationDelAgreeHandler(Context context, String token) {
        super(context, token);
    }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public List<String> getDataList(String json) throws IOException {
        // A null or empty body returns null before the error fields are assigned.
        if (null == json || json.equals("")) {
            Logger2.debug("RelationDelAgreeHandler", "Get contacts info error!");
            return null;
        }

        try {
            JSONObject root = new JSONObject(json);

            mErrorCode = root.optString("error_code", null);
            mErrorInfo = root.optString("error_info", null);

            // The presence of either key means failure: the result list is not created and null is
            // returned.
            if ((null != mErrorCode) || (null != mErrorInfo)) {
                return null;
            }

            mResultClouds = new ArrayList<String>();
            mResultClouds.add("");

        } catch (JSONException e) {
            Logger2.error("RelationDelAgreeHandler", "JSONException: " + e);
        }

        // Reached both on success and after a JSONException, which is only logged. The final list
        // comes from the base-class getDataList.
        return super.getDataList(json);
    }
}
