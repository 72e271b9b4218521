/*
 * Reads phone numbers and names from the device contacts provider or from the SIM's ADN records,
 * drops invalid and duplicate numbers, and stops after maxread distinct numbers. The resulting map
 * from number to name can then be turned into ContactCloud objects by convert2Contacts.
 */
package com.lenovo.vcs.weaverth.contacts.importcontacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.util.CommonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ReadSimContactsUtil {
	private static final String[] PHONES_PROJECTION = new String[] {
			ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};

	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;

	/**
	 * Returns an empty map when the query gives no cursor.
	 */
	public static Map<String,String> getPhoneContacts(Context ctx,int maxread) {
		HashMap<String, String> ret=new HashMap<String, String>();
		ContentResolver resolver = ctx.getContentResolver();
		Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,PHONES_PROJECTION, null, null, null); 
		if(phoneCursor != null) {
			ret=visitAddressBook(phoneCursor, maxread);
			phoneCursor.close();
		}
		return ret;
	}
	
	/**
	 * The SIM is queried only when its state is SIM_STATE_READY. Otherwise the map comes back
	 * empty.
	 */
	public static Map<String,String> getIccSIMContacts(Context ctx,int maxread) {
		HashMap<String, String> ret=new HashMap<String, String>();
	    TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
	    if(telManager.getSimState()==TelephonyManager.SIM_STATE_READY)
	    {
	    	Uri uri = Uri.parse("content://icc/adn");
	    	ContentResolver resolver = ctx.getContentResolver();
	    	Cursor phoneCursor = resolver.query(uri,PHONES_PROJECTION, null, null, null); 
	    	if(phoneCursor != null) {
	    		ret=visitAddressBook(phoneCursor, maxread);
	    		phoneCursor.close();
	    	}
	    }
		return ret;
	}
	
	/**
	 * maxread counts accepted distinct numbers, not rows. With maxread 2 and rows A, A, B, C, the
	 * result is A and B. A value of 0 or less gives an empty map.
	 */
	private static HashMap<String, String> visitAddressBook(Cursor phoneCursor,int maxread) {
		HashMap<String, String> map=new HashMap<String, String>();
		while (phoneCursor.moveToNext()) {
			if(!(maxread>0)) break;
			String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX); 
			if(phoneNumber!=null) {
				// Numbers are normalized before the duplicate check, so two spellings of the same
				// number count once, and the name seen first is kept.
				phoneNumber=CommonUtil.getValidTel(phoneNumber);
				if(!invalidNum(phoneNumber)) {
				    String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
				    if (map.get(phoneNumber) == null) {
				        // With no name, or a name equal to the number, the number itself is stored
				        // as the value. convert2Contacts reads that as "no alias".
				        if (contactName != null && !contactName.equals(phoneNumber)) {
				            map.put(phoneNumber, contactName);
				        } else {
				            map.put(phoneNumber, phoneNumber);
				        }
				        maxread--;
				    }
				}
			}
		}
		return map;
	}

	/**
	 * A number is rejected when its regulated form fails checkTel or begins with "0".
	 */
	private static boolean invalidNum(String phoneNumber) {
		String regulated=CommonUtil.regulateTel(phoneNumber);
		return !(CommonUtil.checkTel(regulated) && !regulated.startsWith("0"));
	}

	public static HashMap<String, ContactCloud> convert2Contacts(Map<String,String> map) {
		HashMap<String, ContactCloud> contactsClouds = new HashMap<String, ContactCloud>();
		Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			ContactCloud cc = new ContactCloud();
			Map.Entry<String, String> entry = iterator.next();
			// When the value equals the key, only the phone number is set. Otherwise the name also
			// becomes the alias, trimmed.
			if (entry.getKey().equals(entry.getValue())) {
				cc.setPhoneNum(entry.getKey());
			} else {
				cc.setPhoneNum(entry.getKey());
				cc.setAlias(ReadSimContactsUtil.trimAlias(entry.getValue()));
			}
			contactsClouds.put(entry.getKey(), cc);
		}
		return contactsClouds;
	}

	/**
	 * Keeps the first 16 characters, so a 20-character name loses its last four. Null passes
	 * through unchanged.
	 */
	private static String trimAlias(String alias) {
		if(alias!=null && alias.length()>16) {
			alias=alias.substring(0, 16);
		}
		return alias;
	}
}
