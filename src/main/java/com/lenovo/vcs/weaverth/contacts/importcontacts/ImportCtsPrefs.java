/*
 * Records per account, in a private preferences file, whether contact import is still needed.
 * saveImported stores false under the account id, and isNeedImport reads that flag back.
 */
package com.lenovo.vcs.weaverth.contacts.importcontacts;

import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.vctl.weaverth.common.log.Logger;

public class ImportCtsPrefs {
	public static void saveImported(Context context, String accountId) {
		String tag = "ImportCtsUtil";
		Logger.debug(tag, "saveQrHelpInfo accountId:" + accountId);
		
		SharedPreferences.Editor edit = context.getSharedPreferences("importCtsInfo", 0).edit();
		edit.putBoolean(accountId, false);
		// commit writes synchronously, so the flag is stored before the service sends its reply.
		edit.commit();
	}
	
	public static boolean isNeedImport(Context context, String accountId) {
		SharedPreferences sp = context.getSharedPreferences("importCtsInfo", 0);
		boolean result = true;	
		if (sp != null) {
			// Keyed by account id; an id with nothing stored reads as true.
			result = sp.getBoolean(accountId, true);
		}

		return result;
	}

}
