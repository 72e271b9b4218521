package com.lenovo.vctl.weaverth.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The self account info.
 */
public class AccountInfo extends ICloud implements Parcelable {
    /**
     * Account source codes stored in mAccountSrc. They are not consecutive; the values are fixed.
     */
    public static final int SRC_WEAVER_DEFAULT = 1;
    public static final int SRC_WEIXIN = 7;
    public static final int SRC_WEIBO = 5;
    public static final int SRC_ONEKEYLOGIN = 4;
    public static final int SRC_QQ = 6;
    public static final int SRC_TMP = 8;

    /**
     * Age bounds are declared here but not enforced by setAge.
     */
    public static final int MAX_AGE = 70;
    public static final int MIN_AGE = 3;

    private int mId;

    private String mUserId;

    private String mName;

    private String mMobileNo;

    private String mCountryCode;

    private String mPassport;

    /**
     * -1 is the value until the flag is set, so it can be told apart from an explicit 0.
     */
    private int mIsBinded = -1;

    private int mIsShield = -1;

    private int mIsLenovo = -1;

    private int mStatus;

    private String mToken;

    private int mIsWeaverAccount;

    private String mBackup= "";

    private int mIsFirstLogin = -1;

    private String mAudioMode= "";

    private int mAge;

    private int mLoginType;

    private int mIsTV = -1;

    private String mExtraToken;

    private String mExtraUid;

    private int mAccountSrc = -1;
    
    private int isUploadContacts;

    private String mAlias;
    
    /**
     * Not written to the parcel, so it is lost when an AccountInfo is passed through a Parcel.
     */
    private String mPassword;

    /**
     * Also excluded from the parcel and from toString.
     */
    private String webChatNo;

    public String getWebChatNo() {
        return webChatNo;
    }

    public void setWebChatNo(String webChatNo) {
        this.webChatNo = webChatNo;
    }

    public String getmPassword() {
        return mPassword;
    }

    public void setmPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public AccountInfo() {
	}
    /**
     * Creates the account info from the given profile fields.
     * @param userID
     * @param name
     * @param mobile
     * @param picurl
     * @param passport
     * @param gender
     */
    public AccountInfo(String userID, String name, String mobile,
                       String picurl, String passport, int gender) {
        this.mUserId = userID;
        this.mName = name;
        this.mMobileNo = mobile;
        this.mPictrueUrl = picurl;
        this.mPassport = passport;
        this.mGender = gender;

    }
    /**
     * Creates the account info from the given account fields.
     * @param userID
     * @param name
     * @param mobile
     * @param isBinded
     * @param isShield
     * @param isLenovo
     * @param pictureUrl
     * @param passport
     * @param gender
     */
    public AccountInfo(String userID, String name, String mobile, int isBinded, int isShield,
                       int isLenovo, String pictureUrl, String passport, int gender) {

        this.mUserId = userID;
        this.mName = name;
        this.mMobileNo = mobile;
        this.mIsBinded = isBinded;
        this.mIsShield = isShield;
        this.mIsLenovo = isLenovo;
        this.mPictrueUrl = pictureUrl;
        this.mPassport = passport;
        this.mGender = gender;
    }
    
    /**
     * Must read in exactly the order writeToParcel writes. Inserting or reordering a field on only
     * one side shifts every later value. The flag mIsFirstLogin is last on both sides.
     */
    public AccountInfo(Parcel src) {
    	mId=src.readInt();
    	mUserId=src.readString();
    	mName=src.readString();
    	mMobileNo=src.readString();
    	mCountryCode=src.readString();
    	mPassport=src.readString();
    	mGender=src.readInt();
    	mIsBinded=src.readInt();
    	mIsShield=src.readInt();
    	mIsLenovo=src.readInt();
    	mPictrueUrl=src.readString();
    	mStatus=src.readInt();
    	mToken=src.readString();
    	mIsWeaverAccount=src.readInt();
    	mBackup=src.readString();
    	mAge=src.readInt();
    	mLoginType=src.readInt();
    	mAccountSrc=src.readInt();
    	mExtraToken=src.readString();
    	mExtraUid=src.readString();
    	mIsTV=src.readInt();
    	isUploadContacts=src.readInt();
    	mAlias=src.readString();
        mIsFirstLogin = src.readInt();
    }
    
    /**
     * Two nulls count as equal; a null compared with a non-null value does not.
     */
    private boolean compareString(String src,String dst) {
    	if(src == null && dst == null) {
    		return true;
    	}
    	if(src != null) {
    		return src.equals(dst);
    	}
    	return false;
    }
    
