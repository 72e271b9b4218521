package com.lenovo.vctl.weaverth.model;

import com.lenovo.vctl.weaverth.model.area.AreaManager;
import com.lenovo.vctl.weaverth.model.area.AreaManager.LANGUAGE;

import java.io.Serializable;
import java.util.List;

/**
 * The detailed account info.
 * 
 */
public class AccountDetailInfo extends AccountInfo implements Serializable {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 100001L;

    /** The mBirthDay. */
    private String mBirthDay;

    /** The mBirthMonth. */
    private String mBirthMonth;

    /** The mBirthYear. */
    private String mBirthYear;

    /** The mUpdateAt. */
    private String mUpdateAt;

    /** The mConstellation. */
    private String mConstellation;

    /** The mSign. */
    private String mSign = null;

    /** The mMaritalStatus. */
    private String mMaritalStatus;

    /** The mProfession. */
    private String mProfession;

    /** The mSchool. */
    private String mSchool;

    /** The mCompany. */
    private String mCompany;

    /** The mAccomplishmentDegree. */
    private String mAccomplishmentDegree;

    /** The mMaskName. */
    private String mMaskName;

    /** The mMaskSign. */
    private String mMaskSign;

    /** The mMaskPic. */
    private String mMaskPic;

    /** The mAreaCode. */
    private String mAreaCode;

    /** The mEmail. */
    private String mEmail;

    /** The mCountry. */
    private String mCountry;

    /** The mProvince. */
    private String mProvince;

    /** The mCity. */
    private String mCity;

    /**
     * Not copied by castAccountInfoToDetail, and not part of toString.
     */
    private List<DeviceInfo> mDevicesInfo;

    /** The mAlias. */
    private String mAlias;

    /**
     * cast accountInfo to accountDetailinfo.
     * 
     * @param accountInfo
     *            the accountInfo
     * @return the accountdetailinfo
     */
    public static AccountDetailInfo castAccountInfoToDetail(AccountInfo accountInfo) {
        if (accountInfo == null) {
            return null;
        }
        if(accountInfo instanceof AccountDetailInfo){
            return (AccountDetailInfo)accountInfo;
        }
        AccountDetailInfo detailInfo = new AccountDetailInfo();
        detailInfo.setId(accountInfo.getId());
        detailInfo.setUserId(accountInfo.getUserId());
        detailInfo.setName(accountInfo.getName());
        detailInfo.setMobileNo(accountInfo.getMobileNo());
        detailInfo.setCountryCode(accountInfo.getCountryCode());
        detailInfo.setPassport(accountInfo.getPassport());
        detailInfo.setIsBinded(accountInfo.getIsBinded());
        detailInfo.setIsShield(accountInfo.getIsShield());
        detailInfo.setIsLenovo(accountInfo.getIsLenovo());
        detailInfo.setStatus(accountInfo.getStatus());
        detailInfo.setToken(accountInfo.getToken());
        detailInfo.setIsWeaverAccount(accountInfo.getIsWeaverAccount());
        detailInfo.setBackup(accountInfo.getBackup());
        detailInfo.setIsFirstLogin(accountInfo.getIsFirstLogin());
        detailInfo.setAudioMode(accountInfo.getAudioMode());
        detailInfo.setAge(accountInfo.getAge());
        detailInfo.setLoginType(accountInfo.getLoginType());
        detailInfo.setAccountSrc(accountInfo.getAccountSrc());
        detailInfo.setExtraToken(accountInfo.getExtraToken());
        detailInfo.setExtraUid(accountInfo.getExtraUid());
        // The target's setAlias is the override, so the alias lands in this class's own mAlias
        // field.
        detailInfo.setAlias(accountInfo.getAlias());
        detailInfo.setIsNeedUploadContacts(accountInfo.getIsNeedUploadContacts());
        detailInfo.setIsTV(accountInfo.getIsTV());
        detailInfo.setWebChatNo(accountInfo.getWebChatNo());
        
        detailInfo.setPictrueUrl(accountInfo.getPictrueUrl());
        detailInfo.setGender(accountInfo.getGender());
        return detailInfo;
    }

    /**
     * Gets the m accomplishment degree.
     * 
     * @return the m accomplishment degree
     */
    public String getAccomplishmentDegree() {
        return mAccomplishmentDegree;
    }

