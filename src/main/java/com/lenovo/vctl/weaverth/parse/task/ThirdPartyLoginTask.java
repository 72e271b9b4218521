/*
 * Handles sign-in through a third-party account and binding a phone number to it. login posts the
 * third-party token with a source code and the device id, and parses an AccountInfo. checkBinding,
 * getBindingCheckCode, doBinding and unBinding each post to their own endpoint and parse a
 * Boolean. Each call builds a new handler and JsonParse and returns the Response; run returns
 * null.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.ThirdPartyLoginJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.WeaverLoginJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdPartyLoginTask extends ICloudTask<AccountInfo> {

    public ThirdPartyLoginTask(Context context, String token) {
        super(context, token);
    }

    public Response<AccountInfo> login(String token, int type, String openId) {

        IJsonHandler<AccountInfo> handler = new WeaverLoginJsonHandler(mContext, null,
                new UpdateVersion());

        Map<String, Object> params = new HashMap<String, Object>();
        // Here the token argument is sent, not the task's mToken.
        params.put("token", token);

        // Maps the source to the server's tokenOrigin code: weibo is 3, qq is 4 and weixin is 12,
        // and only weixin also sends openid. Any other type sends no tokenOrigin.
        if (type == AccountInfo.SRC_WEIBO) {
            params.put("tokenOrigin", 3);
        } else if (type == AccountInfo.SRC_QQ) {
            params.put("tokenOrigin", 4);
        } else if (type == AccountInfo.SRC_WEIXIN) {
            params.put("tokenOrigin", 12);
            params.put("openid", openId);
        }
        TelephonyManager tm = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceID = tm.getDeviceId();
        // A missing device id is sent as an empty string, and the same value goes under both
        // deviceNo and imei.
        if (deviceID == null) {
            deviceID = "";
        }
        params.put("deviceNo", deviceID);
        params.put("imei", deviceID);

        handler.setParams(params);

        handler.setUrl(getApi(ApiAction.THIRD_PARTY_LOGIN));

        JsonParse parse = new JsonParse();

        // getSingleParseResp wraps the single parsed AccountInfo in a Response.
        return parse.getSingleParseResp(handler, NetConnect.POST, true);

    }

    public Response<Boolean> checkBinding(String countryCode, String phoneNo) {
        // The handler gets a null token and no token param is sent; only the number fields and
        // thirdApp go out.
        IJsonHandler<Boolean> handler = new ThirdPartyLoginJsonHandler(mContext, null);
        Map<String, String> params = new HashMap<String, String>();
        params.put("countryCode", countryCode);

        params.put("mobileNo", phoneNo);
        params.put("thirdApp", "1");

        handler.setParams(params);
        handler.setUrl(getApi(ApiAction.CHECK_BINDING_MOBILE));

        JsonParse parse = new JsonParse();
        return parse.getSingleParseResp(handler, NetConnect.POST, true);

    }

    public Response<Boolean> getBindingCheckCode(String countryCode, String phoneNo) {
        // From here on the task's own mToken is sent, so these calls depend on the task having
        // been built with a token.
        IJsonHandler<Boolean> handler = new ThirdPartyLoginJsonHandler(mContext, mToken);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", mToken);
        params.put("countryCode", countryCode);
        params.put("mobileNo", phoneNo);
        params.put("thirdApp", "1");

        handler.setParams(params);
        handler.setUrl(getApi(ApiAction.ACCOUNT_SEND_CHECKCODE));

        JsonParse parse = new JsonParse();
        return parse.getSingleParseResp(handler, NetConnect.POST, true);
    }

    public Response<Boolean> doBinding(String countryCode, String phoneNo, String checkCode) {
        IJsonHandler<Boolean> handler = new ThirdPartyLoginJsonHandler(mContext, mToken);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", mToken);
        params.put("countryCode", countryCode);
        params.put("mobileNo", phoneNo);
        // checkCode is sent with the same country code, number and thirdApp fields that
        // getBindingCheckCode sends.
        params.put("checkCode", checkCode);
        params.put("thirdApp", "1");

        handler.setParams(params);
        handler.setUrl(getApi(ApiAction.DO_BINDING_MOBILE));

        JsonParse parse = new JsonParse();
        return parse.getSingleParseResp(handler, NetConnect.POST, true);
    }

    public Response<Boolean> unBinding(String mobileNo) {
        IJsonHandler<Boolean> handler = new ThirdPartyLoginJsonHandler(mContext, mToken);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", mToken);
        handler.setParams(params);
        handler.setUrl(getApi(ApiAction.MOBILE_PHONE_UNBIND));

        JsonParse parse = new JsonParse();
        return parse.getSingleParseResp(handler, NetConnect.POST, true);
    }

    @Override
    public List<AccountInfo> run() {
        return null;
    }

}
