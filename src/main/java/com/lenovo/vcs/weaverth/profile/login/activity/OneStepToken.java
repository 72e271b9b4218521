/*
 * Gets a one-step login token from the account service in two ways. getTokenByCacheInfo replays
 * the IMSI and serial from a cached login status when it matches the current SIM and is recent
 * enough. getTokenFromServer polls with a fresh IMSI and random number, sleeping between tries.
 * Both call AccountCloudService.oneKeyLogin; the cache path lets its WeaverException reach the
 * caller, while the polling path absorbs errors and returns null.
 */
package com.lenovo.vcs.weaverth.profile.login.activity;

import android.content.Context;

import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.LoginStatusCacheService;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.AccountCloudService;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.LoginStatus;

import java.util.List;

public class OneStepToken {
	private static final int SLEEP_TIME = 2000;
	private static final int REQUEST_TIMES = 5;
	private static final String EXCEPTION_00065 = "ERROR_00065";
	private static final String EXCEPTION_00066 = "ERROR_00066";
	private static final String EXCEPTION_00064 = "ERROR_00064";
	private static final String EXCEPTION_00074 = "ERROR_00074";
	private static final String EXCEPTION_00001 = "ERROR_00001";
	private static final String CONFIG_KEY_SMS_VALID = "upSmsAppValidTime";
	
	
	private Context mContext;
	private AccountCloudService mAcccountService;
	public OneStepToken(Context context) {
		mContext = context;
		mAcccountService = new AccountCloudService(mContext);
	}
	
	/**
	 * Blocks the calling thread: with flag true it first waits SLEEP_TIME, then makes up to
	 * REQUEST_TIMES calls. Listed codes retry after another wait, and any other WeaverException or
	 * RuntimeException stops at once. A null token without an exception retries immediately, and
	 * only a null on the fifth call records the failure step. The longest wait is 2000 ms plus
	 * four more waits of 2000 ms, 10 s in all.
	 */
	public String getTokenFromServer(String simNum,String randomNum, boolean flag) {
		String token = null;
		if(flag) {
			try {
				Thread.sleep(SLEEP_TIME);
			} catch (InterruptedException e) {
				Logger.w(OneStepLogin.TAG, "First sleep fail!");
				return token;
			}
		}
		for(int i=0; i<REQUEST_TIMES; i++) {
			Logger.d(OneStepLogin.TAG, "Request one step login token! Times:" + i);
			try {
				token = mAcccountService.oneKeyLogin(simNum, randomNum);
			} catch (WeaverException e) {
				Logger.e(OneStepLogin.TAG, "Get one step login token fail ! " + e.getCode(), e);
				if(EXCEPTION_00001.equals(e.getCode()) || EXCEPTION_00064.equals(e.getCode())
						|| EXCEPTION_00065.equals(e.getCode()) || EXCEPTION_00066.equals(e.getCode())
						|| EXCEPTION_00074.equals(e.getCode())) {
					if(loginSleep(i+1)){
						continue;
					}
					break;
				} else {
					break;
				}
			} catch (RuntimeException e){
				break;
			}
			if(token != null) {
				WeaverRecorder.getInstance(mContext).recordRegistStepServerState(" ", 
						"ST002", "PHONE", 
						Util.getOperatorForBI(simNum), simNum, true);
				break;
			} else if(i + 1 == REQUEST_TIMES) {
				WeaverRecorder.getInstance(mContext).recordRegistStepServerState(" ", "ST001_04", 
						"PHONE", Util.getOperatorForBI(simNum), simNum, true);
			}
		}
		return token;
	}
	
