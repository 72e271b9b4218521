/*
 * Models one history entry for a contact: the latest message with its type, time and unread count,
 * plus a history id, a top time, draft text and a last-update time. It moves between components as
 * a Parcelable. The gender and picture URL inherited from ICloud are parceled with the rest, and
 * writeToParcel and the Parcel constructor must list the fields in the same order. The int
 * constants classify the message type.
 */
package com.lenovo.vctl.weaverth.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryInfo extends ICloud implements Parcelable {
	/**
	 * The values 1000 and 2000 lie outside the message types 1 to 17, so they never equal a
	 * message type value.
	 */
	public static final int TYPE_FAILED = 1000;
	public static final int TYPE_SENDING = 2000;

	
	// 各类消息类型
	public static final int TYPE_NORMAL = 1; // 正常文字
	public static final int TYPE_AUDIO = 2; // 音频
	public static final int TYPE_MEDIA = 3; // 音频和视频混合
	public static final int TYPE_VIDEO_CALL = 4; // 视频通话
	public static final int TYPE_VIDEO_ANSWER = 5; // 视频接听
	public static final int TYPE_VIDEO_NO_ANSWER = 6; // 视频未接听
	public static final int TYPE_NO_ANSWER_FORSECERT = 7; // 陌生人未接听
	public static final int TYPE_ADD_ACCOUNT = 8; // 添加好友
	public static final int TYPE_AUDIO_CALL = 9; // 音频通话
	public static final int TYPE_AUDIO_ANSWER = 10; // 音频接听
	public static final int TYPE_AUDIO_NO_ANSWER = 11; // 音频未接听
	/**
	 * No constant uses 12, so that value matches none of these types.
	 */
	public static final int TYPE_COMMON_ACCOUNT = 13;//公共服务号
	public static final int TYPE_SURPRISE=14;//惊喜
	public static final int TYPE_PHOTO = 15;//照片
	public static final int TYPE_EXCHANGE = 16;//交换信息
	public static final int TYPE_LOCATION = 17; //地址

	//草稿内容
	private String draftContent;
	private long lastUpdateTime;
	// 数据的获取
	private String mAccountId;
	private String mContactId;
	private String mContactPhone;
	private String mContactArea;
	private String mContactName;
	private String mContactAlias;
	private String mId;
	private String mHistoryId;
	private int mMsgType;
	private String mMsgContent;
	private long mMsgTime;
	/**
	 * Parceled right after mUnReadNum.
	 */
	private String Tid;
	private int mUnReadNum;
	/**
	 * mLength is neither written to nor read from the parcel, so a copy rebuilt from a Parcel has
	 * it at 0.
	 */
	private int mLength;
	private long mTopTime;

	public HistoryInfo() {

	}

	// 数据的传递
	public HistoryInfo(Parcel in) {
		// The order must match writeToParcel exactly. The last four values are mHistoryId,
		// mTopTime, draftContent and lastUpdateTime, so a new field goes after lastUpdateTime in
		// both methods.
		mId = in.readString();
		mAccountId = in.readString();
		mContactId = in.readString();
		mContactPhone = in.readString();
		mContactArea = in.readString();
		mContactName = in.readString();
		mContactAlias = in.readString();

		// The inherited ICloud fields sit between contact alias and message type.
		mPictrueUrl = in.readString();
		mGender = in.readInt();

		mMsgType = in.readInt();
		mMsgContent = in.readString();
		mMsgTime = in.readLong();
		mUnReadNum = in.readInt();
		Tid = in.readString();
		mHistoryId = in.readString();
		mTopTime = in.readLong();
		draftContent = in.readString();
		lastUpdateTime = in.readLong();
	}

	// 常用方法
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

	public String getDraftContent() {
		return draftContent;
	}

	public String getHistoryId() {
		return mHistoryId;
	}

	public String getId() {
		return mId;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public int getLength() {
		return mLength;
	}

	public String getMsgContent() {
		return mMsgContent;
	}

	public long getMsgTime() {
		return mMsgTime;
	}

	public String getTid() {
		return Tid;
	}

	public long getTopTime() {
		return mTopTime;
	}

	public int getType() {
		return mMsgType;
	}

	public int getUnReadNum() {
		return mUnReadNum;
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

	public void setDraftContent(String draftContent) {
		this.draftContent = draftContent;
	}

	public void setHistoryId(String sHistoryId) {
		mHistoryId = sHistoryId;
	}

	public void setId(String sId) {
		mId = sId;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setLength(int iLength) {
		mLength = iLength;
	}

	public void setMsgContent(String sContent) {
		mMsgContent = sContent;
	}

	public void setMsgTime(long time) {
		mMsgTime = time;
	}

	public void setTid(String tid) {
		Tid = tid;
	}

	public void setTopTime(long time) {
		mTopTime = time;
	}

	public void setType(int type) {
		mMsgType = type;
	}

	public void setUnReadNum(int iNum) {
		mUnReadNum = iNum;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any of these strings may be null; writeString and readString carry null through
		// unchanged.
		dest.writeString(mId);
		dest.writeString(mAccountId);
		dest.writeString(mContactId);
		dest.writeString(mContactPhone);
		dest.writeString(mContactArea);
		dest.writeString(mContactName);
		dest.writeString(mContactAlias);

		dest.writeString(mPictrueUrl);
		dest.writeInt(mGender);

		dest.writeInt(mMsgType);
		dest.writeString(mMsgContent);
		dest.writeLong(mMsgTime);
		dest.writeInt(mUnReadNum);
		dest.writeString(Tid);
		dest.writeString(mHistoryId);
		dest.writeLong(mTopTime);
		dest.writeString(draftContent);
		dest.writeLong(lastUpdateTime);
	}

	/**
	 * Static entry the framework looks up to rebuild HistoryInfo objects and arrays from a Parcel.
	 */
	public final static Parcelable.Creator<HistoryInfo> CREATOR = new Creator<HistoryInfo>() {

		@Override
		public HistoryInfo[] newArray(int size) {
			return new HistoryInfo[size];
		}

		@Override
		public HistoryInfo createFromParcel(Parcel in) {
			return new HistoryInfo(in);
		}
	};

}
