/*
 * Reads and writes a ContactsPref row through the contacts content provider. A row is addressed by
 * appending the account-id key name and the account id to the table URI. storePreference reads
 * first to choose between an insert and an update.
 */
package com.lenovo.vcs.weaverth.contacts.pref;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.lenovo.vcs.weaverth.contacts.db.ContactsTable$ContactsPreference;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.ContactsPref;

public class ContactsPreferenceUtil {

	private static final String TAG = "ContactsPreferenceUtil";

	private static final String uri = "content://com.lenovo.vctl.weaverth.content.contacts/" + ContactsTable$ContactsPreference.TABLE_ContactsPreference;
	
	/**
	 * 保存好友设置参数
	 * 
	 * @param cr
	 * @param cpf
	 * @return
	 */
	public static boolean storePreference(ContentResolver cr, ContactsPref cpf) {
		// A missing row is inserted with the account id plus the three status columns. An existing
		// row is updated with only the three status columns, matched by the account id in the URI.
		// The method returns true once either call returns.
		ContactsPref dbTmp = getPreference(cr, cpf.accoundId);
		if (null == dbTmp) {
			ContentValues cv = new ContentValues();
			cv.put(ContactsTable$ContactsPreference.PrimaryKey_AccountID, cpf.accoundId);
			objToMap(cv, cpf);
			cr.insert(Uri.parse(uri), cv);
		}else{
			ContentValues cv = new ContentValues();
			objToMap(cv, cpf);
			cr.update(Uri.parse(uri + "/" + ContactsTable$ContactsPreference.PrimaryKey_AccountID + "/" + cpf.accoundId), cv, null, null);
		}
		return true;
	}
	
	private static void objToMap(ContentValues map, ContactsPref cpf){
		map.put(ContactsTable$ContactsPreference.UploadContacts, cpf.uploadstatus);
		map.put(ContactsTable$ContactsPreference.ShowIntro, cpf.introduction);
		map.put(ContactsTable$ContactsPreference.GotoSetting, cpf.gotoUserSetting);
	}
	
	public static ContactsPref getPreference(ContentResolver cr, String accountId){
		Cursor cursor = null;
		
		try {
			cursor = cr.query(Uri.parse(uri + "/" + ContactsTable$ContactsPreference.PrimaryKey_AccountID + "/" + accountId), null, null, null, null);
		
			// Returns null when the provider gives no cursor, the row is absent, or reading
			// throws. Only the first row is read, and the finally block closes the cursor on every
			// path.
			if(cursor == null || !cursor.moveToFirst())
				return null;
			
			ContactsPref cpf = new ContactsPref();
			cpf.accoundId = accountId;
			cpf.uploadstatus = cursor.getInt(cursor.getColumnIndex(ContactsTable$ContactsPreference.UploadContacts));
			cpf.introduction = cursor.getInt(cursor.getColumnIndex(ContactsTable$ContactsPreference.ShowIntro));
			cpf.gotoUserSetting = cursor.getInt(cursor.getColumnIndex(ContactsTable$ContactsPreference.GotoSetting));
			
			return cpf;
		}catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return null;
	}
}
