/*
 * Sends a confirm request that sets the relation name for one friend and returns the parsed
 * contacts. The constructor writes the parameters and the RELATION_CONFIRM_CHANGE URL into a
 * RelationContactJsonHandler. run posts that request through JsonParse; when the handler reports
 * an error code, it marks the task unsuccessful and returns null.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelationConfirmChangeTask extends ICloudTask<ContactCloud> {

    private RelationContactJsonHandler request;

    private JsonParse jsonParser;

    public RelationConfirmChangeTask(Context context, String token, String friendId,
            int type, String describe ) {
        super(context, token);
        request = new RelationContactJsonHandler(context, token);
        jsonParser = new JsonParse();
        buildParams(token, friendId, type, describe);
    }

    private void buildParams(String token, String friendId, int type, String describe) {
        final Map<String, Object> params = new HashMap<String, Object>();

        params.put("token", token);
        // An id of exactly 11 characters such as "12345678901" is sent as friendMobile, and
        // anything else such as "52731" as friendId; friendId must not be null since its length is
        // read.
        if(friendId.length() == 11) {
            params.put("friendMobile", friendId);
        } else {
            params.put("friendId", friendId);
        }
        params.put("confirm", 1);
        // Type 1 sends the description as rname, and any other type sends it as rnOther.
        if (type == 1) {
            params.put("rname", describe);
        } else {
            params.put("rnOther", describe);
        }

        request.setUrl(super.getApi(ApiAction.RELATION_CONFIRM_CHANGE));
        request.setParams(params);
    }

    @Override
    public List<ContactCloud> run() {
        Logger2.info("RelationStatusChangeTask", "Execute ");
        List<ContactCloud> list = jsonParser.getParseData(request, NetConnect.POST,
                true);

        // A non-null error code overrides whatever list the parse returned.
        if (request.getmErrorCode() != null) {
            super.setRequestSuccess(false);
            list = null;
            Logger2.error("RelationStatusChangeTask", "Request failed : " + request.getmErrorCode());
        }
        return list;
    }
}
