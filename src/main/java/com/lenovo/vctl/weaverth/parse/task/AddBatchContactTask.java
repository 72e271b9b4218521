/*
 * Adds a batch of contacts on the server. The constructor creates a ContactAddJsonHandler, and
 * initHandler builds the request from the chosen action, the bareFlag and the contact list. It
 * turns the contacts into parallel lists of phone numbers and alias names. run posts the request
 * through JsonParse and returns the parsed ContactCloud list, or null when it is empty.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.ContactAddJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Description: Batch adding contact task with server.</p>
 * @see ICloudTask
 */
public class AddBatchContactTask extends ICloudTask<ContactCloud> {
    private static final String TAG = "AddBatchContactTask";
    private IJsonHandler<ContactCloud> mHandler;
    private JsonParse mJsonParse;

    public AddBatchContactTask(
            Context context,
            String token,
            ApiAction choiceApi,
            List<ContactCloud> contacts,
            UpdateVersion version,
            boolean bareFlag
    ) {
        super(context, token);
        mHandler = new ContactAddJsonHandler(context, mToken, version);
        mJsonParse = new JsonParse();
        initHandler(choiceApi, contacts, bareFlag);
    }

    private void initHandler(
            ApiAction choiceApi,
            List<ContactCloud> contacts,
            boolean bareFlag
    ) {
        if (choiceApi != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            switch (choiceApi) {
                // Only the batch action adds rmUnClose, and it is the one value stored as an
                // Integer rather than a String.
                case CONTACT_BATCH_ADD:
                    params.put("autoAddFriend", "1");
                    params.put("rmUnClose", 1);
                    break;
                case CONTACT_BATH_SINGLE_ADD:
                    params.put("autoAddFriend", "1");
                    break;
                // Any other action, or a null choice, returns without setting parameters or a URL.
                default:
                    return;
            }
            if (bareFlag) {
                params.put("bare", "1");
            }
            params.put("deviceType", "1");
            // The two lists stay index-aligned: a null alias becomes an empty string, so each
            // phone number keeps its alias at the same position. For example, a contact with no
            // alias followed by one aliased x gives aliasNames ["", "x"]. contacts must be
            // non-null.
            List<String> mobiles = new ArrayList<String>();
            List<String> aliasName = new ArrayList<String>();
            for (ContactCloud contact : contacts) {
                mobiles.add(contact.getPhoneNum());
                if (contact.getAlias() == null) {
                    aliasName.add("");
                } else {
                    aliasName.add(contact.getAlias());
                }
            }
            // Both lists go into the map as List objects, not joined strings.
            params.put("friendMobiles", mobiles);
            params.put("aliasNames", aliasName);
            params.put("forbidPrivacy", "1");
            params.put("token", mToken);
            mHandler.setParams(params);
            mHandler.setUrl(super.getApi(choiceApi));
        }
    }

    @Override
    public List<ContactCloud> run() {
        Logger.info(TAG, "Execute batch add contact task with server.");

        List<ContactCloud> resultClouds = null;
        resultClouds = mJsonParse.getParseData(
                mHandler,
                NetConnect.POST,
                true
        );
        // An empty result becomes null.
        if (resultClouds == null || resultClouds.isEmpty()) {
            resultClouds = null;
        }

        return resultClouds;
    }

}
