/*
 * Shows a global push message as a system notification. The constructor only stores the values;
 * show() builds the notification with the application icon and a tap intent from buildViewIntent,
 * then posts it under the given id.
 */
package com.lenovo.lps.reaper.sdk.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lenovo.lps.reaper.sdk.util.ActionType;

final class NotificationTask {
	private Context context;
	private int notificationId;
	private String title;
    private String text;
    private String actionType;
    private String actionUri;
    
    public NotificationTask(Context context, int notificationId, String title, String text, String actionType, String actionUri){
    	this.context = context;
    	this.notificationId = notificationId;
    	this.title = title;
    	this.text = text;
    	this.actionType = actionType;
    	this.actionUri = actionUri;
    }
    
    /**
     * Build view intent with action type and action uri.
     * 
     * @return An intent for a view.
     */
    private static Intent buildViewIntent(final String actionType, final String actionUri) {
        // actionType must be non-null because equals is called on it. It is matched
        // case-sensitively against the ActionType constant names, so "View" matches but "view"
        // does not.
        ActionType act = null;
        for (ActionType tmpAct : ActionType.values()) {
            if (actionType.equals(tmpAct.name())) {
                act = tmpAct;
            }
        }
        
        if (act != null) {
            // Only the View constant gives an intent that opens actionUri. Any other or unknown
            // action type falls through to a view intent with an empty Uri.
            switch (act) {
            case View:
                return new Intent(Intent.ACTION_VIEW, Uri.parse(actionUri));
            }
        }
        
        return new Intent(Intent.ACTION_VIEW, Uri.parse(""));
    }
    
    public final void show(){
    	//Show notification in panel
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // use application logo as the notification icon
        int icon = context.getApplicationInfo().icon;

        Notification notification = new Notification(icon, text, System.currentTimeMillis());
        // Plain assignment, so auto-cancel is the only flag set, and the notification is dismissed
        // once tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        
        // create intent for this message
        Intent viewIntent = buildViewIntent(actionType, actionUri);
        
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, viewIntent, 0);
        notification.setLatestEventInfo(context, title, text, contentIntent);
        // Posting again with the same notificationId replaces the earlier notification instead of
        // adding a second one.
        notificationManager.notify(notificationId, notification);
    }
}
