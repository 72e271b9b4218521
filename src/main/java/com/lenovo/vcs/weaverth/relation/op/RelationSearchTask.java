/*
 * Builds and sends a relation search request. The constructor creates a RelationSearchHandler and
 * fills its URL and parameters once. run then posts the request through JsonParse with that
 * handler and returns the parsed ContactCloud list.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelationSearchTask extends ICloudTask<ContactCloud>{
    private JsonParse jsonParser;
    private RelationSearchHandler searchHandler;

    public RelationSearchTask(Context context, String token, String name, String mobile) {
        super(context, token);
        searchHandler = new RelationSearchHandler(context, token);
        jsonParser = new JsonParse();
        // The request is fixed at construction, so each search needs a new task;
        // RelationNetServiceImpl creates one per call.
        buildRequest(token,name,mobile);
    }


    private void buildRequest(String token, String name, String mobile){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        // type 2 searches by mobile number, type 1 by name
        if (mobile != null) {
            params.put("type", "2");
            params.put("queryParam", mobile);
            params.put("showDevices", "1");
        } else {
            params.put("type", "1");
            params.put("queryParam", name);
            params.put("showDevices", "1");
        }
        // The URL comes from the base class's API lookup for the relation search action.
        searchHandler.setUrl(super.getApi(ApiAction.RELATION_SEARCH));
        searchHandler.setParams(params);
    }

    @Override
    public List<ContactCloud> run() {
        Logger2.info("RelationHasNewTask", "Execute ");
        return jsonParser.getParseData(searchHandler, NetConnect.POST, true);
    }
}
