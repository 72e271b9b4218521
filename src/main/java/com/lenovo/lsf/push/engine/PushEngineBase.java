package com.lenovo.lsf.push.engine;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lenovo.lsf.device.DeviceIdUtil;
import com.lenovo.lsf.push.registry.PushRegistry;
import com.lenovo.lsf.push.registry.PushUtil;

/**
 * What the engine's server tasks share: the app context and the push server address with the
 * device and the app's registration (sid) in its query, ready for more parameters.
 */
public abstract class PushEngineBase {
    public final Context context;

    protected PushEngineBase(Context context) {
        // The application context is kept, so the base does not hold on to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * e.g. "http://host/poll?did=...&sid=..."; null when no push server is configured.
     */
    protected final String getBaseUrl() {
        String url = PushUtil.getPushUrl(context);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String sid = PushRegistry.getSidByPkg(context, context.getPackageName());
        // Uri.encode gives null for a null sid, so the query then ends in "sid=null".
        return url + "poll?did=" + Uri.encode(DeviceIdUtil.getDeviceId(context)) + "&sid=" + Uri.encode(sid);
    }
}
