/*
 * Bundles one engagement's summary data and carries it across components as a Parcelable: owner
 * and reader ids, display strings and three int counters. Parcel data is read by position, so
 * writeToParcel and the Parcel constructor must follow one fixed layout of twenty values. CREATOR
 * hands parcels to that constructor. Apart from that, the class only stores and returns values,
 * with no checks or derived fields.
 */
package com.lenovo.vctl.weaverth.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EngagementBasicInfo implements Parcelable{
	private int mEngagementId;
	private int mOwnerUserId;
	private int mReaderUserId;
	private String mTitle;
	private String mImageUrl;
	private String mNickName;
	private String mGender;
	private String mAge;
	private String mSignature;
	private String mTags;
	private String mPlace;
	private String mAddress;
	private String mDistance;
	private String mTime;
	private String mEngageObject;
	private String mWhoPays;
	private String mDescription;
	/**
	 * The three counters are plain ints with no bounds check, so a setter or a parcel can store
	 * negatives.
	 */
	private int mConcernedCount;
	private int mCandidatesCount;
	private int mCommentsCount;
	
	/**
	 * Android looks up this field by the name CREATOR; newArray returns an array whose slots are
	 * all null.
	 */
	public static final Parcelable.Creator<EngagementBasicInfo> CREATOR = new Parcelable.Creator<EngagementBasicInfo>() {  
        public EngagementBasicInfo createFromParcel(Parcel in) {  
            return new EngagementBasicInfo(in);  
        }  
  
        public EngagementBasicInfo[] newArray(int size) {  
            return new EngagementBasicInfo[size];  
        }  
    };  
    
	/**
	 * Leaves ids and counters at 0 and all strings null, for callers that fill the object through
	 * setters.
	 */
	public EngagementBasicInfo(){}
	
	/**
	 * Callers must match this order exactly: among the twenty positional parameters, runs of
	 * adjacent Strings (for example place, address, distance, time) let a swapped pair compile
	 * without any error.
	 */
	public EngagementBasicInfo(int engagementId, int ownerUserId, int readerUserId, String title, String imageUrl,
			String nickName, String gender, String age, String signature, String tags, String place, String address,
			String distance, String time, String engageObject, String whoPays, String description, int concernedCount,
			int candidatesCount, int commentsCount) {
		super();
		mEngagementId = engagementId;
		mOwnerUserId = ownerUserId;
		mReaderUserId = readerUserId;
		mTitle = title;
		mImageUrl = imageUrl;
		mNickName = nickName;
		mGender = gender;
		mAge = age;
		mSignature = signature;
		mTags = tags;
		mPlace = place;
		mAddress = address;
		mDistance = distance;
		mTime = time;
		mEngageObject = engageObject;
		mWhoPays = whoPays;
		mDescription = description;
		mConcernedCount = concernedCount;
		mCandidatesCount = candidatesCount;
		mCommentsCount = commentsCount;
	}

	/**
	 * This must read exactly what writeToParcel writes, in the same order: three ints, fourteen
	 * strings, three ints. For example, reading mPlace before mTags would shift every later string
	 * by one.
	 */
	public EngagementBasicInfo(Parcel in) {
		mEngagementId = in.readInt();
		mOwnerUserId = in.readInt();
		mReaderUserId = in.readInt();
		mTitle = in.readString();
		mImageUrl = in.readString();
		mNickName = in.readString();
		mGender = in.readString();
		mAge = in.readString();
		mSignature = in.readString();
		mTags = in.readString();
		mPlace = in.readString();
		mAddress = in.readString();
		mDistance = in.readString();
		mTime = in.readString();
		mEngageObject = in.readString();
		mWhoPays = in.readString();
		mDescription = in.readString();
		mConcernedCount = in.readInt();
		mCandidatesCount = in.readInt();
		mCommentsCount = in.readInt();
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds no file descriptors.
		return 0;
	}

	public String getAddress() {
		return mAddress;
	}

	public String getAge() {
		return mAge;
	}

	public int getCandidatesCount() {
		return mCandidatesCount;
	}

	public int getCommentsCount() {
		return mCommentsCount;
	}

	public int getConcernedCount() {
		return mConcernedCount;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getDistance() {
		return mDistance;
	}

	public String getEngageObject() {
		return mEngageObject;
	}

	public int getEngagementId() {
		return mEngagementId;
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

	public int getOwnerUserId() {
		return mOwnerUserId;
	}

	public String getPlace() {
		return mPlace;
	}

	public int getReaderUserId() {
		return mReaderUserId;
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

	public String getTitle() {
		return mTitle;
	}

	public String getWhoPays() {
		return mWhoPays;
	}

	public void setAddress(String address) {
		mAddress = address;
	}

	public void setAge(String age) {
		mAge = age;
	}

	public void setCandidatesCount(int candidatesCount) {
		mCandidatesCount = candidatesCount;
	}

	public void setCommentsCount(int commentsCount) {
		mCommentsCount = commentsCount;
	}

	public void setConcernedCount(int concernedCount) {
		mConcernedCount = concernedCount;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public void setDistance(String distance) {
		mDistance = distance;
	}

	public void setEngageObject(String engageObject) {
		mEngageObject = engageObject;
	}

	public void setEngagementId(int engagementId) {
		mEngagementId = engagementId;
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

	public void setOwnerUserId(int ownerUserId) {
		mOwnerUserId = ownerUserId;
	}

	public void setPlace(String place) {
		mPlace = place;
	}

	public void setReaderUserId(int readerUserId) {
		mReaderUserId = readerUserId;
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

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setWhoPays(String whoPays) {
		mWhoPays = whoPays;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The layout is mEngagementId, mOwnerUserId, mReaderUserId, then fourteen strings, then
		// the three counters. Adding a field means adding it at the same position here and in
		// EngagementBasicInfo(Parcel).
		dest.writeInt(mEngagementId);
		dest.writeInt(mOwnerUserId);
		dest.writeInt(mReaderUserId);
		dest.writeString(mTitle);
		dest.writeString(mImageUrl);
		dest.writeString(mNickName);
		dest.writeString(mGender);
		dest.writeString(mAge);
		dest.writeString(mSignature);
		dest.writeString(mTags);
		
		// The second run of strings follows mTags directly, with no count or marker between them,
		// so the reader keeps its place only by reading the same number of values.
		dest.writeString(mPlace);
		dest.writeString(mAddress);
		dest.writeString(mDistance);
		dest.writeString(mTime);
		dest.writeString(mEngageObject);
		dest.writeString(mWhoPays);
		dest.writeString(mDescription);
		dest.writeInt(mConcernedCount);
		dest.writeInt(mCandidatesCount);
		dest.writeInt(mCommentsCount);
		
	}
	
	
}
