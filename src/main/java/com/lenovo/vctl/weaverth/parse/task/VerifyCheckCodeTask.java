/*
 * Sends one of the phone-account requests (check-code verification, activation info, phone
 * verification, saving user info) and returns the server's reply string. The constructor passes
 * null tokens to both the base and the RegisterJsonHandler. initHandler then builds the parameters
 * for whichever action is chosen from the same inputs. execute, not run, is the entry point: it
 * posts through JsonParse and returns the first result entry.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.RegisterJsonHandler;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VerifyCheckCodeTask extends ICloudTask<String> {
    private static final String TAG = "VerifyCheckCodeTask";

    // 平台用此字段区分版本
    private static final String SOURCE = "phone";

    private IJsonHandler<String> mHandler;
    private JsonParse mJsonParse;

    public VerifyCheckCodeTask(Context context, String lpssutgt, String mobilePhone,
            String checkCode, String passWord, ApiAction choice) {
        super(context, null);
        mHandler = new RegisterJsonHandler(context, null);
        mJsonParse = new JsonParse();
        initHandler(lpssutgt, mobilePhone, checkCode, passWord, choice);
    }

    private void initHandler(String lpsutgt, String mobileNum, String ckCode, String password, ApiAction choice) {
        if (choice != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            // lpsutgt is sent for every action, including ones that match no case.
            params.put("lpsutgt", lpsutgt);
            switch (choice) {
                case ACCOUNT_VERIFY_CHECKCODE: // 提交验证码信息
                    params.put("lang", "zh-CN");// 固定中文
                    params.put("checkCode", ckCode); // 验证码
                    params.put("password", password);
                    params.put("mobileNo", mobileNum);
                    params.put("source", SOURCE);
                    break;

                case ACCOUNT_ACTIVATE_INFO: // 获取激活账号码
                    params.put("locale", "zh-CN"); // 固定，中文
                    params.put("mobileNo", mobileNum); // 手机号
                    params.put("source", SOURCE);
                    break;

                // Because this case falls through, phone verification also sends password and
                // randomCode, so the same check code goes out as both checkCode and randomCode.
                case ACCOUNT_VERIFY_PHONE: // 手机号注册，校验
                    params.put("mobileNo", mobileNum);
                    params.put("source", SOURCE);
                    params.put("locale", "zh-CN"); // 固定，中文
                    params.put("checkCode", ckCode);
                    // 继续执行下一分支

                case ACCOUNT_SAVE_USERINFO: // 存储用户信息
                    params.put("password", password);
                    params.put("randomCode", ckCode); // 验证码
                    break;

                // Unknown actions send only lpsutgt but still get a URL from getApi.
                default:
                    break;
            }
            mHandler.setParams(params);
            mHandler.setUrl(super.getApi(choice));
        }
    }

    public String execute() {
        Logger2.info(TAG, "Execute verify checkcode task with server.");
        List<String> result = mJsonParse.getParseData(mHandler, NetConnect.POST, true);
        // A null list, an empty list, a null first entry or a blank first entry all give null;
        // e.g. a reply of ["  "] trims to "" and returns null. Otherwise the untrimmed first entry
        // is returned.
        if (result == null || result.isEmpty() || result.get(0) == null
                || result.get(0).trim().equals("")) {
            return null;
        }
        String userInfo = result.get(0); // 用户信息
        Logger2.debug(TAG, "Verify checkcode task result:" + userInfo);
        return userInfo;
    }

    // 不用该方法
    @Override
    @Deprecated
    public List<String> run() {
        return null;
    }
}
