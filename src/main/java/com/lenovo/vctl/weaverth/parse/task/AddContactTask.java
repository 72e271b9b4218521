/*
 * Sends a friend-add request for one contact and returns the server's contact record. The
 * constructor builds the parameter map for one of three add actions and installs it, with the URL,
 * on a ContactAddJsonHandler. execute or run then posts it through JsonParse. Any other action
 * leaves the handler without parameters or URL.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.ContactAddJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddContactTask extends ICloudTask<ContactCloud> {
    private static final String TAG = "AddContactTask";
    private IJsonHandler<ContactCloud> mHandler;
    private JsonParse mJsonParse;

    public AddContactTask(
            Context context, String token, ApiAction choice,
            ContactCloud contact, UpdateVersion version) {
        super(context, token);
        this.mHandler = new ContactAddJsonHandler(context, mToken, version);
        mJsonParse = new JsonParse();
        this.initHandler(choice, contact);
    }

    /**
     * All three add actions build the same parameters: deviceType 1, autoAddFriend 1, and either
     * the friend's account id or, when there is none, the phone number. Each handled action also
     * gets forbidPrivacy 1, aliasNames when the alias is non-empty, and the token. A null choice
     * does nothing.
     */
    private void initHandler(ApiAction choice, ContactCloud contact) {
        if (choice != null) {
            Map<String, String> params = new HashMap<>();
            int theAccountId = 0;
            // A non-empty account id must parse as an integer, or Integer.valueOf throws
            // NumberFormatException out of the constructor. A null or empty id leaves 0, so the
            // phone number is sent instead; for example, id "0" also falls back to friendMobiles.
            if (!TextUtils.isEmpty(contact.getAccountId())) {
                theAccountId = Integer.valueOf(contact.getAccountId());
            }
            switch (choice) {
                case CONTACT_BATCH_ADD :
                    params.put("deviceType", "1");
                    if (theAccountId > 0) {
                        params.put("friendIds", contact.getAccountId());
                    } else {
                        params.put("friendMobiles", contact.getPhoneNum());
                    }
                    params.put("autoAddFriend", "1");
                    break;
                case CONTACT_SINGLE_ADD :
                    params.put("deviceType", "1");
                    if (theAccountId > 0) {
                        params.put("friendIds", contact.getAccountId());
                    } else {
                        params.put("friendMobiles", contact.getPhoneNum());
                    }
                    params.put("autoAddFriend", "1");
                    break;
                case CONTACT_PASSIVE_ADD :// same as single add
                    params.put("deviceType", "1");
                    if (theAccountId > 0) {
                        params.put("friendIds", contact.getAccountId());
                    } else {
                        params.put("friendMobiles", contact.getPhoneNum());
                    }
                    params.put("autoAddFriend", "1");
                    break;
                default :
                    return;
            }
            params.put("forbidPrivacy", "1");
            if (contact.getAlias() != null && !contact.getAlias().isEmpty()) {
                params.put("aliasNames", contact.getAlias());
            }
            params.put("token", mToken);
            mHandler.setParams(params);
            mHandler.setUrl(super.getApi(choice));
        }
    }

    /**
     * Returns the first parsed contact, or null. run already turns an empty list into null, so
     * get(0) is reached only when there is at least one element.
     */
    public ContactCloud execute() {
        List<ContactCloud> list = run();
        return list != null ? list.get(0) : null;
    }

    @Override
    public List<ContactCloud> run() {
        Logger2.info(TAG, "Execute add contact task with server.");
        List<ContactCloud> list = mJsonParse.getParseData(mHandler,
                NetConnect.POST, true);
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list;
    }

}
