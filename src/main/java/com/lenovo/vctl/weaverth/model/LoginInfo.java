/*
 * Holds the credentials and device descriptors for one login or register request, and checks that
 * the fields its account type needs are present. Each constructor fixes the account type: the
 * device-id constructor always gives TMP, the app-key constructor always gives THIRD, and the
 * others clamp the given type. isLegal then checks the fields for that type, and toString masks
 * the password and app secret so that logging the object does not print them. The nested
 * LOGIN_TYPE enum maps login trigger names to fixed integer codes.
 */
package com.lenovo.vctl.weaverth.model;

import com.lenovo.vctl.weaverth.util.log.Logger2;

public class LoginInfo {
	private static final String TAG = "LoginInfo";
	/**
	 * Account type codes; constructors and setAccountType clamp incoming values into subsets of
	 * this 0..4 range.
	 */
	public static final int ACCOUNT_TYPE_SETTING = 0;
	public static final int ACCOUNT_TYPE_WEAVER  = 1;
	public static final int ACCOUNT_TYPE_DEFAULT = 2;
	public static final int ACCOUNT_TYPE_THIRD = 3;
	public static final int ACCOUNT_TYPE_TMP = 4;
	
	private String mAPIVersion = null;
	private String mPassport = null;
    private String mPassword = null;
    private String mSource = "s";
    private String mDeviceId = "00000000000000";
    private String mCaptcha;
    private String mRandomNumForCaptcha;
    private String mAppKey = null;
    private String mAppSecret = null;
    private String mAppDomain = null;
    
    
    private String mCountryCode = null;
    private String mDeviceCategory = "dc";
    private String mDeviceFamily = "df";
    private String mDeviceIdType = "sn";
    private String mDeviceModel = "dm";
    private String mDeviceVendor = "dv";
    
    private int mAccountType = 0;
    /**
     * Temporary-account constructor: assigns TMP (4) directly, bypassing the range clamp used
     * elsewhere, and leaves passport null.
     */
    public LoginInfo(String source,String deviceId,String psd){
    	this.mSource=source;
		this.mDeviceId=deviceId;
		this.mPassword=psd;
    	this.mAccountType = ACCOUNT_TYPE_TMP;
    }
    
    public LoginInfo(String passport,String psd){
		this(passport,psd,ACCOUNT_TYPE_WEAVER);
	}
    /**
     * A type outside 0..3 falls back to WEAVER, so passing TMP (4) here yields 1. Only the
     * source/deviceId/password constructor produces a TMP account.
     */
    public LoginInfo(String passport,String psd,int type){
    	this.mPassport=passport;
    	this.mPassword=psd;
    	this.mAccountType = (type<ACCOUNT_TYPE_SETTING||type>ACCOUNT_TYPE_THIRD)?ACCOUNT_TYPE_WEAVER:type;
    }

    public LoginInfo(String countryCode,String passport,String psd,int type){
    	this.mCountryCode=countryCode;
    	this.mPassport=passport;
    	this.mPassword=psd;
    	this.mAccountType = (type<ACCOUNT_TYPE_SETTING||type>ACCOUNT_TYPE_THIRD)?ACCOUNT_TYPE_WEAVER:type;
    }
   
    /**
     * Third-party constructor: always THIRD, so isLegal will require all three app fields to be
     * non-null.
     */
    public LoginInfo(String passport,String psd,String appKey,String appSecret,String appDomain){
    	this.mPassport=passport;
		this.mPassword=psd;
		this.mAppKey=appKey;
		this.mAppSecret=appSecret;
		this.mAppDomain=appDomain;
		this.mAccountType = ACCOUNT_TYPE_THIRD;
    }
    public String getAPIVersion() {
		return mAPIVersion;
	}

    public int getAccountType() {
		return mAccountType;
	}
	public String getAppDomain() {
		return mAppDomain;
	}
	public String getAppKey() {
		return mAppKey;
	}
	public String getAppSecret() {
		return mAppSecret;
	}
	
	public String getCaptcha() {
		return mCaptcha;
	}

	public String getCountryCode() {
		return mCountryCode;
	}
	public String getDeviceCategory() {
		return mDeviceCategory;
	}
	public String getDeviceFamily() {
		return mDeviceFamily;
	}
	public String getDeviceId() {
		return mDeviceId;
	}
	public String getDeviceIdType() {
		return mDeviceIdType;
	}

	public String getDeviceModel() {
		return mDeviceModel;
	}

	public String getDeviceVendor() {
		return mDeviceVendor;
	}

	public String getPassport() {
		return mPassport;
	}

