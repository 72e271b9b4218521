/*
 * Looks up user information for several mobile numbers in one request. The constructor splits a
 * comma-separated number string into a list and sets it, with the token, on a
 * BatchQueryJsonHandler. run posts the request and returns the parsed contacts.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.BatchQueryJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatchQueryTask extends ICloudTask<ContactCloud> {
    private static final String TAG = "BatchQueryTask";
    private IJsonHandler<ContactCloud> mHandler;
    private JsonParse mJsonParse = new JsonParse();

    public BatchQueryTask(Context context, String token, String numbers, ApiAction choice) {
        super(context, token);
        this.mHandler = new BatchQueryJsonHandler(context, mToken);
        initHandler(choice, numbers);
    }

    /**
     * Only ACCOUNT_BATCH_QUERY is handled; any other action, or a null choice, returns without
     * setting the URL or params.
     */
    private void initHandler(ApiAction choice, String numbers) {

        if (choice != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("token", mToken);
            switch (choice) {
                case ACCOUNT_BATCH_QUERY :
                    List<String> mobiles = new ArrayList<>();
                    // For example, "123,456" gives mobiles ["123","456"]. String.split drops
                    // trailing empty entries, so "123," yields one number, while spaces stay part
                    // of a number.
                    String[] entrys = numbers.split(",");
                    for (int i = 0; i < entrys.length; i++) {
                        mobiles.add(entrys[i]);
                    }
                    params.put("mobiles", mobiles);
                    mHandler.setUrl(super.getApi(choice));
                    mHandler.setParams(params);
                    break;
                default :
                    return;
            }
        }

    }

    @Override
    public List<ContactCloud> run() {
        Logger2.info(TAG, "Execute query users information by mobiles with server.");
        List<ContactCloud> totalContacts = null;

        List<ContactCloud> contacts = mJsonParse.getParseData(mHandler,
                NetConnect.POST, true);
        // A null parse result is returned as null, and an empty list is returned as an empty list.
        if (contacts != null) {
            totalContacts = contacts;
            Logger2.debug(TAG, "Batch query contacts information success! Size:" + totalContacts.size());
        }

        return totalContacts;
    }

}
