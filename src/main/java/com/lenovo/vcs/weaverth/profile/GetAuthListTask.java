/*
 * Sends a POST request carrying the session token to the URL that getApi gives for
 * ApiAction.BLACK_LIST_LIST, and parses the reply into a list of strings through JsonParse. The
 * constructor builds the handler and then fills in its URL and parameters. run() performs the
 * request and discards the parsed list whenever the handler records an error code.
 */
package com.lenovo.vcs.weaverth.profile;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetAuthListTask extends ICloudTask<String> {
    private GetAuthListHandler handler = null;
    private JsonParse jsonParse = null;

    public GetAuthListTask(Context context, String token) {
        super(context, token);
        handler = new GetAuthListHandler(context, token);
        jsonParse = new JsonParse();
        // Must come after the handler is created, because it writes the URL and params into it.
        initHandler(token);
    }

    @Override
    public List<String> run() throws WeaverException {
        List<String> ret = jsonParse.getParseData(handler, NetConnect.POST, true);
        // Any error code overrides the parsed data, so callers get null and the request is flagged
        // as failed.
        if (handler.getErrorCode() != null) {
            super.setRequestSuccess(false);
            ret = null;
        }
        return ret;
    }

    private void initHandler(String token) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        handler.setUrl(super.getApi(ApiAction.BLACK_LIST_LIST));
        handler.setParams(params);
    }
}
