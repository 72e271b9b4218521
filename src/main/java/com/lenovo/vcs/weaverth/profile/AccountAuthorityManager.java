/*
 * Keeps the current account's authorization ids in memory, mirrors them to SharedPreferences, and
 * changes them through background operations submitted to ViewDealer. Each async method wraps a
 * network op whose callback updates the list, saves it and fires the AuthEvent observable. The
 * outcome then goes to an optional UI callback. initialize must run before any save or load, since
 * it sets the per-account name that both use as preference file and key.
 */
package com.lenovo.vcs.weaverth.profile;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.contacts.contactlist.GetTipCountOp;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class AccountAuthorityManager {
	private static AccountAuthorityManager authManager;
	private List<String> authList = new ArrayList<String>();
	private Context context;
	private AuthEvent authListChanged = new AuthEvent();
	private String fileName;
	private String splitString;
	
	/**
	 * Lazily creates one shared instance. Only the first caller's activity is used, and only its
	 * application context is kept.
	 */
	public static synchronized AccountAuthorityManager getInstance(Activity activity) {
		if (authManager == null)
			authManager = new AccountAuthorityManager(activity);
		return authManager;
	}

	private AccountAuthorityManager(Activity activity) {
		context = activity.getApplicationContext();
		splitString = ",";
	}

	/**
	 * Returns the live list, not a copy. Callers see later in-place adds and removals, but not a
	 * replacement made by asyncGetAuthList.
	 */
	public List<String> getAuthList(){
		return authList;
	}
	
	public void initialize(){
		AccountDetailInfo account = (new AccountServiceImpl(context)).getCurrentAccount();
		fileName = "auth_list";
		// Appending the user id gives each account its own preference file. With no current
		// account, the plain name is used.
		if ((account != null) && (account.getUserId() != null)) fileName += account.getUserId();
		loadAuthList();
	}
	
	public void asyncGetAuthList(){
		GetAuthListOp op = new GetAuthListOp(context, new AuthNetCallback(){
			@Override
			public void netCallback(boolean result, String errInfo, Object resultObject) {
				if (result){
					// Swaps in the fetched list object, so anyone still holding the previous
					// reference keeps the old contents.
					authList = (List<String>)resultObject;
					saveAuthList();
					eventAuthListChanged();
				}
			}
		});
		// On failure the callback does nothing, leaving the cached list and observers untouched
		// and reporting no error.
		ViewDealer.getVD().submit(op);
	}
	
	public void asyncAddAuth(String userId, AuthUICallback uiCallback){
		final String userIdCallback = userId;
		final AuthUICallback authUICallback = uiCallback;
		AddAuthOp op = new AddAuthOp(context, userId,new AuthNetCallback(){
			@Override
			public void netCallback(boolean result, String errInfo,
					Object resultObject) {
				asyncAddAuthCallback(userIdCallback, result, errInfo, resultObject, authUICallback);
			}			
		});
		ViewDealer.getVD().submit(op);
	}
	
	private void asyncAddAuthCallback(String userId, boolean result, String errInfo, Object resultObject, AuthUICallback uiCallback){
		if (result){
			// Appends without checking for an existing entry, so adding the same id twice stores
			// it twice.
			authList.add(userId);
			saveAuthList();
			eventAuthListChanged();
		}
		// The UI callback runs after observers are notified and always receives null as its
		// object.
		if (uiCallback != null) uiCallback.uiCallback(result, null);
	}
	
	public void asyncDelAuth(String userId, AuthUICallback uiCallback){
		final String userIdCallback = userId;
		final AuthUICallback authUICallback = uiCallback;
		DelAuthOp op = new DelAuthOp(context, userId, new AuthNetCallback(){
			@Override
			public void netCallback(boolean result, String errInfo,
					Object resultObject) {
				asyncDelAuthCallback(userIdCallback, result, errInfo, resultObject, authUICallback);
			}			
		});
		
		ViewDealer.getVD().submit(op);
	}
	
	private void asyncDelAuthCallback(String userId, boolean result, String errInfo, Object resultObject, AuthUICallback uiCallback){
		if (result){
			removeAuthList(userId);
			saveAuthList();
			eventAuthListChanged();
		}
		if (uiCallback != null) uiCallback.uiCallback(result, null);
	}
	
	public void asyncGetTipCount(String userId, String mobileNo, AuthUICallback uiCallback){
		final AuthUICallback authUICallback = uiCallback;
		GetTipCountOp op = new GetTipCountOp(context, userId, mobileNo, new AuthNetCallback(){

			@Override
			public void netCallback(boolean result, String errInfo,
					Object resultObject) {
				asyncGetTipCountCallback(result, errInfo, resultObject, authUICallback);
			}
			
		});
		ViewDealer.getVD().submit(op);
	}
	
	private void asyncGetTipCountCallback(boolean result, String errInfo, Object resultObject, AuthUICallback uiCallback){
		String tipCount = null;
		if (result){
			List<String> resultList = (List<String>)resultObject;
			// Only the first element is used as the tip count. An empty result gives null while
			// result is still true.
			if (resultList.size() > 0) tipCount = resultList.get(0);
		} 
		if (uiCallback != null) uiCallback.uiCallback(result, tipCount);		
	}
	
	public AuthEvent getAuthListChangedEvent(){
		return authListChanged;
	}
	
	private void eventAuthListChanged(){
		authListChanged.sendObserversNotify();
	}
	
	private void saveAuthList(){
		SharedPreferences preferences = YouyueApplication.getYouyueAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// The preference key is the same string as the file name.
		editor.putString(fileName, getAuthListString());
		editor.commit();
	}
	
	private void loadAuthList(){
		SharedPreferences preferences = YouyueApplication.getYouyueAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// Example: a stored value "u1,u2" loads as [u1, u2].
		String authListString = preferences.getString(fileName, "");
		// An empty or missing value leaves the in-memory list empty, so no earlier user's ids stay.
		authList.clear();
		if ((authListString == null) || (authListString.isEmpty())) return;
		// String.split drops trailing empty strings, so "u1," loads as [u1].
		String[] result = authListString.split(splitString);
		for (int i = 0;i < result.length;i++) authList.add(result[i]);
	}
	
	/**
	 * Puts the separator between items only: [u1, u2] becomes "u1,u2", and an empty list becomes
	 * "". Ids must not contain the separator, or they reload as several entries.
	 */
	private String getAuthListString(){
		String result = "";
		for (int i = 0;i < authList.size();i++){
			result += authList.get(i);
			if (i < (authList.size() - 1)) result += splitString;
		}
		return result;
	}
	
	private void removeAuthList(String userId){
		for (int i = 0;i < authList.size();i++){
			if (authList.get(i).equals(userId)){
				// Removes only the first match; any other copies of a duplicated id stay.
				authList.remove(i);
				break;
			}
		}
	}
	
	public static class AuthEvent extends Observable{
		public void sendObserversNotify(){
			// setChanged must come first, otherwise java.util.Observable's notifyObservers sends
			// nothing.
			setChanged();
			notifyObservers();
		}
	}

	/**
	 * Implemented by the managers' op wrappers. errInfo is whatever text each op chooses to pass.
	 */
	public interface AuthNetCallback{
		public void netCallback(boolean result, String errInfo, Object resultObject);
	}
	
	public interface AuthUICallback{
		public void uiCallback(boolean result, Object resultObject);
	}
}
