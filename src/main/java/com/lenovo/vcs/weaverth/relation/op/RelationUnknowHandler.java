/*
 * Reads the reply to the request built by RelationUnknowTask. getDataList stores error_code and
 * error_info in inherited fields, where the task checks them, and then hands the reply to the base
 * handler's getDataList for the actual result list.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.google.gson.stream.MalformedJsonException;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RelationUnknowHandler extends IJsonHandler<Boolean> {

    public RelationUnknowHandler(Context context, String userToken) {
        super(context, userToken);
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
    public List<Boolean> getDataList(String mResponse)
            throws MalformedJsonException, IOException, WeaverException {

        List<Boolean> resultList = null;
        // A null or empty reply returns null and leaves the error fields as they were.
        if (mResponse == null || mResponse.isEmpty()) {
            return resultList;
        }

        try {
            JSONObject jsonObject = new JSONObject(mResponse);
            mErrorCode = jsonObject.optString("error_code", null);
            mErrorInfo = jsonObject.optString("error_info", null);
            mResultClouds = new ArrayList<Boolean>();
        } catch (Exception e) {
        }
        resultList = super.getDataList(mResponse);

        return resultList;
    }

}
