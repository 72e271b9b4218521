package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Answer of the "new feed?" check: when a friend posted, the list holds his name, picture url and
 * gender (in that order); otherwise it is empty.
 */
public class CheckHasNewFeedHandler extends IJsonHandler<String> {

    public CheckHasNewFeedHandler(Context context, String token) {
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
        if (json == null || json.isEmpty()) {
            return null;
        }
        mResultClouds = new ArrayList<String>();
        try {
            JSONObject object = new JSONObject(json);
            mErrorCode = object.optString("error_code", null);
            mErrorInfo = object.optString("error_info", null);
            // realName marks a new feed, and without it the list stays empty. The three entries
            // always come together in this order. Gender is stored as text, e.g. "0" when it is
            // missing.
            if (object.has("realName")) {
                mResultClouds.add(object.getString("realName"));
                mResultClouds.add(object.optString("picUrl", ""));
                mResultClouds.add(String.valueOf(object.optInt("gender", 0)));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return super.getDataList(json);
    }
}
