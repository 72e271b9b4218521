/*
 * Holds the values passed between account registration calls: passport, country code, captcha,
 * check code, a session value kept in mLpsutgt, and the final user name, password and gender. Each
 * constructor fills only the subset one call needs and leaves the rest null, with gender at 0, and
 * the setters let later calls add the rest to the same object.
 */
package com.lenovo.vctl.weaverth.model;

public class RegisterInfo {
    private String mCaptcha, mCaptchaRandomCode, mCountryCode, mPassport, mPassword, mCheckCode, mLpsutgt, mUserName, mRandomCode;
    private int mGender;

    public RegisterInfo() {
    }

    public RegisterInfo(String inputPassport, String countryCode) {
        mPassport = inputPassport;
        mCountryCode = countryCode;
    }

    /**
     * The regSessionId argument is stored as mLpsutgt, the field getLpsutgt returns.
     */
    public RegisterInfo(String passport, String countryCode, String regSessionId) {
        mPassport = passport;
        mCountryCode = countryCode;
        mLpsutgt = regSessionId;
    }
    
    public RegisterInfo(String passport, String countryCode, String regSessionId, String checkCode) {
        mPassport = passport;
        mCountryCode = countryCode;
        mLpsutgt = regSessionId;
        mCheckCode = checkCode;
    }
    
    /**
     * Fills the final-step fields; passport and country code stay null here, so they must be set
     * separately if a caller needs them.
     */
    public RegisterInfo(String lpsutgt, String randomCode, String userName, String password,
            int gender) {
        mLpsutgt = lpsutgt;
        mRandomCode = randomCode;
        mUserName = userName;
        mPassword = password;
        mGender = gender;
    }

    /**
     * The boolean only gives this signature a shape distinct from the four-String constructor
     * above, which takes the same leading types; its value is not stored, and the two extra
     * strings go into the captcha fields instead of the session and check code.
     */
    public RegisterInfo(String passport, String countryCode, String Captchacode, String CaptchaRandomCode,
            boolean placeholder) {
        mPassport = passport;
        mCountryCode = countryCode;
        mCaptcha = Captchacode;
        mCaptchaRandomCode = CaptchaRandomCode;
    }
    
    public String getCaptcha() {
        return mCaptcha;
    }
    
    public String getCaptchaRandomCode() {
        return mCaptchaRandomCode;
    }
    
    public String getCheckCode() {
        return mCheckCode;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public int getGender() {
        return mGender;
    }

    public String getLpsutgt() {
        return mLpsutgt;
    }

    public String getPassport() {
        return mPassport;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getRandomCode() {
        return mRandomCode;
    }

    public String getUserName() {
        return mUserName;
    }
    
    public void setCaptcha(String Captcha) {
        mCaptcha = Captcha;
    }
    
    public void setCaptchaRandomCode(String CaptchaRandomCode) {
        mCaptchaRandomCode = CaptchaRandomCode;
    }

    public void setCheckCode(String checkCode) {
        mCheckCode = checkCode;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    public void setGender(int gender) {
        mGender = gender;
    }

    public void setLpsutgt(String regSessionId) {
        mLpsutgt = regSessionId;
    }

    public void setPassport(String passport) {
        mPassport = passport;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setRandomCode(String randomCode) {
        mRandomCode = randomCode;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

}
