/*
 * Builds the ongoing in-call notification, with its title, text, ticker and icons read from app
 * resources through the given context.
 */
package com.lenovo.vcs.weaverth.util;

import android.app.Notification;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.lenovo.vcs.weaverhelper.R;

public class NotificationHelper {
    public static synchronized Notification getCallingNotification(Context context) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.logo2_small);
        builder.setOngoing(true);
        // A when of 0 is passed instead of a current time.
        builder.setWhen(0);
        builder.setContentTitle(context.getString(R.string.videocall_incall_notification_title));
        builder.setContentText(context.getString(R.string.videocall_incall_notification_text));
        builder.setTicker(context.getString(R.string.videocall_incall_notification_title));
        // The large icon cast needs logo2 to resolve to a BitmapDrawable, or ClassCastException is
        // thrown.
        builder.setLargeIcon(((BitmapDrawable) context.getResources().getDrawable(
                R.drawable.logo2)).getBitmap());
        return builder.getNotification();
    }
}
