/*
 * Queries account detail information from the server, either for the logged-in account or for a
 * contact looked up by phone number or account token. The constructor creates an
 * AccountDetailJsonHandler, and initHandler fills its parameters and URL according to the
 * ApiAction. execute posts through JsonParse and returns the first parsed AccountDetailInfo, while
 * the overridden run returns null.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.AccountDetailJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Description: Query account detail information task with server.</p>
 * @see ICloudTask
 */
public class AccountDetailTask extends ICloudTask<AccountDetailInfo> {
    private static final String TAG = "AccountDetailTask";
    private IJsonHandler<AccountDetailInfo> mHandler;
    private JsonParse mJsonParse = new JsonParse();

    public AccountDetailTask(
            Context context,
            String token,
            ApiAction choice,
            String updateAt,
            String queryPhoneNumb,
            String queryAccountToken
    ) {
        super(context, token);
        mHandler = new AccountDetailJsonHandler(mContext, mToken);
        initHandler(choice, updateAt, queryPhoneNumb, queryAccountToken);
    }

    private void initHandler(
            ApiAction choice,
            String updateAt,
            String queryPhoneNumb,
            String queryAccountToken
    ) {
        // With a null choice, or any action other than the two handled below, the handler gets
        // neither parameters nor a URL.
        if (choice != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            switch (choice) {
                case ACCOUNT_DETAIL_INFO:
                    params.put("type", "0");
                    if (updateAt != null) {
                        params.put("updateAt", updateAt);
                    }
                    break;
                // A phone number wins over an account token: if both are given, type "2" queries
                // by phone. Only when the phone number is null does type "1" query by token, which
                // may itself be null.
                case CONTACT_ACCOUNT_DETAIL:
                    if (queryPhoneNumb != null) {
                        params.put("type", "2");
                        params.put("queryParam", queryPhoneNumb);
                        params.put("showDevices", "1");
                    } else {
                        params.put("type", "1");
                        params.put("queryParam", queryAccountToken);
                        params.put("showDevices", "1");
                    }
                    break;
                default:
                    return;
            }
            // Token and mask are shared by both lookups.
            params.put("token", mToken);
            params.put("mask", "1");
            mHandler.setParams(params);
            mHandler.setUrl(super.getApi(choice));
        }
    }

    @Override
    @Deprecated
    public List<AccountDetailInfo> run() {
        return null;
    }

    /**
     * Returns null when the parse result is null, empty or starts with a null entry; otherwise
     * returns the first entry and ignores any others.
     */
    public AccountDetailInfo execute() {
        Logger.info(TAG, "Execute query account detail information task with server.");
        AccountDetailInfo resultCloud = null;
        List<AccountDetailInfo> resultClouds = mJsonParse.getParseData(
                mHandler,
                NetConnect.POST,
                true
        );
        if (resultClouds != null && !resultClouds.isEmpty() && resultClouds.get(0) != null) {
            resultCloud = resultClouds.get(0);
            Logger.debug(TAG, "Query account detail task result:" + resultCloud.getUserId());
        }

        return resultCloud;
    }

}
