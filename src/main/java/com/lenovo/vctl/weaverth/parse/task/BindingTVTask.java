/*
 * Sends a bind request to a friend id, with an optional password and message id, and returns the
 * single parsed response. Unlike the other tasks, the work happens in BindingTV, which builds its
 * own handler and parser on each call; run returns null.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.BindingTVHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindingTVTask extends ICloudTask<Response<ContactCloud>> {

    private static final String TAG = "BindingTVTask";

    public BindingTVTask(Context context, String token) {
        super(context, token);
    }

    public Response<ContactCloud> BindingTV(ApiAction choice,
            String friendId, String password, String msgId) {
        IJsonHandler<ContactCloud> mHandler = new BindingTVHandler(mContext, mToken);

        Map<String, String> params = new HashMap<>();
        params.put("friendId", friendId);

        // password and msgId are left out of the map when null, while friendId and token are
        // always put, even if null.
        if (password != null) {
            params.put("password", password);

        }
        if (msgId != null) {
            params.put("msgId", msgId);
        }
        params.put("token", mToken);

        mHandler.setParams(params);
        mHandler.setUrl(super.getApi(choice));

        JsonParse mJsonParse = new JsonParse();

        Response<ContactCloud> cloudResp =
                mJsonParse.getSingleParseResp(mHandler, NetConnect.POST, true);

        return cloudResp;

    }

    @Override
    public List<Response<ContactCloud>> run() {
        return null;
    }

}
