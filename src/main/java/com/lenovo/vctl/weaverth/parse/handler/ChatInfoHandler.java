package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.lenovo.vctl.weaverth.model.ChatInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Parses a chat list answer: {"chats": [chat, ...]}; a chat carries the fields of a pushed chat
 * message (id, tid, fromMobile, toMobile, fromUser, toUser, type, length, content, isRead, isPlay,
 * createAt, fsize, pic, ratio, spec).
 */
public class ChatInfoHandler extends IJsonHandler<ChatInfo> {

    public ChatInfoHandler(Context context, String token) {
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
        if (json == null || json.isEmpty()) {
            return null;
        }
        mResultClouds = new ArrayList<ChatInfo>();
        try {
            JSONObject object = new JSONObject(json);
            mErrorCode = object.optString("error_code", null);
            mErrorInfo = object.optString("error_info", null);
            // A lone "chat" object is accepted too and wrapped as a one-item array, so list and
            // single answers parse alike. "chats" wins when both keys are present.
            JSONArray chats = object.optJSONArray("chats");
            if (chats == null && object.has("chat")) {
                chats = new JSONArray().put(object.getJSONObject("chat"));
            }
            // The null check in the condition covers answers with neither key; the list then stays
            // empty.
            for (int i = 0; chats != null && i < chats.length(); i++) {
                mResultClouds.add(toChat(chats.getJSONObject(i)));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return super.getDataList(json);
    }

    /**
     * Shared with ChatRepostHandler. Missing strings become "" and missing numbers 0, except type,
     * which defaults to 1. The wire names differ: fsize goes to size, pic to imageUrl and spec to
     * specInfo.
     */
    static ChatInfo toChat(JSONObject item) {
        ChatInfo chat = new ChatInfo();
        chat.setId(item.optString("id", ""));
        chat.setTid(item.optString("tid", ""));
        chat.setFromMobile(item.optString("fromMobile", ""));
        chat.setToMobile(item.optString("toMobile", ""));
        chat.setFromUser(item.optString("fromUser", ""));
        chat.setToUser(item.optString("toUser", ""));
        chat.setFromUserName(item.optString("fromUserName", ""));
        chat.setFromUserPic(item.optString("fromUserPic", ""));
        chat.setType(item.optInt("type", 1));
        chat.setLength(item.optInt("length", 0));
        chat.setContent(item.optString("content", ""));
        chat.setIsRead(item.optInt("isRead", 0));
        chat.setIsPlay(item.optInt("isPlay", 0));
        chat.setCreateAt(item.optLong("createAt", 0));
        chat.setSize(item.optLong("fsize", 0));
        chat.setImageUrl(item.optString("pic", ""));
        chat.setRatio(item.optString("ratio", ""));
        chat.setSpecInfo(item.optString("spec", ""));
        return chat;
    }
}