    /**
     * Compares only the profile fields listed here. Token, status, id and the other fields are
     * ignored. The argument must not be null.
     */
    public boolean compareTo(AccountInfo info) {
    	return compareString(mUserId, info.getUserId())
    			&& compareString(mName, info.getName())
    			&& compareString(mMobileNo, info.getMobileNo())
    			&& compareString(mPassport, info.getPassport())
    			&& mGender == info.getGender()
    			&& mIsBinded == info.getIsBinded()
    			&& mIsShield == info.getIsShield()
    			&& mIsLenovo == info.getIsLenovo()
    			&& compareString(mPictrueUrl, info.getPictrueUrl());
    }

    public int getAccountSrc() {
        return mAccountSrc;
    }

    /**
     * Gets the m age.
     * 
     * @return the m age
     */
    public int getAge() {
        return mAge;
    }

    public String getAlias() {
        return mAlias;
    }

    /**
     * Gets the m audio mode.
     * 
     * @return the m audio mode
     */
    public String getAudioMode() {
        return mAudioMode;
    }

    /**
     * Gets the m backup.
     * 
     * @return the m backup
     */
    public String getBackup() {
        return mBackup;
    }

    /**
     * Gets the m country code.
     * 
     * @return the m country code
     */
    public String getCountryCode() {
        return mCountryCode;
    }

    public String getExtraToken() {
        return mExtraToken;
    }

    public String getExtraUid() {
        return mExtraUid;
    }

    /**
     * Gets the m id.
     * 
     * @return the m id
     */
    public int getId() {
        return mId;
    }

    /**
     * Gets the m is binded.
     * 
     * @return the m is binded
     */
    public int getIsBinded() {
        return mIsBinded;
    }

    /**
     * Gets the m is first login.
     * 
     * 
     * @return the m is first login
     */
    public int getIsFirstLogin() {
        return mIsFirstLogin;
    }

    public int getIsLenovo() {
        return mIsLenovo;
    }

    /**
     * Gets the flag whether the contacts need to be uploaded.
     * @return
     */
    public int getIsNeedUploadContacts() {
        return isUploadContacts;
    }

    public int getIsShield() {
        return mIsShield;
    }

    public int getIsTV() {
        return mIsTV;
    }

    /**
     * Gets the m is weaver account.
     * 
     * 
     * @return the m is weaver account
     */
    public int getIsWeaverAccount() {
        return mIsWeaverAccount;
    }

    /**
     * Gets the m login type.
     * 
     * @return the m login type
     */
    public int getLoginType() {
        return mLoginType;
    }

    /**
     * Gets the m mobile no.
     * 
     * @return the m mobile no
     */
    public String getMobileNo() {
        return mMobileNo;
    }

    public String getName() {
        return mName;
    }

    /**
     * Gets the m passport.
     * 
     * 
     * @return the m passport
     */
    public String getPassport() {
        return mPassport;
    }

