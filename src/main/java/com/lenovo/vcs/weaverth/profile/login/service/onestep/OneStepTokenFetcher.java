/*
 * Gets a login token from AccountCloudService.oneKeyLogin using an IMSI and serial pair, either
 * replayed from the cached login status or supplied after a fresh SMS. The cached path checks that
 * the cached IMSI matches the current SIM and that the cached timestamp is newer than the
 * upSmsAppValidTime window. The fresh path polls up to five times and pauses two seconds after
 * each retryable error. Both paths run on the caller's thread and block while sleeping.
 */
package com.lenovo.vcs.weaverth.profile.login.service.onestep;

import android.content.Context;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vctl.weaverth.account.AccountCloudService;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.LoginStatus;

import java.util.List;

public class OneStepTokenFetcher {

	private Context context;
	private AccountCloudService tokenClient;

	public OneStepTokenFetcher(Context context) {
		this.context = context;
		this.tokenClient = new AccountCloudService(this.context);
	}

	/**
	 * Returns -1 for a missing or non-numeric value, which isLoginValid treats as expired.
	 */
	private long parseCacheTime(String strTime) {
		long time = -1;
		if (strTime != null && !strTime.isEmpty()) {
			try {
				time = Long.valueOf(strTime);
			} catch (NumberFormatException ex) {
				Logger2.warn(OneStepLogin.TAG, "Get cache time exception !");
			}
		} else {
			Logger2.warn(OneStepLogin.TAG, "Get cache time fail !");
		}
		return time;
	}

	/**
	 * times is the 1-based count of the attempt just made. At 5 it returns false without sleeping;
	 * otherwise it sleeps two seconds and returns false only if interrupted.
	 */
	private boolean waitBeforeRetry(int times) {
		boolean result = false;
		if (times == 5) {
			Logger2.warn(OneStepLogin.TAG, "Login fail, waitting for 5 times !");
		} else {
			try {
				Logger2.info(OneStepLogin.TAG, "Waitting !" + 1000 * 2);
				Thread.sleep(1000 * 2);
				result = true;
			} catch (InterruptedException ex) {
				Logger2.warn(OneStepLogin.TAG, "Cancel login !");
			}
		}
		return result;
	}

	/**
	 * Valid only when time is positive, in the past and newer than the configured window, compared
	 * in milliseconds against currentTimeMillis; e.g. a status cached 60000 ms ago passes with a
	 * window of 3600000. A missing or non-numeric config counts as invalid.
	 */
	private boolean isLoginValid(long time) {
		boolean result = false;
		if (time > 0) {
			String configTime = ConfigManager.getInstance(context).getConfig(
					"upSmsAppValidTime");
			if (configTime != null) {
				long validTime = 0;
				try {
					validTime = Long.valueOf(configTime);
				} catch (NumberFormatException ex) {
					Logger2.warn(OneStepLogin.TAG,
							"Get valid time from server fail !");
					return result;
				}
				Logger2.info(OneStepLogin.TAG, "login valid time:" + validTime);
				long currTime = System.currentTimeMillis();
				if (time < currTime && (currTime - time) < validTime) {
					result = true;
				}
			}
		}
		return result;
	}

	private LoginStatus queryLoginStatus() {
		CacheShell cacheShell = new CacheShell(context);
		LoginStatus info = null;
		// Only the first row of query(0) is used. It is kept only when the flag checked below
		// equals 3, oneStepImsi and oneStepSerial are both non-empty, and the IMSI matches the SIM
		// now present, so a different SIM forces a fresh SMS login.
		List<LoginStatus> list = cacheShell.getLoginStatusCache().query(0);
		if ((list != null) && !list.isEmpty()) {
			info = list.get(0);
		}

		// check
		if (info != null && info.is_lenovo == 3) {
			String imsi = info.oneStepImsi;
			String serial = info.oneStepSerial;
			if (imsi != null && !imsi.isEmpty() && serial != null
					&& !serial.isEmpty()) {
				if (!imsi.equals(SimInfoHelper.getSimImsi(context))) {
					Logger2.warn(OneStepLogin.TAG, "SIM IMSI fail !");
					info = null;
				}
			} else {
				Logger2.warn(OneStepLogin.TAG,
						"Get login status info from cache fail !");
				info = null;
			}
		} else {
			Logger2.warn(OneStepLogin.TAG,
					"Get login status from cache fail !");
			info = null;
		}

		return info;
	}

	/**
	 * Use history data in DB to get token.
	 * 
	 * @return token
	 * @throws WeaverException
	 */
	public String fetchCachedToken() throws WeaverException {
		// Returns null when there is no usable status or it has expired. Errors from oneKeyLogin
		// are not caught here and reach fetchToken.
		String token = null;
		LoginStatus info = queryLoginStatus();

		if (info == null) {
			Logger2.info(OneStepLogin.TAG, "No vaild login status !");
		} else {
			long time = parseCacheTime(info.oneStepTime);
			Logger2.info(OneStepLogin.TAG, "login status cache time:" + time);
			if (isLoginValid(time)) {
				token = tokenClient.oneKeyLogin(info.oneStepImsi,
						info.oneStepSerial);
			} else {
				Logger2.warn(OneStepLogin.TAG, "No valid time !");
			}
		}

		return token;
	}

	/**
	 * Request token from server.
	 */
	public String requestToken(String imsi, String serial,
			boolean checkSendResult) {
		String token = null;
		// The initial two-second pause applies when this is called right after an SMS send; an
		// interruption abandons the request and returns null.
		if (checkSendResult) {
			try {
				Thread.sleep(1000 * 2);
			} catch (InterruptedException ex) {
				Logger2.warn(OneStepLogin.TAG, "First sleep fail!");
				return token;
			}
		}

		int times = 0;
		// Up to five attempts. Each listed error code on attempts one to four waits two seconds
		// before the next try, while a null token returned without an exception retries
		// immediately.
		while (times < 5) {
			Logger2.info(OneStepLogin.TAG, "Request one step login token! Times:"
					+ times);
			try {
				token = tokenClient.oneKeyLogin(imsi, serial);
			} catch (WeaverException ex) {
				Logger2.info(OneStepLogin.TAG, "Get one step login token fail ! "
						+ ex.getErrorCode(), ex);
				// Only these five codes are retried; any other error code ends polling with null.
				if ((!"ERROR_00001".equals(ex.getErrorCode()))
						&& (!"ERROR_00064".equals(ex.getErrorCode()))
						&& (!"ERROR_00065".equals(ex.getErrorCode()))
						&& (!"ERROR_00066".equals(ex.getErrorCode()))
						&& (!"ERROR_00074".equals(ex.getErrorCode()))) {
					break;
				}
				if (!waitBeforeRetry(times + 1)) {
					break;
				}
			} catch (RuntimeException ex) {
				break;
			}
			// Success records ST002. A fifth attempt that returns null without an exception
			// records ST001_04 instead, while a retryable error on the fifth attempt leaves
			// through waitBeforeRetry(5) and records nothing.
			if (token != null) {
				// BI record
				WeaverBiRecorder.getInstance(context)
						.recordRegistStepServerState(" ",
								"ST002",
								"PHONE", SimInfoHelper.getOperatorType(imsi),
								imsi, true);
				break;
			} else if (times + 1 == 5) {
				WeaverBiRecorder.getInstance(context)
						.recordRegistStepServerState(" ",
								"ST001_04",
								"PHONE", SimInfoHelper.getOperatorType(imsi),
								imsi, true);
				break;
			}
			times++;
		}
		return token;
	}

}
