/*
 * Posts, replaces and cancels the app's status-bar notifications through one shared instance that
 * holds the application context. Message notifications go through notifyMsgFull. It counts unread
 * messages and merges several into one summary text. It picks the tap target in generateIntent. It
 * decides whether to ring from three things: the quiet hours loaded from config, the user's
 * do-not-disturb setting, and whether the app is on top. notifyWithIconUrl then loads a remote
 * icon and posts. notifyIntentMsg and notifyPush wrap the real intent for a broadcast receiver and
 * post through notifyWithRing, under an id carried in that intent. Sound and vibration run on one
 * tracked background thread, using static service handles that are created on first use.
 */
package com.lenovo.vcs.weaverth.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.SettingsServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.SettingsServiceImpl;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.UserSettings;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Date;
import java.util.List;

public class NotificationCenter {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static NotificationCenter instance = null;
    private NotificationManager notificationManager;
    /**
     * Count of message notifications since the last clear. notifyMsgFull increments it and
     * switches to a summary text once it exceeds 1. clearNotification and clearAll reset it to 0.
     * A negative value makes notifyMsgFull post nothing.
     */
    private int unreadNum = 0;
    /**
     * Incremented by notifyTimed and reset by clearAll.
     */
    private int sentCount = 0;
    private int dndCount = 0;
    /**
     * Slot for message notifications. notifyTimed posts at this value minus its id argument, and
     * cancelDefault cancels two of those derived slots.
     */
    protected static int notificationId = 13715;
    protected static int msgNotificationId = 12715;
    protected static int groupNotificationId = 12714;
    protected static int dndNotificationId = 20010;
    /**
     * Quiet-hour window in whole hours, 22 to 8 unless loadDisturbTime replaces it from config.
     * These fields are static, so every caller sees the last loaded values.
     */
    public static int disturbStartHour = 22;
    public static int disturbEndHour = 8;
    private int smallIconRes = R.drawable.logo2_small;
    private int largeIconRes = R.drawable.logo2;
    private int contentViewId = 16908388;
    private SettingsServiceImpl settingsService = null;
    /**
     * Each of these one-slot arrays holds a shared object created on first use, and also serves as
     * the lock that guards that slot.
     */
    private static Ringtone[] ringtones = new Ringtone[1];
    static AudioManager[] audioManagers = new AudioManager[1];
    private static Vibrator[] vibrators = new Vibrator[1];
    /**
     * Application context used by almost every method. It is set by the constructor, or later by
     * getInstance, and the notify and clear paths depend on it being non-null.
     */
    static Context appContext;
    static Thread[] soundThreads = new Thread[1];
    /**
     * Large icon decoded once and reused until the bitmap is recycled; see getLargeIcon.
     */
    private Bitmap cachedLargeIcon;
    private Intent cachedIntent = null;

    /**
     * Keeps the application context, which outlives any activity passed in. The quiet hours are
     * loaded before the notification manager is fetched.
     */
    private NotificationCenter(Context context) {
        Logger.debug("NotificationCenter", "init NotificationCenter context = "
                + context);
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        if (context != null) {
            loadDisturbTime(context);
        }
        notificationManager = (NotificationManager) appContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns the one shared instance, building it on the first call. A later call with a context
     * fills appContext if it is still null, but the quiet hours are read only once, at
     * construction.
     */
    public synchronized static NotificationCenter getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationCenter(context);
        }

        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Posts under the fixed notificationId with request code 0. It cancels the current
     * notification first, so the new one replaces it. FLAG_UPDATE_CURRENT makes an existing
     * PendingIntent take the new intent's extras.
     */
    final void showNotification(Notification notification, Intent intent) {
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) appContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.cancel(notificationId);
        notification.contentIntent = contentIntent;

