/*
 * Connects the signed-in account to the SIP engine: it applies the configured audio mode,
 * registers the account's user id with a SIP domain, and broadcasts that login has completed. The
 * engine calls run on newly started threads, so both methods return before the engine is updated
 * and report failures only to the log. registerSip falls back to the current account when none is
 * given, and to a fixed domain when the configured one is null or empty.
 */
package com.lenovo.vcs.weaverth.profile;

import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaver.enginesdk.service.SipServiceForPhone;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.login.service.WeaverLoginService;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.config.AudioConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.AccountInfo;

public class CallExternalHelper {
	static private IAccountService accountService = null;
	
	/**
	 * 根据用户配置，应用音频模式。
	 */
	public static void applyAudioMode(final Context context) {
		new Thread() {
			public void run() {
				try {
					Logger.info("CallExternal", "setAudioMode");
					// The mode is read inside the thread, so the value applied is the one
					// configured when the thread runs, not when the method was called.
					int audioMode = AudioConfigManager.getInstance(context).getAudioMode();
					Logger.info("CallExternal", "setAudioMode to :" + audioMode);
					SipServiceForPhone.getInstance().setAudioControlMode(audioMode);
				} catch (Exception e) {
					Logger.info("CallExternal", "exception when set audio mode", e);
				}
			}
		}.start();
	}
	
	/**
	 * 注册Sip服务。
	 */
	public static void registerSip(final Context context, AccountInfo info) {
		try {
			Logger.info("CallExternal", "registerSip,account:" + (info == null?null:info.toString()));
			// The SipListener singleton is obtained before any registration starts, even when no
			// account is found afterwards.
			SipListener.getInstance(context);

			if (info == null) {
				info = new AccountServiceImpl(context).getCurrentAccount();
			}

			if (info != null) {
				String domain = ConfigManager.getSipDomain(context);
				if (domain == null || domain.isEmpty()) {
					Logger.error("CallExternal", "sip domain null!!!");
					domain = "sip.voicechat.example";
				}
				// Final copies let the anonymous thread capture the possibly reassigned parameter
				// and the resolved domain.
				final AccountInfo account = info;
				final String domain2 = domain;
				new Thread() {
					public void run() {
						Logger.info("CallExternal", "call sip register");
						try {
							SipServiceForPhone.getInstance().setUserAccount(account.getUserId(), "", domain2);
							//notify login status
							WeaverLoginService.notifyLoginStatus(4, context);
						} catch (Exception e) {
							Logger.info("CallExternal", "exception when register sip in thread.", e);
						}
					}
				}.start();
			} else {
				Logger.error("CallExternal", "account NULL! Cannot sip register");
			}
		}catch (Exception e) {
			Logger.info("CallExternal", "exception when register sip", e);
		}
	}
	
	/**
	 * 发送通话登录完成广播。
	 */
	public static void sendLoginCompletedBroadcast(Context context) {
		Intent loginCheckRslt = new Intent("com.lenovo.vcs.weaverth.logincheck.logincompleted");
		context.sendBroadcast(loginCheckRslt);
	}
}
