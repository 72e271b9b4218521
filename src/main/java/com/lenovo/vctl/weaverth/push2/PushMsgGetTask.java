package com.lenovo.vctl.weaverth.push2;

import com.lenovo.vctl.weaverth.model.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push task of a new message-center message, read from extraInfo with the field names of the
 * message list.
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
            MessageInfo info = new MessageInfo();
            info.setId(item.optInt("id", 0));
            info.setFriendId(item.optInt("userId", 0) + "");
            info.setFriendMobile(item.optString("friendMobile", ""));
            info.setFriendName(item.optString("friendName", ""));
            info.setFriendPic(item.optString("friendPic", ""));
            info.setGender(item.optInt("gender", 0));
            info.setType(item.optInt("type", 0));
            info.setMsgRead(item.optInt("msgRead", 0));
            info.setContent(item.optString("content", ""));
            info.setMaskName(item.optString("maskName", ""));
            info.setMaskPic(item.optString("maskPic", ""));
            info.setUnreadNum(item.optInt("msgUnread", 0));
            info.setCreate_time(item.optLong("createAt", System.currentTimeMillis()));
            return info;
        } catch (JSONException e) {
            return null;
        }
    }
}