    /**
     * {@inheritDoc}
     **/
    @Override
    public String getAlias() {
        return mAlias;
    }

    /**
     * Gets the m area code.
     * 
     * @return the m area code
     */
    public String getAreaCode() {
        return mAreaCode;
    }

    /**
     * Gets the m area content.
     * 
     * @param mlanguage
     *            the mlanguage
     * @return the m area content
     */
    public String getAreaContent(final AreaManager.LANGUAGE mlanguage) {
        if (mAreaCode == null || mAreaCode.isEmpty()) {
            return null;
        }
        return AreaManager.readArea(mAreaCode, mlanguage);
    }

    /**
     * Gets the m birth day.
     * 
     * @return the m birth day
     */
    public String getBirthDay() {
        return mBirthDay;
    }

    /**
     * Gets the m birth month.
     * 
     * @return the m birth month
     */
    public String getBirthMonth() {
        return mBirthMonth;
    }

    /**
     * Gets the m birth year.
     * 
     * @return the m birth year
     */
    public String getBirthYear() {
        return mBirthYear;
    }

    /**
     * Gets the m city.
     * 
     * @return the m city
     */
    public String getCity() {
        return mCity;
    }

    /**
     * Gets the m company.
     * 
     * @return the m company
     */
    public String getCompany() {
        return mCompany;
    }

    /**
     * Gets the m constellation.
     * 
     * @return the m constellation
     */
    public String getConstellation() {
        return mConstellation;
    }

    /**
     * Gets the m country.
     * 
     * @return the m country
     */
    public String getCountry() {
        return mCountry;
    }

    /**
     * get the devices info.
     * 
     * @return the devices info
     */
    public List<DeviceInfo> getDevicesInfo() {
        return mDevicesInfo;
    }

    /**
     * Gets the m email.
     * 
     * @return the m email
     */
    public String getEmail() {
        return mEmail;
    }

    /**
     * Gets the m marital status.
     * 
     * @return the m marital status
     */
    public String getMaritalStatus() {
        return mMaritalStatus;
    }

    /**
     * Gets the m mask name.
     * 
     * @return the m mask name
     */
    public String getMaskName() {
        return mMaskName;
    }

    /**
     * Gets the m mask pic.
     * 
     * @return the m mask pic
     */
    public String getMaskPic() {
        return mMaskPic;
    }

    /**
     * Gets the m mask sign.
     * 
     * @return the m mask sign
     */
    public String getMaskSign() {
        return mMaskSign;
    }

    /**
     * Gets the m profession.
     * 
     * @return the m profession
     */
    public String getProfession() {
        return mProfession;
    }

    /**
     * Gets the m province.
     * 
     * @return the m province
     */
    public String getProvince() {
        return mProvince;
    }

    /**
     * Gets the m school.
     * 
     * @return the m school
     */
    public String getSchool() {
        return mSchool;
    }

    /**
     * Gets the m sign.
     * 
     * @return the m sign
     */
    public String getSign() {
        return mSign;
    }

    /**
     * Gets the m update at.
     * 
     * @return the m update at
     */
    public String getUpdateAt() {
        return mUpdateAt;
    }

    /**
     * Sets the m accomplishment degree.
     * 
     * @param mAccomplishmentDegree
     *            the new m accomplishment degree
     */
    public void setAccomplishmentDegree(final String mAccomplishmentDegree) {
        this.mAccomplishmentDegree = mAccomplishmentDegree;
    }

    /**
     * {@inheritDoc}
     **/
    @Override
    public void setAlias(final String alias) {
        this.mAlias = alias;
    }

    /**
     * Sets the m area code.
     * 
     * @param mAreaCode
     *            the new m area code
     */
    public void setAreaCode(final String mAreaCode) {
        this.mAreaCode = mAreaCode;
    }

    /**
     * Sets the m birth day.
     * 
     * @param mBirthDay
     *            the new m birth day
     */
    public void setBirthDay(final String mBirthDay) {
        this.mBirthDay = mBirthDay;
    }

    /**
     * Sets the m birth month.
     * 
     * @param mBirthMonth
     *            the new m birth month
     */
    public void setBirthMonth(final String mBirthMonth) {
        this.mBirthMonth = mBirthMonth;
    }

