/*
 * Handles phone binding in two steps: sending a check code to a mobile number, then binding the
 * number with that code. The constructor picks a handler for the action and fills it with
 * mobileNo, token (plus checkCode for binding) and the URL. run posts the request and returns the
 * parsed account info.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.BindingJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.CheckCodeJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindingTask extends ICloudTask<AccountInfo> {

    public static final String TAG = "BindingTask";
    private IJsonHandler<AccountInfo> mHandler;
    private JsonParse mJsonParse = new JsonParse();

    public BindingTask(Context context, String token, ApiAction action, String phoneNum,
            String checkCode) {
        super(context, token);
        this.initHandler(phoneNum, action, checkCode);
    }

    private void initHandler(String phoneNum, ApiAction choice, String checkCode) {
        if (choice != null) {
            Map<String, String> params = new HashMap<>();
            params.put("mobileNo", phoneNum);
            params.put("token", mToken);
            // The handler type depends on the action: CheckCodeJsonHandler for sending the code,
            // BindingJsonHandler for binding. For a null or any other action, no handler is
            // created and nothing is set.
            switch (choice) {
                case ACCOUNT_SEND_CHECKCODE :
                    mHandler = new CheckCodeJsonHandler(mContext, mToken);
                    break;
                case ACCOUNT_BIND_PHONE :
                    mHandler = new BindingJsonHandler(mContext, mToken);
                    params.put("checkCode", checkCode);
                    break;
                default :
                    return;
            }
            mHandler.setParams(params);
            mHandler.setUrl(super.getApi(choice));
        }
    }

    @Override
    public List<AccountInfo> run() {
        Logger2.info(TAG, "Execute get binding information task with server.");
        List<AccountInfo> totalBindings = null;
        List<AccountInfo> list = mJsonParse.getParseData(mHandler,
                NetConnect.POST, true);
        // A null result and an empty result both lead to null, logged as a failure; only a
        // non-empty list is returned.
        if (list != null && list.size() > 0) {
            totalBindings = list;
            Logger2.debug(TAG, "Get binding information successfully!");
        } else {
            Logger2.warn(TAG, "Get binding information fail!");
        }
        return totalBindings;
    }

}