	public String getPassword() {
		return mPassword;
	}

	public String getRandomNumForCaptcha() {
		return mRandomNumForCaptcha;
	}
	public String getSource() {
		return mSource;
	}
	
	/**
	 * Only DEFAULT, THIRD and TMP have checks, so SETTING and WEAVER always pass. The checks test
	 * for null, not empty, so "" passes. The debug log goes through toString, which masks the
	 * password and secret.
	 */
	public boolean isLegal(){
		boolean isLegal=true;
		Logger2.debug(TAG,"register or login info:"+toString());
		if (mAccountType==ACCOUNT_TYPE_DEFAULT&&(mPassport == null || mPassword == null)) {
			isLegal=false;
			Logger2.warn(TAG,"Passport or Password is null");
		} else if (mAccountType==ACCOUNT_TYPE_THIRD&&(mAppKey == null || mAppSecret == null||mAppDomain==null)) {
			isLegal=false;
			Logger2.warn(TAG,"This is third party uaser, appKey or appSecret or appDomain is null");
		}
		else if (mAccountType==ACCOUNT_TYPE_TMP&&mDeviceId==null) {
			isLegal=false;
			Logger2.warn(TAG,"This is tmp uaser, device id is null");
		}
		
		return isLegal;
	}

	public void setAPIVersion(String apiVersion) {
		this.mAPIVersion = apiVersion;
	}

	/**
	 * Clamps to 0..2 with SETTING as the fallback, unlike the constructors' 0..3 range with WEAVER
	 * as the fallback. For example, 3 (THIRD) or 4 (TMP) both become 0 here.
	 */
	public void setAccountType(int mAccountType) {
		this.mAccountType = (mAccountType<ACCOUNT_TYPE_SETTING||mAccountType>ACCOUNT_TYPE_DEFAULT)?ACCOUNT_TYPE_SETTING:mAccountType;
	}
	public void setAppDomain(String appDomain) {
		this.mAppDomain = appDomain;
	}
	public void setAppKey(String appKey) {
		this.mAppKey = appKey;
	}
	public void setAppSecret(String appSecret) {
		this.mAppSecret = appSecret;
	}
	public void setCaptcha(String captcha) {
		this.mCaptcha = captcha;
	}
	public void setCountryCode(String countryCode) {
		this.mCountryCode = countryCode;
	}
	public void setDeviceCategory(String deviceCategory) {
		this.mDeviceCategory = deviceCategory;
	}
	public void setDeviceFamily(String deviceFamily) {
		this.mDeviceFamily = deviceFamily;
	}
	public void setDeviceId(String deviceId) {
		this.mDeviceId = deviceId;
	}
	public void setDeviceIdType(String deviceIdType) {
		this.mDeviceIdType = deviceIdType;
	}
	public void setDeviceModel(String deviceModel) {
		this.mDeviceModel = deviceModel;
	}
	public void setDeviceVendor(String deviceVendor) {
		this.mDeviceVendor = deviceVendor;
	}
	public void setPassport(String passport) {
		this.mPassport = passport;
	}
	public void setPassword(String password) {
		this.mPassword = password;
	}
	public void setRandomNumForCaptcha(String randomNumForCaptcha) {
		this.mRandomNumForCaptcha = randomNumForCaptcha;
	}
	public void setSource(String source) {
		this.mSource = source;
	}
	
	/**
	 * Password and app secret are replaced with a fixed mask. Device fields, captcha and country
	 * code are left out entirely.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("type:").append(this.mAccountType);
		sb.append(", passport:").append(this.mPassport);
		sb.append(", password:XXXXXX");
		sb.append(", appKey:").append(this.mAppKey);
		sb.append(", appSecret:XXXXXX");
		sb.append(", appDomain:").append(this.mAppDomain);
		return sb.toString();
	}

	/**
	 * Each constant carries a numeric code returned by getType, e.g. WEAVER_LOGIN gives 302 and
	 * OOBE_START gives 700.
	 */
	public enum LOGIN_TYPE{
		SERVICE_CREATE(100),
		SETTING_LOGIN(201),
		SETTING_LOGOUT(202),
		LENOVO_LOGIN(301),
		WEAVER_LOGIN(302),
		DEFAULT_LOGIN(303),
		LOGIN_AGAIN(304),
		NET_CHANGE(400),
		WEAVER_START(500),
		UNBIND_LOGIN(600),
	    OOBE_START(700);
		
		private int mType;
		
		LOGIN_TYPE(int type){
			mType=type;
		}
		
		public int getType(){
			return mType;
		}
	}
}
