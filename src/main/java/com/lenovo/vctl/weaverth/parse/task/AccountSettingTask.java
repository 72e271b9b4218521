/*
 * Reads or updates account settings on the server. Each constructor passes its arguments to
 * initHandler. initHandler creates the AccountSettingJsonHandler only for SETTING_ACCOUNT_GET or
 * SETTING_ACCOUNT_UPDATE and then sets its parameters and URL. run posts through JsonParse and
 * returns the parsed settings.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.AccountSetting;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.AccountSettingJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Description: Get or update account settings with server.</p>
 * @see ICloudTask
 */
public class AccountSettingTask extends ICloudTask<AccountSetting> {
    private static final String TAG = "AccountSettingTask";
    private IJsonHandler<AccountSetting> mHandler;
    private JsonParse mJsonParse = new JsonParse();

    /**
     * Used with a full AccountSetting, whose fields decide which update parameters are sent.
     */
    public AccountSettingTask(Context context, String token, ApiAction choice, AccountSetting
            accountSetting) {
        super(context, token);
        initHandler(choice, accountSetting, null, null);
    }

    public AccountSettingTask(Context context, String token, ApiAction choice, String phone,
                              String state) {
        super(context, token);
        initHandler(choice, null, phone, state);
    }

    private void initHandler(
            ApiAction choice,
            AccountSetting accountSetting,
            String phoneNumb,
            String state
    ) {
        // A null or unsupported choice returns before any handler is created.
        if (choice != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("token", mToken);
            switch (choice) {
                case SETTING_ACCOUNT_GET:
                    mHandler = new AccountSettingJsonHandler(mContext, mToken);
                    break;
                case SETTING_ACCOUNT_UPDATE:
                    mHandler = new AccountSettingJsonHandler(mContext, mToken);
                    // At most one setting is sent per request, checked in the order shield,
                    // notification sound, watching TV, where -1 marks a value to leave alone. For
                    // example, isShield -1 and isNotificationSoundOn 0 give setType "2" and
                    // setValue "0". If all three are -1, only the token is sent. accountSetting
                    // must be non-null here.
                    if (accountSetting.getIsShield() != -1) {
                        Logger.debug(TAG, "Shield setting will be updated...");
                        params.put("setType", "1");
                        params.put("setValue", "" + accountSetting.getIsShield());
                    } else if (accountSetting.getIsNotificationSoundOn() != -1) {
                        Logger.debug(TAG, "Notification sound setting will be updated...");
                        params.put("setType", "2");
                        params.put("setValue", "" + accountSetting.getIsNotificationSoundOn());
                    } else if (accountSetting.getIsWatchingTV() != -1) {
                        Logger.debug(TAG, "WatchingTVShield setting will be updated...");
                        params.put("setType", "3");
                        params.put("setValue", "" + accountSetting.getIsWatchingTV());
                    }
                    break;
                default:
                    return;
            }
            mHandler.setParams(params);
            mHandler.setUrl(super.getApi(choice));
        }
    }

    @Override
    public List<AccountSetting> run() {
        Logger.info(TAG, "Execute get account setting task with server.");

        List<AccountSetting> settings = mJsonParse.getParseData(
                mHandler,
                NetConnect.POST,
                true
        );
        // An empty result is turned into null, so callers only need to test for null.
        if (settings == null || settings.isEmpty()) {
            settings = null;
        }
        return settings;
    }
}
