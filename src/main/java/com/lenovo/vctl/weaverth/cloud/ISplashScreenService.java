package com.lenovo.vctl.weaverth.cloud;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.CloudServiceBase;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.SplashScreenCloud;
import com.lenovo.vctl.weaverth.parse.task.SplashScreenTask;

import java.util.List;

/**
 * Cloud calls for the splash screen.
 */
public abstract class ISplashScreenService extends CloudServiceBase<SplashScreenCloud> {

    public ISplashScreenService(Context context) {
        super(context);
    }

    /**
     * The splash pictures the server offers for this screen size. Throws WeaverException with
     * message "Http url null" while the config holds no address for the call.
     */
    protected List<SplashScreenCloud> getSplashScreenData(Context context, int width, int height)
            throws WeaverException {
        return new SplashScreenTask(context, width, height).run();
    }
}
