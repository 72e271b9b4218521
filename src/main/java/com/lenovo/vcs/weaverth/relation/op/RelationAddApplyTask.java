/*
 * Posts a relation-add-apply request and returns the contacts in the reply. The constructor builds
 * the handler and the parser and fixes all parameters, including an optional relation name and
 * alias. run posts through JsonParse. getErrorCode exposes the handler's error code and is
 * meaningful only once run has finished.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelationAddApplyTask extends ICloudTask<ContactCloud> {

    private RelationAddApplyHandler handler;
    private JsonParse parser;

    public RelationAddApplyTask(Context context, String token,
            String contacts, int type, String relationName, String aliasName) {
        super(context, token);
        handler = new RelationAddApplyHandler(context, token);
        parser = new JsonParse();
        setupRequest(token, contacts, type, relationName, aliasName);
    }

    private void setupRequest(String token, String contacts, int relationType, String relationName, String aliasName) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        // Exactly 11 characters means the string is sent as friendMobiles; any other length is
        // sent as friendIds. contacts must not be null.
        if (contacts.length() == 11) {
            params.put("friendMobiles", contacts);
        } else {
            params.put("friendIds", contacts);
        }
        params.put("deviceType", "1");
        params.put("autoAddFriend", "0");
        params.put("forbidPrivacy", 0);
        // confirm 1 is sent for every relation type except -1. With -1, neither confirm nor a
        // relation name goes out.
        if (relationType != -1) {
            params.put("confirm", 1);
        }
        // Only types 1 and 2 carry a name: type 1 as rnames and type 2 as rnOthers, with null sent
        // as "". Type 3 still gets confirm but no name.
        if (relationType == 1) {
            params.put("rnames", relationName==null?"":relationName);
        } else if (relationType == 2) {
            params.put("rnOthers", relationName==null?"":relationName);
        }
        // The alias goes out only when it is non-null and non-empty.
        if (aliasName != null && !aliasName.isEmpty()) {
            params.put("aliasNames", aliasName);
        }
        handler.setUrl(super.getApi(ApiAction.RELATION_ADD_APPLY));
        handler.setParams(params);
    }
    
    public String getErrorCode() {
        return handler.getErrorCode();
    }

    @Override
    public List<ContactCloud> run() {
        Logger2.info("RelationAddApplyTask", "Execute ");
        List<ContactCloud> ContactClouds = parser.getParseData(handler, NetConnect.POST,
                true);
        // A recorded error code overrides the parser's list with null and clears the success flag,
        // and the code is logged.
        if (handler.getmErrorCode() != null) {
            super.setRequestSuccess(false);
            ContactClouds = null;
            Logger2.error("RelationAddApplyTask", "Request fail : " + handler.getmErrorCode());
        }
        return ContactClouds;
    }

}
