package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.lenovo.vctl.weaverth.model.ChatInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Parses the answer of a chat repost: {"chat": chat}, the message as the server stored it.
 */
public class ChatRepostHandler extends IJsonHandler<ChatInfo> {

    public ChatRepostHandler(Context context, String token) {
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
    public List<ChatInfo> getDataList(String json) throws IOException {
        // A null or empty answer gives null rather than an empty list.
        if (json == null || json.isEmpty()) {
            return null;
        }
        mResultClouds = new ArrayList<ChatInfo>();
        try {
            JSONObject object = new JSONObject(json);
            mErrorCode = object.optString("error_code", null);
            mErrorInfo = object.optString("error_info", null);
            // optJSONObject gives null when "chat" is missing or not an object, and the list then
            // stays empty. Only malformed JSON throws, and it is wrapped as an IOException.
            JSONObject chat = object.optJSONObject("chat");
            if (chat != null) {
                mResultClouds.add(ChatInfoHandler.toChat(chat));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return super.getDataList(json);
    }
}
