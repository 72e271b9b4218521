/*
 * Updates a contact's remark on the server. The constructor keeps the contact's account id, builds
 * a ModifyContactJsonHandler with the given UpdateVersion, and sets the remark, friend id and
 * token. execute posts the request and returns the first parsed ContactCloud, stamped with that
 * id. run is not used and returns null.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.ModifyContactJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifyContactTask extends ICloudTask<ContactCloud> {
    private static final String TAG = "ModifyContactTask";

    private IJsonHandler<ContactCloud> mHandler;
    private JsonParse mJsonParse;
    private String mIds;

    public ModifyContactTask(Context context, String token, ApiAction choice,
            ContactCloud realContactCloud, UpdateVersion version) {
        super(context, token);
        this.mHandler = new ModifyContactJsonHandler(context, mToken, version);
        this.mJsonParse = new JsonParse();
        // realContactCloud must be non-null. The id is read before initHandler, which puts it into
        // the params as friendId.
        this.mIds = realContactCloud.getAccountId();
        initHandler(choice, realContactCloud);
    }

    private void initHandler(ApiAction choice, ContactCloud realContactCloud) {
        if (choice != null) {
            Map<String, String> params = new HashMap<String, String>();
            // The remark sent to the server is the contact's alias.
            params.put("remark", realContactCloud.getAlias());
            params.put("friendId", mIds);
            params.put("token", mToken);
            mHandler.setParams(params);
            mHandler.setUrl(super.getApi(choice));
        }
    }

    @Override
    @Deprecated
    public List<ContactCloud> run() {
        return null;
    }

    /**
     * Use this instead of run; it returns one ContactCloud rather than a list.
     */
    public ContactCloud execute() {
        Logger2.info(TAG,
                "Execute operation contact task with server.");
        ContactCloud result = null;
        List<ContactCloud> res = mJsonParse.getParseData(mHandler,
                NetConnect.POST, true);
        // All three checks are needed before get(0): null list, empty list, and a null first
        // element.
        if (res != null && !res.isEmpty() && res.get(0) != null) {
            result = res.get(0);
            // The stored id is written onto the result, so it carries the id that was sent,
            // whatever the parsed entity held.
            result.setAccountId(mIds);
            Logger2.debug(TAG,
                    "Modify contact task result:" + result.toString());
        }

        // Returns null when the response had no usable first entity.
        return result;
    }
}