    /**
     * Gets the m status.
     * 
     * @return the m status
     */
    public int getStatus() {
        return mStatus;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * Gets the m user id.
     * 
     * @return the m user id
     */
    public String getUserId() {
        return mUserId;
    }

    public void setAccountSrc(final int accountSrc) {
        this.mAccountSrc = accountSrc;
    }

    /**
     * Sets the m age.
     * 
     * @param age
     *            the new m age
     */
    public void setAge(final int age) {
        this.mAge = age;
    }

    public void setAlias(final String alias) {
        this.mAlias = alias;
    }

    /**
     * Sets the m audio mode.
     * 
     * @param audioMode
     *            the new m audio mode
     */
    public void setAudioMode(final String audioMode) {
        this.mAudioMode = audioMode;
    }

    /**
     * Sets the m backup.
     * 
     * @param backup
     *            the new m backup
     */
    public void setBackup(final String backup) {
        this.mBackup = backup;
    }

    /**
     * Sets the m country code.
     * 
     * @param countryCode
     *            the new m country code
     */
    public void setCountryCode(final String countryCode) {
        this.mCountryCode = countryCode;
    }

    public void setExtraToken(final String extraToken) {
        this.mExtraToken = extraToken;
    }

    public void setExtraUid(final String extraUid) {
        this.mExtraUid = extraUid;
    }

    /**
     * Sets the m first login.
     * 
     * @param first
     *            the new m first login
     */
    public void setFirstLogin(final int first) {
        this.mIsFirstLogin = first;
    }

    /**
     * Sets the m id.
     * 
     * @param id
     *            the new m id
     */
    public void setId(final int id) {
        this.mId = id;
    }

    /**
     * Sets the m is binded.
     * 
     * @param isBinded
     *            the new m is binded
     */
    public void setIsBinded(final int isBinded) {
        this.mIsBinded = isBinded;
    }

    /**
     * Sets the m is first login.
     * 
     * @param isFirstLogin
     *            the new m is first login
     */
    public void setIsFirstLogin(final int isFirstLogin) {
        this.mIsFirstLogin = isFirstLogin;
    }

    public void setIsLenovo(final int isLenovo) {
        this.mIsLenovo = isLenovo;
    }

    /**
     * Sets the flag whether the contacts need to be uploaded.
     * @param isupload
     */
    public void setIsNeedUploadContacts(final int isupload) {
        this.isUploadContacts = isupload;
    }

    public void setIsShield(final int isShield) {
        this.mIsShield = isShield;
    }

    public void setIsTV(final int isTV) {
        this.mIsTV = isTV;
    }

    /**
     * Sets the m is weaver acount.
     * 
     * @param isWeaverAcount
     *            the new m is weaver acount
     */
    public void setIsWeaverAccount(final int isWeaverAcount) {
        this.mIsWeaverAccount = isWeaverAcount;
    }

    /**
     * Sets the m login type.
     * 
     * @param loginType
     *            the new m login type
     */
    public void setLoginType(final int loginType) {
        this.mLoginType = loginType;
    }

    /**
     * Sets the m mobile no.
     * 
     * @param mobileNo
     *            the new m mobile no
     */
    public void setMobileNo(final String mobileNo) {
        this.mMobileNo = mobileNo;
    }

    public void setName(final String name) {
        this.mName = name;
    }

    /**
     * Sets the m passport.
     * 
     * @param passport
     *            the new m passport
     */
    public void setPassport(final String passport) {
        this.mPassport = passport;
    }

    /**
     * Sets the m status.
     * 
     * @param status
     *            the new m status
     */
    public void setStatus(final int status) {
        this.mStatus = status;
    }

    public void setToken(final String token) {
        this.mToken = token;
    }

    /**
     * Sets the m user id.
     * 
     * @param userId
     *            the new m user id
     */
    public void setUserId(final String userId) {
        this.mUserId = userId;
    }

    @Override
    public String toString() {

        return "UserId:" + mUserId + "--Name:" + mName + "--Mobile:" + mMobileNo
                + "--Passport:" + mPassport + "--Gender:" + mGender + "--IsBinded:" + mIsBinded
                + "--IsShield:" + mIsShield + "--IsLenovo:" + mIsLenovo + "--PictrueUrl:"
                + mPictrueUrl + "--Status:" + mStatus + "--isFirstLogin:" + mIsFirstLogin
                + "--Age:" + mAge + "--CountryCode:" + mCountryCode + "--LoginType:" + mLoginType
                + "--AccountSrc:" + mAccountSrc + "--ExtraToken:" + mExtraToken + "--ExtraUid:"
                + mExtraUid + "--mAlias:" + mAlias + "--IsTv:" + mIsTV;
    }

	/**
	 * 0: no file descriptors are written to the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mId);
		dest.writeString(mUserId);
		dest.writeString(mName);
		dest.writeString(mMobileNo);
		dest.writeString(mCountryCode);
		dest.writeString(mPassport);
		dest.writeInt(mGender);
		dest.writeInt(mIsBinded);
		dest.writeInt(mIsShield);
		dest.writeInt(mIsLenovo);
		dest.writeString(mPictrueUrl);
		dest.writeInt(mStatus);
		dest.writeString(mToken);
		dest.writeInt(mIsWeaverAccount);
		dest.writeString(mBackup);
		dest.writeInt(mAge);
		dest.writeInt(mLoginType);
		dest.writeInt(mAccountSrc);
		dest.writeString(mExtraToken);
		dest.writeString(mExtraUid);
		dest.writeInt(mIsTV);		
		dest.writeInt(isUploadContacts);	
		dest.writeString(mAlias);
        dest.writeInt(mIsFirstLogin);
	}

	/**
	 * Always rebuilds a plain AccountInfo, so parcelling an AccountDetailInfo drops its detail
	 * fields.
	 */
	public static final Creator<AccountInfo> CREATOR
    = new Creator<AccountInfo>() {
        public AccountInfo createFromParcel(Parcel in) {
			
            return new AccountInfo(in);
        }

        public AccountInfo[] newArray(final int size) {
            return new AccountInfo[size];
        }
    };
}
