package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.SelfshowInfo;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page of self shows (SELFSHOW_LIST) changed since the last refresh: {"list": [{"id", "userId",
 * "locale", "pic", "time", "media"}, ...]}.
 */
public class SelfshowGetServerListTask extends ICloudTask<SelfshowInfo> {

    private IJsonHandler<SelfshowInfo> mHandler;
    private JsonParse mJsonParse;

    public SelfshowGetServerListTask(Context context, String token, long lastRefreshTime, int start,
            int count) {
        super(context, token);
        mJsonParse = new JsonParse();
        mHandler = new IJsonHandler<SelfshowInfo>(context, token) {
            @Override
            public List<SelfshowInfo> getDataList(String json) throws IOException {
                // The list is rebuilt on every parse, so a second run never adds to the entries of
                // the first.
                mResultClouds = new ArrayList<SelfshowInfo>();
                try {
                    JSONObject object = new JSONObject(json);
                    // A missing error_code or error_info gives null, not an empty string.
                    mErrorCode = object.optString("error_code", null);
                    mErrorInfo = object.optString("error_info", null);
                    JSONArray list = object.optJSONArray("list");
                    // A reply without "list" gives an empty result, not an error.
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        // Each entry's "id" is not read, and any missing field becomes an empty
                        // string.
                        SelfshowInfo info = new SelfshowInfo(item.optString("userId"),
                                item.optString("locale"), item.optString("pic"),
                                item.optString("time"), item.optString("media"));
                        mResultClouds.add(info);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is reported as IOException, the only checked exception this
                    // method declares.
                    throw new IOException(e);
                }
                // The parsed entries are in mResultClouds. The returned list comes from the base
                // handler.
                return super.getDataList(json);
            }

            @Override
            public Map<String, Object> getParams() {
                return mParams;
            }

            @Override
            public String getUrl() {
                return mUrl;
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", mToken);
        // All four parameters are sent as strings.
        params.put("updateAt", String.valueOf(lastRefreshTime));
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(count));
        mHandler.setParams(params);
        mHandler.setUrl(getApi(ApiAction.SELFSHOW_LIST));
    }

    public String getErrorCode() {
        return mHandler.getErrorCode();
    }

    @Override
    public List<SelfshowInfo> run() {
        // Request and parsing both run on the calling thread, so call this off the main thread.
        return mJsonParse.getParseData(mHandler, NetConnect.POST, true);
    }
}
