package com.lenovo.vctl.weaverth.push2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push task of the messages received while offline: the count of unread messages
 * (extraInfo.count), or null when the message holds none.
 */
public class PushOfflineTaskHandler extends IPushTask<Integer> {

    public PushOfflineTaskHandler(String pushMessage) {
        super(pushMessage);
    }

    @Override
    protected Integer doRun() {
        try {
            JSONObject extra = new JSONObject(mPushMessage).optJSONObject("extraInfo");
            // Checking has() keeps an absent count (null) apart from a count of 0.
            if (extra == null || !extra.has("count")) {
                return null;
            }
            // A numeric string is accepted too. Any other value throws and gives null.
            return extra.getInt("count");
        } catch (JSONException e) {
            return null;
        }
    }
}
