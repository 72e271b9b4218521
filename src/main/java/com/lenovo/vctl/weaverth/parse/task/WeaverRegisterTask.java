/*
 * Builds and sends one of several account registration and activation requests, chosen by the
 * ApiAction given at construction. initHandler fills a POST parameter map for that action, always
 * including serverVersion, and points the handler at the URL the base class maps the action to.
 * execute posts through JsonParse and reads the reply differently for captcha verification than
 * for the other actions. The chosen action is kept in mChoice because execute needs it again after
 * construction.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.RegisterInfo;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.GeneralSimpleJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.RegisterJsonHandler;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeaverRegisterTask extends ICloudTask<String> {

    private static final String TAG = "WeaverRegisterTask";

    private static final String SOURCE = "phone";

    private IJsonHandler<String> mHandler;
    private JsonParse mJsonParse;
    ApiAction mChoice;

    public WeaverRegisterTask(Context context, RegisterInfo info, ApiAction choice) {
        super(context, null);
        // The context is stored before initHandler runs, since the captcha branch builds its
        // replacement handler from mContext.
        mContext = context;
        mHandler = new RegisterJsonHandler(context, null);
        mJsonParse = new JsonParse();
        this.mChoice = choice;
        initHandler(info, mChoice);
    }

    private void initHandler(RegisterInfo info, final ApiAction mChoice2) {
        // With a null action or null info, the handler is left with no parameters and no URL.
        if (mChoice2 == null || info == null) {
            return;
        }

        if (mChoice2 == null) {
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("serverVersion", "2");
        switch (mChoice2) {
        case ACCOUNT_SAVE_USERINFO: // 用户激活
            map.put("lpsutgt", info.getLpsutgt());
            map.put("password", info.getPassword());
            map.put("randomCode", info.getRandomCode());
            map.put("realName", info.getUserName());
            map.put("gender", String.valueOf(info.getGender()));
            break;

        case ACCOUNT_REGISTER_VERIFY_CAPTCHA: // 验证手机验证码
            // Captcha verification swaps in a GeneralSimpleJsonHandler built with the base class
            // token. Its parameters and URL are set on this handler, not on the register handler
            // made in the constructor.
            mHandler = new GeneralSimpleJsonHandler(mContext, mToken);
            map.put("mobileNo", info.getPassport());
            map.put("countryCode", info.getCountryCode());
            map.put("captcha", info.getCaptcha());
            map.put("randomCode", info.getCaptchaRandomCode());
            break;

        case ACCOUNT_VERIFY_PHONE: // 短信激活
            map.put("lpsutgt", info.getLpsutgt());
            map.put("mobileNo", info.getPassport());
            map.put("countryCode", info.getCountryCode());
            map.put("source", SOURCE);
            map.put("locale", "zh-CN");
            map.put("checkCode", info.getCheckCode());
            break;

        case ACCOUNT_ACTIVATE_INFO: // 获得重新激活用户信息
            map.put("lpsutgt", info.getLpsutgt());
            map.put("locale", "zh-CN");
            map.put("mobileNo", info.getPassport());
            map.put("countryCode", info.getCountryCode());
            map.put("source", SOURCE);
            break;

        case ACCOUNT_VERIFY_CHECKCODE:
            map.put("lpsutgt", info.getLpsutgt());
            map.put("lang", "zh-CN");
            map.put("checkCode", info.getCheckCode());
            map.put("password", info.getPassword());
            map.put("mobileNo", info.getPassport());
            map.put("countryCode", info.getCountryCode());
            map.put("source", SOURCE);
            break;

        case ACCOUNT_REGISTER_PHONE:
            map.put("lpsutgt", info.getLpsutgt());
            map.put("passport", info.getPassport()); // 用户手机号码
            map.put("countryCode", info.getCountryCode());
            map.put("source", SOURCE);
            break;

        // Any other action still gets a map holding only serverVersion, plus the URL for that
        // action.
        default:
            break;
        }
        mHandler.setParams(map);
        mHandler.setUrl(super.getApi(mChoice2));
    }

    public String execute() {
        Logger2.info(TAG, "execute weaver register task with server.");
        List<String> result = mJsonParse.getParseData(mHandler, NetConnect.POST, true);

        // For captcha verification, success is judged by the handler's error code and a
        // non-empty parsed list.
        if (mChoice == ApiAction.ACCOUNT_REGISTER_VERIFY_CAPTCHA) {

            // Failure is reported both by returning null and by marking the request unsuccessful
            // in the base class. A set error code fails the check even when the list has entries.
            if (mHandler.getmErrorCode() != null || result == null || result.isEmpty()) {
                super.setRequestSuccess(false);
                Logger2.info(TAG, "vefify captcha FAIL!");
                return null;

            } else {
                // result is known to be non-empty here.
                Logger2.info(TAG, "verify captcha success! status:" + result.get(0));
                // On success the fixed string success is returned rather than the parsed status,
                // which is only logged.
                return "success";
            }

        } else {
            // Other actions return the first parsed string only when it is non-null and not blank.
            // For example, a first element of three spaces trims to empty and yields null, while
            // abc is returned as is.
            if (result != null && !result.isEmpty() && result.get(0) != null) {
                if (!result.get(0).trim().equals("")) {
                    Logger2.debug(TAG, " weaver register task result:" + result.get(0));
                    return result.get(0);
                }
            }
            return null;
        }
    }

    @Override
    @Deprecated
    public List<String> run() {
        return null;
    }
}
