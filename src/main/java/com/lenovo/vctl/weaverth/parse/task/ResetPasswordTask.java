/*
 * Drives the three-step password reset through token-less POST requests: request a check code,
 * verify it, then set the new password. Each constructor builds a ResetPasswordJsonHandler and
 * calls initHandler, which picks the parameters by ApiAction. The first constructor supplies the
 * check code; the second supplies the random code and the new password. run sends the request
 * through JsonParse, records a handler error code as a failed request, and returns the parsed
 * AccountInfo list, an empty list, or null.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.common.util.ArgumentChecker;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.ResetPasswordJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResetPasswordTask extends ICloudTask<AccountInfo> {
    public static final String TAG = "RestPasswordTask";

    private IJsonHandler<AccountInfo> mHandler;
    private JsonParse mJsonParse;
    /**
     * Stored only so run can log which step was sent.
     */
    private ApiAction mChoice;

    public ResetPasswordTask(Context context, ApiAction choice,
            String passord, String countryId, String checkCode) {
        super(context, null);
        mHandler = new ResetPasswordJsonHandler(context);
        mJsonParse = new JsonParse();
        mChoice = choice;
        // code and newPassword stay null here, so this constructor suits the first two steps,
        // which never read them.
        initHandler(choice, passord, countryId, checkCode, null, null);
    }

    public ResetPasswordTask(Context context, ApiAction choice, String passord,
            String countryId, String code, String newPassword) {
        super(context, null);
        mHandler = new ResetPasswordJsonHandler(context);
        mJsonParse = new JsonParse();
        mChoice = choice;
        // checkCode stays null here, so this constructor suits the third step, which reads the
        // random code and new password instead.
        initHandler(choice, passord, countryId, null, code, newPassword);
    }

    @SuppressWarnings("unchecked")
    private void initHandler(ApiAction choice, String passord, String countryId,
            String checkCode, String code, String newPassword) {
        if (choice != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("serverVersion", "2");//重置密码，此version为2

            switch (choice) {
            case PASSWORD_RESET_GET_CHECKCODE://重置密码第一步
                // If checkArguments returns false, the branch still breaks normally, so the
                // request goes out carrying only serverVersion.
                if (ArgumentChecker.checkArguments("ResetPasswordTask01", passord, countryId)) {
                    params.put("passport", passord); // 手机标识
                    params.put("countryCode", countryId); // 国家标识
                }
                break;
            case PASSWORD_RESET_VERIFY_CHECKCODE://重置密码第二步
                if (ArgumentChecker.checkArguments("ResetPasswordTask02", passord, countryId, checkCode)) {
                    params.put("passport", passord); // 用户标识
                    params.put("countryCode", countryId); // 国家标识
                    params.put("checkCode", checkCode); // 验证码
                }
                break;
            case PASSWORD_RESET_VERIFY_PASSWORD://重置密码第三步
                if (ArgumentChecker.checkArguments("ResetPasswordTask03", passord, countryId, code, newPassword)) {
                    params.put("passport", passord); // 用户标识
                    params.put("countryCode", countryId); // 国家标识
                    params.put("randomCode", code); // 随机数
                    params.put("password", newPassword); // 新的密码
                }
                break;
            default:
                // Other actions return before setParams and setUrl, leaving the handler
                // unconfigured.
                return;
            }

            mHandler.setParams(params);
            mHandler.setUrl(super.getApi(choice)); // 获取访问链接
        }
    }

    @Override
    public List<AccountInfo> run() {
        Logger2.info(TAG, "start reset password with server...");
        List<AccountInfo> datas = mJsonParse.getParseData(mHandler, NetConnect.POST, true);

        if (mHandler.getmErrorCode() != null) {
            // This must run before the empty-data check below, because that check reads the
            // success flag.
            super.setRequestSuccess(false);// 设置请求错误
        }
        //数据为空时有几个状态
        if (datas == null || datas.isEmpty()) {
            //数据为空
            //1. 请求失败, 状态置为false
            //2. 请求成功，但是没有数据
            if (datas != null && super.isRequestSuccess()) { //请求服务器成功，但返回数据为空，
                Logger2.info(TAG, "reset passwd with server success but no data. choice:"
                        + mChoice);
            } else {
                // A null list, or an empty one when the flag is false, becomes null. For example,
                // an empty list with an error code returns null, while an empty list without one
                // is returned as is.
                datas = null;
                Logger2.warn(TAG, "reset passwd with server FAIL! choice:" + mChoice);
            }
        } else {
            //数据不为空
            Logger2.info(TAG, "reset passwd with server success, size:" + datas.size() 
                    + ",choice:" + mChoice);
        }
        return datas;
    }

}
