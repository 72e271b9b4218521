/*
 * Sends a delete-agree request for one friend. The constructor builds the handler, the parser and
 * the POST parameters once. run then performs the request and turns any error code the handler
 * recorded into a failed request with a null result.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelationDelAgreeTask extends ICloudTask<String> {

    private RelationDelAgreeHandler handler;
    private JsonParse parser;

    public RelationDelAgreeTask(Context context, String auth,
            String friendIdOrMobile) {
        super(context, auth);

        handler = new RelationDelAgreeHandler(context, auth);
        parser = new JsonParse();

        buildParams(auth, friendIdOrMobile);
    }

    /**
     * friendIdOrMobile must be non-null, since its length is read. A value of exactly 11
     * characters is sent as friendMobile and any other length as friendId. delBoth is always sent
     * as 1.
     */
    private void buildParams(String auth, String friendIdOrMobile) {
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("token", auth);
        if (friendIdOrMobile.length() == 11) {
            mapParam.put("friendMobile", friendIdOrMobile);
        } else {
            mapParam.put("friendId", friendIdOrMobile);
        }
        mapParam.put("delBoth", 1);

        handler.setUrl(super.getApi(ApiAction.RELATION_DEL_AGREE));
        handler.setParams(mapParam);

    }

    @Override
    public List<String> run() {
        Logger2.info("RelationDelAgreeTask", "Execute ");
        List<String> result = parser.getParseData(handler, NetConnect.POST, true);
        // Only error_code is checked here. A reply carrying error_info without error_code is not
        // marked as failed, and whatever the parser returned is passed back.
        if (handler.getmErrorCode() != null) {
            super.setRequestSuccess(false);
            result = null;
            Logger2.error("RelationDelAgreeTask", "Request fail : "
                    + handler.getmErrorCode());
        }

        return result;
    }
}
