/*
 * Runs a login that proves SIM ownership by SMS. login first asks for a token built from cached
 * one-step data. If none comes back, it calls sentSms, which reads the SIM IMSI, builds a message
 * from the IMSI and a fresh random number, picks a server number from config and sends it. login
 * then has OneStepToken poll the server with that same IMSI and random number. The shared mSmsInfo
 * is filled during sentSms and read afterwards by login and the listener callbacks, and
 * registerListener and unregisterListener pair the receiver registration for sent and delivery
 * results.
 */
package com.lenovo.vcs.weaverth.profile.login.activity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.config.ConfigManager;

import java.security.SecureRandom;
import java.util.Random;

public class OneStepLogin {
	public static String TAG = "OneStepLogin";
	public static final String SIM_IMSI_CMCC1 = "46000";
	public static final String SIM_IMSI_CMCC2 = "46002";
	public static final String SIM_IMSI_CMCC3 = "46007";
	public static final String SIM_IMSI_CU1 = "46001";
	public static final String SIM_IMSI_CU2 = "46006";
	public static final String SIM_IMSI_CT1 = "46003";
	public static final String SIM_IMSI_CT2 = "46005";
	
	private static final int SIM_TYPE_CMCC = 1;
	private static final int SIM_TYPE_CU = 2;
	private static final int SIM_TYPE_CT = 3;
	
	public static final String SMS_ID = "smsId";
	private Context mContext;
	private SmsInfo mSmsInfo;
	private OneStepLoginListener mLoginListener;
	
	public static final String SMS_SENT_ACTION = "SMS_SENT_ACTION";
	public static final String SMS_DELIVERY_ACTION = "SMS_DELIVERY_ACTION";
	public static final String SMS_SEPARATOR = "@";
	private static final String SMS_CONFIG_SEPARATOR = ",";
	private static final String CONFIG_KEY_SMS = "upSmsMobileNo";
	private static final String CONFIG_KEY_SMS_CT = "upSmsMobileNo2";
	private static final String CONFIG_KEY_ENV = "receiveUpSmsEnv";
	private static final String DEFAULT_OEM = "10000";
	private static final String DEFAULT_ENV = "00";
	private BroadcastReceiver mSmsStateBroadcastReceiver;
	
	public OneStepLogin(Context context) {
		mContext = context;
		mSmsInfo = new SmsInfo();
	}
	
	/**
	 * Returns null when no token is obtained; OneStepException comes only from sentSms, when the
	 * SIM, server-number or send step fails.
	 */
	public String login(long id, boolean isBackPw) throws OneStepException {
		String token = null;
		boolean result;
		
		OneStepToken oneStepToken = new OneStepToken(mContext);
		try {
			token = oneStepToken.getTokenByCacheInfo();
		} catch (WeaverException e) {
			Logger.e(TAG, "One step login by cache data fail !", e);
			// For this one error code the method gives up with null and sends no SMS; any other
			// cache failure falls through to the SMS path.
			if("ERROR_11112".equals(e.getCode())) {
				Logger.e(TAG, "Socket Timeout!!!");
				return token;
			}
		}
		if(token != null) {
			Logger.d(TAG, "Get token success by cache data !");
			return token;
		}
		// sentSms either returns true or throws, so reaching the request means the SMS was handed
		// to the platform; passing true makes getTokenFromServer wait once before its first call.
		result = sentSms(id, isBackPw);
		if(result) {
			token = oneStepToken.getTokenFromServer(mSmsInfo.getSimNum(), mSmsInfo.getRandomNum(), true);
		}
		return token;
	}
	
