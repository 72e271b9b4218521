/*
 * Posts a user id under noFamiliarUserId, together with the token, to the NO_FAMILIAR endpoint,
 * and returns the Boolean list that RelationUnknowHandler parses. The constructor sets up the
 * handler's URL and parameters, and run sends them through JsonParse as a POST.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelationUnknowTask extends ICloudTask<Boolean> {

    private RelationUnknowHandler handler;
    private JsonParse jsonParse;

    public RelationUnknowTask(Context context, String userToken, String userId) {
        super(context, userToken);
        handler = new RelationUnknowHandler(context, userToken);
        jsonParse = new JsonParse();
        initHandler(userToken, userId);
    }

    @Override
    public List<Boolean> run() throws WeaverException {
        List<Boolean> result = jsonParse.getParseData(handler, NetConnect.POST, true);
        // The handler fills in the error code while parsing, so a reply that carries one marks the
        // request as failed and yields null.
        if (handler.getErrorCode() != null) {
            super.setRequestSuccess(false);
            result = null;
        }
        return result;
    }

    private void initHandler(String userToken, String userId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", userToken);
        // userId is sent exactly as given, with no check on its form.
        params.put("noFamiliarUserId", userId);

        handler.setUrl(super.getApi(ApiAction.NO_FAMILIAR));
        handler.setParams(params);
    }
}
