/*
 * Holds one reply to a left message and moves it between Android components as a Parcelable. The
 * reply-list handler fills it through the setters, and writeToParcel and readFromParacel carry
 * eleven fields in one fixed order. userImgUrl, contentImgUrl, isRead and commentType are not
 * written, so a copy rebuilt from a Parcel has them at their defaults.
 */
package com.lenovo.vcs.weaverth.leavemsg.mode;

import android.os.Parcel;
import android.os.Parcelable;

public class LeaveMsgReply implements Parcelable {

	public static final int TYPE_LEAVEMSG_REPLY = 6;
	public static final int UNREAD = 0;
	public static final int READ = 1;

	/**
	 * The reply-list handler sets commentId from the JSON "id" field; this separate id is not set
	 * there.
	 */
	private long id;
	private long commentId;
	private long objectId;
	private long userid;
	private String realName;
	private String toUserRealName;
	/**
	 * The -1 default stands when the JSON gives no toUser or an empty one.
	 */
	private long toUserid = -1;
	private String userImgUrl;
	private String content;
	private String contentImgUrl;
	private int type;
	private long createAt;
	private String tid;
	private int isRead;
	private int commentType;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public LeaveMsgReply() {

	}

	/**
	 * Used by CREATOR; it reads fields in the order writeToParcel writes them.
	 */
	public LeaveMsgReply(Parcel pacel) {
		readFromParacel(pacel);
	}
	
	public int getCommentType() {
		return commentType;
	}

	public void setCommentType(int commentType) {
		this.commentType = commentType;
	}

	public String getToUserRealName() {
		return toUserRealName;
	}

	public void setToUserRealName(String toUserRealName) {
		this.toUserRealName = toUserRealName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getToUserid() {
		return toUserid;
	}

	public void setToUserid(long toUserid) {
		this.toUserid = toUserid;
	}

	public long getObjectId() {
		return objectId;
	}

	public void setObjectId(long objectId) {
		this.objectId = objectId;
	}

	public long getCommentId() {
		return commentId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateAt() {
		return createAt;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}

	public String getUserImgUrl() {
		return userImgUrl;
	}

	public void setUserImgUrl(String userImgUrl) {
		this.userImgUrl = userImgUrl;
	}

	public String getContentImgUrl() {
		return contentImgUrl;
	}

	public void setContentImgUrl(String contentImgUrl) {
		this.contentImgUrl = contentImgUrl;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcel values are read by position, so this sequence must match writeToParcel exactly;
	 * reordering or adding a field on only one side shifts every later value.
	 */
	private void readFromParacel(Parcel pacel) {
		objectId = pacel.readLong();
		id = pacel.readLong();
		commentId = pacel.readLong();
		tid = pacel.readString();
		userid = pacel.readLong();
		toUserid = pacel.readLong();
		realName = pacel.readString();
		toUserRealName = pacel.readString();
		content = pacel.readString();
		type = pacel.readInt();
		createAt = pacel.readLong();
	}

	/**
	 * Android finds this static CREATOR field by name to rebuild instances and arrays from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<LeaveMsgReply> CREATOR = new Parcelable.Creator<LeaveMsgReply>() {

		@Override
		public LeaveMsgReply createFromParcel(Parcel pacel) {
			return new LeaveMsgReply(pacel);
		}

		@Override
		public LeaveMsgReply[] newArray(int i) {
			return new LeaveMsgReply[i];
		}
	};

	/**
	 * The flags argument is ignored; the write order here defines the format that readFromParacel
	 * expects.
	 */
	@Override
	public void writeToParcel(Parcel pacel, int i) {
		pacel.writeLong(objectId);
		pacel.writeLong(id);
		pacel.writeLong(commentId);
		pacel.writeString(tid);
		pacel.writeLong(userid);
		pacel.writeLong(toUserid);
		pacel.writeString(realName);
		pacel.writeString(toUserRealName);
		pacel.writeString(content);
		pacel.writeInt(type);
		pacel.writeLong(createAt);
	}

}
