package com.lenovo.vcs.weaverth.contacts.importcontacts;

import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.vctl.weaverth.base.util.Log;

public class ImportCtsUtil {
	private final static String tag =  "ImportCtsUtil";
	private static final String NAME = "importCtsInfo";
	
	/**
	 * Marks the account with false, and isNeedUploadCts then reads that false back for it.
	 */
	public static void saveUploadCts(Context context, String accountId) {
		Log.d(tag, "saveQrHelpInfo accountId:" + accountId);
		SharedPreferences importCtsInfo = context.getSharedPreferences(
				NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor= importCtsInfo.edit();
		editor.putBoolean(accountId, false);
		editor.commit();
	}
	
	public static boolean isNeedUploadCts(Context context, String accountId) {
		boolean isNeedUpload = true;
		SharedPreferences importCtsInfo = context.getSharedPreferences(
				NAME, Context.MODE_PRIVATE);
		if (importCtsInfo != null) {
			// The default here is true, so an account with no stored entry reads as
			// needing upload. The true initial value applies only when the preferences object is
			// null.
			isNeedUpload = importCtsInfo.getBoolean(accountId, true);
		}
		return isNeedUpload;
	}
}
