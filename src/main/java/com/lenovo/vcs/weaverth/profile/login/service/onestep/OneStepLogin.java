/*
 * Drives an SMS-based login: it reads the SIM's IMSI, texts the IMSI and a fresh eight-digit
 * session id to a configured server number, then asks OneStepTokenFetcher to exchange that pair
 * for a token. fetchToken tries the cached login first and falls back to sendSms and polling only
 * when the cache yields nothing. The shared smsInfo field is filled by buildSmsContent and read
 * afterwards by sendSms, fetchToken and the listener callbacks, so it describes the most recently
 * built message. Send and delivery outcomes arrive asynchronously through
 * SmsStateBroadcastReceiver, which setCallback registers and release removes.
 */
package com.lenovo.vcs.weaverth.profile.login.service.onestep;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.common.util.ArgumentChecker;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.config.ConfigManager;

import java.security.SecureRandom;
import java.util.Random;

public class OneStepLogin {

	public static String TAG = "OneStepLogin";

	private Context context;

	/**
	 * Overwritten by each buildSmsContent call and handed to every listener callback, whatever
	 * request id the callback reports.
	 */
	private SmsInfo smsInfo;

	private SmsResultListener callback;
	
	/**
	 * Registered lazily with the first non-null listener and kept until release, so an instance
	 * holds at most one registered receiver.
	 */
	private BroadcastReceiver smsReceiver;

	public OneStepLogin(Context context) {
		this.context = context;
		smsInfo = new SmsInfo(this);
	}

