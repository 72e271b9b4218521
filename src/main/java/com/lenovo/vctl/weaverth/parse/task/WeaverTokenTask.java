/*
 * Requests a login token for a passport and password, optionally with third-party app credentials
 * and a captcha. The constructor creates a token handler carrying the UpdateVersion, then fills
 * its POST parameters. It sets the login URL from the configuration manager instead of the
 * per-action API lookup. execute posts the request and returns the first parsed string.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.LoginInfo;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.WeaverTokenHandler;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求服务端token
 */
public class WeaverTokenTask extends ICloudTask<String> {

    private static final String TAG = "WeaverTokenTask";

    private IJsonHandler<String> mHandler;
    private JsonParse mJsonParse;

    public WeaverTokenTask(Context context, ApiAction choice, LoginInfo info, UpdateVersion uv) {
        super(context, null);
        init(context, uv);
        initHandler(choice, info);
    }

    private String getApi() {
        return mConfigManager.getUserLoginUrl();
    }

    private void init(Context context, UpdateVersion uv) {
        mHandler = new WeaverTokenHandler(context, null, uv);
        mJsonParse = new JsonParse();
    }

    /**
     * Only ACCOUNT_WEAVER_LOGIN configures the handler; any other or null action leaves it without
     * parameters or URL. For the login action, info must not be null.
     */
    private void initHandler(ApiAction choice, LoginInfo info) {
        if (choice == null) {
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        switch (choice) {
        case ACCOUNT_WEAVER_LOGIN:
            map.put("passport", info.getPassport());
            map.put("password", info.getPassword());
            // 第三方账户
            if (info.getAccountType() == LoginInfo.ACCOUNT_TYPE_THIRD) {
                // These app fields are added only when the account type equals ACCOUNT_TYPE_THIRD;
                // other types send just passport and password.
                map.put("appKey", info.getAppKey());
                map.put("appSecret", info.getAppSecret());
                map.put("appDomain", info.getAppDomain());
            }
            // A captcha is sent with its random code only when one has been set; a null captcha
            // leaves both keys out.
            if (info.getCaptcha() != null) {
                Logger2.debug(TAG, "Weaver account login checkcode:" + info.getCaptcha());
                map.put("captcha", info.getCaptcha());
                map.put("randomCode", info.getRandomNumForCaptcha());
            }
            mHandler.setParams(map);
            mHandler.setUrl(getApi());
            break;
        default:
            return;
        }

    }

    public String execute() {

        Logger2.info(TAG, "Execute get weaver token task with server.");
        List<String> es = mJsonParse.getParseData(mHandler, NetConnect.POST, true);

        // Returns the first parsed element, or null when the list is null or empty.
        return (es == null || es.isEmpty()) ? null : es.get(0);
    }

    @Override
    @Deprecated
    public List<String> run() {
        return null;
    }

}
