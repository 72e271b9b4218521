package com.lenovo.vctl.weaverth.push2;

import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.UpdateVersion;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Push task of a removed contact: "contact" (the friend's id and phone) and "isBlacked", read
 * from extraInfo.details; the contact list version moves to details.relationls.
 */
public class PushDeleteContactTask extends IPushTask<HashMap<String, Object>> {

    public PushDeleteContactTask(String pushMessage) {
        super(pushMessage);
        // version changes only when the details carry relationls.
        version = new UpdateVersion();
    }

    @Override
    protected HashMap<String, Object> doRun() {
        try {
            JSONObject extra = new JSONObject(mPushMessage).optJSONObject("extraInfo");
            JSONObject details = extra == null ? null : extra.optJSONObject("details");
            // A missing extraInfo or details gives no result.
            if (details == null) {
                return null;
            }
            ContactCloud contact = new ContactCloud();
            contact.setAccountId(details.optString("friendId", null));
            contact.setPhoneNum(details.optString("friendMobile", null));
            String relation = details.optString("relationls", null);
            // An absent relationls leaves the contact list version as it was.
            if (relation != null) {
                version.setContactListVersion(relation);
            }
            HashMap<String, Object> result = new HashMap<String, Object>();
            result.put("contact", contact);
            // This is stored as an Integer and is 0 when absent.
            result.put("isBlacked", details.optInt("isBlacked", 0));
            return result;
        } catch (JSONException e) {
            // A malformed message also gives null.
            return null;
        }
    }
}
