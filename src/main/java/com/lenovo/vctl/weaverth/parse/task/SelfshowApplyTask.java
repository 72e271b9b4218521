package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.GeneralSimpleJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Applies for the user's self show (SELFSHOW_APPLY); getErrorCode gives the server's error code.
 */
public class SelfshowApplyTask extends ICloudTask<String> {

    private GeneralSimpleJsonHandler mHandler;
    private JsonParse mJsonParse;

    public SelfshowApplyTask(Context context, String token) {
        super(context, token);
        mHandler = new GeneralSimpleJsonHandler(context, token);
        mJsonParse = new JsonParse();
        Map<String, Object> params = new HashMap<String, Object>();
        // Only the token is sent.
        params.put("token", mToken);
        mHandler.setParams(params);
        mHandler.setUrl(getApi(ApiAction.SELFSHOW_APPLY));
    }

    /**
     * Read this after run(). The other tasks treat a null error code as success.
     */
    public String getErrorCode() {
        return mHandler.getErrorCode();
    }

    @Override
    public List<String> run() {
        return mJsonParse.getParseData(mHandler, NetConnect.POST, true);
    }
}
