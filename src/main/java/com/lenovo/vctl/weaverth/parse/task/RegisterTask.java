/*
 * Registers an account by phone through a POST request that carries no token, and returns the
 * first string parsed from the reply. Both constructors build a RegisterJsonHandler and call
 * initHandler, which picks the parameters by ApiAction and sets the URL. execute then hands that
 * handler to JsonParse. The short constructor passes null for password, country code and verify,
 * and the phone-only action reads none of those three.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.RegisterJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterTask extends ICloudTask<String> {

    private static final String TAG = "RegisterTask";
    /**
     * Sent as the source value, but only by the phone-only registration.
     */
    private static final String SOURCE = "phone";

    private IJsonHandler<String> mHandler;
    private JsonParse mJsonParse;

    public RegisterTask(Context context, String phone, ApiAction choice) {
        this(context, phone, null, null, null, choice);
    }

    public RegisterTask(Context context, String phone, String passwd, String countryCode,
            String verify, ApiAction choice) {
        super(context, null); // 注册时无token
        mHandler = new RegisterJsonHandler(context, null); //注册时无token
        mJsonParse = new JsonParse();
        initHandler(phone, passwd, countryCode, verify, choice);
    }

    /**
     * With a null choice, or an action other than the two register cases, the handler gets neither
     * parameters nor URL.
     */
    @SuppressWarnings("unchecked")
    private void initHandler(String phone, String passwd, String countryCode, String verify,
            ApiAction choice) {
        if (choice != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            switch(choice) {
            case ACCOUNT_REGISTER_PHONE:
                params.put("passport", phone);
                params.put("source", SOURCE);
                break;
            case ACCOUNT_REGISTER_ONE:
                // This branch does no null check, so values passed as null are still put under
                // their keys.
                params.put("passport", phone);
                params.put("password", passwd);
                params.put("appKey", countryCode);
                params.put("appSecret", verify);
                break;
            default:
                return;
            }

            mHandler.setParams(params);
            mHandler.setUrl(super.getApi(choice)); //获取访问链接
        }
    }

    public String execute() {
        Logger2.info(TAG, "Execute register task with server.");

        String token = null;
        List<String> datas = mJsonParse.getParseData(mHandler, NetConnect.POST, true);

        // A first item that is null, empty or only whitespace, such as "  ", gives a null result.
        // Any other first item is returned untrimmed, so " abc" stays " abc".
        if (datas != null && !datas.isEmpty() && datas.get(0) != null 
        		&& !datas.get(0).trim().equals("")) {
            token = datas.get(0);
            Logger2.debug(TAG, "Register task result:" + token);
        }

        return token;
    }

    @Deprecated
    @Override
    public List<String> run() {
        return null;
    }

}
