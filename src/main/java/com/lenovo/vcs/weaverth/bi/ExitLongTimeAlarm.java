/*
 * Keeps one repeating wake-up alarm that fires every 48 hours and broadcasts to
 * ExitLongTimeAlarmReceiver, which then calls StartNotification to post a reminder. The single
 * shared instance comes from getInstance, and scheduling, cancelling and notifying all use the
 * static context that the context-taking variant stores. mAlarmExit records whether an alarm has
 * been set, so stopExitLongTimeAlarm cancels only after a set. Both methods build the same
 * broadcast PendingIntent from the same request code, component and action, which is what lets the
 * cancel match the scheduled alarm.
 */
package com.lenovo.vcs.weaverth.bi;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.lenovo.vcs.weaverhelper.R;

import java.util.Date;

public class ExitLongTimeAlarm {
	
	private static final String TAG = "ExitLongTimeAlarm";

	/**
	 * Fixed notification id, so each later reminder replaces the earlier one instead of stacking.
	 */
	private static final int	NOTE_ID = 1531;

	private static ExitLongTimeAlarm mExitLongTimeAlarm = null;
	private static Context mContext = null;	
	
	private boolean mAlarmExit = false;
	
	private int mRequestCode = 5463;
	/**
	 * 60*60*48*1000 = 172,800,000 ms, which is 48 hours and still fits in an int. It is used both
	 * as the first delay and as the repeat interval.
	 */
	private long mAlarmTime = 60*60*48*1000;
	
		
	private ExitLongTimeAlarm() {
		
	}
	
	/**
	 * Overwrites the stored context on every call, so later alarms and notifications use the
	 * context from the latest caller.
	 */
	public static ExitLongTimeAlarm getInstance(Context context) {
		if(mExitLongTimeAlarm == null) {
			mExitLongTimeAlarm = new ExitLongTimeAlarm();
		}
		mContext = context;
		return mExitLongTimeAlarm;
	}
	
	public static ExitLongTimeAlarm getInstance() {
		if(mExitLongTimeAlarm == null) {
			mExitLongTimeAlarm = new ExitLongTimeAlarm();
		}
		return mExitLongTimeAlarm;
	}
	
	void setExitLongTimeAlarm() {
		
		// Runs when no alarm is recorded or when a context is present, so repeated calls with a
		// context schedule again. Because the PendingIntent is equal, setRepeating replaces the
		// earlier alarm rather than adding a second one.
		if(!mAlarmExit || mContext != null) {
			Intent intent = new Intent(mContext, ExitLongTimeAlarmReceiver.class);  
	        intent.setAction("com.lenovo.vcs.weaverth.bi.ExitLongTimeAlarmReceiver");  
	        PendingIntent sender = PendingIntent.getBroadcast(mContext, mRequestCode, intent, 0);  
	          
	        AlarmManager am = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);  
	        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + mAlarmTime, mAlarmTime, sender);
	        Log.d(TAG, "setExitLongTimeAlarm = "+mAlarmTime);
	        mAlarmExit = true;
		}
	}
	
	/**
	 * Does nothing unless an alarm is recorded, and leaves the flag set when no context is stored.
	 */
	void stopExitLongTimeAlarm() {
		Log.d(TAG, "stopExistLongTimeAlarm");
		if(mAlarmExit) {
			if(mContext == null)
				return;
			Intent intent = new Intent(mContext, ExitLongTimeAlarmReceiver.class);  
	        intent.setAction("com.lenovo.vcs.weaverth.bi.ExitLongTimeAlarmReceiver");  
	        PendingIntent sender = PendingIntent.getBroadcast(mContext, mRequestCode, intent, 0);  
	          
	        AlarmManager am = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);  
	        am.cancel(sender);  
	        Log.d(TAG, "stopExistLongTimeAlarm finish");
	        mAlarmExit = false;
		}
	}
	
	/**
	 * Tapping the reminder opens whatever activity handles the HOME action given below. Returns
	 * silently if no context has been stored.
	 */
	void StartNotification() {
				
		if(mContext == null)
			return;
		String mNotiTitle = mContext.getString(R.string.exit_noti_title);
		String mNotiContent = mContext.getString(R.string.exit_noti_content);
		
		NotificationManager notifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	           
	    Intent launchIntent = new Intent();
	    launchIntent.setAction("com.lenovo.vctl.weaverth.HOME");
	    PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
	            launchIntent, 0);
	            
	    Notification note = new Notification(R.drawable.notification_icon48, mNotiTitle, System.currentTimeMillis());
	    RemoteViews notiView =new RemoteViews(mContext.getPackageName(), R.layout.exit_notification);
	    notiView.setTextViewText(R.id.notify_title, mNotiTitle);
	    notiView.setTextViewText(R.id.notify_msg, mNotiContent);
	    
	    note.contentView = notiView;
	    
	    note.contentIntent = contentIntent;
	    
	    // At night, sound and vibration are cleared so the reminder arrives silently; otherwise
	    // the default sound and vibration are added.
	    if(isTimeNight()) {
	    	note.vibrate = null;
		    note.sound = null;
	    } else {
	    	note.defaults |= Notification.DEFAULT_SOUND;
	    	note.defaults |= Notification.DEFAULT_VIBRATE;
	    }
	    
	    note.flags |= Notification.FLAG_AUTO_CANCEL;
	    notifyManager.notify(NOTE_ID, note);
	}
	
	/**
	 * Uses the device's local time. Hours 0 through 7 count as night, so 07:59 is night and 08:00
	 * is not.
	 */
	private boolean isTimeNight() {
		long currentTime = System.currentTimeMillis();
		Date date = new Date(currentTime);
		int currHour = date.getHours();		
		Log.d(TAG,"currHour = "+currHour);
		if ( (currHour >= 0) && (currHour < 8) )
			return true;
		else 
			return false;
	}
}
