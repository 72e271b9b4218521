package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Answer of a praise cancel: the status (200 on success).
 */
public class CancelPraiseHandler extends IJsonHandler<Integer> {

    public CancelPraiseHandler(Context context, String token) {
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
    public List<Integer> getDataList(String json) throws IOException {
        // A null or empty answer gives null, not an empty list.
        if (json == null || json.isEmpty()) {
            return null;
        }
        mResultClouds = new ArrayList<Integer>();
        try {
            JSONObject object = new JSONObject(json);
            mErrorCode = object.optString("error_code", null);
            mErrorInfo = object.optString("error_info", null);
            // Without "status" the list stays empty. A status that cannot be read as an int throws
            // and surfaces as an IOException.
            if (object.has("status")) {
                mResultClouds.add(object.getInt("status"));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return super.getDataList(json);
    }
}
