/*
 * Sends broadcasts limited to the app's own package. The intent is either given ready-made or
 * built from an action, an optional category and an optional Parcelable payload.
 */
package com.lenovo.vctl.weaverth.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

public class BroadcastHelper {
    public static void sendIntentBroadcast(Context context, Intent intent) {
        if (intent != null) {
            // A null intent is ignored and nothing is sent.
            context.sendBroadcast(intent.setPackage(context.getPackageName()));
        }
    }

    public static void sendCategoryBroadcast(Context context,
            BroadcastCategory broadcastType, BroadcastAction action,
            Parcelable data) {
        Intent intent = new Intent(action.getAction());
        if (broadcastType != null) {
            intent.addCategory(broadcastType.toString());
        }
        if (data != null) {
            // Receivers read the payload under the extra key "KEY".
            intent.putExtra("KEY", data);
        }
        context.sendBroadcast(intent.setPackage(context.getPackageName()));

    }
}
