/*
 * Builds and posts the app's status-bar notifications for chat messages, unread totals, promotion
 * messages and version checks, and cancels them by ID. Each public show method assembles a
 * Notification with a RemoteViews layout, a ticker title and a PendingIntent. Depending on the
 * method, that PendingIntent opens a chat, the main activity, NotifyActivity or
 * ShowPushMsgActivity. The notification is then posted through NotificationManager under one of a
 * few fixed IDs. Posting under an ID that is already showing replaces that notification, so all
 * chat and unread-total notifications collapse into one entry. A single instance comes from
 * getInstance, and it keeps no per-call state.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.main.entry.LeChatEntry;
import com.lenovo.vcs.weaverth.noti.NotifyActivity;
import com.lenovo.vcs.weaverth.phone.mediacontrol.LeChatNotificationHelper;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.phone.activity.ShowPushMsgActivity;

public class LeChatNotification {
    /**
     * Small icon used for every notification posted here.
     */
    public static final int icon = R.drawable.logo2_small;

    /**
     * Extra key under which getNotificationIntent puts true.
     */
    public static String ShowHistory = "ShowHistory";

    public static String ShowContacts = "ShowContacts";
    
    /**
     * YunYingURL and WebViewTitle name the extras that carry the URL and page title to
     * NotifyActivity.
     */
    public static String YunYingURL = "YunYingURL";
    
    public static String WebViewTitle = "WebViewTitle";

    /**
     * Shared by both chat showNotification overloads and the unread-total methods, so each new
     * chat notification replaces the previous one and either clear method removes it.
     */
    private final int notifyId = 2013121015;

    /**
     * The promotion and version-check kinds each have their own ID, so they stay visible
     * independently of chat notifications and of each other.
     */
    private final int yunyingnotifyId = 2014010114;

    private final int CheckVersionID = 2014010115;
    
    private final int yunyingnotifyId2 = 2014010116;

    /**
     * Created on the first getInstance call.
     */
    private static LeChatNotification txtMsgNotification;
    
    private final int unRegisterUserYunyingnotifyId = 20140313;

    /**
     * Posts a version-check notification that opens the main activity. Its flags are OR-ed, so it
     * ends up both ongoing and auto-cancel, unlike the notifications built by the generate
     * methods.
     */
    public void showCheckVersionNotification(Context context, String maintitle, CharSequence title,
            CharSequence msg) {
        long time = System.currentTimeMillis();
        Notification noti = new Notification(icon, maintitle, time);
        noti.flags |= Notification.FLAG_ONGOING_EVENT;
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.yunying_chat_notification);
        rv.setTextViewText(R.id.tv_username, title);
        rv.setTextViewText(R.id.tv_msg, msg);
        noti.contentView = rv;
        Intent ii = new Intent();
        // Targets the main activity by class name, with flags that bring an existing instance
        // forward instead of stacking a new one.
        ii.setClassName(context, "com.lenovo.vcs.weaverth.integration"
                + ".MainActivity");
        ii.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                 | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // With flags 0 and request code 0, an existing matching PendingIntent for this activity is
        // reused as it is.
        PendingIntent intent2 = PendingIntent.getActivity(context, 0, ii, 0);
        noti.contentIntent = intent2;
        noti.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager nManager = (NotificationManager)context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (noti != null) {
            nManager.notify(CheckVersionID, noti);
        }
    }
    
    private LeChatNotification() {
        
    }
    
    /**
     * Creates the single instance on first call and returns that same object afterwards.
     */
    public static LeChatNotification getInstance() {
        if(txtMsgNotification == null){
            txtMsgNotification = new LeChatNotification();
        }
        return txtMsgNotification;
    }
    
    /**
     * Returns replace for null and str otherwise; the argument itself is not changed.
     */
    private String checkStr(String str, String replace) {
        return (str == null) ? replace : str;
    }
    
    /**
     * 显示未注册用户的运营通知消息。
     * 
     * @param context
     * @param maintitle 状态栏
     * @param title 标题
     * @param msg
     */
    public void showUnregisterYunYingNotification(Context context, String maintitle, String title,
            String msg) {
        Log.i("LeChatNotification", "show unregister promotion notification");
        checkStr(maintitle, "");
        checkStr(title, "");
        checkStr(msg, "");
        
        String s3 = "";
        // Maps a null maintitle to the empty string before building; title and msg are passed on
        // as given.
        if (maintitle == null)
            s3 = "";
        else
            s3 = maintitle;
        
        // Unlike the registered-user promotion methods, this one calls playMsgNotification before
        // posting.
        LeChatNotificationHelper.playMsgNotification(context);
        // An empty URL and web title with isUnregister true make a tap open the main activity
        // instead of NotifyActivity.
        Notification noti = generateYunYingNotification(context, s3, title, msg, "", "", true);
        NotificationManager nManager = (NotificationManager)context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (noti != null) {
            Log.w("LeChatNotification", "really show unregister promotion notification.");
            nManager.notify(unRegisterUserYunyingnotifyId, noti);
        } else {
            Log.w("LeChatNotification", "noti null!!");
        }
    }
    
   
    /**
     * 显示已注册用户的运营通知消息。
     * 
     * @param context
     * @param maintitle 状态栏
     * @param title 标题
     * @param msg
     * @param intentString 用于在状态栏发起intent中的运营消息
     */

    public void showYunYingNotification(Context context, String maintitle, String title,
            String msg, String intentString) {
        long time = System.currentTimeMillis();
        // Built inline rather than through generateYunYingNotification, so the timestamp is always
        // the current time. The flags are OR-ed, which keeps the notification ongoing as well as
        // auto-cancel.
        Notification noti = new Notification(icon, maintitle, time);
        noti.flags |= Notification.FLAG_ONGOING_EVENT;
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.yunying_chat_notification);
        rv.setTextViewText(R.id.tv_username, title);
        rv.setTextViewText(R.id.tv_msg, msg);
        noti.contentView = rv;

    	Intent intent = new Intent(context, ShowPushMsgActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A tap passes intentString and title to ShowPushMsgActivity as msg_content and msg_title.
        intent.putExtra("msg_content", intentString);
        intent.putExtra("msg_title", title);
		// Request code 0 with FLAG_UPDATE_CURRENT gives these newest extras to any PendingIntent
		// already issued for ShowPushMsgActivity, so an older notification of this kind would open
		// the latest content.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT); 
        noti.contentIntent = pendingIntent;
        noti.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager nManager = (NotificationManager)context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (noti != null) {
            nManager.notify(yunyingnotifyId2, noti);
        }
    
    }
    /**
     * 显示运营通知消息。
     * 
     * @param context
     * @param maintitle 状态栏
     * @param title 标题
     * @param msg
     * @param url 用于在状态栏发起StarChat中的运营消息
     * @param webViewTitle 用于显示运营消息页面的title
     */
    public void showYunYingNotification(Context context, String maintitle, String title,
            String msg, String url, String webViewTitle) {
        checkStr(maintitle, "");
        checkStr(title, "");
        checkStr(msg, "");
        checkStr(url, "");
        checkStr(webViewTitle, "");
        String s3 = "";
        if (maintitle == null)
            s3 = "";
        else
            s3 = maintitle;
        // isUnregister false routes the tap to NotifyActivity with url and webViewTitle as extras.
        // The result is posted under yunyingnotifyId, separate from the five-argument overload's
        // ID.
        Notification noti = generateYunYingNotification(context, s3, title, msg, url, webViewTitle, false);
        NotificationManager nManager = (NotificationManager)context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (noti != null) {
            nManager.notify(yunyingnotifyId, noti);
        }
    }

    /**
     * 显示聊群组天通知消息。
     * 
     * @param context
     * @param title 状态栏
     * @param username 标题
     * @param msg
     * @param strdata
     * @param isInCalling
     */
    public void showNotification(Context context, String title, String username, String msg,
            String strdata, boolean isInCalling) {
        checkStr(title, "");
        checkStr(username, "");
        checkStr(msg, "");
        checkStr(strdata, "");
        // When isInCalling is true, the notification is posted without calling
        // playMsgNotification.
        if (!isInCalling) {
            LeChatNotificationHelper.playMsgNotification(context);
        }
        // A tap opens the main activity through getNotificationIntent; phone is null, and haptic 0
        // leaves the defaults unset.
        Notification noti = generateNotification(title, username, msg, strdata, context, null, 0);
        NotificationManager nManager = (NotificationManager)context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (noti != null) {
            nManager.notify(notifyId, noti);
        }
    }

    /**
     * 显示单聊消息通知。
     * 
     * @param context
     * @param title 状态栏
     * @param msg 内容
     * @param strdata 数据
     * @param isCalling
     * @param from 发送者id
     * @param fromname 发送者名称
     * @param fromPicUrl
     * @param to 发给谁(接收者d)
     * @param toName 接收者名称
     * @param toPicUrl pic url
     * @param isInCalling
     */
    public void showNotification(Context context, String title, String msg, String strdata,
            boolean isCalling, String from, String fromname, String fromPicUrl, String to,
            String toName, String toPicUrl, boolean isInCalling) {

        checkStr(title, "");
        checkStr(msg, "");
        checkStr(strdata, "");
        checkStr(from, "");
        checkStr(fromname, "");
        checkStr(fromPicUrl, "");
        checkStr(to, "");
        checkStr(toName, "");
        checkStr(toPicUrl, "");
        if (!isInCalling) {
            LeChatNotificationHelper.playMsgNotification(context);
        }
        // fromname is passed as the display name, and generateNotificationSingle falls back to the
        // sender ID when it is empty.
        Notification noti = generateNotificationSingle(title, context, fromname, msg, strdata,
                isCalling, from, fromPicUrl, to, toName, toPicUrl, 0);
        NotificationManager nManager = (NotificationManager)context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // A null result means no chat intent could be built, so nothing is posted and any earlier
        // chat notification stays.
        if (noti != null) {
            nManager.notify(notifyId, noti);
        }
    }

    /**
     * 清除未读消息状态栏提示。
     * 
     * @param context
     */
    public void clearNotification(Context context) {
        NotificationManager nManager = (NotificationManager)context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Also removes a total-unread notification, since both kinds share notifyId.
        nManager.cancel(notifyId);
    }

    /**
     * Builds the single-chat notification with the chat_notification layout. It returns null when
     * getNotificationIntentSingle yields no PendingIntent, so callers must check before posting.
     */
    private Notification generateNotificationSingle(String title, Context context, String fromname,
            String msg, String strdata, boolean isCalling, String from, String fromPicUrl,
            String to, String toName, String toPicUrl, int haptic) {
        long time = 0;
        // A null or empty title gives timestamp 0, and a non-empty one stamps the current time;
        // e.g. title "" gives when = 0.
        if (title == null || title.isEmpty()) {
            title = "";
        } else {
            time = System.currentTimeMillis();
        }
        Notification noti = new Notification(icon, title, time);
        noti.flags |= Notification.FLAG_ONGOING_EVENT;
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.chat_notification);
        // Shows the sender's name when it is non-empty and the sender ID otherwise; e.g. fromname
        // "" with from "u1" displays u1.
        if (fromname != null && !fromname.isEmpty()) {
            rv.setTextViewText(R.id.tv_username, fromname);
        } else {
            rv.setTextViewText(R.id.tv_username, from);
        }
        rv.setTextViewText(R.id.tv_msg, msg);
        // strdata fills the time view as given, with no formatting here.
        rv.setTextViewText(R.id.tv_time, strdata);
        noti.contentView = rv;

        PendingIntent pintenet = getNotificationIntentSingle(context, fromname, msg, strdata,
                isCalling, from, fromPicUrl, to, toName, toPicUrl);
        if (pintenet == null) {
            android.util.Log.d("TMP", "pintenet == null");
            noti = null;
        } else {
            noti.contentIntent = pintenet;
            // Plain assignment replaces the ongoing flag set above, leaving only auto-cancel.
            noti.flags = Notification.FLAG_AUTO_CANCEL;
            // haptic 0 leaves defaults untouched, and every call of the generate methods here
            // passes 0.
            if (haptic != 0) {
                noti.defaults = haptic;
            }
        }
        return noti;
    }

    /**
     * Builds the chat entry from the local user's side and wraps the resulting chat intent in a
     * PendingIntent. It returns null when LeChatTool yields no intent.
     */
    private PendingIntent getNotificationIntentSingle(Context context, String fromname, String msg,
            String strdata, boolean isCalling, String from, String fromPicUrl, String to,
            String toName, String toPicUrl) {
        PendingIntent intent;
        LeChatEntry ce = new LeChatEntry();
        ce.setCalling(isCalling);
        // From and to are swapped. For a message from A to B, the entry gets from=B and to=A, so
        // the opened chat is the local user's conversation with the sender.
        ce.setFrom(to);
        ce.setFromName(toName);
        ce.setFromPicUrl(toPicUrl);
        ce.setTo(from);
        ce.setToName(fromname);
        ce.setToPicUrl(fromPicUrl);
        Intent notificationIntent = LeChatTool.getStarChatIntentByClass(context,
                ce);
        if (notificationIntent == null) {
            android.util.Log.d("TMP", "notificationIntent == null");
            intent = null;
        } else {
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent = PendingIntent.getActivity(context, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return intent;
    }

    /**
     * Builds the group or unread-total notification. Unlike the single-chat variant it never
     * returns null, because its intent always targets the main activity.
     */
    private Notification generateNotification(String title, String username, String msg,
            String strdata, Context context, String phone, int haptic) {
        long time = 0;
        if (title == null || title.isEmpty()) {
            title = "";
        } else {
            time = System.currentTimeMillis();
        }
        Notification noti = new Notification(icon, title, time);
        noti.flags |= Notification.FLAG_ONGOING_EVENT;
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.chat_notification);
        rv.setTextViewText(R.id.tv_username, username);
        rv.setTextViewText(R.id.tv_msg, msg);
        rv.setTextViewText(R.id.tv_time, strdata);
        noti.contentView = rv;
        // phone is forwarded to getNotificationIntent, and both callers pass null.
        noti.contentIntent = getNotificationIntent(context, phone);
        noti.flags = Notification.FLAG_AUTO_CANCEL;
        if (haptic != 0) {
            noti.defaults = haptic;
        }
        return noti;
    }

    /**
     * Shared by both promotion paths. It applies the same empty-title timestamp rule as the chat
     * builders, and its final flag assignment leaves only auto-cancel.
     */
    private Notification generateYunYingNotification(Context context, String maintilte, String title,
            String msg, String url, String webViewTitle, boolean isUnregister) {
        long time = 0;
        if (maintilte == null || maintilte.isEmpty()) {
            maintilte = "";
        } else {
            time = System.currentTimeMillis();
        }
        Notification noti = new Notification(icon, maintilte, time);
        noti.flags |= Notification.FLAG_ONGOING_EVENT;
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.yunying_chat_notification);
        rv.setTextViewText(R.id.tv_username, title);
        rv.setTextViewText(R.id.tv_msg, msg);
        noti.contentView = rv;
        noti.contentIntent = getYunYingNotificationIntent(context, url, webViewTitle, isUnregister);
        noti.flags = Notification.FLAG_AUTO_CANCEL;
        return noti;
    }

    private PendingIntent getYunYingNotificationIntent(Context context, String url, String webViewTitle, boolean isUnregister) {
        Intent notificationIntent;
        // Unregistered users go to the main activity with no extras. Registered users go to
        // NotifyActivity, which receives the URL and page title under the public key constants.
        if (isUnregister) {
            notificationIntent = new Intent();
            notificationIntent.setClassName(context, "com.lenovo.vcs.weaverth.integration"
                    + ".MainActivity");
        } else {
            notificationIntent = new Intent(context, NotifyActivity.class);
            notificationIntent.putExtra(YunYingURL, url);
            notificationIntent.putExtra(WebViewTitle, webViewTitle);
        }
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return intent;
    }

    private PendingIntent getNotificationIntent(Context context, String phoneNum) {
        Intent notificationIntent = new Intent();
        notificationIntent.setClassName(context, "com.lenovo.vcs.weaverth.integration"
                + ".MainActivity");
        // target_tab 0 and ShowHistory true are sent along to the main activity.
        notificationIntent.putExtra("target_tab", 0);
        // setFlags overwrites instead of adding, so the later call replaces this flag and the
        // final flags are NEW_TASK and REORDER_TO_FRONT.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        notificationIntent.putExtra(ShowHistory, true);

        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return intent;
    }

    /**
     * Show total unread message notification.
     * 
     * @param ctx
     * @param str
     * @param msg
     * @param date
     * @param userName
     * @param isInCalling
     */
    public void showTotalUnreadNotification(Context ctx, String str, String msg, String date,
            String userName, boolean isInCalling) {
        if (!isInCalling) {
            LeChatNotificationHelper.playMsgNotification(ctx);
        }
        // str is the ticker title and date fills the time view. Because the ID is notifyId, this
        // replaces whichever chat notification is showing.
        Notification noti = generateNotification(str, userName, msg, date, ctx, null, 0);
        NotificationManager nManager = (NotificationManager)ctx.getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (noti != null) {
            nManager.notify(notifyId, noti);
        }
    }

    /**
     * Clear total unread message notification.
     * 
     * @param cxt
     */
    public void clearTotalUnreadNotification(Context cxt) {
        NotificationManager nManager = (NotificationManager)cxt.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Cancels the same ID as clearNotification, so the two methods have the same effect.
        nManager.cancel(notifyId);
    }
    
    /**
     * 清除未注册用户运营消息通知。
     * 
     * @param cxt
     */
    public void clearUnregisterYunYingNotification(Context cxt) {
        Log.i("LeChatNotification", "clear unregister promotion notificaiton.");
        NotificationManager nManager = (NotificationManager)cxt.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Removes only the unregistered-user promotion; the other promotion IDs stay.
        nManager.cancel(unRegisterUserYunyingnotifyId);
    }
}