        notificationManager.notify(notificationId, notification);
    }

    private void notifyDefault(Intent intent, String ticker, String title,
            String info, Long when, boolean ring) {
        notifyWithId(intent, ticker, title, info, when, ring, notificationId);
    }

    /**
     * Posts a notification with the bundled large icon under the given id. The same id serves as
     * the PendingIntent request code, so notifications with different ids keep separate pending
     * intents. When the user has disabled notifications, nothing is posted and nothing rings.
     */
    private void notifyWithId(Intent intent, String ticker, String title,
            String info, Long when, boolean ring, int id) {
        if (!getSettingsService().isNotificationEnable()) {
            Logger.debug("NotificationCenter", "has set disable notify");
            return;
        }
        if (ring) {
            playRingAndVibrate(appContext);
        }
        Notification nf = buildNotificationWithBitmap(appContext, ticker,
                title, info, when, ((BitmapDrawable) appContext.getResources()
                        .getDrawable(largeIconRes)).getBitmap());

        nf.flags = Notification.FLAG_AUTO_CANCEL;
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, id,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) appContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.cancel(id);
        nf.contentIntent = contentIntent;

        notificationManager.notify(id, nf);
    }

    /**
     * Rings first, then hands the icon URL to an asynchronous loader, with the bundled icon as the
     * default. The notification is posted from the loader callbacks, so it appears only after the
     * load completes or fails.
     */
    private void notifyWithIconUrl(final Intent intent,
            final String ticker, final String title, final String info,
            final Long when, final boolean ring, String iconUrl) {

        if (!getSettingsService().isNotificationEnable()) {
            Logger.debug("NotificationCenter", "has set disable notify");
            return;
        }
        if (ring) {
            playRingAndVibrate(appContext);
        }

        Bitmap defaultBitmap = getLargeIcon();

        ImageLoadingListener listener = new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Logger.debug("NotificationCenter", "onLoadingStarted " + imageUri);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                    FailReason failReason) {
                Logger.error("NotificationCenter", "load bitmap " + imageUri
                        + " failed " + failReason);
                // If the image cannot be loaded, posts the same content with the bundled icon
                // under notificationId.
                notifyDefault(intent, ticker, title, info, when, ring);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                    Bitmap loadedImage) {
                Logger.debug("NotificationCenter", "onLoadingComplete " + imageUri
                        + ", Bitmap=" + loadedImage);
                Notification nf = buildNotificationWithBitmap(appContext,
                        ticker, title, info, when, loadedImage);
                // showNotification uses the same notificationId as the failure path, so either
                // outcome replaces the previous message notification.
                showNotification(nf, intent);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        };

        CommonUtil.loadBitmapByUrl(iconUrl, defaultBitmap, listener);
    }

    /**
     * Returns whether currHour lies in the half-open window [start, end), wrapping past midnight
     * when start is later than end. With 22 and 8, hours 23 and 7 are inside and 8 is outside.
     * With 9 and 17, hour 17 is outside. Equal start and end means no quiet hours at all.
     */
    private boolean isInQuietHours(int currHour, int start, int end) {
        Logger.debug("NotificationCenter", "currHour = " + currHour);
        if (start > end) {
            return (currHour >= start) || (currHour < end);
        } else if (start < end) {
            return (currHour >= start) && (currHour < end);
        } else {
            return false;
        }
    }

    /**
     * True only when the whole string parses as an int. Null yields false too, because parseInt
     * throws NumberFormatException for it.
     */
    public static boolean isNumeric(String str) {
        boolean ret = true;
        try {
            Integer.parseInt(str);
        } catch (NumberFormatException e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Quiet only when the hour is inside the configured window and the user's do-not-disturb
     * setting is on. The setting is read again on every call.
     */
    private boolean isDoNotDisturb(int currHour) {
        return isInQuietHours(currHour, disturbStartHour, disturbEndHour)
                && isNoDisturbOn(appContext);
    }

    /**
     * Reads the begin and end times as strings from config and keeps only the part before the
     * first colon as the hour, so "23:30" gives 23. On a missing or empty value, a non-numeric
     * hour or an hour outside 0..23, it logs and leaves the current window unchanged.
     */
    private void loadDisturbTime(Context context) {
        String start = ConfigManager.getInstance(context).getConfig(
                "noticeNotSendBegin");
        String end = ConfigManager.getInstance(context).getConfig(
                "noticeNotSendEnd");
        if (start == null || start.equals("") || end == null
                || end.equals("")) {
            Logger.warn("NotificationCenter", "getDisturbTimeFromServer error "
                    + start + " - " + end);
            return;
        }
        String[] startSplit = start.split(":");
        String[] endSplit = end.split(":");

        if (startSplit[0] == null || startSplit[0].equals("")
                || !isNumeric(startSplit[0]) || endSplit[0] == null
                || endSplit[0].equals("") || !isNumeric(endSplit[0])) {
            Logger.warn("NotificationCenter",
                    "getDisturbTimeFromServer split error " + startSplit[0]
                            + " - " + endSplit[0]);
            return;
        }

        int startHour = Integer.parseInt(startSplit[0]);
        int endHour = Integer.parseInt(endSplit[0]);

        if (!(startHour >= 0 && startHour <= 23 && endHour >= 0 && endHour <= 23)) {
            Logger.warn("NotificationCenter",
                    "getDisturbTimeFromServer config error " + startHour
                            + " - " + endHour);
            return;
        }

        disturbStartHour = startHour;
        disturbEndHour = endHour;
        Logger.debug("NotificationCenter", "getDisturbTimeFromServer = "
                + disturbStartHour + " - " + disturbEndHour);
    }

    /**
     * Builds a cached settings service on each call and treats any nonzero setting value as on. A
     * null context, a thrown exception or a missing value all count as off.
     */
    private boolean isNoDisturbOn(Context context) {
        Result<UserSettings> noDisturb = null;
        boolean isNoDisturb = false;
        if (context != null) {
            SettingsServiceCacheImpl settingsService = new SettingsServiceCacheImpl(
                    context);
            try {
                noDisturb = settingsService.getDoNotDisturbSetting(null, null);
            } catch (Exception e) {
                Logger.error("NotificationCenter", "get NoDisturb error");
                e.printStackTrace();
            }
            if (noDisturb != null && noDisturb.value != null) {
                int value = noDisturb.value.getValue().getValue();
                Logger.debug("NotificationCenter", "NoDisturb = " + value);
                isNoDisturb = value == 0 ? false : true;
            }
        }
        return isNoDisturb;
    }

    // play notify sound when receive new notify
    final void playSound(Context context) {
        // The ringtone is resolved once from the system default notification sound and then
        // reused. One that is still playing is stopped first, so a new message restarts it from
        // the beginning. If no default sound resolves, nothing plays and the lookup is retried on
        // the next call.
        synchronized (ringtones) {
            if (ringtones[0] == null) {
                Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(
                        context, RingtoneManager.TYPE_NOTIFICATION);
                ringtones[0] = RingtoneManager.getRingtone(context,
                        ringtoneUri);
            }
            if (ringtones[0] == null) {
                Logger.debug("____",
                        "LeChatNotificationHelper.playSound: aryRt[0]==null");
                return;
            }
            if (ringtones[0].isPlaying()) {
                ringtones[0].stop();
            }

            ringtones[0].play();
        }
    }

    /**
     * Cancels any running vibration before vibrating for 370 ms, so back-to-back messages do not
     * stack vibrations.
     */
    final void vibrate(Context context) {
        synchronized (vibrators) {
            if (vibrators[0] == null) {
                vibrators[0] = (Vibrator) context
                        .getSystemService(Context.VIBRATOR_SERVICE);
            }
            vibrators[0].cancel();
            vibrators[0].vibrate(370);
        }
    }

    /**
     * Same check as isNumeric but for long values. It is used for 13-digit millisecond timestamps,
     * which exceed the int range.
     */
    public static boolean isLongNumber(String str) {
        boolean ret = true;
        try {
            Long.parseLong(str);
        } catch (NumberFormatException e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Falls back to the app name when the title is null or empty.
     */
    private String getTitleOrDefault(String title) {
        if (title == null || title.equals("")) {
            return appContext.getString(R.string.weaver_app_name);
        } else {
            return title;
        }
    }

    /**
     * Intent for the navigation screen with tab and page extras. generateIntent and notifyMsgFull
     * use it whenever they do not keep a specific target.
     */
    private Intent createNavigationIntent() {
        Intent intent = new Intent(
                "com.lenovo.vcs.weaverth.main.NavigationActivity");
        intent.putExtra("target_tab", 1);
        intent.putExtra("change_page", true);
        intent.putExtra("warn_photo", 3);

        return intent;
    }

    /**
     * Returns the stored service, or a new one built on appContext while the field is null.
     */
    final SettingsServiceImpl getSettingsService() {
        if (settingsService == null) {
            return new SettingsServiceImpl(appContext);
        }
        return settingsService;
    }

    /**
     * Chooses what a tap on a message notification opens. Type 18 keeps the given intent as is.
     * The navigation screen is chosen when more than one message is unread (except for type 1),
     * for type 0, or when the given intent resolves to no activity. Types 5 and 6 get their own
     * fixed targets. Any other type keeps the given intent, or gets navigation if it is null. For
     * example, type 3 with unreadNum 2 goes to navigation, while type 1 with unreadNum 2 keeps its
     * intent.
     */
    private Intent generateIntent(int type, int unreadNum, Intent intent) {
        Logger.debug("NotificationCenter", "generateIntent: type= " + type
                + ",unreadNum = " + unreadNum);
        Intent targetIntent = intent;
        // type 18 keeps the given intent unchanged
        if (type == 18) {
            return targetIntent;
        }

        if ((unreadNum > 1 && type != 1) || type == 0
                || (intent != null && !CommonUtil.isIntentAvailable(
                        appContext, intent))) {
            targetIntent = createNavigationIntent();
        } else if (type == 5) {
            targetIntent = new Intent();
            targetIntent.setClassName(appContext,
                    "com.lenovo.vcs.weaverth.integration.MainActivity");
            targetIntent.putExtra("target_tab", 0);
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            targetIntent.setAction("misscall");
        } else if (type == 6) {
            targetIntent = new Intent(
                    "com.lenovo.vcs.weaverth.main.StartNavigationWithTab");
            targetIntent.putExtra("target_tab", 0);
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            targetIntent.putExtra("from_noti_center", true);
        } else {
            if (intent == null) {
                targetIntent = createNavigationIntent();
            }
        }
        return targetIntent;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    /**
     * Builds a notification with the bundled icons whose tap sends the given intent as a
     * broadcast. The intent's noti_id extra, defaulting to notificationId, is the request code, so
     * each slot keeps its own PendingIntent. The intent must not be null, since its extra is read
     * here.
     */
    public Notification buildNotification(Context context, String ticker,
            String title, String content, Long when, Intent intent) {

        Notification.Builder builder = new Notification.Builder(context);

        builder.setSmallIcon(smallIconRes);
        builder.setWhen(when);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setTicker(ticker);

        Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(
                largeIconRes)).getBitmap();
        builder.setLargeIcon(bitmap);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
        		intent.getIntExtra("noti_id",notificationId), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        return builder.getNotification();
    }

    /**
     * Like buildNotification, but takes the large icon from the caller and sets no content intent;
     * callers attach the intent themselves. A null bitmap falls back to the cached bundled icon.
     */
    public Notification buildNotificationWithBitmap(Context context,
            String ticker, String title, String content, Long when,
            Bitmap bitmap) {

        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(smallIconRes);
        builder.setWhen(when);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setTicker(ticker);

        if (bitmap == null) {
            bitmap = getLargeIcon();
        }
        builder.setLargeIcon(bitmap);

        return builder.getNotification();
    }
    
    

    public void setUnreadNum(int unreadNum) {
        Logger.debug("NotificationCenter", "setUnreadNum = " + unreadNum);
        this.unreadNum = unreadNum;
    }

    /**
     * Posts at notificationId minus id, so id 19 lands in slot 13696 and id 20 in slot 13695, the
     * two slots cancelDefault removes. The notification time and the hour checked against quiet
     * hours come from the current clock.
     */
    public void notifyTimed(int id, final Intent intent, final String ticker,
            final String title, final String content) {
        sentCount++;
        int hour = new Date(System.currentTimeMillis()).getHours();
        String serverTime = System.currentTimeMillis() + "";
        long msgTime = 0;
        if (serverTime == null || serverTime.equals("")
                || serverTime.length() != 13 || !isLongNumber(serverTime)) {
            Logger.debug("NotificationCenter", "invalid time = " + serverTime);
            msgTime = System.currentTimeMillis();
            hour = new Date(System.currentTimeMillis()).getHours();
        } else {
            msgTime = Long.parseLong(serverTime);
            hour = new Date(msgTime).getHours();
        }

        // Rings unless quiet hours apply or the app is already in the foreground.
        boolean ring = true;

        // check No Disturb Time
        if (isDoNotDisturb(hour)) {
            ring = false;
        } else if (isAppInForeground(appContext)) {
            ring = false;
        }
        notifyWithId(intent, ticker, getTitleOrDefault(title), content,
                msgTime, ring, notificationId - id);
    }
    
    /**
     * Rings, subject to the quiet-hours and foreground checks, and uses no remote icon.
     */
    public void notifyMsg(int msgType, final Intent intent, final String ticker,
            final String title, final String content, final String time) {
    	Logger.debug("NotificationCenter", "notifyMsg = " + msgType + "," + ticker
                + ",title=" + title + ",content=" + content);
    	 notifyMsgFull(msgType, intent, ticker, title, content, time, true,null);
    }

    /**
     * Same as notifyMsg, but the icon URL is shown while only one message is unread.
     */
    public void notifyMsgWithTag(int msgType, final Intent intent, final String ticker,
            final String title, final String content, final String time, final String icon) {
    	Logger.debug("NotificationCenter", "notifyMsg = " + msgType + "," + ticker
                + ",title=" + title + ",content=" + content);
    	 notifyMsgFull(msgType, intent, ticker, title, content, time, true,icon);
    }
    
    public void notifyMsgRing(int msgType, final Intent intent, final String ticker,
            final String title, final String content, final String time, boolean ring) {
    	 notifyRingMsg( msgType,  intent,  ticker,
    	             title,  content,  time,  ring);
    }
    


    /**
     * Main path for message notifications. When the count reaches 1, the real content and icon URL
     * are shown. From 2 on, the text becomes the "you have N new messages" summary built from
     * string resources, and the bundled icon is used. The tap intent is tagged from_noti_center so
     * that handleOpened can reset the count.
     */
    public void notifyMsgFull(int msgType, final Intent intent, final String ticker,
            final String title, final String content, final String time, 
            boolean ring, String imgUrl) {
        Logger.debug("NotificationCenter", "notifyMsg ring= " + msgType + "," + ticker
                + ",title=" + title + ",content=" + content + ",time=" + time + ",shouldRing= "+ring);
        // With a negative count or no context, nothing is posted and the count is left unchanged.
        if (unreadNum < 0 || appContext == null) {
            return;
        }
        

        unreadNum++;
        String realContent = "";
        String phoneUrl = null;
        if (unreadNum > 1) {
            realContent = appContext.getString(R.string.you_have) + unreadNum
                    + appContext.getString(R.string.notification_new_message);
        } else {
            realContent = content;
            phoneUrl = imgUrl;
        }

        Intent targetIntent = generateIntent(msgType, unreadNum, intent);

        // generateIntent returns the caller's intent unchanged for type 18, and that intent may be
        // null.
        if (targetIntent == null) {
            targetIntent = createNavigationIntent();
        }
        // Adds the tag only when absent, so an explicit value from the caller is kept.
        if (targetIntent.getExtras() == null
                || !targetIntent.getExtras().containsKey("from_noti_center")) {
            targetIntent.putExtra("from_noti_center", true);
        }

        int hour = new Date(System.currentTimeMillis()).getHours();
        String serverTime = time;
        long msgTime = 0;
        // time is expected to be a 13-digit string of epoch milliseconds, and anything else falls
        // back to now. The quiet-hours check uses the hour of this message time, not of the
        // current clock.
        if (serverTime == null || serverTime.equals("")
                || serverTime.length() != 13 || !isLongNumber(serverTime)) {
            Logger.debug("NotificationCenter", "invalid time = " + serverTime);
            msgTime = System.currentTimeMillis();
            hour = new Date(System.currentTimeMillis()).getHours();
        } else {
            msgTime = Long.parseLong(serverTime);
            hour = new Date(msgTime).getHours();
            Logger.debug("NotificationCenter", "server time = " + msgTime + ",hour = " + hour
                    + ", current = " + System.currentTimeMillis());
        }

        // This check can only turn the caller's ring flag off, never on.
        if (isDoNotDisturb(hour)) {
            ring = false;
        } else if (isAppInForeground(appContext)) {
            ring = false;
        }

        
        notifyWithIconUrl(targetIntent, ticker,
        		getTitleOrDefault(title), realContent,
                msgTime, ring, phoneUrl);

    }
    
    /**
     * Posts a notification whose tap broadcasts to this package's receiver action, with the real
     * intent carried as an extra. The caller's intent is changed by adding the id extra. The slot
     * is (notificationId + id + 1) % 65000, so id 0 gives 13716, one past the message slot.
     */
    public void notifyIntentMsg(int id, final Intent intent, final String ticker, final String title, final String content, boolean ring) {
    	intent.putExtra("id",id);
    	Intent targetIntent = new Intent("com.lenovo.vcs.weaverth.push.NotiReceiver").setPackage(appContext.getPackageName()); 
    	targetIntent.putExtra("noti_id", (notificationId+id+1)%65000);
    	targetIntent.putExtra("intent", intent);
    	 notifyWithRing(targetIntent, ticker, getTitleOrDefault(title),
  	                content, System.currentTimeMillis(), ring);
    }

    /**
     * Call this when an activity is opened from a notification. If the intent carries the
     * from_noti_center flag that notifyMsgFull sets, the unread count resets and the message
     * notification is removed.
     */
    public void handleOpened(Intent intent) {
        if (intent != null
                && intent.getBooleanExtra("from_noti_center", false)) {
            clearNotification();
        }
    }
    
    

	/**
	 * Posts a push entity through the broadcast-receiver path. Group messages (fromType 2) share
	 * one slot and all other sources share another, so each new push replaces the previous one of
	 * its kind. The title is used as given, without the app-name fallback.
	 */
	public void notifyPush(NotiEntity noti) {
	    Logger.debug("NotificationCenter", "notiMsg:" + noti);
	    int notiId=msgNotificationId;
	    if (noti.fromType==2) {
			notiId=groupNotificationId;
		}
	    Intent targetIntent = new Intent("com.lenovo.vcs.weaverth.push.NotiReceiver").setPackage(appContext.getPackageName()); 
	    targetIntent.putExtra("noti_id", notiId);
	    targetIntent.putExtra("intent", noti.intent);
	    notifyWithRing(targetIntent, noti.tick, noti.title,
	            noti.content, noti.time, noti.ring);
	    
	}

    /**
     * Resets unreadNum so the next message shows its own content instead of a summary, then
     * removes the message notification.
     */
    public void clearNotification() {
        Logger.debug("NotificationCenter", "clearNotification");
        if (appContext != null) {
            unreadNum = 0;
            NotificationManager notificationManager = (NotificationManager) appContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * Same as notifyMsg, except that the caller chooses whether to ring.
     */
    public void notifyRingMsg(int msgType, final Intent intent, final String ticker,
            final String title, final String content, final String time, boolean ring
            ) {
    	notifyMsgFull(msgType, intent, ticker, title, content, time, ring,null);
    }

    /**
     * Posts under the noti_id carried in targetIntent, or notificationId if it is absent. It does
     * not cancel first, so a repost in the same slot updates it in place. Ringing starts before
     * the notification is built.
     */
    private void notifyWithRing(Intent targetIntent, String ticker,
            String title, String realContent, Long when, boolean ring) {

        Logger.debug("NotificationCenter", "shouldRing = " + ring);

        if (ring) {
            playRingAndVibrate(appContext);
        }
        Notification nf = buildNotification(appContext, ticker, title,
                realContent, when, targetIntent);
        nf.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) appContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int id = targetIntent.getIntExtra("noti_id",notificationId);
        Logger.debug("NotificationCenter", "run id  = " + id);
        notificationManager.notify(id, nf);
    
    }

    /**
     * Removes the two slots that notifyTimed uses for ids 19 and 20.
     */
    public void cancelDefault() {
        if (appContext != null) {
            NotificationManager notificationManager = (NotificationManager) appContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId-19);
            notificationManager.cancel(notificationId-20);
        }

    }

    /**
     * Compares the package of the top activity in the most recent task with this app's package. An
     * empty task list counts as background.
     */
    public static boolean isAppInForeground(Context context) {
        boolean isForeground = false;
        final ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        if (!runningTasks.isEmpty()) {
            ComponentName topActivity = runningTasks.get(0).topActivity;
            if (topActivity.getPackageName().equals(context.getPackageName())) {
                isForeground = true;
            }
        }
        return isForeground;
    }

    /**
     * Plays the sound and vibration off the calling thread. The system ringer mode decides what
     * may happen: normal mode allows sound and vibration, while silent and vibrate modes allow
     * only vibration. Each is still subject to the user's settings. A new call interrupts the
     * tracked thread and replaces it, and a finished thread clears the slot.
     */
    public void playRingAndVibrate(final Context context) {
        if (context == null) {
            return;
        }

        Runnable soundRun = new Runnable() {
            @Override
            public void run() {
                android.os.Process.setThreadPriority(3);
                int ringerMode;
                synchronized (audioManagers) {
                    if (audioManagers[0] == null) {
                        audioManagers[0] = (AudioManager) context
                                .getSystemService(Context.AUDIO_SERVICE);
                    }
                    ringerMode = audioManagers[0].getRingerMode();
                }
                if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                    if (getSettingsService().isNotificationSoundOn()) {
                        playSound(context);
                    }
                    if (getSettingsService().isNotificationVibrateOn()) {
                        vibrate(context);
                    }
                } else if ((ringerMode == AudioManager.RINGER_MODE_SILENT)
                        || (ringerMode == AudioManager.RINGER_MODE_VIBRATE)) {
                    if (getSettingsService().isNotificationVibrateOn()) {
                        vibrate(context);
                    }
                }
                synchronized (soundThreads) {
                    soundThreads[0] = null;
                }

            }
        };

        synchronized (soundThreads) {
            if (soundThreads[0] != null) {
                soundThreads[0].interrupt();
            }
            soundThreads[0] = new Thread(soundRun);
            soundThreads[0].start();
        }
    }

    /**
     * Resets dndCount and removes the notification in the dndNotificationId slot.
     */
    public void clearDndNotification() {
        if (appContext != null) {
            dndCount = 0;
            NotificationManager notificationManager = (NotificationManager) appContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(dndNotificationId);
        }
    }

    /**
     * Resets all counters and cancels every notification this app has posted. Any exception is
     * swallowed.
     */
    public void clearAll() {
        try {
            if (appContext != null) {
                unreadNum = 0;
                sentCount = 0;
                dndCount = 0;
                NotificationManager notificationManager = (NotificationManager) appContext
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Decodes the bundled large icon on first use, and again whenever the cached bitmap has been
     * recycled, since a recycled bitmap cannot be drawn.
     */
    private Bitmap getLargeIcon() {
        if (cachedLargeIcon == null || cachedLargeIcon.isRecycled()) {
            cachedLargeIcon = ((BitmapDrawable) appContext.getResources()
                    .getDrawable(largeIconRes)).getBitmap();
        }

        return cachedLargeIcon;
    }
}
