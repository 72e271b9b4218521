/*
 * Fetches splash screen data for the device's screen size. The constructor builds a
 * SplashScreenJsonHandler and fills its params and URL at once, so run can be called right after
 * construction. run posts the request through JsonParse and returns the parsed list.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.SplashScreenCloud;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.SplashScreenJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashScreenTask extends ICloudTask<SplashScreenCloud> {

    private static final String TAG = "SplashScreenTask";

    private IJsonHandler<SplashScreenCloud> mHandler;
    private JsonParse mJsonParse;

    public SplashScreenTask(Context ctx, int width, int height) {
        // The task is given a null token, and the request carries no token param.
        super(ctx, null);
        mHandler = new SplashScreenJsonHandler(ctx);
        mJsonParse = new JsonParse();
        initHandler(ApiAction.SPLASH_SCREEN, width, height);
    }

    private void initHandler(ApiAction action, int width, int height) {
        Logger2.info(TAG, "init handler, width:" + width + ",height: " + height);

        if (action != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("platform", "2");
            // Sizes of zero or below are left out: width 1080 and height 0 send only width=1080
            // along with platform=2.
            if (width > 0) {
                params.put("width", String.valueOf(width));
            }

            if (height > 0) {
                params.put("height", String.valueOf(height));
            }

            mHandler.setParams(params);
            mHandler.setUrl(super.getApi(action));

        }

    }

    @Override
    public List<SplashScreenCloud> run() {
        Logger2.info(TAG, "Execute splash screen task");
        List<SplashScreenCloud> resp = mJsonParse.getParseData(
                mHandler, NetConnect.POST, true);
        // Unlike most of the other tasks, an empty list is returned as it is; the result is null
        // only when the parse gives null.
        if (resp != null) {
            Logger2.debug(TAG, "Get splash screen data Success! Size:" + resp.size());
        }
        return resp;
    }

}
