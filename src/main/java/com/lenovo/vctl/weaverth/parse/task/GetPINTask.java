/*
 * Requests a PIN from the server without a token, and holds a captcha URL that all instances
 * share. The constructor sets only the GET_PIN URL on a GetPINJsonHandler, with no parameters. run
 * posts the request and returns the parsed String arrays.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.GetPINJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.List;

public class GetPINTask extends ICloudTask<String[]> {
    private static final String TAG = "GetPINTask";

    private JsonParse mJsonParse;
    private IJsonHandler<String[]> mHandler;
    /**
     * This field is static, so every instance shares one value. It starts as null, and only
     * setCaptchaUrl writes it.
     */
    private static String mCaptchaUrl = null;

    public GetPINTask(Context context) {
        // A null token is passed because this request is built without one.
        super(context, null);
        mHandler = new GetPINJsonHandler(context);
        mJsonParse = new JsonParse();
        initHandler(ApiAction.GET_PIN);
        
    }

    public static String getCaptchaUrl() {
        return mCaptchaUrl;
    }

    private void initHandler(ApiAction choice) {
        mHandler.setUrl(super.getApi(choice));
    }

    public static void setCaptchaUrl(String captchaUrl) {
        mCaptchaUrl = captchaUrl;
    }

    @Override
    public List<String[]> run() {
        Logger2.info(TAG, "Execute get pin task");
        List<String[]> results = mJsonParse.getParseData(mHandler, NetConnect.POST, true);
        // Unlike most of the other tasks here, an empty list is returned as it is rather than as
        // null.
        if (results != null) {
            Logger2.debug(TAG, "Get get pin Success! Size:" + results.size());
        }
        return results;
    }
}
