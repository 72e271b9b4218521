/*
 * Fetches a contact list by posting to the CONTACT_GET_ALL API through RelationListHandler. The
 * list is the caller's own, or another user's when a user id is given. The constructors fix the
 * request parameters once. run performs the request and returns the parsed contacts, or null when
 * the reply carried an error_code.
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

public class RelationListTask extends ICloudTask<ContactCloud> {
    
    private RelationListHandler handler;
    private JsonParse parser;
    
    /**
     * This form sends no userId parameter.
     */
    public RelationListTask(Context context, String auth) {
        super(context, auth);
        handler = new RelationListHandler(context, auth);
        parser = new JsonParse();
        
        buildParams(auth, null);
    }
    
    public RelationListTask(Context context, String auth, String userId) {
        super(context, auth);
        
        handler = new RelationListHandler(context, auth);
        parser = new JsonParse();
        
        buildParams(auth, userId);
    }
    
    private void buildParams(String auth, String userId) {
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("token", auth);
        // A null or empty userId is omitted, so both constructors then send identical parameters.
        if (userId != null && !userId.isEmpty()) {
            mapParam.put("userId", userId);
        }
        // Paging starts at offset 0. Both paging values are sent as strings rather than numbers.
        mapParam.put("firstNumber", "0");
        mapParam.put("countNumber", "500"); // get max 500 contacts;
        
        handler.setUrl(super.getApi(ApiAction.CONTACT_GET_ALL));
        handler.setParams(mapParam);
        
    }
    
    @Override
    public List<ContactCloud> run() {
        Logger2.info("RelationListTask", "Execute ");
        List<ContactCloud> result = parser.getParseData(handler, NetConnect.POST,
                true);
        // Only error_code forces failure. A reply with error_info alone still returns the parsed
        // list, which may be empty.
        if (handler.getmErrorCode() != null) {
            super.setRequestSuccess(false);
            result = null;
            Logger2.error("RelationListTask", "Request fail : "
                    + handler.getmErrorCode());
        }
        
        return result;
    }
    
}
