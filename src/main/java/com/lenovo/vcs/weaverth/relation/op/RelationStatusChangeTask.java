/*
 * Builds and runs the request that changes the relation to a friend after the friend has been
 * added, and returns the contacts the server sends back. The constructor creates the handler and
 * fills in its URL and parameters, so run can be called straight away. run posts through JsonParse
 * and drops the result when the handler has recorded an error code.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelationStatusChangeTask extends ICloudTask<ContactCloud> {

    private static final String TAG = "RelationStatusChangeTask";

    private RelationStatusChangeHandler mHandler;
    private JsonParse mJsonParse;

    public RelationStatusChangeTask(Context context, String userToken, String friendId,
            int status, String alias) {
        super(context, userToken);
        mHandler = new RelationStatusChangeHandler(context, userToken);
        mJsonParse = new JsonParse();
        initHandler(userToken, friendId, status, alias);
    }

    @Override
    public List<ContactCloud> run() throws WeaverException {
        Logger.i(TAG, "Execute ");
        List<ContactCloud> result = mJsonParse.getParseData(mHandler, NetConnect.POST, true);
        // An error code from the reply marks the request as failed, and the result becomes null
        // even if a list was returned.
        if (mHandler.getmErrorCode() != null) {
            super.setRequestSuccess(false);
            result = null;
            Logger.e(TAG, "Request failed : " + mHandler.getmErrorCode());
        }
        return result;
    }

    private void initHandler(String userToken, String friendId,
            int status, String alias) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", userToken);
        // An 11-character id is sent as a mobile number, e.g. "13800000000" goes as friendMobile,
        // while anything else, such as "42", goes as friendId; friendId must not be null.
        if (friendId.length() == 11) {
            params.put("friendMobile", friendId);
        } else {
            params.put("friendId", friendId);
        }
        //confirm用来指示是否确认同意加友，该方法用来加友之后修改关系所以将该参数置为1
        params.put("confirm", 1);
        // Status 1 sends the alias under "rname", and any other status sends it under "rnOther".
        if (status == 1) {
            params.put("rname", alias);
        } else {
            params.put("rnOther", alias);
        }
        mHandler.setUrl(super.getApi(ApiAction.RELATION_CONFIRM_CHANGE));
        mHandler.setParams(params);
    }

    public String getErrorCode() {
        return mHandler.getErrorCode();
    }
}