	/**
	 * Returns true or throws OneStepException: ERROR_NO_SIM when no IMSI or no server number is
	 * found, ERROR_SMS_FAIL when sending throws a RuntimeException; each failure is also recorded
	 * with its own step code.
	 */
	public boolean sentSms(long id, boolean isBackPw) throws OneStepException {
		Intent sentIntent = new Intent(SMS_SENT_ACTION);
		sentIntent.putExtra(SMS_ID, id);
		Intent deliveryIntent = new Intent(SMS_DELIVERY_ACTION);
		deliveryIntent.putExtra(SMS_ID, id);
		// Both PendingIntents use request code 0 but different actions, so they stay distinct;
		// FLAG_UPDATE_CURRENT makes a later call overwrite the SMS id extra of a matching one.
		PendingIntent sentPI = PendingIntent.getBroadcast(mContext, 0, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent deliveryPI = PendingIntent.getBroadcast(mContext, 0, deliveryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		String serverNum = null;
		SmsManager smsManager = SmsManager.getDefault();
		// Must run before judgeSimType and the send below, because this call is what fills
		// mSmsInfo with the IMSI, SIM id and random number.
		String smsContent = getSmsContent(isBackPw);
		if(smsContent == null) {
			Logger.w(TAG, "Get SIM info fail ! ");
			WeaverRecorder.getInstance(mContext).recordRegistStepServerState(" ", "ST001_02", 
					"PHONE", " ", " ", true);
			throw new OneStepException(OneStepException.ERROR_NO_SIM, null);
		}
		// Only type 3 reads the separate config key; every other result, including -1 and 0 for
		// unknown, uses the general number list.
		int simType = judgeSimType(mSmsInfo.getSimNum());
		if(simType == SIM_TYPE_CT) {
			serverNum = getServerNumForCT();
		} else {
			serverNum = getServerNum();
		}
		
		if(serverNum == null) {
			Logger.w(TAG, "Get server number fail ! ");
			WeaverRecorder.getInstance(mContext).recordRegistStepServerState(" ", "ST001_01", 
					"PHONE", " ", " ", true);
			throw new OneStepException(OneStepException.ERROR_NO_SIM, null);
		}
		Logger.i(TAG, "Send SMS for one step login ! ID:" + id);
		try {
			// SIM id 0 goes through the default SmsManager; any other id is passed to the Util
			// helper so that SIM is used.
			if(mSmsInfo.getSimId() == 0) {
				smsManager.sendTextMessage(serverNum, null, smsContent, sentPI, deliveryPI);
			} else {
				Util.sendTextMsgForLe(mContext, serverNum,smsContent, sentPI, deliveryPI,mSmsInfo.getSimId());
			}
			return true;
		} catch(RuntimeException e) {
			Logger.e(TAG, "Login fail ! ", e);
			WeaverRecorder.getInstance(mContext).recordRegistStepServerState(" ", "ST001_03", 
					"PHONE", Util.getOperatorForBI(mSmsInfo.getSimNum()), mSmsInfo.getSimNum(), true);
			throw new OneStepException(OneStepException.ERROR_SMS_FAIL, null);
		}
	}
	
	public SmsInfo getLoginInfo() {
		return mSmsInfo;
	}
	
	private String getSmsContent(boolean isBackPw) {
		SimInfo simInfo = getSimNum();
		if(simInfo == null) {
			return null;
		}
		mSmsInfo.setSimNum(simInfo.getImsi());
		mSmsInfo.setSimId(simInfo.getSimId());
		String randomNum = getRandomNumber();
		mSmsInfo.setRandomNum(randomNum);
		
		Logger.d(TAG, "SMS info :" + mSmsInfo.getSimId() + "," + mSmsInfo.getSimNum());
		
		StringBuilder buffer = new StringBuilder();
		buffer.append(simInfo.getImsi()).append(SMS_SEPARATOR)
				.append(randomNum);
		if(isBackPw) {
			buffer.append(SMS_SEPARATOR)
				.append(1);
		} else {
			buffer.append(SMS_SEPARATOR)
			.append(0);
		}
		buffer.append(SMS_SEPARATOR);
		String oemTag = com.lenovo.vctl.weaverth.base.util.Util.getOemTag(mContext);
		if(oemTag == null || oemTag.isEmpty()) {
			oemTag = DEFAULT_OEM;
		}
		buffer.append(oemTag);
		
		String env = ConfigManager.getInstance(mContext).getConfigValue(CONFIG_KEY_ENV);
		buffer.append(SMS_SEPARATOR).append(env == null ? DEFAULT_ENV : env);
		Logger.d(TAG, "SMS content length:" + buffer.length());
		return buffer.toString();
	}
	
	/**
	 * Scales a SecureRandom double into 10000000..99999999 and rounds, so the result always has
	 * eight digits; 0.5 gives 0.5*89999999+10000000 = 54999999.5, which rounds to 55000000.
	 */
	private String getRandomNumber() {
		long min = 10000000;
		long max = 99999999;
		long result = Math.round(new SecureRandom().nextDouble()*(max - min) + min);
		return "" + result;
	}
	
	/**
	 * Devices passing isK910 use the Util SIM helper directly; others prefer a non-empty
	 * Util.getSimImsi value and use the helper only as a fallback for devices passing isLeDevice.
	 * Returns null when no branch yields SIM info.
	 */
	private SimInfo getSimNum() {
		SimInfo simInfo = null;
		if(Util.isK910(mContext)) {
			Logger.d(TAG, "This device is k910.");
			simInfo = Util.getSimImsiForLe(mContext);
		}else{
			String simNum = Util.getSimImsi(mContext);
			if(simNum != null && !simNum.isEmpty()) {
				Logger.d(TAG, "This device can get SIM.");
				simInfo = new SimInfo();
				simInfo.setImsi(simNum);
			}else if(Util.isLeDevice(mContext)) {
				Logger.d(TAG, "This device is lenovo.");
				simInfo = Util.getSimImsiForLe(mContext);
			}
		}
		
		return simInfo; 
	}
	
	/**
	 * Classifies by IMSI prefix: -1 for null or empty, 1, 2 or 3 for the three prefix groups
	 * above, tested in that order, and 0 when none matches.
	 */
	private int judgeSimType(String imsi) {
		if(imsi == null || imsi.isEmpty()) {
			return -1;
		}
		if(imsi.startsWith(SIM_IMSI_CMCC1) || imsi.startsWith(SIM_IMSI_CMCC2) || imsi.startsWith(SIM_IMSI_CMCC3)) {
			Logger.d(TAG, "This SIM is CMCC !");
			return SIM_TYPE_CMCC;
		} else if(imsi.startsWith(SIM_IMSI_CU1) || imsi.startsWith(SIM_IMSI_CU2)) {
			Logger.d(TAG, "This SIM is CU !");
			return SIM_TYPE_CU;
		} else if(imsi.startsWith(SIM_IMSI_CT1) || imsi.startsWith(SIM_IMSI_CT2)) {
			Logger.d(TAG, "This SIM is CT !");
			return SIM_TYPE_CT;
		} else {
			Logger.w(TAG, "This SIM is not recognized !");
		}
		return 0;
	}
	
	/**
	 * Returns the config value untrimmed when it has non-blank content, else null.
	 */
	private String getServerNumForCT() {
		String keyValue = ConfigManager.getInstance(mContext).getConfigValue(CONFIG_KEY_SMS_CT);
		if(keyValue != null && !keyValue.trim().isEmpty()) {
			Logger.d(TAG, "CT number is:" + keyValue);
			return keyValue;
		}
		Logger.w(TAG, "Get CT server number fail !");
		
		return null;
	}
	
	/**
	 * The value may list several numbers separated by commas, and one is picked at random on each
	 * call; "a,b,c" gives size 3 and nextInt(3) picks index 0 to 2. A value made only of commas
	 * splits to an empty array and, like a missing or blank value, yields null.
	 */
	private String getServerNum() {
		String keyValue = ConfigManager.getInstance(mContext).getConfigValue(CONFIG_KEY_SMS);
		if(keyValue != null && !keyValue.trim().isEmpty()) {
			String[] values = keyValue.split(SMS_CONFIG_SEPARATOR);
			int size = values.length;
			if(size == 1) {
				Logger.d(TAG, "Get server number :" + values[0]);
				return values[0];
			} else if(size > 1) {
				Random random = new Random();
				int index = random.nextInt(size);
				Logger.d(TAG, "Get server number :" + values[index]);
				return values[index];
			}
		} else {
			Logger.w(TAG, "Get server number fail !");
		}
		return null;
	}
	
	/**
	 * A null listener is ignored. The receiver is made and registered only once, so repeated calls
	 * just replace the listener; each registration needs a later unregisterListener on the same
	 * context.
	 */
	public void registerListener(OneStepLoginListener loginListener) {
		if(loginListener != null) {
			if(mSmsStateBroadcastReceiver == null) {
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(SMS_SENT_ACTION);
				intentFilter.addAction(SMS_DELIVERY_ACTION);
				mSmsStateBroadcastReceiver = new SmsStateBroadcastReceiver(this);
				mContext.registerReceiver(mSmsStateBroadcastReceiver, intentFilter);
			}
			mLoginListener = loginListener;
		}
	}
	
	/**
	 * Clears the listener first and unregisters only when a receiver exists, so a second call
	 * changes nothing more.
	 */
	public void unregisterListener() {
		mLoginListener = null;
		if(mSmsStateBroadcastReceiver != null) {
			mContext.unregisterReceiver(mSmsStateBroadcastReceiver);
			mSmsStateBroadcastReceiver = null;
		}
	}
	
	
	/**
	 * Forwards the sent result along with the current mSmsInfo; the result is dropped when no
	 * listener is set.
	 */
	protected void sendSmsResult(boolean result, long smsId) {
		if(mLoginListener != null) {
			mLoginListener.sendSmsResult(result, mSmsInfo,smsId);
		}
	}
	
	protected void deliverySmsResult(boolean result, long smsId) {
		if(mLoginListener != null) {
			mLoginListener.deliverySmsResult(result, mSmsInfo,smsId);
		}
	}
	
	/**
	 * Non-static inner class holding the IMSI, random number and SIM id of the last SMS built;
	 * toString joins them as simId,simNum,randomNum.
	 */
	public class SmsInfo {
		private String mSimNum;
		private String mRandomNum;
		private Integer mSimId = 0;
		
		public String getSimNum() {
			return mSimNum;
		}
		public void setSimNum(String simNum) {
			this.mSimNum = simNum;
		}
		public String getRandomNum() {
			return mRandomNum;
		}
		public void setRandomNum(String randomNum) {
			this.mRandomNum = randomNum;
		}
		
		public Integer getSimId() {
			return mSimId;
		}
		public void setSimId(Integer simId) {
			this.mSimId = simId;
		}
		@Override
		public String toString() {
			StringBuilder buffer = new StringBuilder();
			buffer.append(mSimId).append(",");
			buffer.append(mSimNum).append(",").append(mRandomNum);
			return buffer.toString();
		}
	}
}