    /**
     * Sets the m birth year.
     * 
     * @param mBirthYear
     *            the new m birth year
     */
    public void setBirthYear(final String mBirthYear) {
        this.mBirthYear = mBirthYear;
    }

    /**
     * Sets the m city.
     * 
     * @param mCity
     *            the new m city
     */
    public void setCity(final String mCity) {
        this.mCity = mCity;
    }

    /**
     * Sets the m company.
     * 
     * @param mCompany
     *            the new m company
     */
    public void setCompany(final String mCompany) {
        this.mCompany = mCompany;
    }

    /**
     * Sets the m constellation.
     * 
     * @param mConstellation
     *            the new m constellation
     */
    public void setConstellation(final String mConstellation) {
        this.mConstellation = mConstellation;
    }

    /**
     * Sets the m country.
     * 
     * @param mCountry
     *            the new m country
     */
    public void setCountry(final String mCountry) {
        this.mCountry = mCountry;
    }

    /**
     * set the devices info.
     * 
     * @param mDevicesInfo
     *            the mDevicesInfo to set
     */
    public void setDevicesInfo(final List<DeviceInfo> mDevicesInfo) {
        this.mDevicesInfo = mDevicesInfo;
    }

    /**
     * Sets the m email.
     * 
     * @param mEmail
     *            the new m email
     */
    public void setEmail(final String mEmail) {
        this.mEmail = mEmail;
    }

    /**
     * Sets the m marital status.
     * 
     * @param mMaritalStatus
     *            the new m marital status
     */
    public void setMaritalStatus(final String mMaritalStatus) {
        this.mMaritalStatus = mMaritalStatus;
    }

    /**
     * Sets the m mask name.
     * 
     * @param mMaskName
     *            the new m mask name
     */
    public void setMaskName(final String mMaskName) {
        this.mMaskName = mMaskName;
    }

    /**
     * Sets the m mask pic.
     * 
     * @param mMaskPic
     *            the new m mask pic
     */
    public void setMaskPic(final String mMaskPic) {
        this.mMaskPic = mMaskPic;
    }

    /**
     * Sets the m mask sign.
     * 
     * @param mMaskSign
     *            the new m mask sign
     */
    public void setMaskSign(final String mMaskSign) {
        this.mMaskSign = mMaskSign;
    }

    /**
     * Sets the m profession.
     * 
     * @param mProfession
     *            the new m profession
     */
    public void setProfession(final String mProfession) {
        this.mProfession = mProfession;
    }

    /**
     * Sets the m province.
     * 
     * @param mProvince
     *            the new m province
     */
    public void setProvince(final String mProvince) {
        this.mProvince = mProvince;
    }

    /**
     * Sets the m school.
     * 
     * @param mSchool
     *            the new m school
     */
    public void setSchool(final String mSchool) {
        this.mSchool = mSchool;
    }

    /**
     * Sets the m sign.
     * 
     * @param mSign
     *            the new m sign
     */
    public void setSign(final String mSign) {
        this.mSign = mSign;
    }

    /**
     * Sets the m update at.
     * 
     * @param mUpdateAt
     *            the new m update at
     */
    public void setUpdateAt(final String mUpdateAt) {
        this.mUpdateAt = mUpdateAt;
    }

    /**
     * Prints the base fields first, then the detail fields. Devices info is not included.
     */
    @Override
    public String toString() {

        return super.toString() + "--AreaCode:" + mAreaCode + "--Email:" + mEmail + "--Country:" + mCountry + "--Province:" + mProvince
                + "--City:" + mCity + "--BirthYear:" + mBirthYear + "--BirthMonth:" + mBirthMonth + "--Sign:" + mSign + "--BirthDay:"
                + mBirthDay + "--UpdateAt:" + mUpdateAt + "--Constellation:" + mConstellation + "--MaritalStatus:" + mMaritalStatus
                + "--Profession:" + mProfession + "--School:" + mSchool + "--Company:" + mCompany + "--mAlias:" + mAlias
                + "--AccomplishmentDegree:" + mAccomplishmentDegree + "--MaskName:" + mMaskName + "--MaskSign:" + mMaskSign + "--MaskPic:"
                + mMaskPic;
    }

}
