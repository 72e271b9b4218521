package com.lenovo.vcs.weaverth.leavemsg.mode;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One leave message (text, pictures or a video left on a user's page), as the list and detail
 * handlers read it from the server, the leave message database stores it and the screens pass it
 * on in intents. isSucess 0 marks a message the server took, 1 one whose sending failed; sendByMe
 * 1 marks the current account's own message.
 */
public class LeaveMessage implements Parcelable {
	private long id;
	private long uid;
	private long objectId;
	private long userId;
	private long createAt;
	private long timestap;
	private long videoSize;
	private int type;
	private int sendByMe;
	private int isSucess;
	private int category;
	private int progress;
	private int zoomLevel;
	private int tiemLength;
	private int gender;
	private int age;
	private int hasPraised;
	private int userpraise;
	private int editId;
	private int isVideoDownloaded;
	private int syntheticProgress;
	private int position;
	private int shareCount;
	private int commentCount;
	private String tid;
	private String content;
	private String realName;
	private String portraitUrl;
	private String mapDesc;
	private String videoUrl;
	private String firstFrameLocalUrl;
	private String ratio;
	private String mobileNo;
	private String videoLocalPath;
	private String linkUrl;
	private String sign;
	private String errorCode;
	private String displayTime;
	private double latitude;
	private double longitude;
	private boolean wxShare;
	private boolean wbShare;
	private boolean uploadVideo;
	private List<String> picUrl = new ArrayList<String>();
	private List<LeaveMsgReply> commentList = new ArrayList<LeaveMsgReply>();

	public LeaveMessage() {
	}

	public LeaveMessage(Parcel in) {
		id = in.readLong();
		uid = in.readLong();
		objectId = in.readLong();
		userId = in.readLong();
		createAt = in.readLong();
		timestap = in.readLong();
		videoSize = in.readLong();
		type = in.readInt();
		sendByMe = in.readInt();
		isSucess = in.readInt();
		category = in.readInt();
		progress = in.readInt();
		zoomLevel = in.readInt();
		tiemLength = in.readInt();
		gender = in.readInt();
		age = in.readInt();
		hasPraised = in.readInt();
		userpraise = in.readInt();
		editId = in.readInt();
		isVideoDownloaded = in.readInt();
		syntheticProgress = in.readInt();
		position = in.readInt();
		shareCount = in.readInt();
		commentCount = in.readInt();
		tid = in.readString();
		content = in.readString();
		realName = in.readString();
		portraitUrl = in.readString();
		mapDesc = in.readString();
		videoUrl = in.readString();
		firstFrameLocalUrl = in.readString();
		ratio = in.readString();
		mobileNo = in.readString();
		videoLocalPath = in.readString();
		linkUrl = in.readString();
		sign = in.readString();
		errorCode = in.readString();
		displayTime = in.readString();
		latitude = in.readDouble();
		longitude = in.readDouble();
		wxShare = in.readByte() == 1;
		wbShare = in.readByte() == 1;
		uploadVideo = in.readByte() == 1;
		in.readStringList(picUrl);
		in.readTypedList(commentList, LeaveMsgReply.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeLong(uid);
		dest.writeLong(objectId);
		dest.writeLong(userId);
		dest.writeLong(createAt);
		dest.writeLong(timestap);
		dest.writeLong(videoSize);
		dest.writeInt(type);
		dest.writeInt(sendByMe);
		dest.writeInt(isSucess);
		dest.writeInt(category);
		dest.writeInt(progress);
		dest.writeInt(zoomLevel);
		dest.writeInt(tiemLength);
		dest.writeInt(gender);
		dest.writeInt(age);
		dest.writeInt(hasPraised);
		dest.writeInt(userpraise);
		dest.writeInt(editId);
		dest.writeInt(isVideoDownloaded);
		dest.writeInt(syntheticProgress);
		dest.writeInt(position);
		dest.writeInt(shareCount);
		dest.writeInt(commentCount);
		dest.writeString(tid);
		dest.writeString(content);
		dest.writeString(realName);
		dest.writeString(portraitUrl);
		dest.writeString(mapDesc);
		dest.writeString(videoUrl);
		dest.writeString(firstFrameLocalUrl);
		dest.writeString(ratio);
		dest.writeString(mobileNo);
		dest.writeString(videoLocalPath);
		dest.writeString(linkUrl);
		dest.writeString(sign);
		dest.writeString(errorCode);
		dest.writeString(displayTime);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeByte((byte) (wxShare ? 1 : 0));
		dest.writeByte((byte) (wbShare ? 1 : 0));
		dest.writeByte((byte) (uploadVideo ? 1 : 0));
		dest.writeStringList(picUrl);
		dest.writeTypedList(commentList);
	}

	public static final Parcelable.Creator<LeaveMessage> CREATOR = new Parcelable.Creator<LeaveMessage>() {
		public LeaveMessage createFromParcel(Parcel in) {
			return new LeaveMessage(in);
		}

		public LeaveMessage[] newArray(int size) {
			return new LeaveMessage[size];
		}
	};

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public long getObjectId() {
		return objectId;
	}

	public void setObjectId(long objectId) {
		this.objectId = objectId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getCreateAt() {
		return createAt;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}

	public long getTimestap() {
		return timestap;
	}

	public void setTimestap(long timestap) {
		this.timestap = timestap;
	}

	public long getVideoSize() {
		return videoSize;
	}

	public void setVideoSize(long videoSize) {
		this.videoSize = videoSize;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSendByMe() {
		return sendByMe;
	}

	public void setSendByMe(int sendByMe) {
		this.sendByMe = sendByMe;
	}

	public int isSuccess() {
		return isSucess;
	}

	public void setIsSucess(int isSucess) {
		this.isSucess = isSucess;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public void setZoomLevel(int zoomLevel) {
		this.zoomLevel = zoomLevel;
	}

	public int getTiemLength() {
		return tiemLength;
	}

	public void setTiemLength(int tiemLength) {
		this.tiemLength = tiemLength;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getHasPraised() {
		return hasPraised;
	}

	public void setHasPraised(int hasPraised) {
		this.hasPraised = hasPraised;
	}

	public int getUserpraise() {
		return userpraise;
	}

	public void setUserpraise(int userpraise) {
		this.userpraise = userpraise;
	}

	public int getEditId() {
		return editId;
	}

	public void setEditId(int editId) {
		this.editId = editId;
	}

	public int isVideoDownloaded() {
		return isVideoDownloaded;
	}

	public void setIsVideoDownloaded(int isVideoDownloaded) {
		this.isVideoDownloaded = isVideoDownloaded;
	}

	public int getSyntheticProgress() {
		return syntheticProgress;
	}

	public void setSyntheticProgress(int syntheticProgress) {
		this.syntheticProgress = syntheticProgress;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public String getMapDesc() {
		return mapDesc;
	}

	public void setMapDesc(String mapDesc) {
		this.mapDesc = mapDesc;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getFirstFrameLocalUrl() {
		return firstFrameLocalUrl;
	}

	public void setFirstFrameLocalUrl(String firstFrameLocalUrl) {
		this.firstFrameLocalUrl = firstFrameLocalUrl;
	}

	public String getRatio() {
		return ratio;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getVideoLocalPath() {
		return videoLocalPath;
	}

	public void setVideoLocalPath(String videoLocalPath) {
		this.videoLocalPath = videoLocalPath;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setDisplayTime(String displayTime) {
		this.displayTime = displayTime;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setWxShare(boolean wxShare) {
		this.wxShare = wxShare;
	}

	public void setWbShare(boolean wbShare) {
		this.wbShare = wbShare;
	}

	public boolean isUploadVideo() {
		return uploadVideo;
	}

	public void setUploadVideo(boolean uploadVideo) {
		this.uploadVideo = uploadVideo;
	}

	public List<String> getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(List<String> picUrl) {
		this.picUrl = picUrl;
	}

	public List<LeaveMsgReply> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<LeaveMsgReply> commentList) {
		this.commentList = commentList;
	}
}
