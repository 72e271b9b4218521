/*
 * Plain cached record of one suggested friend or address-book contact. It holds names with their
 * pinyin forms, contact and account mobile numbers, user id, picture URL, count of common friends,
 * gender, group, relation and sub-relation codes, an index letter and an update time. Apart from
 * accessors it only builds a sized picture URL through Picture and a short log string.
 */
package com.lenovo.vctl.weaverth.model;

public class NewFriendCacheEntity {
    /***
     * defult group : NewFriend
     */
    public static final int GROUP_NEW_FRIEND = 0;

    /**
     * AddressBook Contact
     */
    public static final int GROUP_ADRESS_BOOK_COTNACT = 1;

    /***
     * defult relation : NotWeaverUser
     */
    public static final int RELATION_NOT_WEAVER_USER = 0;

    /**
     * relation : WeaverUser
     */
    public static final int RELATION_WEAVER_USER = 1;

    /**
     * relation : AlreadyAdded
     */
    public static final int RELATION_ALREADY_ADDED = 2;

    /***
     * relation : Adding
     */
    public static final int RELATION_ADDING = 3;

    /**
     * sub relation : this weaver user was deleted
     */
    public static final int DELETE_WEAVER_USER = 1;

    /**
     * Set and read as a raw int; nothing here restricts it to the RELATION_ constants.
     */
    private int relation;
    private String mDisplayNamePinyin;
    private String mFirstAlphaPinyin;
    private String mDisplayName;
    private String mMobileNum;
    private String mAccountMobileNum;
    private long userId;
    private String mPictrueUrl;
    private int mSameFriendCount;
    /**
     * Holds a group code as a plain int; the GROUP_ constants above give the two named values.
     */
    private int mGroup;
    private int gender;
    /**
     * Boxed, so it stays null until setUpdateAt runs; getUpdateAt unboxes it to long and throws
     * NullPointerException while it is still null.
     */
    private Long updateAt;
    private String letter;
    /**
     * Plain int that is 0 until set; DELETE_WEAVER_USER is the one named value for it.
     */
    private int mSubRelation;

    /**
     * Returns the value stored by setAccountMobileNum, which is separate from the number returned
     * by getMobileNum.
     */
    public String getAccountMboileNum() {
        return mAccountMobileNum;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getDisplayNamePinyin() {
        return mDisplayNamePinyin;
    }

    public String getFirstAlphaPinyin() {
        return mFirstAlphaPinyin;
    }

    public int getGender() {
        return gender;
    }

    public int getGroup() {
        return mGroup;
    }

    public String getLetter() {
        return letter;
    }

    public String getMobileNum() {
        return mMobileNum;
    }

    public String getPictrueUrl() {
        return mPictrueUrl;
    }

    public int getRelation() {
        return relation;
    }

    public int getSameFriendCount() {
        return mSameFriendCount;
    }

    public int getSubRelation() {
        return mSubRelation;
    }

    /**
     * Passes the stored picture URL and the requested size to Picture.getPictureUrl and returns
     * whatever it builds; the raw URL is available from getPictrueUrl.
     */
    public String getSuitablePicture(Picture.PICTURE size) {
        return Picture.getPictureUrl(mPictrueUrl, size);
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public long getUserId() {
        return userId;
    }

    public void setAccountMobileNum(String mAccountMobileNum) {
        this.mAccountMobileNum = mAccountMobileNum;
    }

    public void setDisplayName(String mDisplayName) {
        this.mDisplayName = mDisplayName;
    }

    public void setDisplayNamePinyin(String mDisplayNamePinyin) {
        this.mDisplayNamePinyin = mDisplayNamePinyin;
    }

    public void setFirstAlphaPinyin(String mFirstAlphaPinyin) {
        this.mFirstAlphaPinyin = mFirstAlphaPinyin;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGroup(int mGroup) {
        this.mGroup = mGroup;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setMobileNum(String mMobileNum) {
        this.mMobileNum = mMobileNum;
    }

    public void setPictrueUrl(String mPictrueUrl) {
        this.mPictrueUrl = mPictrueUrl;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setSameFriendCount(int mSameFriendCount) {
        this.mSameFriendCount = mSameFriendCount;
    }

    public void setSubRelation(int mSubRelation) {
        this.mSubRelation = mSubRelation;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Logs only the two mobile numbers, the relation code and the update time; names and user
        // id are left out.
        final StringBuilder sb = new StringBuilder();
        sb.append("NewFriends [mobileNo=");
        sb.append(mAccountMobileNum);
        sb.append(",contactNo=");
        sb.append(mMobileNum);
        sb.append(",relation=");
        sb.append(relation);
        sb.append(updateAt);
        sb.append("]");
        return sb.toString();
    }

}
