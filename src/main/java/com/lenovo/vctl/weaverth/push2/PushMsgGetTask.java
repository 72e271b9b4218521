package com.lenovo.vctl.weaverth.push2;

import com.lenovo.vctl.weaverth.model.MessageInfo;
import com.lenovo.vctl.weaverth.parse.handler.MessageListHandler;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push task of a new message-center message: its extraInfo is one entry of the message list.
 */
public class PushMsgGetTask extends IPushTask<MessageInfo> {

    public PushMsgGetTask(String pushMessage) {
        super(pushMessage);
    }

    @Override
    protected MessageInfo doRun() {
        try {
            JSONObject item = new JSONObject(mPushMessage).optJSONObject("extraInfo");
            if (item == null) {
                return null;
            }
            // one entry of the message list, read by the list's own handler (type fields, spec1..4)
            JSONObject list = new JSONObject().put("msgs", new JSONArray().put(item));
            // The item is wrapped as a one-entry "msgs" list so the list handler parses it. The
            // handler is used only for parsing, with no context or token.
            List<MessageInfo> read = new MessageListHandler(null, null).getDataList(list.toString());
            if (read == null || read.isEmpty()) {
                return null;
            }
            MessageInfo info = read.get(0);
            // Without friendId the sender's userId is used. If both are absent, this gives "0".
            if (!item.has("friendId")) {
                info.setFriendId(item.optInt("userId", 0) + "");
            }
            // A missing createAt falls back to the time of receipt.
            info.setCreate_time(item.optLong("createAt", System.currentTimeMillis()));
            // a chat message's own JSON (fromUser, type, content, ...) is its content
            info.setOriginContent(item.optString("content", ""));
            return info;
        } catch (JSONException e) {
            return null;
        } catch (IOException e) {
            // A read failure gives null, like a malformed message.
            return null;
        }
    }
}
