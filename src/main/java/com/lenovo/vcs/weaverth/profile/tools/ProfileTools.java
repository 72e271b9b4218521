/*
 * Static helpers that share no state: getting the Bitmap from a Drawable, flagging accounts whose
 * source is 5 or 6, checking whether the app's process is out of the foreground or the screen is
 * locked, posting a notification that opens MultAccountDialogActivity, and turning a
 * Util.DEVICE_TYPE into a label.
 */
package com.lenovo.vcs.weaverth.profile.tools;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.profile.push.MultAccountDialogActivity;
import com.lenovo.vcs.weaverth.push.NotificationCenter;
import com.lenovo.vctl.weaverth.base.util.Util;
import com.lenovo.vctl.weaverth.model.AccountInfo;

import java.util.List;

public class ProfileTools {
	/**
	 * 拉取指定联系人失败 info error code
	 */
	public static final String ERROR00005 = "ERROR_00005";

	public static Bitmap getBitmap(Drawable drawable) {
		// Precondition: the drawable must be a BitmapDrawable, or the cast throws
		// ClassCastException.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}

	public static boolean isThirdPartyUser(AccountInfo info) {
		// A null info gives false, and only source values 5 and 6 give true.
		boolean isThirdPartyUser = false;
		if (info != null) {
			if (info.getAccountSrc() == 5 || info.getAccountSrc() == 6) {

				isThirdPartyUser = true;
			}
		}
		return isThirdPartyUser;
	}

	/**
	 * Returns true when the first running process whose name starts with the package name is below
	 * foreground importance, or when the keyguard restricts input at that moment; if no process
	 * matches, both flags stay false and the result is false.
	 */
	public static boolean isBackgroundRunning(Context context) {
		String processName = context.getPackageName();
		boolean isBackground = false;
		boolean isLockedState = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		KeyguardManager keyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		if (activityManager == null)
			return false;

		List<ActivityManager.RunningAppProcessInfo> processList = activityManager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo process : processList) {
			Log.d("TMP", "process.processName:" + process.processName);
			// startsWith also matches secondary processes that use the package name as a prefix,
			// so the first match in the list decides.
			if (process.processName.startsWith(processName)) {
				isBackground = process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				isLockedState = keyguardManager.inKeyguardRestrictedInputMode();
				Log.d("TMP", "process.importance:" + process.importance);
				Log.d("TMP", "isBackground isLockedState:" + isBackground + " "
						+ isLockedState);
				break;
			}
		}
		return isBackground || isLockedState;
	}

    /**
     * 显示多闲人提示对话框
     *
     * @param context   应用上下文
     * @param maintitle 主标题
     * @param title     多闲人强制登出消息msg1
     * @param msg       多闲人强制登出消息msg2
     */
    public static void showMultAccountNotification(Context context, String maintitle, String title, String msg) {
        NotificationCenter notificationCenter;
        Bundle bundle = null;
        Intent intent = new Intent(context, MultAccountDialogActivity.class);
        // NEW_TASK lets the activity start from a context that is not an activity, and CLEAR_TOP
        // finishes any activities above an existing instance of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        bundle = new Bundle();
        // The dialog activity reads title under MSG1 and msg under MSG2.
        bundle.putString("MSG1", title);
        bundle.putString("MSG2", msg);
        intent.putExtras(bundle);
        notificationCenter = NotificationCenter.getInstance(context);
        // Posts through NotificationCenter with the built intent; title fills three of the text
        // arguments and title + msg fills another.
        notificationCenter.notifyMsgFull(1, intent, title, title, title + msg, "", true, null);
    }

    public static String getDeviceType(Util.DEVICE_TYPE type, Context context) {
		String deviceType;
		// PC_METRO and PC_WIN7 both give PC; any other value, null included, falls through to the
		// localized unknown string, which is the only use of context.
		if (type == Util.DEVICE_TYPE.PAD_ANDROID) {
			deviceType = "PAD";
		} else if (type == Util.DEVICE_TYPE.PAD_IOS) {
			deviceType = "IPAD";
		} else if (type == Util.DEVICE_TYPE.PC_METRO
				|| type == Util.DEVICE_TYPE.PC_WIN7) {
			deviceType = "PC";
		} else if (type == Util.DEVICE_TYPE.PHONE_ANDROID) {
			deviceType = "ANDROID";
		} else if (type == Util.DEVICE_TYPE.PHONE_IOS) {
			deviceType = "IPHONE";
		} else if (type == Util.DEVICE_TYPE.TV_ANDROID) {
			deviceType = "TV";
		} else {
			// 未知的
			deviceType = context.getResources().getString(
					R.string.set_device_type_unknow);
		}
		return deviceType;
	}
}
