/*
 * Performs a temporary account login. The constructor builds a login JSON handler that holds the
 * device serial and an optional password as POST parameters. execute sends them through JsonParse
 * and returns the first parsed AccountInfo. The handler and parser are created before the
 * parameters are set, because parameter setup writes into the handler.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.LoginInfo;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.WeaverLoginTmpJsonHandler;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 临时登录接口
 */
public class WeaverLoginTmpTask extends ICloudTask<AccountInfo> {

    private static final String TAG = "WeaverLoginTask";
    private static final String URL = "http://api.dev.service.example/1.0/users/DefaultUserLogin.json";

    private IJsonHandler<AccountInfo> mHandler;
    private JsonParse mJsonParse;

    public WeaverLoginTmpTask(Context context, LoginInfo info) {
        super(context, null);
        init(context);
        initHandler(info);
    }

    private void init(Context context) {
        mHandler = new WeaverLoginTmpJsonHandler(context, null);
        mJsonParse = new JsonParse();
        // Retrying is disabled on this parser for the login request.
        mJsonParse.setHttpRetry(false);
    }

    private void initHandler(LoginInfo info) {
        Logger2.debug(TAG, "Weaver account login devicesn:" + info.getDeviceId());

        Map<String, String> map = new HashMap<String, String>();
        // The password key is left out entirely when the password is null or empty. deviceSN is
        // always sent, so info must not be null.
        if (info.getPassword() != null && !TextUtils.isEmpty(info.getPassword())) {
            map.put("password", info.getPassword());
        }
        map.put("deviceSN", info.getDeviceId());

        mHandler.setParams(map);
        mHandler.setUrl(getApi(ApiAction.ACCOUNT_WEAVER_LOGIN_TMP));
    }

    public AccountInfo execute() {
        Logger2.info(TAG, "Execute get weaver token task with server.");
        List<AccountInfo> ais = mJsonParse.getParseData(mHandler, NetConnect.POST, true);
        // Only the first parsed account is returned; a null or empty list yields null.
        return (ais == null || ais.isEmpty()) ? null : ais.get(0);
    }

    @Override
    @Deprecated
    public List<AccountInfo> run() {
        return null;
    }
}
