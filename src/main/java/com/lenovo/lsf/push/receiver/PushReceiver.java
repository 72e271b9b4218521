package com.lenovo.lsf.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lenovo.lsf.common.StreamUtil;
import com.lenovo.lsf.device.DeviceIdUtil;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.registry.AppUtil;
import com.lenovo.lsf.push.registry.PushRegistry;
import com.lenovo.lsf.push.registry.PushUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The engine's receiver (PushRegistry.updateEngine sends to it by class name): a registration
 * is kept, its push ticket (PT) is fetched from the push server and handed to the app, and
 * polling starts; switching on starts polling.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        PushLog.info(context, "PushReceiver", "onReceive : " + action);
        if ("com.lenovo.lsf.intent.REGISTER".equals(action)) {
            final Context appContext = context.getApplicationContext();
            final JSONObject reg = PushRegistry.addRegInfo(appContext, intent);
            // No registration kept: nothing is fetched and no broadcast goes out.
            if (reg == null) {
                return;
            }
            // The receiver stays alive while the network call runs on its own thread.
            final PendingResult pending = goAsync();
            new Thread("lsf-register") {
                @Override
                public void run() {
                    try {
                        register(appContext, reg);
                    } finally {
                        // finish runs even when register throws, so the pending broadcast is
                        // always released.
                        if (pending != null) {
                            pending.finish();
                        }
                    }
                }
            }.start();
        } else if ("com.lenovo.lsf.intent.SWITCH_ON_SERVICE".equals(action)) {
            // The switch is stored first; then the service starts polling.
            PushUtil.setPushSwitch(context, true);
            context.startService(AppUtil.createInternalIntent(context, "com.lenovo.lsf.intent.internal.START_ALL_SERVICE"));
        }
    }

    /**
     * Asks the push server for the app's ticket; the answer goes to the app under its sid as
     * action, as success (with the ticket and its expiry) or failure.
     */
    static void register(Context context, JSONObject reg) {
        String sid = reg.optString("sid", "");
        String pkg = reg.optString("package_name", "");
        int engineCode = reg.optInt("engine_code", 0);
        String url = PushUtil.getPushUrl(context);
        // Without a push URL or sid no request is made; the app gets NO_SERVER.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(sid)) {
            PushUtil.sendFailBroadcast(context, pkg, sid, "NO_SERVER", engineCode);
            return;
        }
        HttpURLConnection conn = null;
        try {
            // The push URL is a prefix, so it needs its trailing slash: a base ending in "/push/"
            // gives "/push/ticket?did=…&sid=…".
            conn = (HttpURLConnection) new URL(url + "ticket?did=" + Uri.encode(DeviceIdUtil.getDeviceId(context))
                    + "&sid=" + Uri.encode(sid)).openConnection();
            // Ten seconds each for connecting and for reading.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != 200) {
                // Any other status reaches the app as its code, e.g. "HTTP_401".
                PushUtil.sendFailBroadcast(context, pkg, sid, "HTTP_" + conn.getResponseCode(), engineCode);
                return;
            }
            JSONObject answer = new JSONObject(StreamUtil.readString(conn.getInputStream()));
            // A missing "pt" throws and ends as BAD_ANSWER; a missing "expired" becomes 0.
            String pt = answer.getString("pt");
            long expired = answer.optLong("expired");
            reg.put("pt", pt);
            reg.put("expired", expired);
            // The ticket is stored before the app is told, then polling starts.
            PushRegistry.updateRegInfo(context, reg);
            PushUtil.sendSuccessBroadcast(context, pkg, sid, pt, String.valueOf(expired), engineCode);
            context.startService(AppUtil.createInternalIntent(context, "com.lenovo.lsf.intent.internal.START_ALL_SERVICE"));
        } catch (IOException e) {
            PushLog.error(context, "PushReceiver", "register : " + e);
            PushUtil.sendFailBroadcast(context, pkg, sid, "NETWORK", engineCode);
        } catch (org.json.JSONException e) {
            PushLog.error(context, "PushReceiver", "register : " + e);
            PushUtil.sendFailBroadcast(context, pkg, sid, "BAD_ANSWER", engineCode);
        } finally {
            // Runs on every path, including failures.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
