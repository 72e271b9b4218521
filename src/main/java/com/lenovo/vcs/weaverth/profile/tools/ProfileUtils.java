/*
 * Static helpers for the profile screens: they map a device type to a short label, raise a
 * notification that opens the multi-account dialog, and test whether the app's process is out of
 * the foreground or the screen is locked. The methods share no state, and each one reads what it
 * needs from the Context passed in.
 */
package com.lenovo.vcs.weaverth.profile.tools;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.profile.push.MultAccountDialogActivity;
import com.lenovo.vcs.weaverth.push.NotificationCenter;
import com.lenovo.vctl.weaverth.common.util.DeviceType;

import java.util.Iterator;
import java.util.List;

public class ProfileUtils {

	/**
	 * A null type or any unlisted type falls through to the localized unknown-device string; both
	 * PC types map to the same label.
	 */
	public static String getDeviceTypeName(DeviceType type, Context ctx) {
		if (type == DeviceType.PAD_ANDROID) {
			return "PAD";
		} else if (type == DeviceType.PAD_IOS) {
			return "IPAD";
		} else if (type == DeviceType.PC_METRO || type == DeviceType.PC_WIN7) {
			return "PC";
		} else if (type == DeviceType.PHONE_ANDROID) {
			return "ANDROID";
		} else if (type == DeviceType.PHONE_IOS) {
			return "IPHONE";
		} else if (type == DeviceType.TV_ANDROID) {
			return "TV";
		} else {
			return ctx.getResources().getText(R.string.set_device_type_unknow)
					.toString();
		}
	}

	public static void showMultAccountDialog(Context context, String accountName, String msg1, String msg2) {
		// NEW_TASK lets this launch from a non-Activity context, and CLEAR_TOP brings an existing
		// instance of the dialog activity in the task back to the top instead of stacking another.
		Intent intent = new Intent(context, MultAccountDialogActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putString("MSG1", msg1);
		bundle.putString("MSG2", msg2);
		intent.putExtras(bundle);
		// The intent is not started here; it goes to the notification center together with msg1
		// and the concatenation of both messages.
		NotificationCenter.getInstance(context).notifyRingMsg(1, intent, msg1, msg1, msg1+msg2,"", true);
	}

	/**
	 * Returns true when this app's process is not in the foreground or the screen is locked.
	 */
	public static boolean isAppInBackground(Context context) {
		boolean isForegroundWeaver = false;
		boolean isBackground = false;
		boolean isLockedState = false;

		String pkgName = context.getPackageName();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		KeyguardManager km = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE );
		if (am != null) {
			List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();

			// Stops at the first process whose name starts with the package name, which also
			// matches the app's own sub-processes named with a colon suffix.
			for (Iterator<ActivityManager.RunningAppProcessInfo> iterator = apps.iterator(); iterator.hasNext();) {
				ActivityManager.RunningAppProcessInfo process = iterator.next();
				
				Log.d("TMP", "process.processName:" + process.processName);

				if (process.processName.startsWith(pkgName)) {

					// Any importance other than IMPORTANCE_FOREGROUND, such as visible or service,
					// counts as background here.
					isBackground = process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
					isLockedState = km.inKeyguardRestrictedInputMode();

					Log.d("TMP", "process.importance:" + process.importance);

					Log.d("TMP", "isBackground isLockedState:" + isBackground + " " + isLockedState);
					if (isBackground || isLockedState) {
						isForegroundWeaver = true;
					}

					break;
				}

			}
		}
		// Stays false when the activity manager is unavailable or when no matching process is
		// listed.
		return isForegroundWeaver;
	}
}
