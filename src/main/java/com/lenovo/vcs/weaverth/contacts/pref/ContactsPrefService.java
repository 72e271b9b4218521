/*
 * Caches one account's contacts preference record, holding the upload status, the intro status and
 * the user-setting status, and exposes it through three service interfaces backed by one shared
 * instance. The record is loaded lazily through ContactsPreferenceUtil, or created with all three
 * values 0 when no row exists. Each store method writes through to the database and keeps the
 * cached copy in step. Changes to the user-setting status are also pushed to registered listeners.
 */
package com.lenovo.vcs.weaverth.contacts.pref;

import android.content.Context;
import android.util.Log;

import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactsPref;

import java.util.ArrayList;

public class ContactsPrefService implements IUploadContactsService, IIntroService, IOnceUserSettingService{

	private static final String TAG="ContactsPrefService";
	
	/**
	 * Created once in the static initializer, so all three getters hand out the same object and
	 * share the cached record and the listener list.
	 */
	private static ContactsPrefService inst;
	static
	{
		inst = new ContactsPrefService();
	}
	
	private ArrayList<OnceUserSettingListener> listeners = new ArrayList<OnceUserSettingListener>();
	
	public static IUploadContactsService getContactsUploadService(){
		return inst;
	}
	
	public static IIntroService getIntroService(){
		return inst;
	}
	
	public static IOnceUserSettingService getOnceUserSettingService(){
		return inst;
	}
	
	/**
	 * Null until first loaded. A field value of -1 makes a getter call initPref, but initPref does
	 * nothing while this record is non-null, so -1 is then returned as it is.
	 */
	private ContactsPref pref = null;
	
	/**
	 * Drops the cached record so the next call reloads it for whichever account is logged in at
	 * that point; listeners are kept.
	 */
	public static void deinit(){
		inst.pref = null;
	}
	
	@Override
	public Integer isContactsUploaded(Context ctx) {
		PhoneAccountUtil2 util = new PhoneAccountUtil2(ctx);
		AccountDetailInfo acc = util.getAccount();
		// Returns -1 when no account is logged in, before any cache lookup.
		if(acc == null)
			return -1;
		if(pref != null && pref.uploadstatus != -1){
			Log.d(TAG, "isContactsUploaded:" + pref.uploadstatus);
			return pref.uploadstatus;
		}
		initPref(ctx);
		
		Log.d(TAG, "isContactsUploaded:" + pref.uploadstatus);
		return pref.uploadstatus;
	}
	
	@Override
	public boolean storeUploadStatus(Context ctx, Integer status){
		Log.d(TAG, "storeUploadStatus:" + status);
		initPref(ctx);
		// An unchanged value skips the database write. Otherwise the new value is set before
		// storing, because storePreference writes the whole record, and it is put back to the old
		// value if the store reports failure.
		if(pref.uploadstatus == status)
			return true;
		int tmp = pref.uploadstatus;
		pref.uploadstatus = status;
		if(ContactsPreferenceUtil.storePreference(ctx.getContentResolver(), pref)){
			pref.uploadstatus = status;
			return true;
		}
		pref.uploadstatus = tmp;
		return false;
	}
	
	@Override
	public Integer isIntroShown(Context ctx) {
		if(pref != null && pref.introduction != -1){
			Log.d(TAG, "isIntroShown:" + pref.introduction);
			return pref.introduction;
		}
		// Unlike the other getters, this one checks for a logged-in account only when the cache
		// misses.
		AccountDetailInfo acc = new PhoneAccountUtil2(ctx).getAccount();
		if(acc == null)
			return -1;
		initPref(ctx);
		
		return pref.introduction;		
	}
		
	private void initPref(Context ctx){
		if(pref == null){
			// Loading assumes a logged-in account, and the row is keyed by that account's user id.
			PhoneAccountUtil2 util = new PhoneAccountUtil2(ctx);
			AccountDetailInfo acc = util.getAccount();
			pref = ContactsPreferenceUtil.getPreference(ctx.getContentResolver(), acc.getUserId());
			if(pref == null){
				pref = new ContactsPref();
				pref.accoundId = acc.getUserId();
				pref.introduction = 0;
				pref.uploadstatus = 0;
				pref.gotoUserSetting = 0;
				ContactsPreferenceUtil.storePreference(ctx.getContentResolver(), pref);
			}
		}
	}
	
	@Override
	public boolean storeIntroStatus(Context ctx, Integer status) {
		Log.d(TAG, "storeIntroStatus:" + status);
		initPref(ctx);
		if(pref.introduction == status)
			return true;
		int tmp = pref.introduction;
		pref.introduction = status;
		if(ContactsPreferenceUtil.storePreference(ctx.getContentResolver(), pref)){
			pref.introduction = status;
			return true;
		}
		pref.introduction = tmp;
		
		return false;
	}

	@Override
	public Integer isSettingDone(Context ctx) {
		PhoneAccountUtil2 util = new PhoneAccountUtil2(ctx);
		AccountDetailInfo acc = util.getAccount();
		if(acc == null)
			return -1;
		if(pref != null && pref.gotoUserSetting != -1){
			Log.d(TAG, "isSettingDone:" + pref.gotoUserSetting);
			return pref.gotoUserSetting;
		}
		initPref(ctx);
		
		return pref.gotoUserSetting;		
	}

	@Override
	public boolean storeSettingStatus(Context ctx, Integer status) {
		Log.d(TAG, "storeSettingStatus:" + status);
		initPref(ctx);
		if(pref.gotoUserSetting == status)
			return true;
		int tmp = pref.gotoUserSetting;
		pref.gotoUserSetting= status;
		if(ContactsPreferenceUtil.storePreference(ctx.getContentResolver(), pref)){
			pref.gotoUserSetting = status;
			// Listeners are notified only after a successful write, iterating an array copy so
			// that a listener may add or remove listeners during its callback.
			OnceUserSettingListener[] ls = listeners.toArray(new OnceUserSettingListener[0]);
			for(int i = 0; i < ls.length; i++){
				ls[i].onStatusChange(status);
			}
			
			return true;
		}
		pref.gotoUserSetting = tmp;
		
		return false;
	}

	@Override
	public void addChangeListener(OnceUserSettingListener listener) {
		if(listener != null)
			this.listeners.add(listener);
	}

	@Override
	public void removeListener(OnceUserSettingListener listener) {
		if(listener != null)
			this.listeners.remove(listener);
	}
}
