/*
 * Builds the ongoing in-call notification for a video call. It uses the incall title string as
 * both title and ticker, the small logo as status icon and the large logo bitmap as large icon.
 */
package com.lenovo.vcs.weaverth.util;

import android.app.Notification;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.lenovo.vcs.weaverhelper.R;

public class CallNotificationUtil {
    public static synchronized Notification createInCallNotification(Context context) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.logo2_small);
        builder.setOngoing(true);
        // A when of 0 passes the epoch instead of the posting time.
        builder.setWhen(0);
        builder.setContentTitle(context.getString(R.string.videocall_incall_notification_title));
        builder.setContentText(context.getString(R.string.videocall_incall_notification_text));
        builder.setTicker(context.getString(R.string.videocall_incall_notification_title));
        // The cast requires logo2 to load as a BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        builder.setLargeIcon(((BitmapDrawable)context.getResources().getDrawable(R.drawable.logo2)).getBitmap());

        return builder.getNotification();
    }
}
