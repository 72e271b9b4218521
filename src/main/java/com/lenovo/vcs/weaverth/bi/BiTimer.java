/*
 * Measures elapsed times with static one-shot stopwatches: a setStart method stores a timestamp,
 * and the matching get method returns the given time minus that timestamp as a decimal string,
 * then resets the start to 0. A start of 0 means no timer is running, so a get before any start, a
 * second get, or a zero or negative difference returns null. A separate call-state flag records
 * whether video began after a call started. All state is static and shared by every caller.
 */
package com.lenovo.vcs.weaverth.bi;

import android.util.Log;

public class BiTimer {
	private static long START_CALL = 0;
	private static long START_ANSWER = 0;
	private static int CALL_STATE = 0;
	private static long LOGIN_START = 0;
	private static long LOGIN_FINISH = 0;
	private static long HUNGUP_START = 0;
	private static long HUNGUP_FINISH = 0;
	private static long MSG_START = 0;
	private static long MSG_FINISH = 0;
	
	public static void setStartCall(long time) {
		START_CALL = time;
	}
	
	/**
	 * For example setStartCall(1000) then getCallTime(1350) returns "350", and a second
	 * getCallTime(1400) returns null because the start was reset.
	 */
	public static String getCallTime(long time) {
		long loadTime = 0;
		if (START_CALL != 0) {
			loadTime = time - START_CALL;
			START_CALL = 0;
		} else {
			return null;
		}
		if (loadTime > 0) {
			return Long.toString(loadTime);
		} else{
			return null;
		}
	}
	
	public static void setStartAnswer(long time) {
		START_ANSWER = time;
	}
	
	public static String getAnswerTime(long time) {
		long loadTime = 0;
		if (START_ANSWER != 0) {
			loadTime = time - START_ANSWER;
			START_ANSWER = 0;
		} else {
			return null;
		}
		if (loadTime > 0) {
			return Long.toString(loadTime);
		} else {
			return null;
		}
	}
	
	/**
	 * This no-argument overload only sets the call-state flag to 1 and leaves START_CALL
	 * unchanged.
	 */
	public static void setStartCall() {
		CALL_STATE = 1;
	}
	
	public static void setStartVideo() {
		if (CALL_STATE == 1) {
			CALL_STATE = 2;
		}
	}
	
	/**
	 * True only if setStartVideo ran after setStartCall(); the flag is reset to 0 on every read,
	 * so a second read returns false.
	 */
	public static boolean getCallState() {
		boolean res = false;
		if (CALL_STATE == 2) {
			res = true;
		}
		CALL_STATE = 0;
		return res;
	}
	
	public static void setStartLogin(long time) {
		LOGIN_START = time;
	}
	
	public static String getLoginTime(long time) {
		long loadTime = 0;
		if (LOGIN_START != 0) {
			loadTime = time - LOGIN_START;
			LOGIN_START = 0;
		} else {
			return null;
		}
		if (loadTime > 0) {
			return Long.toString(loadTime);
		} else {
			return null;
		}
	}
	
	public static void setStartHungup(long time) {
		HUNGUP_START = time;
	}
	
	public static String getHungupTime(long time) {
		long loadTime = 0;
		if (HUNGUP_START != 0) {
			loadTime = time - HUNGUP_START;
			HUNGUP_START = 0;
		} else {
			return null;
		}
		if (loadTime > 0) {
			return Long.toString(loadTime);
		} else {
			return null;
		}
	}
	// 设置消息开始时间
	public static long setStartMsg(long time) {
		Log.i("BI","record setStartMsg time="+time);
		MSG_START = time;
		Log.i("BI","record setStartMsg="+MSG_START);
		return MSG_START;
	}
	// 获取消息加载耗时
	public static String getMsgLoadTime(long time) {
		long loadTime = 0;
		if (MSG_START != 0) {
			loadTime = time - MSG_START;
			MSG_START = 0;
		} else {
			Log.i("BI","record MSG_START=0");
			return null;
		}
		if (loadTime > 0) {
			return Long.toString(loadTime);
		} else {
			return null;
		}
	}
}
