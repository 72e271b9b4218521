/*
 * Fetches the logged-in account's information from the server. The constructor creates an
 * AccountJsonHandler, and initHandler sets its parameters and URL for the chosen login action. run
 * posts through JsonParse and returns the parsed AccountInfo list, or null when nothing came back.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.AccountJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Description: Query login account information task with server.</p>
 * @see ICloudTask
 */
public class AccountTask extends ICloudTask<AccountInfo> {
    public static final String TAG = "AccountTask";
    private IJsonHandler<AccountInfo> mHandler;
    private JsonParse mJsonParse = new JsonParse();

    public AccountTask(Context context, String token, ApiAction choice) {
        super(context, token);
        mHandler = new AccountJsonHandler(mContext, mToken);
        initHandler(choice);
    }

    private void initHandler(ApiAction choice) {
        if (choice != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            switch (choice) {
                // The same mToken value is sent under a different key for each action: as token
                // for ACCOUNT_LENOVO_LOGIN and as deviceSN for ACCOUNT_DEFAULT_LOGIN. So for the
                // default login, the token argument carries the deviceSN value.
                case ACCOUNT_LENOVO_LOGIN:
                    params.put("token", mToken);
                    break;
                case ACCOUNT_DEFAULT_LOGIN:
                    params.put("deviceSN", mToken);
                    break;
                // Other actions, and a null choice, leave the handler without parameters or a URL.
                default:
                    return;
            }
            mHandler.setParams(params);
            mHandler.setUrl(super.getApi(choice));
        }
    }

    @Override
    public List<AccountInfo> run() {
        Logger.info(TAG, "Execute get login account information task with server.");
        List<AccountInfo> resultClouds = null;
        resultClouds = mJsonParse.getParseData(
                mHandler,
                NetConnect.POST,
                true
        );
        // An empty list is turned into null, and only the first entry is logged.
        if (resultClouds != null && !resultClouds.isEmpty()) {
            Logger.debug(TAG, "Get account information successfully!" + resultClouds.get(0).toString());
        } else {
            Logger.d(TAG, "Get account information is null from server!");
            resultClouds = null;
        }

        return resultClouds;
    }

}
