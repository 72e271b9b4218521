/*
 * Posts one friend's relation description to the RELATION_MODIFY_APPLY API with confirm set to 0.
 * The constructor builds the handler, the parser and the parameters once. run sends the request
 * and converts any error code recorded by the handler into a failed request with a null result.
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

public class RelationModifyApplyTask extends ICloudTask<String> {

    private RelationModifyApplyHandler handler;
    private JsonParse parser;

    /**
     * 
     * @param type 1 sends the description as rname, 2 as rnOther.
     */
    public RelationModifyApplyTask(Context context, String auth,
            String friendIdOrMobile, int type, String description) {
        super(context, auth);

        handler = new RelationModifyApplyHandler(context, auth);
        parser = new JsonParse();

        buildParams(auth, friendIdOrMobile, type, description);
    }

    /**
     * friendIdOrMobile must be non-null, since its length is read. Exactly 11 characters selects
     * friendMobile, and anything else selects friendId. type 1 or 2 chooses the description key.
     * For any other type the description is dropped, while token, friend and confirm are still
     * sent.
     */
    private void buildParams(String auth, String friendIdOrMobile, int type,
            String description) {
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("token", auth);
        if (friendIdOrMobile.length() == 11) {
            mapParam.put("friendMobile", friendIdOrMobile);
        } else {
            mapParam.put("friendId", friendIdOrMobile);
        }

        if (type == 1) {
            mapParam.put("rname", description);
        } else if (type == 2) {
            mapParam.put("rnOther", description);
        }
        // confirm is fixed at 0 for this task, while RelationModifyAgreeTask sends 2.
        mapParam.put("confirm", 0);

        handler.setUrl(super.getApi(ApiAction.RELATION_MODIFY_APPLY));
        handler.setParams(mapParam);

    }

    @Override
    public List<String> run() {
        Logger2.info("RelationModifyApplyTask", "Execute ");
        List<String> result = parser.getParseData(handler, NetConnect.POST, true);
        // Only error_code triggers failure. error_info alone leaves the parser's result as the
        // return value.
        if (handler.getmErrorCode() != null) {
            super.setRequestSuccess(false);
            result = null;
            Logger2.error("RelationModifyApplyTask", "Request fail : "
                    + handler.getmErrorCode());
        }

        return result;
    }
}
