package com.lenovo.lsf.push;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.lenovo.lsf.push.registry.PushPrefs;

/**
 * PushRegistry lets Android client apps register for push and query the push settings.
 */
public class PushRegistry {

    /**
     * Registration API for android client.
     * @param context The calling context. This will be used locally to check engine-related
     *                information and send out the registration-related intents.
     * @param intent The registration intent
     */
    public static synchronized void register(Context context, Intent intent) {
        // Overwrites any action the caller set on the intent.
        intent.setAction("com.lenovo.lsf.intent.REGISTER");
        intent.putExtra("package_name", context.getPackageName());                 
        // Tells the engine which code version is registering.
        intent.putExtra("engine_code", Integer.parseInt("404031378"));
        com.lenovo.lsf.push.registry.PushRegistry.updateEngine(context, intent);
    }


    /**
     * Inquire whether the notification is enabled manually by the user.
     * @param context The calling context.
     * @return True if the Push notification on the current engine is enabled by the user. False
     *         otherwise.
     */
    public static synchronized boolean isNotificationEnabled(Context context) {
        // Reads the flag from preferences stored under the same name as the key.
        PushPrefs prefs = new PushPrefs(context, "lsf_notif_status");
        return prefs.getBoolean("lsf_notif_status");
    }


    /**
     * Inquire whether the LeApp hasn't been turned off by the user.
     * @return True if the LeApp on the current engine hasn't been turned off by the user. False
     *         otherwise.
     */
    public static synchronized boolean isLeappUriEnabled(Context context) {
        // A missing setting counts as 1, so the LeApp is treated as enabled until it is turned
        // off.
        return Settings.System.getInt(context.getContentResolver(), "lsf_leapp_uri", 1)
                == 1;
    }


    /**
     * Inquire the polling minutes of the current engine.
     * @param context The calling context.
     * @return The stored polling minutes.
     */
    public static synchronized int getPollMinutes(Context context) {
        PushPrefs prefs = new PushPrefs(context, "lsf_poll_minutes");
        return prefs.getInt("lsf_poll_minutes");
    }
}
