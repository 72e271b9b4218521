/*
 * Changes the account password. modifyPwd checks its three arguments, then builds a
 * ModifyPwdJsonHandler carrying the old and new passwords plus fixed smsType and source values. It
 * returns the single parsed Response. run is not used and returns null.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.common.util.ArgumentChecker;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.ModifyPwdJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifyPwdTask extends ICloudTask<AccountInfo> {

    public ModifyPwdTask(Context context, String token) {
        super(context, token);

    }

    public Response<AccountInfo> modifyPwd(String token, String oldPwd,
            String newPwd) {
        Response<AccountInfo> resp = null;

        // When ArgumentChecker.isValid rejects the arguments, no request is made and resp stays
        // null.
        if (!ArgumentChecker.isValid(token, oldPwd, newPwd)) {

        } else {
            IJsonHandler<AccountInfo> handler = new ModifyPwdJsonHandler(
                    mContext, token);

            Map<String, String> params = new HashMap<String, String>();
            // The token argument is used here, not the mToken stored by the constructor.
            params.put("token", token);
            params.put("password", oldPwd);
            params.put("newPassword", newPwd);
            // smsType and source are constant values sent with every password change.
            params.put("smsType", "10");
            params.put("source", "phone");
            handler.setParams(params);
            handler.setUrl(getApi(ApiAction.MODIFY_PASSWORD));
            // The handler receives the action as well as its URL.
            handler.setChoice(ApiAction.MODIFY_PASSWORD);
            JsonParse parse = new JsonParse();
            resp = parse
                    .getSingleParseResp(handler, NetConnect.POST, true);

        }

        // Null means the arguments were rejected; otherwise this is whatever getSingleParseResp
        // returned.
        return resp;
    }

    @Override
    public List<AccountInfo> run() {
        return null;
    }

}
