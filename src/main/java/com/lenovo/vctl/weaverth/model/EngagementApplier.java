/*
 * Holds an applier's display strings and an int approval state, and carries them between Android
 * components as a Parcelable. Parcel data is read by position, so writeToParcel and the Parcel
 * constructor must cover the same nine fields in the same order: eight strings, then the int.
 * CREATOR wraps that constructor so the framework can rebuild single instances and arrays.
 */
package com.lenovo.vctl.weaverth.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EngagementApplier implements Parcelable{
	private String mImageUrl;
	private String mNickName;
	private String mGender;
	private String mAge;
	private String mDistance;
	private String mTime;
	private String mSignature;
	private String mTags;
	private int mApproveState;
	
	/**
	 * The framework finds this field by its exact name CREATOR when unparceling; newArray only
	 * allocates and leaves every slot null.
	 */
	public static final Parcelable.Creator<EngagementApplier> CREATOR = new Parcelable.Creator<EngagementApplier>() {  
        public EngagementApplier createFromParcel(Parcel in) {  
            return new EngagementApplier(in);  
        }  
  
        public EngagementApplier[] newArray(int size) {  
            return new EngagementApplier[size];  
        }  
    };  
    
	/**
	 * Leaves every string null and mApproveState at 0, ready to be filled through the setters.
	 */
	public EngagementApplier(){}
	
	public EngagementApplier(String imageUrl, String nickName, String gender, String age, String distance,
			String time, String signature, String tags, int approveState) {
		super();
		mImageUrl = imageUrl;
		mNickName = nickName;
		mGender = gender;
		mAge = age;
		mDistance = distance;
		mTime = time;
		mSignature = signature;
		mTags = tags;
		mApproveState = approveState;
	}

	/**
	 * A swap of two readString calls here would quietly swap those fields, and moving readInt
	 * would read the int out of string data.
	 */
	public EngagementApplier(Parcel in) {
		mImageUrl = in.readString();
		mNickName = in.readString();
		mGender = in.readString();
		mAge = in.readString();
		mDistance = in.readString();
		mTime = in.readString();
		mSignature = in.readString();
		mTags = in.readString();
		mApproveState = in.readInt();
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	public String getAge() {
		return mAge;
	}

	public int getApproveState() {
		return mApproveState;
	}

	public String getDistance() {
		return mDistance;
	}

	public String getGender() {
		return mGender;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public String getNickName() {
		return mNickName;
	}

	public String getSignature() {
		return mSignature;
	}

	public String getTags() {
		return mTags;
	}

	public String getTime() {
		return mTime;
	}

	
	public void setAge(String age) {
		mAge = age;
	}

	public void setApproveState(int approveState) {
		mApproveState = approveState;
	}

	public void setDistance(String distance) {
		mDistance = distance;
	}

	public void setGender(String gender) {
		mGender = gender;
	}

	public void setImageUrl(String imageUrl) {
		mImageUrl = imageUrl;
	}

	public void setNickName(String nickName) {
		mNickName = nickName;
	}

	public void setSignature(String signature) {
		mSignature = signature;
	}

	public void setTags(String tags) {
		mTags = tags;
	}

	public void setTime(String time) {
		mTime = time;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null and readString returns null for it, so unset strings survive a
		// round trip as null.
		dest.writeString(mImageUrl);
		dest.writeString(mNickName);
		dest.writeString(mGender);
		dest.writeString(mAge);
		dest.writeString(mDistance);
		dest.writeString(mTime);
		dest.writeString(mSignature);
		dest.writeString(mTags);
		dest.writeInt(mApproveState);
	}
	
	
}