	/**
	 * Takes the number of attempts just made; returns false without sleeping when that is the last
	 * one, or when the sleep is interrupted, and either ends the retry loop.
	 */
	private boolean loginSleep(int localtimes) {
		if(localtimes == REQUEST_TIMES) {
			Logger.w(OneStepLogin.TAG, "Login fail, waitting for 5 times !");
		} else {
			try {
				Logger.d(OneStepLogin.TAG, "Waitting !" + SLEEP_TIME);
				Thread.sleep(SLEEP_TIME);
			} catch (InterruptedException e) {
				Logger.w(OneStepLogin.TAG, "Cancel login !");
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Returns null when no usable cache entry exists or its time falls outside the valid window;
	 * otherwise returns oneKeyLogin's result, and its WeaverException propagates.
	 */
	public String getTokenByCacheInfo() throws WeaverException {
		LoginStatus info = getLoginStatusInfo();
		if(info == null) {
			Logger.d(OneStepLogin.TAG, "No vaild login status !");
			return null;
		}
		long cacheTime = getCacheTime(info.oneStepTime);
		Logger.d(OneStepLogin.TAG, "login status cache time:" + cacheTime);
		if(judgeTimeValid(cacheTime)) {
			return mAcccountService.oneKeyLogin(info.oneStepImsi, info.oneStepSerial);
		} else {
			Logger.w(OneStepLogin.TAG, "No valid time !");
		}
		return null;
	}

	/**
	 * Reads only the first row of query(0) and rejects it unless it has the one-step mark, a
	 * non-empty IMSI and serial, and an IMSI equal to the SIM's current one.
	 */
	private LoginStatus getLoginStatusInfo() {
		CacheShell shell = new CacheShell(mContext);
		LoginStatusCacheService service = shell.getLoginStatusCache();
		List<LoginStatus> list = service.query(0);
		LoginStatus info = null;
		if(list != null && !list.isEmpty()) {
			info = list.get(0);
		}
		// 3 marks a one step login status
		if(info == null || info.is_lenovo != 3) {
			Logger.w(OneStepLogin.TAG, "Get login status from cache fail !");
			return null;
		}
		
		String imsi = info.oneStepImsi;
		String serialNo = info.oneStepSerial;
		if(imsi == null || imsi.isEmpty() || serialNo == null || serialNo.isEmpty()) {
			Logger.w(OneStepLogin.TAG, "Get login status info from cache fail !");
			return null;
		}
		
		String simNum = Util.getSimImsi(mContext);
		if(!imsi.equals(simNum)) {
			Logger.w(OneStepLogin.TAG, "SIM IMSI fail !");
			return null;
		}
		return info;
	}

	/**
	 * Yields -1 for a null, empty or non-numeric string, which judgeTimeValid then rejects.
	 */
	private long getCacheTime(String cacheTime) {
		long time = -1;
		if(cacheTime != null && !cacheTime.isEmpty()) {
			try {
				time = Long.valueOf(cacheTime);
			} catch (NumberFormatException e) {
				Logger.w(OneStepLogin.TAG, "Get cache time exception !");
			}
		} else {
			Logger.w(OneStepLogin.TAG, "Get cache time fail !");
		}
		return time;
	}
	
	/**
	 * True only when the stored time is positive, in the past and younger than the configured
	 * window, all in currentTimeMillis units; stored now-60000 with a window of 86400000 gives
	 * 60000 < 86400000, so true. A missing or non-numeric window gives false.
	 */
	private boolean judgeTimeValid(long time) {
		if(time <= 0) {
			return false;
		}
		String valid = ConfigManager.getInstance(mContext).getConfigValue(CONFIG_KEY_SMS_VALID);
		if(valid == null) {
			return false;
		}
		long validTime;
		try {
			validTime = Long.valueOf(valid);
		} catch (NumberFormatException e) {
			Logger.w(OneStepLogin.TAG, "Get valid time from server fail !");
			return false;
		}
		
		Logger.d(OneStepLogin.TAG, "login valid time:" + validTime);
		
		long currentTime = System.currentTimeMillis();
		if(time < currentTime && currentTime - time < validTime) {
			return true;
		}
		 
		return false;
	}
}
