/*
 * Serializable record of a login attempt's state, with public fields read and written directly.
 * status holds one of the numeric codes defined here. The constructor fills every string with a
 * non-null value and most counters with -1 or 0. isLoginFailed, isLoginPass and isLoginValid
 * classify that state by comparing fields against these constants.
 */
package com.lenovo.vctl.weaverth.model;

import android.text.TextUtils;

import java.io.Serializable;

public class LoginStatus implements Serializable {
	private static final long serialVersionUID = -6150442897961461398L;

	public static final int LOGIN_NODATA = 0;

	/**
	 * Progress codes are single bits: 1, 2, 4 and 8.
	 */
	public static final int LOGIN_HTTP = 1;
	public static final int LOGIN_SUCCESS = 8;
	public static final int LOGIN_HTTP_PASS = 2;
	public static final int LOGIN_SIP_READY = 4;

	public static final int LOGIN_FAILED_MANUALLYLOGOUT = 0x0020;// 32
	/**
	 * HTTP failure codes 0x0100 and 0x0200 lie inside this mask, and SIP codes 0x1000 and 0x2000
	 * lie inside LOGIN_SIPERROR. Interrupted (0x0010) and manual logout (0x0020) lie outside both
	 * masks.
	 */
	public static final int LOGIN_HTTPERROR = 0x0F00;// 3840
	public static final int LOGIN_FAILED_HTTP_INTERRUPTTED = 0x0010;
	/**
	 * 网络问题
	 */
	public static final int LOGIN_FAILED_HTTP_NW = 0x0100;// 256
	/**
	 * 帐号密码问题
	 */
	public static final int LOGIN_FAILED_HTTP_ACCOUNT = 0x0200;// 512

	public static final int LOGIN_SIPERROR = 0xF000;//61440
	/**
	 * 网络问题
	 */
	public static final int LOGIN_FAILED_SIP_NW = 0x1000;// 4096
	/**
	 * 帐号密码问题
	 */
	public static final int LOGIN_FAILED_SIP_ACCOUNT = 0x2000;// 8192
	
	/**
	 * Union of the HTTP and SIP error masks: 0x0F00 | 0xF000.
	 */
	public static final int LOGIN_ANYERROR = 0xFF00;//ff00
	
	public static final int LOGIN_TYPE_MOBILE_NO = 1;
	
	public static final int LOGIN_TYPE_USER_ID = 2;
	
	public static final int LOGIN_LENOVO_NORMAL = 0;
	public static final int LOGIN_LENOVO_ONE_STEP = 3;
	public static final int LOGIN_LENOVO_OPEN_ACCOUNT = 6;
	public static final int LOGIN_LENOVO_TMP = 7;
	
	public int is_lenovo;
	public String passport;
	public String passwd;
	public String token;
	public int status;
	public String lastError;
	public int manuallylogout;
	public int manualattempt;
	public int lastattempt;
	public int storepw;
	public int checkcoderq;
	public String ccinput;
	public String ccrandom;
	public String directCall;
	public int lastTabIndex;
	public int initialLogin;
	
	public String oneStepImsi;
	public String oneStepSerial;
	public String oneStepTime;
	
	public int loginType;// LOGIN_TYPE_MOBILE_NO or LOGIN_TYPE_USER_ID
	public int accountSrc;
	
	public LoginStatus() {
		is_lenovo = -1;
		passport = "";
		passwd = "";
		token = "";
		status = -1;
		lastError = "";
		manuallylogout = 0;
		manualattempt = 0;
		lastattempt = -1;
		storepw = -1;
		checkcoderq = 0;
		ccinput = "";
		ccrandom = "";
		directCall = "";
		lastTabIndex = 1;
		initialLogin = 0;
		oneStepImsi = "";
		oneStepSerial = "";
		oneStepTime = "";
		loginType = LoginStatus.LOGIN_TYPE_MOBILE_NO;
		accountSrc = -1;
	}

	/**
	 * Compares status by equality, not by mask, so a combined value such as 0x0300 matches none of
	 * these. LOGIN_HTTP (1) counts as failed, while LOGIN_FAILED_SIP_NW (4096) is not listed.
	 */
	public boolean isLoginFailed() {
		boolean bLoginFailed = status == LoginStatus.LOGIN_FAILED_HTTP_ACCOUNT
				|| status == LoginStatus.LOGIN_FAILED_SIP_ACCOUNT
				|| manuallylogout == 1
				|| (manualattempt == 1 && status == LoginStatus.LOGIN_FAILED_HTTP_INTERRUPTTED)
				|| status == LoginStatus.LOGIN_HTTP
				|| status == LoginStatus.LOGIN_FAILED_HTTP_NW;
		return bLoginFailed;
	}

	public boolean isLoginPass() {
		// True once the HTTP login has passed, whether or not the SIP side is ready yet.
		boolean bLoginPass = 
				status == LOGIN_HTTP_PASS
				|| status == LOGIN_SIP_READY
				|| status == LOGIN_SUCCESS;
		return bLoginPass;
	}

	/**
	 * Either manual flag alone makes this true, whatever the credentials. Otherwise passport,
	 * token and passwd must all be non-empty and is_lenovo must be 0, so a freshly constructed
	 * instance (is_lenovo -1) is not valid.
	 */
	public boolean isLoginValid() {
		return (manuallylogout == 1
				|| manualattempt == 1
				|| ((!TextUtils.isEmpty(passport) && !TextUtils.isEmpty(token))
					&& (is_lenovo == 0) && !TextUtils.isEmpty(passwd)));
	}

	/**
	 * passwd is masked and token is omitted.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("is_lenovo:" + is_lenovo).append(",passport:" + passport).append(",passwd:"+"XXXXXX")
				.append(",status:" + status).append(",lastError:" + lastError)
				.append(",manuallylogout:" + manuallylogout)
				.append(",lastattempt:" + lastattempt).append("，storepw:" + storepw)
				.append(",checkcoderq:" + checkcoderq).append(",ccinput:" + ccinput)
				.append(",ccrandom:" + ccrandom).append(",directCall:" + directCall)
				.append(",lastTabIndex:" + lastTabIndex).append(",initialLogin:" + initialLogin)
				.append(",loginType:" + loginType);
		return sb.toString();
	}
}
