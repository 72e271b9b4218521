/*
 * Models one comment or reply on a feed-like object. It links the author and the reply target by
 * user id, display name, alias and floor, and keeps read state and type codes as ints. It is a
 * mutable bean filled through setters. Equality and hashing depend on commentId alone. The
 * Parcelable support carries only identity, author, target, content, category, timestamp and the
 * account-shown flag, so every other field comes back at its initializer value after a round trip.
 */
package com.lenovo.vctl.weaverth.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedComment implements Parcelable {
	/**
	 * These are the values meant for isRead, but setIsRead accepts any int and the class never
	 * checks it.
	 */
	public static final int READ = 1;
	public static final int UNREAD = 0;

	/**
	 * The class stores these int codes but never reads or checks them, so their meaning lives
	 * entirely with callers; the values are not contiguous, from -1 up to 602.
	 */
	public static final int TYPE_LOAD = -1;
	public static final int TYPE_FEED = 2;
	public static final int TYPE_ENGAGEMENT = 5;
	public static final int TYPE_LEAVE_MSG = 6;
	public static final int TYPE_ANONY_COMMENT = 7;
	public static final int TYPE_BABYSHOW_COMMENT = 8;
	public static final int TYPE_DELETE = 9;
	public static final int TYPE_OWNER_DEL_OTHER_COMMENT = 10;
	public static final int TYPE_ANONY_FEED = 600;
	public static final int TYPE_ANONY_FEED_HOT = 601;
	public static final int TYPE_ANONY_FEED_RANDOM = 602;
	public static final int TYPE_MOMSHOW_COMMENT = 20;

	private long objectId;
	private long id;
	private long commentId;
	private String tid;
	private long userid;
	/**
	 * Starts at -1 rather than 0; it is parceled, so whatever value was written, -1 included,
	 * survives a round trip.
	 */
	private long toUserid = -1;
	private String realName;
	private String toUserRealName;
	private String content;
	private int category;
	private long createAt;
	private int commentType; // 评论类型: 匿名评论,....
	private int isRead;

	private String feedContent;

	/**
	 * Not parceled, so a FeedComment rebuilt from a Parcel always has feedItem null.
	 */
	private FeedItem feedItem;

	private int feedType;
	private String userImgUrl;// 发贴人图像URL
	private String contentImgUrl;// 评论图像URL
	private String aliasName;// 发贴人字号
	/**
	 * balias and toBalias start at -1 and are not parceled, so an unparceled instance reports -1
	 * whatever the sender held.
	 */
	private int balias = -1;
	private int toBalias = -1;
	private String toAliasName;// 评论中回复的字号,如果没有为null
	private boolean isAccountShown = false;
	private int feedDelType;

	private int floor; // 发表评论时，feed的评论楼层
	private int toFloor; // 回复的评论楼层
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Equality uses commentId alone, and hashCode is derived from commentId to match.
	 */
	@Override
	public boolean equals(Object obj) {
		// Two comments both left at the default commentId 0 compare equal, even when all their
		// other fields differ.
		return obj instanceof FeedComment
				&& commentId == ((FeedComment) obj).commentId;
	}

	@Override
	public int hashCode() {
		// Folds the high 32 bits into the low 32, as Long.hashCode does. For example, commentId
		// 4294967297 gives 4294967297 ^ 1 = 4294967296, whose low 32 bits are 0.
		return (int) (commentId ^ (commentId >>> 32));
	}

	public String getAliasName() {
		return aliasName;
	}

	public int getBalias() {
		return balias;
	}

	public int getCategory() {
		return category;
	}

	public long getCommentId() {
		return commentId;
	}

	public int getCommentType() {
		return commentType;
	}

	public String getContent() {
		return content;
	}

	public String getContentImgUrl() {
		return contentImgUrl;
	}

	public long getCreateAt() {
		return createAt;
	}

	public String getFeedContent() {
		return feedContent;
	}

	public int getFeedDelType() {
		return feedDelType;
	}

	public FeedItem getFeedItem() {
		return feedItem;
	}

	public int getFeedType() {
		return feedType;
	}

	public int getFloor() {
		return floor;
	}

	public long getId() {
		return id;
	}

	public int getIsRead() {
		return isRead;
	}

	public long getObjectId() {
		return objectId;
	}

	public String getRealName() {
		return realName;
	}

	public String getTid() {
		return tid;
	}

	public String getToAliasName() {
		return toAliasName;
	}

	public int getToBalias() {
		return toBalias;
	}

	public int getToFloor() {
		return toFloor;
	}

	public String getToUserRealName() {
		return toUserRealName;
	}

	public long getToUserid() {
		return toUserid;
	}

	public String getUserImgUrl() {
		return userImgUrl;
	}

	public long getUserid() {
		return userid;
	}

	public boolean isAccountShown() {
		return isAccountShown;
	}

	/**
	 * Reads the twelve values writeToParcel writes, in the same order; isAccountShown comes back
	 * true only when the stored int is exactly 1.
	 */
	private void readFromParacel(Parcel in) {
		objectId = in.readLong();
		id = in.readLong();
		commentId = in.readLong();
		tid = in.readString();
		userid = in.readLong();
		toUserid = in.readLong();
		realName = in.readString();
		toUserRealName = in.readString();
		content = in.readString();
		category = in.readInt();
		createAt = in.readLong();
		isAccountShown = in.readInt() == 1;
	}

	public void setAccountShown(boolean flag) {
		isAccountShown = flag;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public void setBalias(int balias) {
		this.balias = balias;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	public void setCommentType(int commentType) {
		this.commentType = commentType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentImgUrl(String contentImgUrl) {
		this.contentImgUrl = contentImgUrl;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}

	public void setFeedContent(String feedContent) {
		this.feedContent = feedContent;
	}

	public void setFeedDelType(int feedDelType) {
		this.feedDelType = feedDelType;
	}

	public void setFeedItem(FeedItem feedItem) {
		this.feedItem = feedItem;
	}

	public void setFeedType(int feedType) {
		this.feedType = feedType;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public void setObjectId(long objectId) {
		this.objectId = objectId;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setToAliasName(String toAliasName) {
		this.toAliasName = toAliasName;
	}

	public void setToBalias(int toBalias) {
		this.toBalias = toBalias;
	}

	public void setToFloor(int toFloor) {
		this.toFloor = toFloor;
	}

	public void setToUserRealName(String toUserRealName) {
		this.toUserRealName = toUserRealName;
	}

	public void setToUserid(long toUserid) {
		this.toUserid = toUserid;
	}

	public void setUserImgUrl(String userImgUrl) {
		this.userImgUrl = userImgUrl;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public String toString() {
		// No separator precedes the labels other than the one before isAccountShown, so realName
		// "A" and toUserRealName "B" print as "realName: AtoUserRealName: B".
		StringBuffer buffer = new StringBuffer();
		buffer.append("realName: ").append(realName).append("toUserRealName: ")
				.append(toUserRealName).append("content: ").append(content)
				.append("floor: ").append(floor).append("toFloor: ")
				.append(toFloor).append(", isAccountShown = ")
				.append(isAccountShown);
		return buffer.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(objectId);
		dest.writeLong(id);
		dest.writeLong(commentId);
		dest.writeString(tid);
		dest.writeLong(userid);
		dest.writeLong(toUserid);
		dest.writeString(realName);
		dest.writeString(toUserRealName);
		dest.writeString(content);
		dest.writeInt(category);
		dest.writeLong(createAt);
		// The boolean is written as 1 or 0 because the reader compares the int against 1.
		dest.writeInt(isAccountShown ? 1 : 0);
	}

	/**
	 * Android finds this field by the name CREATOR; newArray returns an array of nulls.
	 */
	public static final Parcelable.Creator<FeedComment> CREATOR = new Parcelable.Creator<FeedComment>() {
		public FeedComment createFromParcel(Parcel in) {
			return new FeedComment(in);
		}

		public FeedComment[] newArray(int size) {
			return new FeedComment[size];
		}
	};

	public FeedComment() {
	}

	/**
	 * Field initializers run before readFromParacel, so any field it does not read keeps its
	 * initial value (for example, -1 for balias).
	 */
	public FeedComment(Parcel in) {
		this.readFromParacel(in);
	}

}
