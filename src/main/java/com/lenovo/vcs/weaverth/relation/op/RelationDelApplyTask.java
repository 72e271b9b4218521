/*
 * Sends a delete-apply request for one friend. Parameters, handler and parser are prepared once in
 * the constructor. run posts the request and, if the handler recorded an error code, marks the
 * task as failed and returns null.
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

public class RelationDelApplyTask extends ICloudTask<String> {

    private RelationDelApplyHandler handler;
    private JsonParse parser;

    public RelationDelApplyTask(Context context, String auth,
            String friendIdOrMobile) {
        super(context, auth);

        handler = new RelationDelApplyHandler(context, auth);
        parser = new JsonParse();

        buildParams(auth, friendIdOrMobile);
    }

    /**
     * friendIdOrMobile must be non-null, since its length is read. Exactly 11 characters selects
     * the friendMobile key, and any other length selects friendId. Unlike the delete-agree task,
     * no delBoth flag is sent.
     */
    private void buildParams(String auth, String friendIdOrMobile) {
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("token", auth);
        if (friendIdOrMobile.length() == 11) {
            mapParam.put("friendMobile", friendIdOrMobile);
        } else {
            mapParam.put("friendId", friendIdOrMobile);
        }

        handler.setUrl(super.getApi(ApiAction.RELATION_DEL_APPLY));
        handler.setParams(mapParam);

    }

    @Override
    public List<String> run() {
        Logger2.info("RelationDelApplyTask", "Execute ");
        List<String> result = parser.getParseData(handler, NetConnect.POST, true);
        // Only error_code forces failure. A reply with error_info alone still returns the parser's
        // result.
        if (handler.getmErrorCode() != null) {
            super.setRequestSuccess(false);
            result = null;
            Logger2.error("RelationDelApplyTask", "Request fail : "
                    + handler.getmErrorCode());
        }

        return result;
    }
}
