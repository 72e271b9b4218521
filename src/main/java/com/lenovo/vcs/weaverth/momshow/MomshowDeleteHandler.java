package com.lenovo.vcs.weaverth.momshow;

import java.io.IOException;

import android.content.Context;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the reply to a delete request; the body carries no items, only optional error fields.
 */
public class MomshowDeleteHandler extends IJsonHandler<ShowInfo>{

    public MomshowDeleteHandler(Context context, String token) {
        super(context, token);
    }

    @Override
    public List<ShowInfo> getDataList(String jsonString) throws IOException {
        // Stays null on every early return; the success path returns whatever super.getDataList
        // gives.
        List<ShowInfo> result = null;

        // A null or empty body yields null rather than an empty list, and leaves the error fields
        // as they were.
        if ((jsonString == null) || (jsonString.equals(""))) {
            Logger2.d("MomshowDeleteHandler", "Get contacts info error!");
            return result;
        }

        Log.d("MomshowDeleteHandler", "jsonString = " + jsonString);
        try {
            // A body that is not a JSON object throws here, before the error fields are read, so
            // they keep their earlier values.
            JSONObject json = new JSONObject(jsonString);
            // optString with a null fallback leaves the field null when the key is absent, so null
            // means no error.
            mErrorCode = json.optString("error_code", null);
            // A key that is present counts as an error whatever its value, even an empty string;
            // either key alone is enough.
            mErrorInfo = json.optString("error_info", null);
            
            // a server error yields no result list
            if (mErrorCode != null || mErrorInfo != null) {
                return result;
            }
            // The empty list is only created on success; after a JSON parse failure it keeps
            // whatever value it already had.
            mResultClouds = new ArrayList<ShowInfo>();
        } catch (JSONException e) {
            Logger2.e("MomshowDeleteHandler", "JSONException: " + e);
        }

        // Reached both on success and after a JSONException.
        return super.getDataList(jsonString);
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
