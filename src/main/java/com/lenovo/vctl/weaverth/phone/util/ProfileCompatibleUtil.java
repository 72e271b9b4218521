/*
 * Broadcasts an intent carrying the new login status as the int extra newStatus to receivers
 * registered for that action.
 */
package com.lenovo.vctl.weaverth.phone.util;

import android.content.Context;
import android.content.Intent;

public class ProfileCompatibleUtil {


    public static final boolean usingNewLogin = false;

    public static void changeLoginStatus(int newStatus, Context context) {

        Intent intent = new Intent();
        intent.setAction("com.lenovo.vcs.weaverth.profile.login.loginservice.changestatus");
        intent.putExtra("newStatus", newStatus);
        context.sendBroadcast(intent);
    }

}
