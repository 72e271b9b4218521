/*
 * Posts the app's single message notification and keeps count of unread items since the last
 * clear. notifyMsg raises the count and picks the tap intent through generateIntent. It takes the
 * hour from a 13-digit server time or from the device clock, then turns off ringing during the
 * configured quiet hours (when the user's do-not-disturb setting is on) or while the app is in the
 * foreground. runNotification checks the notification setting, plays sound or vibration on a
 * background thread, and reposts under the one fixed id. The quiet window is read from
 * ConfigManager once, when the singleton is built, and clearNotification resets the count.
 */
package com.lenovo.vcs.weaverth.bi;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.SettingsServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.SettingsServiceImpl;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.UserSettings;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationCenter {
	
	/**
	 * Type codes passed to notifyMsg. generateIntent handles NULL, MSG, GREET, FRIEND, MISSCALL
	 * and OFFLINE specially; every other code falls to its default branch.
	 */
	public final static int NOTI_TYPE_NULL		= 0;
	public final static int NOTI_TYPE_MSG 		= 1;
	public final static int NOTI_TYPE_GREET 	= 2;
	public final static int NOTI_TYPE_FRIEND 	= 3;
	public final static int NOTI_TYPE_PROMOTION 	= 4;
	public final static int NOTI_TYPE_MISSCALL 	= 5;
	public final static int NOTI_TYPE_OFFLINE 	= 6;
	public final static int NOTI_TYPE_FLOWER 	= 7;
	public final static int NOTI_TYPE_RANK 		= 8;
	public final static int NOTI_TYPE_COMMENT 	= 9;
	public final static int NOTI_TYPE_PRISE		= 10;
	public final static int NOTI_TYPE_ADDRFRIEND= 11;
	public final static int NOTI_TYPE_NEWVERSION= 12;
	public final static int NOTI_TYPE_SELFSHOW_APPLY = 13;
	public final static int NOTI_TYPE_FRIEND_RANK	= 14;
	public final static int NOTI_TYPE_SELFSHOW_FRIEND	= 15;
	public final static int NOTI_TYPE_BOTTLE_RECEIVE	= 16;

	public final static int INTENT_ACTIVITY 	= 0;
	public final static int INTENT_BROADCAST 	= 1;
	public final static int INTENT_SERVICES 	= 2;

	public final static int FLAG_ACTIVITY_NEW_TASK 	= 1;
	public final static int FLAG_ACTIVITY_BROUGHT_TO_FRONT = 2;

	private static final int MY_THREAD_PRIORITY = 3;

	/**
	 * Application context shared by all calls; notifying and clearing return early while it is
	 * null.
	 */
	private static Context mContext = null;

	private static NotificationCenter notificationCenter = null;
	
	private final String TAG = "NotificationCenter";
	
	/**
	 * View id in the notification's content view that receives the formatted time; any exception
	 * from setting it is caught and logged.
	 */
	private int COM_ANDROID_INTERNAL_R_ID_TIME = 0x01020064;

	private SettingsServiceImpl mNotiService = null;
	
	/**
	 * Quiet window as start and end hours, static and overwritten by setDisturbTimeFromServer.
	 * With 22 and 8 the window wraps midnight, so hours 22, 23 and 0 through 7 are quiet.
	 */
	public static int	mNoDisturbFrom = 22;
	public static int	mNoDisturbTo = 8;

	public final static String MISS_CALL_NOTICE = "misscall";

	public static final String INTENT_FROM_NOTI = "from_noti_center";
	
	/**
	 * One-element arrays that serve both as the slot for a lazily created shared object and as the
	 * lock guarding that slot.
	 */
	private static Ringtone[] aryRt 	= new Ringtone[1];
	private static AudioManager[] aryAm = new AudioManager[1];
	private static Vibrator[] aryVb 	= new Vibrator[1];
	private static Thread[] aryTd 	= new Thread[1];
	/**
	 * Length of one vibration pulse, in milliseconds.
	 */
	private static final int VIBRATE_DURATION = 370;
	
	private NotificationCenter(Context context) {
		Log.d(TAG, "init NotificationCenter context = "+context);
		if(context != null)
			mContext = context.getApplicationContext();
		
		if(context != null)
			setDisturbTimeFromServer(context);
	}

	/**
	 * The context from the first call builds the instance and loads the quiet window; later calls
	 * only fill in the context if it is still null.
	 */
	public static synchronized NotificationCenter getInstance(Context context) {
		if (notificationCenter == null) {
			notificationCenter = new NotificationCenter(context);
		}
		if (mContext == null && context != null) {
			mContext = context.getApplicationContext();
		}
		return notificationCenter;

	}
	
	public void notifyMsgForFriend(int type, Intent intentFromType,
			String tickerTitle, String title, String content,
			String time, boolean shouldRing) {
		
		notifyMsg( type,  intentFromType, tickerTitle,  title,  content,time,  shouldRing);
	}

	public void notifyMsg(int type, Intent intentFromType,
			String tickerTitle, String title, String content,
			String time) {
		
		Log.d(TAG,"notifyMsg = " + type+","+ tickerTitle + ",title="+title+",content="+content);
		// Rings by default, subject to the quiet-hours and foreground checks in the overload
		// below.
		notifyMsg(type, intentFromType, tickerTitle, title, content, time, true);
	}
	
	public void notifyMsg(int type, Intent intentFromType,
			String tickerTitle, String title, String content,
			String time, boolean shouldRing) {
		
		Log.d(TAG,"notifyMsg ring= " + type+","+ tickerTitle + ",title="+title+",content="+content+",time="+time+",shouldRing= "+shouldRing);
		// A negative unread count, which setUnreadNum allows, blocks all posting until the count
		// is reset.
		if (mUnreadNum < 0 || mContext == null)
			return;

		if(title==null || title.equals(""))
			title = mContext.getString(R.string.weaver_app_name);
		mUnreadNum++;

		// From the second unread item on, the content becomes a count message; for example, a
		// third message gives the you_have string plus 3 plus the new-message string.
		if(mUnreadNum>1) {
			content = mContext.getString(R.string.you_have)+mUnreadNum+mContext.getString(R.string.notification_new_message);
		}
		Intent ii = generateIntent(type, mUnreadNum, intentFromType);
		
		
		if(ii == null) {
			ii = getDefaultIntent();
		}
		
		if( (ii.getExtras() == null) || (!ii.getExtras().containsKey(INTENT_FROM_NOTI)) ) {
			ii.putExtra(INTENT_FROM_NOTI, true);
		}
		Long time1 = System.currentTimeMillis();
		// The device clock gives the hour and shown time unless the passed time qualifies below; a
		// 10-digit seconds value fails the length test, so the device time is kept.
		int currHour = new Date(System.currentTimeMillis()).getHours();
		// a 13-digit value is taken as the server time in milliseconds
		if(time != null && !time.equals("") && (time.length() == 13) && isLong(time)) {
			Long time2 = Long.parseLong(time);
			currHour = new Date(time2).getHours();
			Log.d(TAG, "server time = "+time2 +",hour = "+currHour+ ", current = "+System.currentTimeMillis());
			time1 = time2;
		} else {
			Log.d(TAG, "invalid time = "+time);
		}
		
		// Only the sound and vibration are dropped here; the notification itself is still posted.
		if ( nightNoDisturb(currHour) || isAppForeground(mContext)) 
		{
			shouldRing = false;
		}					
		
		runNotification(ii, tickerTitle, title, content, time1, shouldRing);			
	}
	
	/**
	 * When notifications are disabled this returns early, but the unread count has already been
	 * raised by notifyMsg.
	 */
	private void runNotification(final Intent ii, final String tickerTitle,
			final String title, String content, final Long time, boolean shouldRing) {
		if (!getNotiService().isNotificationEnable()) {
			Log.d(TAG,"has set disable notify");
			return;
		}
		if(shouldRing)
		{
			// 播放声音
			playMsgNotification(mContext);
		}
		
			Notification notification = null;
			notification = getNotification(mContext, tickerTitle, title, content,time);
			// Assignment, not OR: this replaces the builder's flags with auto-cancel alone.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
			// extras with those of the latest intent.
			PendingIntent intent = PendingIntent.getActivity(mContext, 0, ii,
					PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationManager manager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Removes the previous notification under the shared id before the new one is posted
			// with that id.
			manager.cancel(NOTI_ID);
				
			// Month-day and 24-hour hour:minute, taken from the server or device time chosen in
			// notifyMsg.
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
			String dateTime = sdf.format(new Date(time));
			try{
				notification.contentView.setTextViewText( COM_ANDROID_INTERNAL_R_ID_TIME, dateTime);
			}catch(Exception e){
				Log.w(TAG, "notification.contentView.setTextViewText(16908388, dateTime), source not found");
			}

			notification.contentIntent = intent;
			manager.notify(NOTI_ID, notification);
		
	}

	/**
	 * The large icon resource must be a BitmapDrawable, since it is cast before its bitmap is
	 * taken.
	 */
	public Notification getNotification(Context context, String tickerTitle,String title,
			String content, Long time) {
		Notification.Builder b = new Notification.Builder(context);
		b.setSmallIcon(mIconSmall);
		
		b.setWhen(time);
		b.setContentTitle(title);
		b.setContentText(content);
		b.setTicker(tickerTitle);
		b.setLargeIcon(((BitmapDrawable)context.getResources().getDrawable(mIconLarge)).getBitmap());
		
		return b.getNotification();
		
	}

	/**
	 * Items notified since the last clear; notifyMsg raises it and clearNotification sets it back
	 * to 0.
	 */
	private int mUnreadNum = 0;

	private int mIconSmall = R.drawable.logo2;

	private int mIconLarge = R.drawable.logo2;

	/**
	 * One id for every type, so each new notification replaces the previous one.
	 */
	private int NOTI_ID = 0x3593;

	public int getUnreadNum() {
		return mUnreadNum;
	}

	public void setUnreadNum(int unreadNum) {
		Log.d(TAG, "setUnreadNum = "+unreadNum);
		this.mUnreadNum = unreadNum;
	}

	private void transContent(String tickerTitle, String title, String content, String time) {

		if (mUnreadNum > 1) {
			title = mContext.getString(R.string.weaver_app_name);
			String tickerNum = mContext.getString(R.string.you_have)+ mUnreadNum+ mContext.getString(R.string.records);
			String currentTime = LeChatInfo.getDate(new Date());
		}

	}

	/**
	 * Uses the default navigation intent when the count is above 1 for any type but MSG, when the
	 * type is NULL, or when a passed intent resolves to nothing. For example, GREET at count 3
	 * goes to default, while MSG at count 3 keeps the caller's intent.
	 */
	private Intent generateIntent(int type, int unreadNum, Intent intentFromType) {
		Log.d(TAG,"generateIntent: type= "+ type+",unreadNum = "+unreadNum);
		Intent ii;

		if(((unreadNum > 1) && (type != NOTI_TYPE_MSG)) || type == NOTI_TYPE_NULL ||
			((intentFromType != null) && !CommonUtil.isIntentAvailable(mContext, intentFromType))) {
			ii = getDefaultIntent();
		} else {
		switch (type) {
		case NOTI_TYPE_GREET:
			ii = new Intent("com.lenovo.vcs.weaverth.action.Greet");
			ii.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			break;
		case NOTI_TYPE_MSG:
			ii = intentFromType;
			if(ii == null) {
				ii = getDefaultIntent();
			}
			break;
		case NOTI_TYPE_FRIEND:
			ii = intentFromType;
			if(ii == null) {
				ii = getDefaultIntent();
			}
			break;
		case NOTI_TYPE_MISSCALL:
		{
			ii = new Intent();
			// Missed calls bring the main activity forward on tab 0, with the action set so the
			// activity can tell this case apart.
			ii.setClassName(mContext, "com.lenovo.vcs.weaverth.integration.MainActivity");
			ii.putExtra("target_tab", 0);
			ii.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			ii.setAction(MISS_CALL_NOTICE);
			break;
		}//end case NOTI_TYPE_MISSCALL
		case NOTI_TYPE_OFFLINE:
		{
			Intent offto = new Intent("com.lenovo.vcs.weaverth.main.StartNavigationWithTab");
			offto.putExtra("target_tab", 0);
			offto.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			offto.putExtra(INTENT_FROM_NOTI, true);
			ii =  offto;
			break;
		}//end case NOTI_TYPE_OFFLINE
			default:
				if(intentFromType == null)
					ii = getDefaultIntent();
				else
					ii = intentFromType;
		}
		}

		return ii;
	}
	
	/**
	 * Opens the navigation screen on tab 0 and is already marked as coming from the notification.
	 */
	private Intent getDefaultIntent() {
		Intent intent = new Intent("com.lenovo.vcs.weaverth.main.StartNavigationWithTab");
		intent.putExtra("target_tab", 0);
		intent.putExtra("photo_wall_from_type", 8);
		intent.putExtra(INTENT_FROM_NOTI, true);

		Log.d(TAG, "getDefaultIntent = "+intent);
		return intent;
	}
	
	/**
	 * Returns the same intent as getDefaultIntent() for every type.
	 */
	private Intent getDefaultIntent(int type) {
		Intent intent;
		if(type == NOTI_TYPE_NULL) {
			intent = getDefaultIntent();
		}
		else
			intent = getDefaultIntent();
		return intent;
	}

	/**
	 * Resets the count and removes the notification; it does neither while no context is stored.
	 */
	public void clearNotification() {
		Log.d(TAG, "clearNotification");
		if (mContext == null)
			return;

		mUnreadNum = 0;
		
		NotificationManager notifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		notifyManager.cancel(NOTI_ID);
        
	}
	
	/**
	 * Clears only when the launching intent carries the from-notification flag set to true.
	 */
	public void cleanNotification(Intent intent) {
		if(intent != null) {
			boolean isFromNoti = intent.getBooleanExtra(INTENT_FROM_NOTI, false);
			if(isFromNoti) {
				clearNotification();
			}
		}
	}
	
	/**
	 * Clears everything once clearNum covers the whole count. With count 3, clearNum 2 changes
	 * nothing and clearNum 3 clears.
	 */
	public void clearSingle(int clearNum, boolean shouldRing) {
		if( (clearNum >= 1 ) && (clearNum >= mUnreadNum) )
			clearNotification();
	}
	
	/**
	 * Quiet only when the hour is inside the window and the user has turned on do-not-disturb.
	 */
	private boolean nightNoDisturb(int CurrentHour) {
			return (isInNight(CurrentHour, mNoDisturbFrom, mNoDisturbTo) && hasSetNoDisturb(mContext));
	}
	
	/**
	 * If from > to the window wraps midnight, if from < to it stays within one day, and if they
	 * are equal no hour is quiet. Examples: 22→8 makes 23 quiet but not 8, and 1→6 makes 3 quiet.
	 */
	private boolean isInNight(int currHour, int from, int to) {
		Log.d(TAG,"currHour = "+currHour);
		if ( (from > to)) {
			if(currHour >= from || (currHour < to)) {
				return true;
			} else {
				return false;
			}
		} else if (from < to) {
			if ((currHour >= from) && (currHour < to) ) {
				return true;
			} else {
				return false;
			}
		} else 
			return false;
	}
	
	/**
	 * Reads the cached setting, where any non-zero value means on; an exception or a missing value
	 * leaves it off.
	 */
	private boolean hasSetNoDisturb(Context context) {
		boolean hasSetNoDisturb = false;
		if (context != null) {
			SettingsServiceCacheImpl settingsServiceCacheImpl = new SettingsServiceCacheImpl(context);
			Result<UserSettings> ret = null;
			try {
				ret = settingsServiceCacheImpl.getDoNotDisturbSetting(null, null);
			} catch (Exception e1) {
				Log.e(TAG, "get NoDisturb error");
				e1.printStackTrace();
			}
			
			if (ret != null && ret.value != null) {
				int valueOfNoDisturb = ret.value.getValue().getValue();
				Log.d(TAG,"NoDisturb = " + valueOfNoDisturb);
				if (valueOfNoDisturb != 0) {
					hasSetNoDisturb = true;
				}
			}
		}
		return hasSetNoDisturb;
	}

	/**
	 * Takes only the text before the first colon of each config value as the hour. "23:30" and
	 * "7:00" give 23 and 7; empty, non-numeric or out-of-range values keep the current window.
	 */
	private void setDisturbTimeFromServer(Context context) {

		String mNoticeNotSendBegin = ConfigManager.getInstance(context).getConfigValue("noticeNotSendBegin");
		String mNoticeNotSendEnd = ConfigManager.getInstance(context).getConfigValue("noticeNotSendEnd");
		
		if(mNoticeNotSendBegin != null && !mNoticeNotSendBegin.equals("") && mNoticeNotSendEnd != null && !mNoticeNotSendEnd.equals("")) {
			String[] timeBegin = mNoticeNotSendBegin.split(":");
			String[] timeEnd = mNoticeNotSendEnd.split(":");
			if(timeBegin[0] != null && !timeBegin[0].equals("") && isInteger(timeBegin[0])
				&& timeEnd[0] != null && !timeEnd[0].equals("") && isInteger(timeEnd[0]) ) {
				int hourBegin = Integer.parseInt(timeBegin[0]);
				int hourEnd = Integer.parseInt(timeEnd[0]);
				if( (hourBegin >= 0) && (hourBegin <= 23) && (hourEnd >= 0) && (hourEnd <= 23) ) {
					mNoDisturbFrom = hourBegin;
					mNoDisturbTo = hourEnd;
					
					Log.d(TAG, "getDisturbTimeFromServer = "+ mNoDisturbFrom+" - "+ mNoDisturbTo);
				} else {
					Log.w(TAG, "getDisturbTimeFromServer config error "+hourBegin + " - "+ hourEnd);
				}
			} else {
				Log.w(TAG, "getDisturbTimeFromServer split error "+timeBegin[0] + " - "+ timeEnd[0]);
			}
		} else {
			Log.w(TAG, "getDisturbTimeFromServer error "+ mNoticeNotSendBegin + " - "+ mNoticeNotSendEnd);
		}
	}
	
	  /** 
	    * 判断字符串是否是整数 
	    */    
	   public static boolean isInteger(String value) {    
	       // A null value also returns false, because Integer.parseInt throws
	       // NumberFormatException for null.
	       try {    
	           Integer.parseInt(value);    
	           return true;    
	       } catch (NumberFormatException e) {    
	           return false;    
	       }    
	   }
	 
	 public static boolean isLong(String value) {
		 try {
			 Long.parseLong(value);
			 return true;
		 } catch(NumberFormatException e) {
			 return false;
		 }
	 }

	   /**
	    * Compares the package of the top activity in the most recent task with this app's package.
	    */
	   public static boolean isAppForeground(final Context context) {
		    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		    List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
		    if (!tasksInfo.isEmpty()) {
		        // 应用程序位于堆栈的顶层
		        ComponentName topActivity = tasksInfo.get(0).topActivity;
		        if (topActivity.getPackageName().equals(context.getPackageName())) {
		            return true;
		        }
		    }
		    return false;
		}

	/**
	 * Each call starts a new playback thread and interrupts the one before it. In normal ringer
	 * mode, sound and vibration each follow their setting; in silent or vibrate mode, only
	 * vibration can play.
	 */
	public void playMsgNotification(final Context ct){
		//声音
		if(ct != null){
			final Runnable r = new Runnable(){
				public void run(){
					//降低音频线程的优先级 底优先级做的事情时间会长一些
					android.os.Process.setThreadPriority(MY_THREAD_PRIORITY);
					int rm;
					synchronized (aryAm) {
						if(aryAm[0]==null){
							aryAm[0]=	(AudioManager)ct.getSystemService(Context.AUDIO_SERVICE);
						}
						rm=aryAm[0].getRingerMode();
					}

					if(rm==AudioManager.RINGER_MODE_NORMAL){
						if(getNotiService().isNotificationSoundOn()){
							playSound(ct);
						}
						if (getNotiService().isNotificationVibrateOn()){
							playVibration(ct);
						}
					} else {
						if ((rm==AudioManager.RINGER_MODE_SILENT) || (rm==AudioManager.RINGER_MODE_VIBRATE)){
							if (getNotiService().isNotificationVibrateOn()){
								playVibration(ct);
							}
						} 
					}

					// Empties the slot when finished, so the next call has no thread to interrupt.
					synchronized (aryTd) {
						aryTd[0]=null;
					}

				}
			};


			synchronized (aryTd) {
				if(aryTd[0]!=null){
					aryTd[0].interrupt();
				}
				aryTd[0]=new Thread(r);
				aryTd[0].start();
			}

		}
	}

	/**
	 * Looks up the default notification ringtone once and caches it; a sound that is still playing
	 * is stopped and restarted.
	 */
	private void playSound(final Context at) {
		synchronized (aryRt) {
			if(aryRt[0] == null)
			{
				final Uri uri = RingtoneManager.getActualDefaultRingtoneUri(at,
						RingtoneManager.TYPE_NOTIFICATION);
				aryRt[0] = RingtoneManager.getRingtone(at, uri);
			}
			if (aryRt[0] == null)
			{
				Log.d("____", "LeChatNotificationHelper.playSound: aryRt[0]==null");
				return;
			}

			if(aryRt[0].isPlaying()){
				aryRt[0].stop();
			}
			aryRt[0].play();
		}
	}

	/**
	 * Creates the vibrator service once, caches it, and gives one fixed-length pulse.
	 */
	private void playVibration(Context at) {
		synchronized (aryVb) {
			if (aryVb[0] == null)
			{
				aryVb[0] = (Vibrator) at.getSystemService(Context.VIBRATOR_SERVICE);
			}
			// stop the current vibration since the one now on is more important
			aryVb[0].cancel();
			aryVb[0].vibrate(VIBRATE_DURATION);
		}
	} 

	/**
	 * While the field is null, each call builds a new SettingsServiceImpl.
	 */
	private SettingsServiceImpl getNotiService() {
		if(mNotiService == null) {
			return new SettingsServiceImpl(mContext);
		}
		return mNotiService;
	}
}
