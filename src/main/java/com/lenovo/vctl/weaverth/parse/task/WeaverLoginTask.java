/*
 * Logs a user in with the credentials in a LoginInfo and returns the account the server sends
 * back. The constructor calls init first, because initHandler writes into the handler that init
 * creates, and then builds the login parameters. The URL comes from the config manager's login
 * address, not from the ApiAction mapping. execute posts through JsonParse with its HTTP retry
 * option switched off, stores the returned audio mode and returns the first AccountInfo.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.config.AudioConfigManager;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.LoginInfo;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.WeaverLoginJsonHandler;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeaverLoginTask extends ICloudTask<AccountInfo> {
    private static final String TAG = "WeaverLoginTask";

    private IJsonHandler<AccountInfo> mHandler;
    private JsonParse mJsonParse;

    public WeaverLoginTask(Context context, ApiAction choice, LoginInfo mLoginInfo,
            UpdateVersion updateVersion) {
        super(context, null);
        init(context, updateVersion);
        initHandler(choice, mLoginInfo);
    }

    /**
     * Uses mConfigManager from the base class, not super.getApi(choice), so the login URL does not
     * depend on the chosen action.
     */
    private String getApi() {
        return mConfigManager.getUserLoginUrl();
    }

    private void init(Context context, UpdateVersion updateVersion) {
        mHandler = new WeaverLoginJsonHandler(context, null, updateVersion);
        mJsonParse = new JsonParse();
        mJsonParse.setHttpRetry(false);
    }

    private void initHandler(ApiAction choice, LoginInfo mLoginInfo) {
        if (choice != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            // Only ACCOUNT_WEAVER_LOGIN configures the handler; any other action leaves it without
            // parameters or a URL.
            switch (choice) {
                case ACCOUNT_WEAVER_LOGIN: // tokenkey请求
                    params.put("passport", mLoginInfo.getPassport());
                    // serverVersion is sent only when the version string is non-empty, and
                    // countryCode only when it is non-null.
                    if (mLoginInfo.getAPIVersion() != null && !mLoginInfo.getAPIVersion().isEmpty()) {
                        params.put("serverVersion", mLoginInfo.getAPIVersion());
                    }
                    if (mLoginInfo != null && mLoginInfo.getCountryCode() != null) {//国码
                    	params.put("countryCode",mLoginInfo.getCountryCode());
                    }
                    params.put("password", mLoginInfo.getPassword());
                    params.put("retInfo", "1");
                    // Accounts of type ACCOUNT_TYPE_THIRD also send the app key, secret and
                    // domain.
                    if (mLoginInfo.getAccountType() == LoginInfo.ACCOUNT_TYPE_THIRD) {
                        params.put("appKey", mLoginInfo.getAppKey());
                        params.put("appSecret", mLoginInfo.getAppSecret());
                        params.put("appDomain", mLoginInfo.getAppDomain());
                    }
                    // A captcha is always sent together with its random number as randomCode;
                    // without a captcha neither key is sent.
                    if (mLoginInfo.getCaptcha() != null) {
                        Logger2.debug(TAG, "Weaver account login checkcode:" + mLoginInfo.getCaptcha());
                        params.put("captcha", mLoginInfo.getCaptcha());
                        params.put("randomCode", mLoginInfo.getRandomNumForCaptcha());
                    }
                    mHandler.setParams(params);
                    mHandler.setUrl(getApi());
                    break;
                default:
                    break;
            }
        }
    }

    public AccountInfo execute() {
        Logger2.info(TAG, "Execute get weaver token task with server.");
        List<AccountInfo> result = mJsonParse.getParseData(mHandler, NetConnect.POST, true);
        if (result == null || result.isEmpty()) {
            return null;
        }
        AccountInfo mAccountInfo = result.get(0); // 用户信息
        // The first account's audio mode is saved through the AudioConfigManager singleton before
        // returning, so a successful login also changes the stored audio setting. A null or empty
        // result skips this.
        AudioConfigManager.getInstance(mContext).saveAudioMode(mAccountInfo.getAudioMode());
        return mAccountInfo;
    }

    // 默认不用
    @Override
    @Deprecated
    public List<AccountInfo> run() {
        return null;
    }
}
