/*
 * Models one greeting message from a contact, text or video, with its read and agree state and any
 * attached file, and moves it between components as a Parcelable. The picture URL and gender
 * inherited from ICloud are parceled alongside its own fields. The Parcel constructor must read
 * every value in the same order that writeToParcel writes it. isSame compares a chosen subset of
 * fields, and typeFilter tells whether the message type is one of the two accepted kinds.
 */
package com.lenovo.vctl.weaverth.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GreetInfo extends ICloud implements Parcelable{

	/**
	 * Message type codes checked by typeFilter; other values, such as 2, are rejected.
	 */
	public static final int TEXT_TYPE = 1;
	public static final int VIDEO_TYPE = 3;

	/**
	 * Several constants share a value: read and agree are both 1, and unread and unagree are both
	 * 0, so getStateValue cannot tell them apart. loading is 2.
	 */
	public enum STATE {
		read(1),
		unread(0),
		agree(1),
		unagree(0),
		loading(2);
		
		private  int value;
		
		private STATE(int state){
			this.value = state;
		}
		
		public int getStateValue() {
			return value;
		}
	}
	
	private String mAccountId;
	private String mContactId;
	private String mContactPhone;
	private String mContactArea;
	private String mContactName;
	private String mContactAlias;
	
	private String mId;
	private int mMsgType;
	private String mMsgContent;
	private long mMsgTime;
	/**
	 * Stored as ints. isRead and isAgree treat only 1 as true, so a value of 2 (the loading value)
	 * reads as false.
	 */
	private int mIsRead;
	private int mIsAgree;
	private String mTid;
	private String mFirstFrameUrl;
	private String mFileUrl;
	private long mFileSize;
	private int mFileLength;
	private String mSpec;
	
	public GreetInfo(){
		
	}
	
	/**
	 * Reads in writeToParcel's order. mIsRead and mIsAgree come after the file fields, and
	 * mPictrueUrl and mGender are the inherited ICloud fields.
	 */
	public GreetInfo(Parcel in) {
		mId = in.readString();
		mAccountId = in.readString();
		mContactId = in.readString();
		mContactPhone = in.readString();
		mContactArea = in.readString();
		mContactName = in.readString();
		mContactAlias = in.readString();
		
		mPictrueUrl = in.readString();
		mGender = in.readInt();
		
		mMsgType = in.readInt();
		mMsgContent = in.readString();
		mMsgTime = in.readLong();
		mTid = in.readString();
		mFirstFrameUrl = in.readString();
		mFileUrl = in.readString();
		mFileSize = in.readLong();
		mFileLength = in.readInt();
		mIsRead = in.readInt();
		mIsAgree = in.readInt();
		mSpec = in.readString();
	}
	
	
	public String getAccountId() {
		return mAccountId;
	}

	public String getContactAlias() {
		return mContactAlias;
	}

	public String getContactArea() {
		return mContactArea;
	}

	public String getContactId() {
		return mContactId;
	}

	public String getContactName() {
		return mContactName;
	}

	public String getContactPhone() {
		return mContactPhone;
	}
	
	public int getFileLength(){
		return mFileLength;
	}
	
	public long getFileSize(){
		return mFileSize;
	}
	
	public String getFileUrl(){
		return mFileUrl;
	}
	
	public String getFirstFrameUrl(){
		return mFirstFrameUrl;
	}
	
	public String getId() {
		return mId;
	}

	public int getIsAgree() {
		return mIsAgree;
	}
	
	public boolean isAgree(){
	    return mIsAgree==1;
	}
	
	public int getIsRead() {
		return mIsRead;
	}
	
	public boolean isRead(){
	    return  mIsRead==1;
	}

	public String getMsgContent() {
		return mMsgContent;
	}

	public long getMsgTime() {
		return mMsgTime;
	}

	public String getSpec() {
		return mSpec;
	}

	public String getTid() {
		return mTid;
	}

	public int getType() {
		return mMsgType;
	}
	
	public void setAccountId(String sAccount) {
		mAccountId = sAccount;
	}

	public void setContactAlias(String sAlias) {
		mContactAlias = sAlias;
	}

	public void setContactArea(String sArea) {
		mContactArea = sArea;
	}

	public void setContactId(String sId) {
		mContactId = sId;
	}

	public void setContactName(String sName) {
		mContactName = sName;
	}

	public void setContactPhone(String sPhone) {
		mContactPhone = sPhone;
	}

	public void setFileLength(int iLength){
		mFileLength = iLength;
	}
	
	public void setFileSize(long lSize){
		mFileSize = lSize;
	}
	
	public void setFileUrl(String sUrl){
		mFileUrl = sUrl;
	}
	
	public void setFirstFrameUrl(String sFirst){
		mFirstFrameUrl = sFirst;
	}
	
	public void setId(String sId) {
		mId = sId;
	}

	public void setIsAgree(int isAgree) {
		mIsAgree = isAgree;
	}

	public void setIsRead(int isRead) {
		mIsRead = isRead;
	}
	
	public void setMsgContent(String sContent) {
		mMsgContent = sContent;
	}

	public void setMsgTime(long time) {
		mMsgTime = time;
	}

	public void setSpec(String sSpec) {
		mSpec = sSpec;
	}

	public void setTid(String sTid) {
		mTid = sTid;
	}
	
	public void setType(int type) {
		mMsgType = type;
	}
	
	/**
	 * Returns true only for TEXT_TYPE (1) and VIDEO_TYPE (3); for example, type 2 returns false.
	 */
	public boolean typeFilter(){
		switch (mMsgType) {
		case TEXT_TYPE:
			return true;
		case VIDEO_TYPE:
			return true;
		default:
			return false;
		}
	}

	@Override
    public int describeContents() {
		return 0;
	}
	
	/**
	 * Id, contact name and picture URL must all be non-null and equal, so two greetings whose ids
	 * are both null are never the same. First-frame URL and spec count as equal when both are
	 * null. Account, contact id, phone, area, alias, type, content, time, tid and file fields are
	 * not compared. info may be null only when mId is null, because otherwise info.getId() is
	 * called on it.
	 */
	public boolean isSame(GreetInfo info){
		if(null == mId || null==info.getId() || !mId.equals(info.getId()))
			return false;
		if(null == mContactName || null== info.getContactName() || !mContactName.equals(info.getContactName()))
			return false;
		if(null == mPictrueUrl || null== info.getPictrueUrl() || !mPictrueUrl.equals(info.getPictrueUrl()))
			return false;
		// Together, these two checks give null-safe equality: when only one side is null, one of
		// the checks fails.
		if(null != mFirstFrameUrl && !mFirstFrameUrl.equals(info.getFirstFrameUrl()))
			return false;
		if(null!=info.getFirstFrameUrl() && !info.getFirstFrameUrl().equals(mFirstFrameUrl))
			return false;
		// Gender and the read and agree flags are compared as raw ints, so 2 and 1 differ even
		// though isRead treats both as not 1 and 1.
		if(mGender != info.getGender())
			return false;
		
		if(mIsRead != info.getIsRead())
			return false;
		if(mIsAgree != info.getIsAgree())
			return false;
		// A null spec on both sides passes; a null on one side only fails.
		if(null == mSpec ? null != info.getSpec() : !mSpec.equals(info.getSpec()))
			return false;
		
		return true;
	}
	
	@Override
    public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mId);
		dest.writeString(mAccountId);
		dest.writeString(mContactId);
		dest.writeString(mContactPhone);
		dest.writeString(mContactArea);
		dest.writeString(mContactName);
		dest.writeString(mContactAlias);
		
		dest.writeString(mPictrueUrl);
		// Gender travels as an int, so the ICloud default of -1 survives the round trip.
		dest.writeInt(mGender);
		
		dest.writeInt(mMsgType);
		dest.writeString(mMsgContent);
		dest.writeLong(mMsgTime);
		dest.writeString(mTid);
		dest.writeString(mFirstFrameUrl);
		dest.writeString(mFileUrl);
		dest.writeLong(mFileSize);
		dest.writeInt(mFileLength);
		dest.writeInt(mIsRead);
		dest.writeInt(mIsAgree);
		dest.writeString(mSpec);
	}
	
	/**
	 * Static entry the framework looks up to rebuild GreetInfo objects and arrays from a Parcel.
	 */
	public final static Parcelable.Creator<GreetInfo> CREATOR = new Creator<GreetInfo>() {
        
        @Override
        public GreetInfo[] newArray(int size) {
            return new GreetInfo[size];
        }
        
        @Override
        public GreetInfo createFromParcel(Parcel in) {
            return new GreetInfo(in);
        }
    };
}
