/*
 * Caches the login status in a content provider table at
 * LoginDBContent.LoginStatusInfo.CONTENT_URI. On write, objectToMap maps LoginStatus fields to
 * columns; on read, query looks up each column separately. The insert, delete, query, update and
 * updatePwd calls pass no selection, so none filters by passport or any other column. query builds
 * a status from the first row only, which makes the table act as one status record. insert and
 * update send the full field set, while updatePwd changes only the password column. Column names
 * must agree between objectToMap and query, and several differ from the field names, such as
 * lasterr for lastError and checkcodeinput for ccinput.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lenovo.vcs.weaverth.cache.LoginDBContent;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.LoginStatus;

import java.util.ArrayList;
import java.util.List;

public class LoginStatusCacheService extends ICacheService<LoginStatus> {

	private static final String TAG = "LoginStatusCacheService_login";
	
	protected LoginStatusCacheService(Context context) {
		super(context);
	}

	/**
	 * An invalid status is only logged and still inserted; the result is true when the provider
	 * returns a non-null Uri.
	 */
	@Override
	public boolean insert(LoginStatus object) {
		Logger2.log(TAG, "Insert login status to cache." + "data:" + object);
		boolean ret = false;
		LoginStatus status = object;
		if (status != null) {

			if(!status.isLoginValid()) {
				Logger2.log(TAG, "Invalid login status: " + status.toString());
			}

			ContentValues values = objectToMap(status);
			if(mContext.getContentResolver().insert(
							LoginDBContent.LoginStatusInfo.CONTENT_URI, values) != null) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * The list is ignored and no selection is passed, so the delete is not limited to the given
	 * statuses; true means at least one row was removed.
	 */
	@Override
	public boolean delete(List<LoginStatus> object) {
		Logger2.log(TAG, "Delete login status from cache.");
		int count = mContext.getContentResolver().delete(
				LoginDBContent.LoginStatusInfo.CONTENT_URI, null, null);
		return count > 0;
	}

	/**
	 * type and params are not read; the result is null when there is no cursor, empty when there
	 * are no rows, and otherwise holds one status built from the first row.
	 */
	@Override
	public List<LoginStatus> query(int type, String... params) {
		Logger2.log(TAG, "Query login status from cache.");
		List<LoginStatus> objects = null;
		Cursor cursor = null;
		
		try {
			cursor = mContext.getContentResolver().query(
					LoginDBContent.LoginStatusInfo.CONTENT_URI, null, null,
					null, null);
			if (cursor != null) {
				objects = new ArrayList<LoginStatus>();
				if (cursor.moveToFirst()) {
					LoginStatus status = new LoginStatus();
					// Each column is read only when getColumnIndex finds it (index 0 or more), so
					// a column missing from the cursor leaves that field at its LoginStatus
					// default instead of failing.
					int is_lenovoIndex = cursor.getColumnIndex("is_lenovo");
					if(is_lenovoIndex>=0) {
						status.is_lenovo = cursor.getInt(is_lenovoIndex);
					}

					int lastattemptIndex = cursor.getColumnIndex("lastattempt");
					if(lastattemptIndex>=0) {
						status.lastattempt = cursor.getInt(lastattemptIndex);
					}

					int lasterrIndex = cursor.getColumnIndex("lasterr");
					if(lasterrIndex>=0) {
						status.lastError = cursor.getString(lasterrIndex);
					}

					int manuallylogoutIndex = cursor.getColumnIndex("manuallylogout");
					if(manuallylogoutIndex>=0) {
						status.manuallylogout = cursor.getInt(manuallylogoutIndex);
					}

					int manualattemptIndex = cursor.getColumnIndex("manualattempt");
					if(manualattemptIndex>=0) {
						status.manualattempt = cursor.getInt(manualattemptIndex);
					}

					int passportIndex = cursor.getColumnIndex("passport");
					if(passportIndex>=0) {
						status.passport = cursor.getString(passportIndex);
					}

					int passwdIndex = cursor.getColumnIndex("passwd");
					if(passwdIndex>=0) {
						status.passwd = cursor.getString(passwdIndex);
					}

					int statusIndex = cursor.getColumnIndex("status");
					if(statusIndex>=0) {
						status.status = cursor.getInt(statusIndex);
					}

					int tokenIndex = cursor.getColumnIndex("token");
					if(tokenIndex>=0) {
						status.token = cursor.getString(tokenIndex);
					}

					int checkcoderqIndex = cursor.getColumnIndex("checkcoderq");
					if(checkcoderqIndex>=0) {
						status.checkcoderq = cursor.getInt(checkcoderqIndex);
					}

					int storepwIndex = cursor.getColumnIndex("storepw");
					if(storepwIndex>=0) {
						status.storepw = cursor.getInt(storepwIndex);
					}

					int checkcodeinputIndex = cursor.getColumnIndex("checkcodeinput");
					if(checkcodeinputIndex>=0) {
						status.ccinput = cursor.getString(checkcodeinputIndex);
					}

					int checkcoderandomIndex = cursor.getColumnIndex("checkcoderandom");
					if(checkcoderandomIndex>=0) {
						status.ccrandom = cursor.getString(checkcoderandomIndex);
					}

					int directcallIndex = cursor.getColumnIndex("directcall");
					if(directcallIndex>=0) {
						status.directCall = cursor.getString(directcallIndex);
					}

					// This int is the cursor position of the lastTabIndex column, not the tab
					// value itself, which is read from that position below.
					int lastTabIndex = cursor.getColumnIndex("lastTabIndex");
					if(lastTabIndex>=0) {
						status.lastTabIndex = cursor.getInt(lastTabIndex);
					}

					int initialloginIndex = cursor.getColumnIndex("initiallogin");
					if(initialloginIndex>=0) {
						status.initialLogin = cursor.getInt(initialloginIndex);
					}
					
					int oneStepImsiIndex = cursor.getColumnIndex("oneStepImsi");
					if(oneStepImsiIndex>=0) {
						status.oneStepImsi = cursor.getString(oneStepImsiIndex);
					}
					
					int oneStepSerialIndex = cursor.getColumnIndex("oneStepSerial");
					if(oneStepSerialIndex>=0) {
						status.oneStepSerial = cursor.getString(oneStepSerialIndex);
					}
					
					int oneStepTimeIndex = cursor.getColumnIndex("oneStepTime");
					if(oneStepTimeIndex>=0) {
						status.oneStepTime = cursor.getString(oneStepTimeIndex);
					}
					
					int loginTypeIndex = cursor.getColumnIndex("login_type");
					if(loginTypeIndex>=0) {
						status.loginType = cursor.getInt(loginTypeIndex);
					}
					
					int accountSrcIndex = cursor.getColumnIndex("account_src");
					if(accountSrcIndex>=0) {
						status.accountSrc = cursor.getInt(accountSrcIndex);
					}
					
					// No moveToNext follows, so any rows after the first are never read.
					objects.add(status);
				}
			} else {
				Logger2.log(TAG, "Query login status failed!");
			}
		} finally {
			// Closed in finally so the cursor is released even when a read throws.
			if (cursor != null) {
				cursor.close();
			}
		}
		return objects;
	}

	@Override
	public boolean batchUpdate(List<LoginStatus> object) {
		return false;
	}

	/**
	 * Thread.dumpStack prints the current call stack to standard error before the update. Every
	 * field is then written with no selection, and the result is true when the updated count is
	 * above zero.
	 */
	@Override
	public boolean update(LoginStatus object) {
		Thread.dumpStack();
		Logger2.log(TAG, "Update login status on cache." + "data:" + object);
		boolean ret = false;
		if (object != null) {
			
			ContentValues values = objectToMap(object);

			int count = mContext.getContentResolver().update(
					LoginDBContent.LoginStatusInfo.CONTENT_URI, values, null, null);
			if (count > 0) {
				ret = true;
			}
		}
		return ret;
	}

	@Override
	public boolean batchInsert(List<LoginStatus> object) {
		return false;
	}

	@Override
	public boolean batchDelete(int type, String... params) {
		return false;
	}

	/**
	 * Every field is put, including null strings, so insert and update overwrite stored values
	 * with null where a field is unset; returns null only for a null status.
	 */
	@Override
	protected ContentValues objectToMap(LoginStatus object) {
		ContentValues values = null;
		if (object != null) {
			values = new ContentValues();
			
			values.put("passport", object.passport);
			values.put("is_lenovo", object.is_lenovo);
			values.put("passwd", object.passwd);
			values.put("status", object.status);
			values.put("token", object.token);
			values.put("lasterr", object.lastError);
			values.put("lastattempt", object.lastattempt);
			values.put("manuallylogout", object.manuallylogout);
			values.put("manualattempt", object.manualattempt);
			values.put("checkcoderq", object.checkcoderq);
			values.put("storepw", object.storepw);
			values.put("checkcodeinput", object.ccinput);
			values.put("checkcoderandom", object.ccrandom);
			values.put("directcall", object.directCall);
			values.put("lastTabIndex", object.lastTabIndex);
			values.put("initiallogin", object.initialLogin);
			values.put("oneStepImsi", object.oneStepImsi);
			values.put("oneStepSerial", object.oneStepSerial);
			values.put("oneStepTime", object.oneStepTime);
			values.put("login_type", object.loginType);
			values.put("account_src", object.accountSrc);
		}
		return values;
	}
	
	/**
	 * Writes only the passwd column, leaving other columns as stored; a null pwd skips the call
	 * and returns false.
	 */
	public boolean updatePwd(String pwd) {
		Logger2.log(TAG, "update pwd");
		boolean ret = false;
		if (pwd != null) {
			ContentValues values = new ContentValues();
			values.put("passwd", pwd);
			int count = mContext.getContentResolver().update(
					LoginDBContent.LoginStatusInfo.CONTENT_URI, values, null, null);
			if (count > 0) {
				ret = true;
			}
			Logger2.log(TAG, "update pwd, ret:" + ret);
		}
		return ret;
	}

}
