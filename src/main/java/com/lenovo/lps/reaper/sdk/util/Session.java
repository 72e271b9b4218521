package com.lenovo.lps.reaper.sdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.TrafficStats;
import android.os.SystemClock;
import android.util.Log;

import com.lenovo.lps.reaper.sdk.config.ServerConfigStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Session {
	private static Session instance = new Session();
	private Activity activity;
	private ArrayList activities;
	private int pageCount;
	private boolean started;
	private Map pageStartTimes;
	private Map pageStates;
	private int visitCount;
	private long sessionStartTime;

	/**
	 * Returns the Session instance
	 * 
	 * @return Session instance
	 */
	public static Session getInstance() {
		return instance;
	}

	/**
	 * <pre>
	 * Get traffic stats of current app
	 * </pre>
	 * 

	 * @return StartupInfo
	 */
	private static StartupInfo getTrafficStats(Context context) {
		ActivityManager activityManager  = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<RunningAppProcessInfo> list = activityManager
				.getRunningAppProcesses();
		int packageUid = -1;
		for (RunningAppProcessInfo info : list) {
			String processName = info.processName;
			if (processName.contains(context.getPackageName())) {
				packageUid = info.uid;
				break;
			}
		}
		if (packageUid == -1) {
			Logger.logWarn("ReaperAppManager", "not found this process.");
			return null;
		}
		Logger.logInfo("ReaperAppManager", "uid: " + packageUid);
		long curRxTrafficNumber = TrafficStats.getUidRxBytes(packageUid);
		long curTxTrafficNumber = TrafficStats.getUidTxBytes(packageUid);
		if (curRxTrafficNumber == -1 && curTxTrafficNumber == -1) {
			Logger.logWarn("ReaperAppManager", "get traffic stats error.");
			return null;
		}

		StartupInfo traffic = new StartupInfo(curRxTrafficNumber,
				curTxTrafficNumber);
		return traffic;
	}

	/**
	 * <pre>
	 * Get traffic delta since the last stored traffic numbers
	 * </pre>
	 * 
	 * @return StartupInfo
	 */
	public final StartupInfo getTrafficDelta(Context context) {
		SharedPreferences pref = context.getSharedPreferences("traffic", 0);
		long lastRxTrafficNumber = pref.getLong("traffic_rx", 0);
		long lastTxTrafficNumber = pref.getLong("traffic_tx", 0);

		Logger.logInfo("ReaperAppManager", "lastRxTrafficNumber: "
				+ lastRxTrafficNumber);
		Logger.logInfo("ReaperAppManager", "lastTxTrafficNumber: "
				+ lastTxTrafficNumber);

		StartupInfo traffic = getTrafficStats(context);
		if (traffic == null) {
			return null;
		}

		Logger.logInfo("ReaperAppManager",
				"curRxTrafficNumber: " + traffic.getRxBytes());
		Logger.logInfo("ReaperAppManager",
				"curTxTrafficNumber: " + traffic.getTxBytes());

		// The counters restart at boot: counts below the stored ones are all new since then.
		if (traffic.getRxBytes() < lastRxTrafficNumber) {
			lastRxTrafficNumber = 0;
		}
		if (traffic.getTxBytes() < lastTxTrafficNumber) {
			lastTxTrafficNumber = 0;
		}
		StartupInfo startupInfo = new StartupInfo(0, 0);
		if (traffic.getRxBytes() > lastRxTrafficNumber) {
			Editor edit = pref.edit();
			if (edit.putLong("traffic_rx", traffic.getRxBytes()).commit()) {
				startupInfo.setRxBytes(traffic.getRxBytes()
						- lastRxTrafficNumber);
			} else {
				Logger.logInfo("ReaperAppManager",
						"put rx traffic data error");
			}
		}

		if (traffic.getTxBytes() > lastTxTrafficNumber) {
			Editor edit = pref.edit();
			if (edit.putLong("traffic_tx", traffic.getTxBytes()).commit()) {
				startupInfo.setTxBytes(traffic.getTxBytes()
						- lastTxTrafficNumber);
			} else {
				Logger.logInfo("ReaperAppManager",
						"put tx traffic data error");
			}
		}
		return startupInfo;
	}

	/**
	 * Default constructor for the Session class.
	 */
	public Session() {
		activities = new ArrayList();
		started = false;
		pageStartTimes = new HashMap();
		pageStates = new HashMap();
	}

	/**
	 * Save this Activity for later use.
	 * 
	 * @param activity
	 */
	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Mark the start event of any custom page or the default page.
	 * 
	 * @param pageName
	 */
	public final void onPageStart(String pageName) {
		if (pageName != null && pageName.length() != 0) {
			pageStartTimes.put(pageName, SystemClock.elapsedRealtime());
		} else {
			Log.e("ReaperAppManager", "invalid page name");
		}
		++pageCount;

		incrementVisits();
	}

	/**
	 * Mark the end event of any page, which will be calculated as the page
	 * stay time.
	 * 
	 * @param pageName
	 * @return page stay time, -1 if error.
	 */
	public final long onPageEnd(String pageName) {
		long pageStayTime = -1;
		if (pageName != null && pageName.length() != 0) {
			Long pageStartTime = (Long) pageStartTimes.get(pageName);
			if (pageStartTime == null) {
				Log.e("ReaperAppManager",
						"not found resume event of this page: " + pageName);
			} else {
				pageStartTimes.put(pageName,null);
				pageStayTime = SystemClock.elapsedRealtime() - pageStartTime;
			}
		} else {
			Log.e("ReaperAppManager", "invalid page name");
		}
		return pageStayTime;
	}

	/**
	 * Registers an activity.
	 * 
	 * @param activity
	 *            any custom activity
	 */
	public final void addActivity(Activity activity) {
		this.activities.add(activity);
	}

	public final boolean isStarted() {
		return started;
	}

	public final Activity getActivity() {
		return activity;
	}

	public final boolean removeActivity(Activity activity) {
		return this.activities.remove(activity);
	}

	public final int getPageCount() {
		return pageCount;
	}

	public final int getVisitCount() {
		return visitCount;
	}

	/*
	 * Increments visit Count by one.
	 */
	public final void incrementVisits() {
		++visitCount;
	}

	/*
	 * Checks whether enough time has passed to add a session visit.
	 */
	public final boolean isTimeToAddSessionVisits() {
		long minTimeStamp = (long) ServerConfigStorage.getInstance()
				.getAddSessionInterval();
		boolean isEnoughElapsedTime = SystemClock.elapsedRealtime() > minTimeStamp;
		boolean isEnoughTimeBetweenActions = (SystemClock.elapsedRealtime() - this.sessionStartTime) > minTimeStamp;
		if (isEnoughElapsedTime && isEnoughTimeBetweenActions) {
			Logger.logDebug("ReaperAppManager",
					"is Time For Add Session Visits");
			return true;
		} else {
			return false;
		}
	}

	public final void resetSession() {
		visitCount = 0;
		pageCount = 0;
		sessionStartTime = SystemClock.elapsedRealtime();
	}

	public final void markStarted() {
		started = true;
		lastPageTime = SystemClock.elapsedRealtime();
	}

	private boolean initialized;
	private int pageQueueNo;
	private int userActionQueueNo;
	private Map pageIndexes = new HashMap();
	private long lastPageTime;

	public final boolean isInitialized() {
		return initialized;
	}

	public final void finishInitialize() {
		initialized = true;
	}

	/**
	 * Counts this launch (kept in the "reaper_startup" preferences) and measures the time from the
	 * process start until now.
	 */
	public final StartupInfo loadStartupInfo(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences pref = context.getSharedPreferences("reaper_startup", 0);
		long count = pref.getLong("launch_count", 0) + 1;
		pref.edit().putLong("launch_count", count).commit();
		StartupInfo info = new StartupInfo();
		info.launchCount = count;
		info.startupDuration = SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime();
		return info;
	}

	/**
	 * A session ends when no page has been shown for the add-session interval.
	 */
	public final boolean isExpired() {
		return !started || SystemClock.elapsedRealtime() - lastPageTime
				> ServerConfigStorage.getInstance().getAddSessionInterval();
	}

	/**
	 * Each page shown takes the next queue number; a page keeps the number it was last shown with.
	 */
	public final synchronized void setCurrentPage(String pageName) {
		++pageQueueNo;
		++userActionQueueNo;
		lastPageTime = SystemClock.elapsedRealtime();
		pageIndexes.put(pageName, pageQueueNo);
		onPageStart(pageName);
	}

	public final int getPageQueueNo() {
		return pageQueueNo;
	}

	public final int getUserActionQueueNo() {
		return userActionQueueNo;
	}

	public final synchronized int getPageIndex(String pageName) {
		Integer index = (Integer) pageIndexes.get(pageName);
		return index == null ? 0 : index;
	}

}
