/*
 * Decides from private shared preferences whether a video call counts as a first call: true when
 * no flag is stored yet or when the settings service reports a re-registration in call, storing 1
 * in both cases.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.app.Activity;
import android.content.SharedPreferences;

import com.lenovo.vcs.weaverth.cloud.impl.SettingsServiceImpl;
import com.lenovo.vctl.weaverth.model.UserSettings;

public class VideoCallUtil {

	private static final String videocall_info = "videocall_info";
	private static final String isFrist = "isfrist";
	
	public static boolean checkIsFristCall(Activity context) {
		boolean flag = true;
		boolean isReRegister = new SettingsServiceImpl(context).isUserReRegistered(UserSettings.TYPE.USER_REREGISTERED_INCALL);
		// Example: on a fresh install the stored value is 0, so the else branch returns true and
		// writes 1; the next check reads 1 and returns false unless isUserReRegistered is true.
		if (readSharedPreferences(context)!=0) {// 非第一次调用视频通话
			flag = false;
			if(isReRegister){
				flag = true;
				writeSharedPreferences(context, 1);
			}
		} else {// 第一次调用视频通话
			flag = true;
			writeSharedPreferences(context, 1);
		}
		
		return flag;
	}

	private static int readSharedPreferences(Activity context) {
		int flag = 0;
		SharedPreferences sharedPre = context.getSharedPreferences(videocall_info,
				context.MODE_PRIVATE);
		// A null preferences object is treated like a fresh install and yields 0.
		if (sharedPre != null) {
			flag = sharedPre.getInt(isFrist, 0);
		}
		return flag;
	}

	private static void writeSharedPreferences(Activity context, int state) {
		SharedPreferences sharedPre = context.getSharedPreferences(videocall_info,
				context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPre.edit();
		editor.putInt(isFrist, state);
		editor.commit();
	}
}
