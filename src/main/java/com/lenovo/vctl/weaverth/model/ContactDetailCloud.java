/*
 * Extended contact profile that adds location, birthday, education, work, relation and blocking
 * fields to the inherited contact data, and can cross Android Parcels. The Parcel constructor and
 * writeToParcel move inherited and own fields through one shared sequence, so the two must change
 * together. Static helpers classify a profile: getUserType and isMeInOthersFriendList read the
 * trimmed relation text, and checkMakeCALL chains phone, account and privacy checks.
 * castContactCloudToDetail turns a plain ContactCloud into this type. Relation strings are
 * compared case-sensitively against "friend" and "stranger".
 */
package com.lenovo.vctl.weaverth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lenovo.vctl.weaverth.model.area.AreaManager;

public class ContactDetailCloud extends ContactCloud implements android.os.Parcelable {
    /**
     * Starting value of mBlackOther, mBlackMe and mContactListRelation. isValidContactListRelation
     * accepts only 0 to 2, so -1 falls outside it and a fresh instance fails that check.
     */
    public static final int DEFAULT_RELATION_VALUE = -1;

    private String mAreaCode;
    private String mEmail;
    private String mCountry;
    private String mProvince;
    private String mCity;
    private String mBirthDay;
    private String mBirthMonth;
    private String mBirthYear;
    /**
     * Compared, after trimming and case-sensitively, with "friend" and "stranger". Any other text,
     * such as "Friend", counts as neither.
     */
    private String mRelation;
    /**
     * Only the value 1 makes isBlockStranger true.
     */
    private int mStrangerShield;
    private String mMaritalStatus;
    private String mConstellation;
    private String mProfession;
    private String mSchool;
    private String mCompany;
    private int mBlackOther = DEFAULT_RELATION_VALUE;
    private int mBlackMe = DEFAULT_RELATION_VALUE;

    private int mContactListRelation = DEFAULT_RELATION_VALUE;
    /**
     * Written to and read from the parcel, so a copy made through Parcel keeps this value.
     */
    private int phoneNumValid;

    /**
     * Reads in exactly the order writeToParcel writes; mCompany and phoneNumValid come last in the
     * stream.
     */
    public ContactDetailCloud(Parcel src) {
        this.accountId = src.readString();
        this.phoneNum = src.readString();
        this.userName = src.readString();
        this.userNamePinyin = src.readString();
        this.alias = src.readString();
        this.aliasPinyin = src.readString();
        this.mPictrueUrl = src.readString();
        this.mGender = src.readInt();
        this.mAreaCode = src.readString();
        this.mEmail = src.readString();
        this.mCountry = src.readString();
        this.mProvince = src.readString();
        this.mCity = src.readString();
        // The parcel sequence is year, month, day, which differs from the field declaration order;
        // it must keep matching writeToParcel.
        this.mBirthYear = src.readString();
        this.mBirthMonth = src.readString();
        this.mBirthDay = src.readString();
        this.mRelation = src.readString();
        this.mStrangerShield = src.readInt();
        this.isCommonRelation = src.readInt();
        this.sign = src.readString();
        this.mConstellation = src.readString();
        this.mMaritalStatus = src.readString();
        this.mProfession = src.readString();
        this.mSchool = src.readString();
        this.age = src.readInt();
        this.mBlackOther = src.readInt();
        this.mBlackMe = src.readInt();
        this.mContactListRelation = src.readInt();
        // Contact type goes through the superclass setter, mirroring writeToParcel's use of
        // getContactType.
        super.setContactType(src.readInt());
        this.relationDescribe=src.readString();
        this.relationDir=src.readInt();
        this.relationStatus=src.readInt();
        this.relationType=src.readInt();
        this.mCompany = src.readString();
        this.phoneNumValid = src.readInt();
    }