	/**
	 * Returns -1 for no IMSI, 0 unknown, 1 CMCC, 2 CU, 3 CT.
	 */
	private int getOperator(String imsi) {
		boolean chk = false;
		if (imsi != null && !imsi.isEmpty()) {
			chk = true;
		}

		// A null or empty IMSI leaves -1. Only result 3 changes behaviour, since it makes sendSms
		// use the separate number from getCtNumber.
		int operator = -1;
		if (chk) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007")) {
				Logger2.info(TAG, "This SIM is CMCC !");
				operator = 1;
			} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
				Logger2.info(TAG, "This SIM is CU !");
				operator = 2;
			} else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
				Logger2.info(TAG, "This SIM is CT !");
				operator = 3;
			} else {
				Logger2.warn(TAG, "This SIM is not recognized !");
				operator = 0;
			}

		}
		return operator;
	}

	private String buildSmsContent(boolean checkSendResult) {
		StringBuilder builder = new StringBuilder();
		SimInfo simInfo = getSimInfo();
		String result = null;
		if (simInfo == null) {
			result = null;
		} else {
			smsInfo.setImsi(simInfo.getImsi());
			smsInfo.setSimType(simInfo.getSimType());
			String sessionId = generateRandomCode();
			smsInfo.setSessionId(sessionId);
			Logger2.info(TAG, "SMS info :" + smsInfo.toString());
			builder.append(simInfo.getImsi()).append("@").append(sessionId);
			if (checkSendResult) {
				builder.append("@").append(1);
			} else {
				builder.append("@").append(0);
			}
			builder.append("@");
			String channelId = ArgumentChecker.getChannelId(context);
			if ((channelId == null) || (channelId.isEmpty())) {
				builder.append("10000");
			} else {
				builder.append(channelId);
			}
			String accType = ConfigManager.getInstance(context)
					.getConfig("receiveUpSmsEnv");
			if (accType == null) {
				builder.append("@").append("00");
			} else {
				builder.append("@").append(accType);
			}
			Logger2.info(TAG, "SMS content:" + builder.toString());
			result = builder.toString();
		}
		return result;
	}

	/**
	 * Always eight digits: nextDouble lies in [0,1), so the scaled value falls in [10000000,
	 * 99999999) and rounding reaches at most 99999999.
	 */
	private String generateRandomCode() {
		long max = 99999999;
		long min = 10000000;
		long r = Math.round((max - min) * new SecureRandom().nextDouble() + min);
		return r + "";
	}

	/**
	 * The K910 check uses the helper's own lookup. On other devices a readable IMSI wins and gets
	 * a SimInfo with the default type 0; when no IMSI is readable, the helper lookup is tried only
	 * on devices the helper recognises. Returns null when none of these applies.
	 */
	private SimInfo getSimInfo() {
		SimInfo simInfo = null;
		if (SimInfoHelper.isLenovoK910(context)) {
			Logger2.info(TAG, "This device is k910.");
			simInfo = SimInfoHelper.getSimInfo(context);
		} else {
			String imsi = SimInfoHelper.getSimImsi(context);
			if (imsi == null || imsi.isEmpty()) {
				if (SimInfoHelper.isLenovoDevice(context)) {
					Logger2.info(TAG, "This device is lenovo.");
					simInfo = SimInfoHelper.getSimInfo(context);
				}
			} else {
				Logger2.info(TAG, "This device can get SIM.");
				simInfo = new SimInfo();
				simInfo.setImsi(imsi);
			}
		}
		return simInfo;
	}

	private String getCtNumber() {
		String ctNumber = ConfigManager.getInstance(context).getConfig(
				"upSmsMobileNo2");
		// A blank or whitespace-only value counts as missing and gives null.
		if (ctNumber == null || ctNumber.trim().isEmpty()) {
			Logger2.warn(TAG, "Get CT server number fail !");
			ctNumber = null;
		} else {
			Logger2.info(TAG, "CT number is:" + ctNumber);
		}
		return ctNumber;
	}

	private String getServerNumber() {
		String number = null;
		String cfgNumber = ConfigManager.getInstance(context).getConfig(
				"upSmsMobileNo");
		if (cfgNumber == null || cfgNumber.trim().isEmpty()) {
			Logger2.warn(TAG, "Get server number fail !");
		} else {
			// upSmsMobileNo may hold a comma-separated list, and one entry is picked uniformly at
			// random; e.g. "a,b,c" gives nextInt(3). Entries are not trimmed, and a value made
			// only of commas splits into an empty array, which gives null.
			String[] numbers = cfgNumber.split(",");
			int size = numbers.length;
			if (size == 1) {
				Logger2.info(TAG, "Get server number :" + numbers[0]);
				number = numbers[0];
			} else if (size > 1) {
				int i = new Random().nextInt(size);
				Logger2.info(TAG, "Get server number :" + numbers[i]);
				number = numbers[i];
			}
		}
		return number;
	}

	public SmsInfo getSmsInfo() {
		return smsInfo;
	}

	/**
	 * Fetch token from server.
	 */
	public String fetchToken(long reqId, boolean enableRetry)
			throws OneStepException {
		// The cache is tried first. A cache failure with ERROR_11112 returns null at once, with no
		// SMS fallback, while any other cache error, or no valid cache, leads to sendSms.
		// requestToken is then always told to pause before polling; enableRetry only sets the flag
		// field inside the SMS text. OneStepException from sendSms reaches the caller.
		String token = null;
		OneStepTokenFetcher tokenFetcher = new OneStepTokenFetcher(context);
		try {
			token = tokenFetcher.fetchCachedToken();
		} catch (WeaverException se) {
			Logger2.info(TAG, "One step login by cache data fail !", se);
			token = null;
			if ("ERROR_11112".equals(se
					.getErrorCode())) {
				Logger2.error(TAG, "Socket Timeout!!!");
				return token;
			}
		}
		if (token != null) {
			Logger2.info(TAG, "Get token success by cache data !");
		} else {
			if (sendSms(reqId, enableRetry)) {
				token = tokenFetcher.requestToken(smsInfo.getImsi(),
						smsInfo.getSessionId(), true);
			}
		}
		return token;
	}

	/**
	 * A null listener is ignored, so release is the only way to clear the callback. Replacing a
	 * listener keeps the receiver that is already registered.
	 */
	public void setCallback(SmsResultListener listener) {
		if (listener != null) {
			if (smsReceiver == null) {
				final IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("SMS_SENT_ACTION");
				intentFilter.addAction("SMS_DELIVERY_ACTION");
				smsReceiver = new SmsStateBroadcastReceiver(this);
				context.registerReceiver(smsReceiver, intentFilter);
			}

			callback = listener;
		}
	}

	/**
	 * Called from SmsStateBroadcastReceiver; the event is dropped when no listener is set.
	 */
	protected void notifySent(boolean result, long id) {
		if (callback != null) {
			callback.onSent(result, smsInfo, id);
		}
	}

	/**
	 * Unregisters the receiver before the instance is discarded; a second call does nothing
	 * because smsReceiver has been nulled.
	 */
	public void release() {
		callback = null;
		if(smsReceiver != null){
			context.unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
	}

	protected void notifyDelivered(boolean result, long id) {
		if (callback != null) {
			callback.onDelivered(result, smsInfo, id);
		}
	}

	/**
	 * Send SMS for one step login.
	 */
	public boolean sendSms(long id, boolean enableRetry)
			throws OneStepException {
		// Both pending intents carry the request id as smsId so the receiver can report which send
		// they belong to. The content must be built before the number is chosen, because
		// getOperator reads the IMSI that buildSmsContent stores in smsInfo.
		Intent sendIntent = new Intent("SMS_SENT_ACTION");
		sendIntent.putExtra("smsId", id);
		Intent deliverIntent = new Intent("SMS_DELIVERY_ACTION");
		deliverIntent.putExtra("smsId", id);
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
				sendIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0,
				deliverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		SmsManager manager = SmsManager.getDefault();
		String content = buildSmsContent(enableRetry);
		// No SIM info: records ST001_02 and throws ERROR_70002.
		if (content == null) {
			Logger2.warn(TAG, "Get SIM info fail ! ");
			WeaverBiRecorder.getInstance(context).recordRegistStepServerState(
					" ", "ST001_02",
					"PHONE", " ", " ", true);
			OneStepException ex = new OneStepException(
					"ERROR_70002", null);
			throw ex;
		}
		String number = null;
		int operator = getOperator(smsInfo.getImsi());

		if (operator == 3) {
			number = getCtNumber();
		} else {
			number = getServerNumber();
		}
		// No usable number: records ST001_01 and throws the same ERROR_70002.
		if (number == null) {
			Logger2.warn(TAG, "Get server number fail ! ");
			WeaverBiRecorder.getInstance(context).recordRegistStepServerState(
					" ", "ST001_01",
					"PHONE", " ", " ", true);
			OneStepException ex = new OneStepException(
					"ERROR_70002", null);
			throw ex;
		}
		Logger2.debug(TAG, "Send SMS for one step login ! ID:" + id);
		boolean result = false;
		try {
			// A nonzero sim type sends through SimInfoHelper with that type; type 0 uses the
			// platform default SmsManager.
			if (smsInfo.getSimType().intValue() != 0) {
				SimInfoHelper.sendLeTextMessage(context, number, content,
						sentPI, deliveredPI, smsInfo.getSimType());
			} else {
				manager.sendTextMessage(number, null, content, sentPI,
						deliveredPI);
			}
			// true only means the message was handed off; the actual sent and delivered results
			// come later through the broadcasts.
			result = true;
		} catch (RuntimeException ex) {
			Logger2.info(TAG, "Login fail ! ", ex);
			WeaverBiRecorder.getInstance(context).recordRegistStepServerState(
					" ",
					"ST001_03",
					"PHONE",
					SimInfoHelper.getOperatorType(smsInfo.getImsi()),
					smsInfo.getImsi(), true);
			OneStepException oe = new OneStepException(
					"ERROR_70003", null);
			throw oe;
		}
		return result;
	}
}
