package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.ParseConstant;
import com.lenovo.vctl.weaverth.parse.handler.GeneralSimpleJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the changed profile fields of an account (ACCOUNT_INFO_MODIFY); fields left null, and a
 * gender left unknown (-1), are not sent.
 */
public class OperateAccountInfoTask extends ICloudTask<String> {

    private GeneralSimpleJsonHandler mHandler;
    private JsonParse mJsonParse;

    public OperateAccountInfoTask(Context context, String token, ApiAction action,
            AccountDetailInfo info) {
        super(context, token);
        mHandler = new GeneralSimpleJsonHandler(context, token);
        mJsonParse = new JsonParse();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        put(params, "realName", info.getName());
        // -1 stands for an unknown gender, which is left out of the request.
        if (info.getGender() != -1) {
            params.put("gender", String.valueOf(info.getGender()));
        }
        put(params, "sign", info.getSign());
        put(params, "areaCode", info.getAreaCode());
        put(params, "email", info.getEmail());
        put(params, "birthYear", info.getBirthYear());
        put(params, "birthMonth", info.getBirthMonth());
        put(params, "birthDay", info.getBirthDay());
        put(params, "job", info.getProfession());
        put(params, "school", info.getSchool());
        put(params, "company", info.getCompany());
        put(params, "constellation", info.getConstellation());
        put(params, "maritalStatus", info.getMaritalStatus());
        put(params, ParseConstant.PARAM_WEBCHAT_NO, info.getWebChatNo());
        mHandler.setParams(params);
        mHandler.setUrl(super.getApi(action));
    }

    /**
     * Skips null values only; an empty string is still sent.
     */
    private static void put(Map<String, Object> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    /** True when the server answered without an error. */
    public boolean execute() {
        // Success means no error_code came back; the parsed list is discarded.
        mJsonParse.getParseData(mHandler, NetConnect.POST, true);
        return mHandler.getErrorCode() == null;
    }

    @Override
    public List<String> run() {
        return mJsonParse.getParseData(mHandler, NetConnect.POST, true);
    }
}
