/*
 * Sends a token activation request in one of two forms: activating an existing token, or a login
 * that sends SIM identifiers. Each constructor creates the handler and parser first, then passes
 * its action and arguments to initHandler, which fills the POST parameters and URL. execute posts
 * them and returns the first parsed string.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.WeaverTokenHandler;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 激活服务端token
 */
public class WeaverTokenActiveTask extends ICloudTask<String> {

    private static final String TAG = "WeaverTokenActiveTask";

    private IJsonHandler<String> mHandler;
    private JsonParse mJsonParse;

    /**
     * 带并联激活的登录
     */
    public WeaverTokenActiveTask(Context context, String imsi, String iccid) {
        super(context, null);
        init(context);
        initHandler(ApiAction.ACCOUNT_ONE_LOGIN, imsi, iccid);
    }

    /**
     * 只用激活令牌的情况
     */
    public WeaverTokenActiveTask(Context context, String token) {
        super(context, null);
        init(context);
        initHandler(ApiAction.ACCOUNT_ACTIVE_TOKEN, token);
    }

    private void init(Context context) {
        mHandler = new WeaverTokenHandler(context, null, null);
        mJsonParse = new JsonParse();
    }

    /**
     * Arguments are read by position. For ACCOUNT_ACTIVE_TOKEN, args[0] is the token; for
     * ACCOUNT_ONE_LOGIN, args[0] is the imsi and args[1] is the iccid.
     */
    private void initHandler(ApiAction choice, String... args) {
        if (choice == null) {
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        switch (choice) {
        case ACCOUNT_ACTIVE_TOKEN:
            map.put("token", args[0]);
            break;

        case ACCOUNT_ONE_LOGIN: // 带并联激活的登录
            // The imsi is sent as simId and the iccid as serialNo.
            map.put("simId", args[0]);
            map.put("serialNo", args[1]);
            break;

        default:
            // Unknown actions return before any params or URL are set on the handler.
            return;
        }

        mHandler.setParams(map);
        mHandler.setUrl(super.getApi(choice));
    }

    public String execute() {
        Logger2.info(TAG, "Execute active weaver token task with server.");
        List<String> es = mJsonParse.getParseData(mHandler, NetConnect.POST, true);
        // A null list, an empty list, or a null first element gives null.
        return (es == null || es.isEmpty() || es.get(0) == null) ? null : es.get(0);
    }

    @Override
    @Deprecated
    public List<String> run() {
        return null;
    }

}
