/*
 * Collects phone numbers from the device contacts and, when the SIM is ready, from the SIM card,
 * then submits them for batch import as ContactCloud entries. visitAddressBook normalizes each
 * number and drops invalid ones, the own number and any in the given set. It keeps the first name
 * seen per number in map, and because phone contacts are read before the SIM, they win on
 * duplicates. exec turns map into contacts, giving an alias cut to 16 characters when the name
 * differs from the number, and submits an ImportAllAddressContactBatchOp.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GetAllAddressBookOp extends AbstractCtxOp<Context> {
	private static final String TAG = "GetAllAddressBookOp";
	private boolean mIsCanceld;
	private Set<String> set;

	// 联系人显示名称
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;

	// 电话号码
	private static final int PHONES_NUMBER_INDEX = 1;

	// 查询列：联系人名称、电话号码
	private static final String[] PHONES_PROJECTION = new String[] {
			ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER };

	private boolean isUploading = false;

	private static final String UPLOADING = "uploading";

	private static final String UPLADINGLASTTIME = "UPLADINGLASTTIME";

	/**
	 * 90 * 24 * 3600 * 10 is 77,760,000. exec compares it with millisecond differences, so it
	 * spans 21.6 hours.
	 */
	private static final long GAPTIME = 90 * 24 * 3600 * 10;
	private static final int PHONENUMMAXCOUNT = 1000;

	private StringBuffer phoneNumStr = new StringBuffer();
	private int phoneNumCount = 0;

	private Map<String, String> map = new HashMap<String, String>();

	private String num;

	public GetAllAddressBookOp(Context act, Set<String> set, String number) {
		super(act);
		this.set = set;
		this.num = number;
	}

	@Override
	protected void exec() throws Exception {
		Log.w(TAG, "start getAdd");
		SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences(
				UPLOADING, Context.MODE_PRIVATE);
		// Defaults to 0 when nothing is stored, so isUploading becomes true unless a stored time
		// lies within GAPTIME of now.
		long lastTime = sharedPreferences.getLong(UPLADINGLASTTIME, 0);
		if (System.currentTimeMillis() - lastTime > GAPTIME) {
			isUploading = true;
		} else {
			isUploading = false;
		}
		getPhoneContacts();

		getIccSIMContacts();

		Log.w(TAG, "map size is " + map.size());
		List<ContactCloud> contacts = new ArrayList<ContactCloud>();
		for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it.hasNext();) {
			ContactCloud cc = new ContactCloud();
			Map.Entry<String, String> en = it.next();
			if (en.getKey().equals(en.getValue()))
				cc.setPhoneNum(en.getKey());
			else {
				cc.setPhoneNum(en.getKey());
				cc.setAlias(doCheckAlias(en.getValue()));
			}
			contacts.add(cc);
		}
		doBatchImport(contacts);
	}

	@Override
	protected void op() throws Exception {
		
		if(mIsCanceld){
			Intent i = new Intent("com.lenovo.vctl.phone.cache.add.batchitem");
			i.addCategory("com.lenovo.vctl.phone.cache.category.contact");
			activity.sendBroadcast(i);		
		}
		
	}

	private String doCheckAlias(String alias) {
		String retval = alias;
		// Example: a 20-character name keeps its first 16 characters; null and shorter names pass
		// unchanged.
		if(null != retval && retval.length() > 16) {
			retval = retval.substring(0, 16);
		}
		
		return retval;
	}
	
	private void doBatchImport(List<ContactCloud> contacts) {
		Log.w(TAG, "contacts size is " + contacts.size());
			ImportAllAddressContactBatchOp op = new ImportAllAddressContactBatchOp(activity, contacts);
			ViewDealer.getVD().submit(op);	

	}

	private boolean invalidNum(String num1) {
		String tel = CommonUtil.regulateTel(num1);
		boolean retval = false;
		// A number is rejected when it fails checkTel, starts with 0, equals the own number or is
		// in set; all four checks use the regulateTel form.
		retval = (!CommonUtil.checkTel(tel)) || (tel.startsWith("0")) || (num.equals(tel))
				|| set.contains(tel);
		return retval;
	}

	private void visitAddressBook(Cursor cursor) {
		while (cursor.moveToNext()) {
			// 得到手机号码
			String phoneNumber = cursor.getString(PHONES_NUMBER_INDEX);
			if (phoneNumber == null)
				continue;
			// The map key is this getValidTel form, while invalidNum checks the regulateTel form
			// of it.
			phoneNumber = CommonUtil.getValidTel(phoneNumber);
			if (invalidNum(phoneNumber))
				continue;
			// 得到联系人名称
			String contactName = cursor.getString(PHONES_DISPLAY_NAME_INDEX);
			// The first occurrence of a number wins; later rows with the same number, from either
			// source, are skipped.
			if (map.get(phoneNumber) != null)
				continue;
			if (contactName != null && !contactName.equals(phoneNumber))
				map.put(phoneNumber, contactName);
			else
				map.put(phoneNumber, phoneNumber);

			// Numbers are collected into phoneNumStr only when GAPTIME has passed; map is filled
			// either way.
			if (!isUploading)
				continue;
			// Example: three kept numbers give first,second,third with spaces removed. Numbers
			// past 1000 still enter map but not phoneNumStr.
			if (phoneNumCount < PHONENUMMAXCOUNT) {
				if (phoneNumCount > 0) {
					phoneNumStr.append(",");
				}
				phoneNumStr.append(phoneNumber.replaceAll(" ", ""));
				phoneNumCount++;
			}
		}
	}

	private void getPhoneContacts() {
		ContentResolver resolver = activity.getContentResolver();
		Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION,
				null, null, null);
		if (phoneCursor != null) {
			visitAddressBook(phoneCursor);
			phoneCursor.close();
		}
	}

	private void getIccSIMContacts() {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM contacts provider is queried only when the SIM is ready; otherwise only phone
		// contacts are used.
		if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
			Uri uri = Uri.parse("content://icc/adn");
			ContentResolver resolver = activity.getContentResolver();
			Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);
			if (phoneCursor != null) {
				visitAddressBook(phoneCursor);
				phoneCursor.close();
			}
		}
	}

	@Override
	public boolean networkHint() {

		return false;
	}

	@Override
	public OperationClass getOpClass() {

		return IOperation.OperationClass.USER;
	}

}
