/*
 * Handles a group-chat server response as JSON. A null or empty body yields null. Otherwise
 * error_code and error_info are read, and when neither is present the result list becomes a single
 * blank LeChatInfo. A malformed body is only logged. The list finally returned comes from the base
 * class's getDataList.
 */
package com.lenovo.vcs.weaverth.dialogue.data.parse;

import android.content.Context;

import java.io.IOException;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatHandler extends IJsonHandler<LeChatInfo> {

    public GroupChatHandler(Context context, String params) {
        super(context, params);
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
    public List<LeChatInfo> getDataList(String jsonString) throws IOException {
        Logger.debug("GroupChatHandler", "jsonString = " + jsonString);

        if (jsonString == null || jsonString.equals("")) {
            return null;
        } else {
            try {
                JSONObject basicJson = new JSONObject(jsonString);
                // optString with a null default keeps a missing key null, which the check below
                // relies on to detect a response without errors.
                mErrorCode = basicJson.optString("error_code", null);
                mErrorInfo = basicJson.optString("error_info", null);
                if (getErrorCode() == null && getErrorInfo() == null) {
                    mResultClouds = new ArrayList<LeChatInfo>();
                    LeChatInfo lbs = new LeChatInfo();

                    mResultClouds.add(lbs);
                }
            } catch (JSONException e) {
                Logger.e("GroupChatHandler", "JSONException: " + e);
            }

        }

        return super.getDataList(jsonString);
    }
}
