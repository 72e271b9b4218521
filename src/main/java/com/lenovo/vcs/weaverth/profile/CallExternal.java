/*
 * Static entry points the profile code uses to reach other features: opening a chat with a
 * contact, registering and removing the SIP account, placing calls, recording a video greeting,
 * setting the audio mode and jumping to main-screen tabs. The chat and greeting paths build entry
 * objects from the current account, read through AccountServiceImpl, and start activities by
 * action string. SIP registration and the audio-mode change run on new threads, so the caller
 * returns before they finish. Except for the three tab helpers at the end, each method logs and
 * absorbs its own exceptions.
 */
package com.lenovo.vcs.weaverth.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaver.enginesdk.service.SipServiceForPhone;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.entry.LeChatEntry;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vcs.weaverth.profile.login.service.WeaverLoginService;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.VideoCallToolUtil;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.config.AudioConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Gender;

public class CallExternal {
	public static final String TAG ="CallExternal";
	/**
	 * Created lazily by startChat from the first context passed in, then shared by every later
	 * startChat call.
	 */
	private static IAccountService mAccountService = null;
	
	public static void startChat(Context context, ContactCloud toCloud) {
		try {
			if (toCloud == null) {
				Log.e(TAG, "CANNOT start chat activity...");
			} else {
				Log.i(TAG, "start chat activity...data:" + ((toCloud == null) ? null : toCloud.toString()));
				if(mAccountService == null){
					mAccountService = new AccountServiceImpl(context);
				}
				AccountDetailInfo account = mAccountService.getCurrentAccount();
				LeChatEntry entry = new LeChatEntry();
				// Without a current account the sender fields stay unset and only the recipient
				// side of the entry is filled.
				if(account != null){
					entry.setFrom(String.valueOf(account.getUserId()));
					// The sender name falls back to the user id when the account name is null or
					// empty.
					String fromName = account.getUserId();
					if (account.getName()!=null && !account.getName().isEmpty()){
						fromName = account.getName();
					}
					entry.setFromName(fromName);
					entry.setFromPicUrl(account.getPictrueUrl());
					entry.setFromGender(Gender.getGender(account.getGender()));
				}
				entry.setTo(toCloud.getAccountId());
				String toName = CommonUtil.getDisplayName(toCloud);
				entry.setToName(toName);
				entry.setToPicUrl(toCloud.getPictrueUrl());
				entry.setToGender(Gender.getGender(toCloud.getGender()));
				Intent intent = new Intent();
				intent.setAction("com.lenovo.vctl.weaverth.action.Chat");
				intent.putExtra("CHAT_ENTRY", entry);
				// NEW_TASK lets a non-activity Context start the chat screen.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			Log.e(TAG, "exception when startChat", e);
		}
	}

	public static void registerSip(Context context, AccountInfo account) {
		try {
			Log.i(TAG, "registerSip,account:" + ((account == null) ? null : account.toString()));
			// Obtained before the account check, so this call runs even when registration is later
			// skipped.
			SipListener.getInstance(context);
			// A null argument means the account currently stored by AccountServiceImpl is used
			// instead.
			if(account == null) {
				IAccountService accountService = new AccountServiceImpl(context);
				AccountInfo currentAccount = accountService.getCurrentAccount();
				account = currentAccount;
			}

			if (account != null) {
				String sipDomain = ConfigManager.getSipDomain(context);
				// A missing domain is logged and replaced by a fixed default domain, so
				// registration still goes ahead.
				if (sipDomain == null || sipDomain.isEmpty()) {
					Log.e(TAG, "sip domain null!!!");
					sipDomain = "sip.voip-service.example";
				}
				// Copies the values into final locals so the anonymous Thread below can capture
				// them.
				final String finalSipDomain = sipDomain;
				final Context finalContext = context;
				final AccountInfo finalAccount = account;
				new Thread() {
					@Override
					public void run() {
						Log.i(TAG, "call sip register");
						try {
							// The login-status notice is sent only if setUserAccount returns
							// without throwing, because both calls share one try block on the
							// worker thread.
							SipServiceForPhone.getInstance().setUserAccount(finalAccount.getUserId(), "",
									finalSipDomain);
							WeaverLoginService.notifyLoginStatus(4, finalContext);
						} catch (Exception e) {
							Log.e(TAG, "exception when register sip in thread.", e);
						}
					}
				}.start();
			} else {
				Log.e(TAG, "account NULL! Cannot sip register");
			}
		} catch (Exception e) {
			Log.e(TAG, "exception when register sip", e);
		}
	}

	public static void unRegisterSip() {
		try {
			Log.i(TAG, "unRegisterSip");
			SipServiceForPhone.getInstance().deleteAccount();
		} catch (Exception e) {
			Log.e(TAG, "exception when unRegister sip", e);
		}
	}

	public static void startCall(Activity activity, String to, boolean isAudioOnly) {
		try {
			Log.i(TAG, "start video call, to:" + to + ",isAudioOnly:" + isAudioOnly);
			// Passes the arguments straight through; any failure is only logged.
			VideoCallToolUtil.makeCall(activity, to, isAudioOnly);
		} catch (Exception e) {
			Log.e(TAG, "exception when start call.", e);
		}
	}
	
	public static void startVideoGreet(Activity activity, String toId){
		try {
			Log.i(TAG, "startVideoGreet, toId:" + toId);
			// The greeting entry is marked for upload and opened in record view. Without a current
			// account the sender stays unset.
			MediaEntry entry = new MediaEntry();
			entry.setVideoUsed(3);
			entry.setUpload(true);
			IAccountService mAccountService = new AccountServiceImpl(activity);
			AccountDetailInfo account = mAccountService.getCurrentAccount();
			if(account != null){
				entry.setFrom(account.getUserId());
			}
			entry.setTo(toId);
			Intent intent = new Intent();
			intent.setAction("com.lenovo.vctl.weaverth.action.Chat.media");
			intent.putExtra(MediaEntry.MEDIA_ENTRY, entry);
			intent.putExtra(MediaEntry.MEDIA_VIEW_TYPE, MediaEntry.Media_VIEW_TYPE_RECORD);
			// The outcome returns to the activity's onActivityResult under request code 2.
			activity.startActivityForResult(intent, 2);
		} catch (Exception e) {
			Log.e(TAG, "exception when start video greet", e);
		}
	}

	public static void setAudioMode(final Context context) {
		new Thread() {
			@Override
			public void run() {
				try {
					Log.i(TAG, "setAudioMode");
					int mode = 0;
					// The configured mode replaces the initial 0 before it is applied to the SIP
					// service.
					mode = AudioConfigManager.getInstance(context).getAudioMode();
					Log.i(TAG, "setAudioMode to :" + mode);
					SipServiceForPhone.getInstance().setAudioControlMode(mode);
				} catch (Exception e) {
					Log.e(TAG, "exception when set audio mode", e);
				}
			}
		}.start();
	}
	
	public static void gotoContactsTab(Context context) {
		Intent intent_main = new Intent();
		// Opens the main activity by class name on tab 0 and brings an existing instance forward.
		intent_main.setClassName(context, "com.lenovo.vcs.weaverth.integration.MainActivity");
		intent_main.putExtra("target_tab", 0);
		intent_main.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent_main);
	}
	
	public static void gotoRelationTabWithPrivacy(Context context) {
		// Sends a broadcast instead of starting an activity, so receivers of the login-completed
		// action decide what to show.
		Intent intent = new Intent("com.lenovo.vcs.weaverth.logincheck.logincompleted");
		context.sendBroadcast(intent);
	}
	
	public static void gotoPicWall(Context context) {
		// Carries the same tab extra as gotoContactsTab plus a photo_wall_from_type value, but is
		// resolved through a navigation action rather than a class name.
		Intent intent = new Intent("com.lenovo.vcs.weaverth.main.StartNavigationWithTab");
		intent.putExtra("target_tab", 0);
		intent.putExtra("photo_wall_from_type", 7);
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
