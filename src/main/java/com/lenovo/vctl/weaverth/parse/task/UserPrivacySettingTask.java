/*
 * Reads or changes the user's privacy and do-not-disturb settings on the server. The six-argument
 * constructor creates the parser and a UserPrivateSettingJsonHandler before calling initHandler,
 * which fills that handler's parameters for the chosen action and sets its URL. run posts through
 * JsonParse and returns the parsed UserSettings list. It returns null once the handler reports an
 * error code or the base marks the request as failed.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.UserSettings;
import com.lenovo.vctl.weaverth.model.UserSettings.TYPE;
import com.lenovo.vctl.weaverth.model.UserSettings.VALUE;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.UserPrivateSettingJsonHandler;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserPrivacySettingTask extends ICloudTask<UserSettings> {
    private static final String TAG = "UserPrivacySettingTask";
    private JsonParse mJsonParse;
    private IJsonHandler<UserSettings> mHandler;
    
    /**
     * Only calls the base constructor; the parser and handler stay null, and only the six-argument
     * constructor prepares them for run.
     */
    public UserPrivacySettingTask(Context context, String token) {
        super(context, token);
    }
    
    public UserPrivacySettingTask(Context context, String token, ApiAction choice, TYPE type, VALUE value, String friendId) {
        super(context, token);
        mJsonParse = new JsonParse();
        mHandler = new UserPrivateSettingJsonHandler(context,mToken);
        initHandler(choice,type,value,friendId);
    }

    private void initHandler(ApiAction choice,TYPE type, VALUE value, String friendId) {
        if (choice != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            // The token key is added whatever its value, including null.
            params.put("token", mToken);
            switch (choice) {
                // Both set actions send the enum's getValue() for type and for value, each only
                // when it is not null.
                case USER_PRIVACY_SETTING_DO:
                    if (type != null) {
						params.put("type", type.getValue());
					}
                    if (value != null) {
						params.put("value", value.getValue());
					}
                    break;
                case USER_PRIVACY_SETTING_GET:
                    // The get action names a friend only when friendId is non-empty; otherwise
                    // just the token goes out, as it always does for DO_NOT_DISTURB_SETTING_GET.
                    if (friendId != null && !friendId.isEmpty()) {
                        params.put("friendId", friendId);
                    }
                    break;
                case DO_NOT_DISTURB_SETTING_DO:
                    if (type != null) {
						params.put("type", type.getValue());
					}
                    if (value != null) {
						params.put("value", value.getValue());
					}
                    break;
                case DO_NOT_DISTURB_SETTING_GET:
                    break;
                default:
                    // Other actions return before the URL and parameters are set on the handler.
                    return;
            }
            mHandler.setUrl(super.getApi(choice));
            mHandler.setParams(params);
        }
    }

    @Override
    public List<UserSettings> run() {
        Logger2.info(TAG, "start user privacy setting with server...");
        List<UserSettings> result = mJsonParse.getParseData(mHandler, NetConnect.POST, true);
        // An error code from the handler overrides whatever success state the base held, so the
        // check below takes the failure path.
        if (mHandler.getmErrorCode() != null) {
            super.setRequestSuccess(false);
        }
        
        // An empty non-null list is returned as is; only its first entry, if any, is logged.
        if (result != null && super.isRequestSuccess()) {
            Logger2.info(TAG, "privacy setting with server success! ret:"+(result.isEmpty() ? null : result.get(0)));
        }else{
            Logger2.warn(TAG, "privacy setting with server FAIL!");
            result = null;
        }
        return result;
    }
}
