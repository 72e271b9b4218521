/*
 * Posts a relation-add-agree request and returns the contacts in the reply. The constructor builds
 * the handler and the parser and fixes every parameter at once. run sends the request through
 * JsonParse with POST. getErrorCode reads the handler's error code, so it means something only
 * after run has been called.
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

public class RelationAddAgreeTask extends ICloudTask<ContactCloud> {

    private RelationAddAgreeHandler handler;
    private JsonParse parser;

    public RelationAddAgreeTask(Context context, String token,
            String contacts, int type, String relationName) {
        super(context, token);
        handler = new RelationAddAgreeHandler(context, token);
        parser = new JsonParse();
        setupRequest(token, contacts, type, relationName);
    }

    private void setupRequest(String token, String contacts, int relationType, String relationName) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        // The contacts string is treated as a mobile number only when it is exactly 11 characters
        // long; any other length, such as a 6-character id, goes as friendIds. A null contacts
        // throws NullPointerException here.
        if (contacts.length() == 11) {
            params.put("friendMobiles", contacts);
        } else {
            params.put("friendIds", contacts);
        }
        params.put("deviceType", "1");
        params.put("autoAddFriend", "0");
        params.put("forbidPrivacy", 0);
        params.put("confirm", 2);
        // Type 1 sends the name as rnames, and every other type, including -1, sends it as
        // rnOthers. In both cases a null name becomes "".
        if (relationType == 1) {
            params.put("rnames", relationName==null?"":relationName);
        } else {
            params.put("rnOthers", relationName==null?"":relationName);
        }
        handler.setUrl(super.getApi(ApiAction.RELATION_ADD_AGREE));
        handler.setParams(params);
    }
    
    public String getErrorCode() {
        return handler.getErrorCode();
    }

    @Override
    public List<ContactCloud> run() {
        Logger2.info("RelationAddAgreeTask", "Execute ");
        List<ContactCloud> ContactClouds = parser.getParseData(handler, NetConnect.POST,
                true);
        // An error code from the handler marks the request failed, forces a null result and logs
        // the code.
        if (handler.getmErrorCode() != null) {
            super.setRequestSuccess(false);
            ContactClouds = null;
            Logger2.error("RelationAddAgreeTask", "Request fail : " + handler.getmErrorCode());
        }
        return ContactClouds;
    }

}