    public ContactDetailCloud() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the values listed here and calls no superclass writeToParcel. The sequence
        // must match the Parcel constructor read for read.
        dest.writeString(this.accountId);
        dest.writeString(this.phoneNum);
        dest.writeString(this.userName);
        dest.writeString(this.userNamePinyin);
        dest.writeString(this.alias);
        dest.writeString(this.aliasPinyin);
        dest.writeString(this.mPictrueUrl);
        dest.writeInt(this.mGender);
        dest.writeString(this.mAreaCode);
        dest.writeString(this.mEmail);
        dest.writeString(this.mCountry);
        dest.writeString(this.mProvince);
        dest.writeString(this.mCity);
        dest.writeString(this.mBirthYear);
        dest.writeString(this.mBirthMonth);
        dest.writeString(this.mBirthDay);
        dest.writeString(this.mRelation);
        dest.writeInt(this.mStrangerShield);
        dest.writeInt(this.isCommonRelation);
        dest.writeString(this.sign);
        dest.writeString(this.mConstellation);
        dest.writeString(this.mMaritalStatus);
        dest.writeString(this.mProfession);
        dest.writeString(this.mSchool);
        dest.writeInt(this.age);
        dest.writeInt(this.mBlackOther);
        dest.writeInt(this.mBlackMe);
        dest.writeInt(mContactListRelation);
        dest.writeInt(super.getContactType());
        dest.writeString(this.relationDescribe);
        dest.writeInt(this.relationDir);
        dest.writeInt(this.relationStatus);
        dest.writeInt(this.relationType);
        dest.writeString(this.mCompany);
        // Written last, after mCompany, which is where the Parcel constructor reads it.
        dest.writeInt(this.phoneNumValid);
    }

    @Override
    public int describeContents() {
        // Zero: the parcelled form holds no file descriptors.
        return 0;
    }

    /**
     * Public static CREATOR that Android uses to rebuild instances through the Parcel constructor.
     */
    public static final ContactDetailCloud.Creator<ContactDetailCloud> CREATOR = new Creator<ContactDetailCloud>() {

        @Override
        public ContactDetailCloud createFromParcel(Parcel source) {
            return new ContactDetailCloud(source);
        }

        @Override
        public ContactDetailCloud[] newArray(int size) {
            return new ContactDetailCloud[size];
        }
    };

    /**
     * Checks run in a fixed order. A null argument gives UNKNOWN. An account id of "-1" gives
     * NOT_WEAVER_USER whatever the relation. Next, a trimmed relation of "friend" or "stranger"
     * gives FRIEND or STRANGER. Anything else, including a null relation or "Friend", falls
     * through to UNKNOWN.
     */
    public static USER_TYPE getUserType(ContactDetailCloud friendDetail) {
        if (friendDetail == null) {
            return USER_TYPE.UNKNOWN;
        }
        if ("-1".equals(friendDetail.getAccountId())) {
            return USER_TYPE.NOT_WEAVER_USER;
        } else if (friendDetail.getRelation() != null && friendDetail.getRelation().trim().equals("friend")) {
            return USER_TYPE.FRIEND;
        } else if (friendDetail.getRelation() != null && friendDetail.getRelation().trim().equals("stranger")) {
            return USER_TYPE.STRANGER;
        }
        return USER_TYPE.UNKNOWN;
    }

    /**
     * Returns false only when the trimmed relation is exactly "stranger". A null profile, a null
     * relation, or any other text such as "friend" or "" gives true.
     */
    public static boolean isMeInOthersFriendList(ContactDetailCloud friendDetail) {
        if (friendDetail == null || friendDetail.getRelation() == null) {
            return true;
        }

        if (friendDetail.getRelation().trim().equals("stranger")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * friendDetail must not be null, since it is dereferenced at once. Checks run in priority
     * order. A phoneNumValid of 0 gives INVALID_PHONE_NUM before anything else, then comes the
     * non-user check, then PRIVACY_NOT_ALLOW, which needs both relation "stranger" and
     * strangerShield 1. A stranger with strangerShield 0 gets SUCCESS.
     */
    public static MAKE_CALL_CHECK_RESULT checkMakeCALL(ContactDetailCloud friendDetail) {
        if (!friendDetail.isValidPhoneNum()) {
            return MAKE_CALL_CHECK_RESULT.INVALID_PHONE_NUM;
        } else if (isNotWeaverUser(friendDetail)) {
            return MAKE_CALL_CHECK_RESULT.NOT_WEAVER_USER;
        } else if (friendDetail.isStranger() && friendDetail.isBlockStranger()) {
            return MAKE_CALL_CHECK_RESULT.PRIVACY_NOT_ALLOW;
        }
        return MAKE_CALL_CHECK_RESULT.SUCCESS;
    }

    /**
     * Result of getUserType.
     */
    public static enum USER_TYPE {
        FRIEND, STRANGER, NOT_WEAVER_USER,
        UNKNOWN
    }

    /**
     * Results of checkMakeCALL, listed in the order its checks run.
     */
    public static enum MAKE_CALL_CHECK_RESULT {
        INVALID_PHONE_NUM,
        NOT_WEAVER_USER,
        PRIVACY_NOT_ALLOW,
        SUCCESS
    }

    /**
     * Returns null for a null argument, and the same object, not a copy, when the argument already
     * is a ContactDetailCloud. Otherwise it copies the inherited properties into a new instance,
     * and the detail-only fields keep their defaults. For example, phoneNumValid stays 0, so
     * checkMakeCALL on the result returns INVALID_PHONE_NUM.
     */
    public static ContactDetailCloud castContactCloudToDetail(ContactCloud cloud) {
        if (cloud == null) {
            return null;
        }
        if (cloud instanceof ContactDetailCloud) {
            return (ContactDetailCloud) cloud;
        }
        ContactDetailCloud detail = new ContactDetailCloud();
        detail.setMasterPhone(cloud.getMasterPhone());
        detail.setAccountId(cloud.getAccountId());
        detail.setPhoneNum(cloud.getPhoneNum());
        detail.setUserName(cloud.getUserName());
        detail.setUserNamePinyin(cloud.getUserNamePinyin());
        detail.setNamePinyinAbbr(cloud.getNamePinyinAbbr());
        detail.setAlias(cloud.getAlias());
        detail.setAliasPinyin(cloud.getAliasPinyin());
        detail.setAliasPinyinAbbr(cloud.getAliasPinyinAbbr());
        detail.setMissedCall(cloud.getMissedCall());
        detail.setUnreadMsg(cloud.getUnreadMsg());
        detail.setInviteTimes(cloud.getInviteTimes());
        detail.setState(cloud.getState());
        detail.setDevicesInfo(cloud.getDevicesInfo());
        detail.setSign(cloud.getSign());
        detail.setIsDelete(cloud.isDelete());
        detail.setAge(cloud.getAge());
        detail.setRelationId(cloud.getRelationId());
        detail.setIsCommonRelation(cloud.getIsCommonRelation());
        detail.setCreateTime(cloud.getCreateTime());
        detail.setUpdateAt(cloud.getUpdateAt());
        detail.setIsBlocked(cloud.getIsBlocked());
        detail.setGroup(cloud.getGroup());
        detail.setContactType(cloud.getContactType());
        detail.setGender(cloud.getGender());
        detail.setRelationDescribe(cloud.getRelationDescribe());
        detail.setRelationDir(cloud.getRelationDir());
        detail.setRelationStatus(cloud.getRelationStatus());
        detail.setRelationType(cloud.getRelationType());
        return detail;
    }

    public String getAreaCode() {
        return this.mAreaCode;
    }

    /**
     * Returns null without calling AreaManager when the area code is null or empty. Otherwise it
     * passes the code and language to AreaManager.readArea and returns that result.
     */
    public String getAreaContent(AreaManager.LANGUAGE language) {
        if (this.mAreaCode == null || this.mAreaCode.isEmpty()) {
            return null;
        }
        return AreaManager.readArea(this.mAreaCode, language);
    }

    public String getBirthDay() {
        return this.mBirthDay;
    }

    public String getBirthMonth() {
        return this.mBirthMonth;
    }

    public String getBirthYear() {
        return this.mBirthYear;
    }

    public String getCity() {
        return this.mCity;
    }

    public String getCompany() {
        return this.mCompany;
    }

    public String getConstellation() {
        return this.mConstellation;
    }

    public String getCountry() {
        return this.mCountry;
    }

    public String getEmail() {
        return this.mEmail;
    }

    public String getMaritalStatus() {
        return this.mMaritalStatus;
    }

    public String getProfession() {
        return this.mProfession;
    }

    public String getProvince() {
        return this.mProvince;
    }

    public String getRelation() {
        return this.mRelation;
    }

    public String getSchool() {
        return this.mSchool;
    }

    public int getStrangerShield() {
        return this.mStrangerShield;
    }

    public int getBlackOther() {
        return this.mBlackOther;
    }

    public int getBlackMe() {
        return this.mBlackMe;
    }

    public void setBlackOther(int blackOter) {
        this.mBlackOther = blackOter;
    }

    public void setBlackMe(int blackMe) {
        this.mBlackMe = blackMe;
    }

    /**
     * True only for a shield value of exactly 1; 0, 2 or -1 do not block.
     */
    public boolean isBlockStranger() {
        return this.getStrangerShield() == 1;
    }

    /**
     * Uses the same trimmed, case-sensitive test as isMeInOthersFriendList, so " stranger "
     * matches but "Stranger" does not.
     */
    public boolean isStranger() {
        return this.getRelation() != null && this.getRelation().trim().equals("stranger");
    }

    /**
     * Any non-zero value counts as valid, including negative ones; the default 0 does not.
     */
    public boolean isValidPhoneNum() {
        return this.getPhoneNumValid() != 0;
    }

    public void setAreaCode(String areaCode) {
        this.mAreaCode = areaCode;
    }

    public void setBirthDay(String birthDay) {
        this.mBirthDay = birthDay;
    }

    public void setBirthMonth(String birthMonth) {
        this.mBirthMonth = birthMonth;
    }

    public void setBirthYear(String birthYear) {
        this.mBirthYear = birthYear;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public void setCompany(String company) {
        this.mCompany = company;
    }

    public void setConstellation(String constellation) {
        this.mConstellation = constellation;
    }

    public void setCountry(String country) {
        this.mCountry = country;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.mMaritalStatus = maritalStatus;
    }

    public void setProfession(String profession) {
        this.mProfession = profession;
    }

    public void setProvince(String province) {
        this.mProvince = province;
    }

    public void setRelation(String relation) {
        this.mRelation = relation;
    }

    public void setSchool(String school) {
        this.mSchool = school;
    }

    public void setStrangerShield(int strangerShield) {
        this.mStrangerShield = strangerShield;
    }

    public int getPhoneNumValid() {
        return phoneNumValid;
    }

    public void setPhoneNumValid(int valid) {
        this.phoneNumValid = valid;
    }

    @Override
    public String toString() {
        // Prepends the superclass text, then lists the profile fields; phoneNumValid is left out.
        return super.toString() + "FriendDetailCloud [phoneNum=" + phoneNum + ", accountId="
                + accountId + ", userName=" + userName + ", alias="
                + alias + ", pictrueUrl=" + mPictrueUrl
                + ", gender=" + mGender + "]"
                + ", areaCode=" + mAreaCode
                + "]"
                + ", email=" + mEmail
                + "]"
                + ", country=" + mCountry
                + "]"
                + ", province=" + mProvince
                + "]"
                + ", city=" + mCity
                + "]"
                + ", birthYear=" + mBirthYear
                + "]"
                + ", birthMonth=" + mBirthMonth
                + "]"
                + ", birthDay=" + mBirthDay
                + "]"
                + ", relation=" + mRelation
                + "]"
                + ", strangerShield=" + mStrangerShield
                + "]"
                + ", maritalStatus=" + mMaritalStatus
                + "]"
                + ", constellation=" + mConstellation
                + "]"
                + ", profession=" + mProfession
                + "]"
                + ", school=" + mSchool
                + "]"
                + ", company=" + mCompany
                + ", blackOther:" + mBlackOther
                + ", blackMe:" + mBlackMe
                + ", ContactListRelation:" + mContactListRelation
                + "]";
    }

    public int getContactListRelation() {
        return mContactListRelation;
    }

    /**
     * Accepts only 0, 1 and 2; the default -1 and every other value return false.
     */
    public static boolean isValidContactListRelation(int relation) {
        if (relation == 1 ||
                relation == 2 ||
                relation == 0) {
            return true;
        }
        return false;
    }

    public void setContactListRelation(int contactListRelation) {
        this.mContactListRelation = contactListRelation;
    }

}
