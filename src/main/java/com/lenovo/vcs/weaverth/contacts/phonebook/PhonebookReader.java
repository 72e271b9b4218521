package com.lenovo.vcs.weaverth.contacts.phonebook;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the phone book: one contact per phone number, the display name as alias.
 */
public class PhonebookReader {

	private static final String[] PROJECTION = new String[] {
			ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER };

	/**
	 * Returns null when the phone book cannot be read; a number seen twice keeps its first name.
	 */
	public static List<ContactCloud> loadAllContacts(Context context) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					PROJECTION, null, null, null);
		} catch (Exception e) {
			return null;
		}
		if (cursor == null) {
			return null;
		}
		List<ContactCloud> contacts = new ArrayList<ContactCloud>();
		Set<String> seen = new HashSet<String>();
		try {
			while (cursor.moveToNext()) {
				String number = cursor.getString(1);
				if (number == null) {
					continue;
				}
				// The duplicate check uses what getValidTel returns, not the raw number. A null or
				// empty result drops the row.
				number = CommonUtil.getValidTel(number);
				if (number == null || number.length() == 0 || !seen.add(number)) {
					continue;
				}
				String name = cursor.getString(0);
				ContactCloud cc = new ContactCloud();
				cc.setPhoneNum(number);
				// A contact without a name is listed under its number.
				cc.setAlias(name != null && name.length() > 0 ? name : number);
				contacts.add(cc);
			}
		} finally {
			// The cursor is closed even if reading a row throws.
			cursor.close();
		}
		return contacts;
	}
}
