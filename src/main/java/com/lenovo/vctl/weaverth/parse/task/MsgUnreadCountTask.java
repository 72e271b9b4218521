package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The count of unread message-center messages (MSG_UNREAD_COUNT), from the answer's "count".
 */
public class MsgUnreadCountTask extends ICloudTask<Integer> {

    private JsonParse mJsonParse;
    private IJsonHandler<Integer> mHandler;

    public MsgUnreadCountTask(Context context, String token) {
        super(context, token);
        mJsonParse = new JsonParse();
        mHandler = new IJsonHandler<Integer>(context, token) {
            @Override
            public List<Integer> getDataList(String json) throws IOException {
                // This handler has no null or empty check. An empty answer fails in JSONObject and
                // surfaces as an IOException.
                mResultClouds = new ArrayList<Integer>();
                try {
                    JSONObject object = new JSONObject(json);
                    mErrorCode = object.optString("error_code", null);
                    mErrorInfo = object.optString("error_info", null);
                    // Without "count" the list is empty, so callers must not assume one item.
                    if (object.has("count")) {
                        mResultClouds.add(object.getInt("count"));
                    }
                } catch (JSONException e) {
                    throw new IOException(e);
                }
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
        // Only the token is sent.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", mToken);
        mHandler.setParams(params);
        mHandler.setUrl(super.getApi(ApiAction.MSG_UNREAD_COUNT));
    }

    @Override
    public List<Integer> run() {
        return mJsonParse.getParseData(mHandler, NetConnect.POST, true);
    }
}
