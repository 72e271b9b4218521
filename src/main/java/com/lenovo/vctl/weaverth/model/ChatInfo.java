/*
 * Parcelable record of one chat message: sender and receiver ids, mobiles and display names, a
 * numeric type taken from the TYPE_ constants, text content, media details, and read, play and
 * received flags. Fields start as empty strings or small numbers, except createAt, which starts
 * null. writeToParcel and the private readFromParacel walk the fields in one fixed sequence.
 * CREATOR calls the Parcel constructor, so Android can rebuild an instance on the far side of a
 * Parcel.
 */
package com.lenovo.vctl.weaverth.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatInfo implements Parcelable {
    private String chatid = "";
    private String userId = "";
    private String ownerId = "";
    private String fromMobile = "";
    private String fromUser = "";

    private String fromUserName = "";
    private String fromUserPic = "";
    private String toUserName = "";

    private String toMobile = "";
    private String toUser = "";
    /**
     * Starts at 1, the TYPE_NORMAL value. writeToParcel unboxes it with writeInt, so it must not
     * be null when the object is parcelled.
     */
    private Integer type = 1;
    private String content = "";
    /**
     * No default is set; writeToParcel writes 0 for an instance whose createAt was never set.
     */
    private Long createAt;
    /**
     * length, isRead and isPlay are also unboxed by writeInt in writeToParcel, so setting any of
     * them to null makes parcelling throw a NullPointerException.
     */
    private Integer length = 0;
    private Integer isRead = 0;
    private Integer isPlay = 0;
    private String tid = "";
    /**
     * Crosses the Parcel as an int: 1 for true, 0 for false.
     */
    private boolean isRecv;

    private String imageUrl = "";
    private long size = 0;
    private String specInfo = "";
    private String ratio = "";
    private int ring = 1;

    /**
     * Starts at 0, which is neither SOURCE_SINGLE nor SOURCE_GROUP.
     */
    private int source = 0;

    /**
     * Values for the type field. The numbers have gaps, so any new kind needs a value that none of
     * these constants uses.
     */
    public static final int TYPE_RECORD = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_PHOTO = 2;
    public static final int TYPE_MEDIA = 3;
    public static final int TYPE_AUDIO = 4;
    public static final int TYPE_ADD_ACCOUNT = 8;
    public static final int TYPE_AUDIO_CALL = 9;
    public static final int TYPE_AUDIO_ANSWER = 10;
    public static final int TYPE_AUDIO_NO_ANSWER = 11;
    public static final int TYPE_AUDIO_NO_ANSWER_FORSECERT = 12;
    public static final int TYPE_COMMON_ACCOUNT = 13;
    public static final int TYPE_VIDEO_CALL = 50;
    public static final int TYPE_VIDEO_ANSWER = 51;
    public static final int TYPE_VIDEO_NO_ANSWER = 52;
    public static final int TYPE_VIDEO_NO_ANSWER_FORSECERT = 53;


    public static final int TYPE_REPOST = 30;
    public static final int TYPE_REPOST_BABY = 31;
    public static final int TYPE_REPOST_QUIZ = 32;
    public static final int TYPE_REPOST_MOM = 33;
    public static final int TYPE_SHARE_GROUP_INFO = 34;

    /**
     * Values for the source field.
     */
    public static final int SOURCE_SINGLE = 1;
    public static final int SOURCE_GROUP = 2;

    public String getContent() {
        return content;
    }

    public Long getCreateAt() {
        return createAt;
    }

    public String getFromMobile() {
        return fromMobile;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getFromUserPic() {
        return fromUserPic;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getIsPlay() {
        return isPlay;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public Integer getLength() {
        return length;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getRatio() {
        return ratio;
    }

    public int getRing() {
        return ring;
    }

    public long getSize() {
        return size;
    }

    public int getSource() {
        return source;
    }

    public String getSpecInfo() {
        return specInfo;
    }

    public String getTid() {
        return tid;
    }

    public String getToMobile() {
        return toMobile;
    }

    public String getToUser() {
        return toUser;
    }

    public String getToUserName() {
        return toUserName;
    }

    public Integer getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Pairs with setId, which writes the same chatid field.
     */
    public String getchatId() {
        return chatid;
    }

    public boolean isRecv() {
        return isRecv;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateAt(Long createAt) {
        this.createAt = createAt;
    }

    public void setFromMobile(String fromMobile) {
        this.fromMobile = fromMobile;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public void setFromUserPic(String fromUserPic) {
        this.fromUserPic = fromUserPic;
    }

    public void setId(String chatid) {
        this.chatid = chatid;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsPlay(Integer isPlay) {
        this.isPlay = isPlay;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setRecv(boolean isRecv) {
        this.isRecv = isRecv;
    }

    public void setRing(int ring) {
        this.ring = ring;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setSpecInfo(String specInfo) {
        this.specInfo = specInfo;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setToMobile(String toMobile) {
        this.toMobile = toMobile;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ChatInfo() {
    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them, since a Parcel carries no
     * field names. Moving, adding or dropping a read here without the same change there shifts
     * every later value into the wrong field. A createAt that was null on the writing side comes
     * back as 0, not null.
     */
    private void readFromParacel(Parcel source) {
        chatid = source.readString();
        userId = source.readString();
        fromMobile = source.readString();
        fromUser = source.readString();
        toMobile = source.readString();
        toUser = source.readString();
        type = source.readInt();
        content = source.readString();
        createAt = source.readLong();
        length = source.readInt();
        isRead = source.readInt();
        isPlay = source.readInt();
        tid = source.readString();
        // Any non-zero int counts as true, matching the 1 or 0 that writeToParcel writes.
        isRecv = source.readInt() == 0 ? false : true;
        imageUrl = source.readString();
        size = source.readLong();
        ring = source.readInt();
        specInfo = source.readString();
        ratio = source.readString();
        // The this. prefix is needed because the Parcel parameter is also named source and hides
        // the field.
        this.source = source.readInt();
        ownerId = source.readString();

        fromUserName = source.readString();
        fromUserPic = source.readString();
        toUserName = source.readString();

    }

    /**
     * Used by CREATOR. Every field is overwritten from the Parcel, so a string written as null
     * arrives as null and replaces the empty-string default.
     */
    public ChatInfo(Parcel parcel) {
        readFromParacel(parcel);

    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence must stay in step with readFromParacel; a new field has to go in at
        // the same position on both sides.
        dest.writeString(this.chatid);
        dest.writeString(this.userId);

        dest.writeString(this.fromMobile);
        dest.writeString(this.fromUser);

        dest.writeString(this.toMobile);
        dest.writeString(this.toUser);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeLong(this.createAt == null ? 0L : this.createAt);
        dest.writeInt(this.length);
        dest.writeInt(this.isRead);
        dest.writeInt(this.isPlay);
        dest.writeString(this.tid);
        dest.writeInt(this.isRecv ? 1 : 0);

        dest.writeString(this.imageUrl);
        dest.writeLong(this.size);
        dest.writeInt(this.ring);
        dest.writeString(this.specInfo);
        dest.writeString(this.ratio);
        dest.writeInt(this.source);

        dest.writeString(this.ownerId);

        dest.writeString(fromUserName);
        dest.writeString(fromUserPic);
        dest.writeString(toUserName);
    }

    @Override
    public String toString() {
        // Joins only chatid, tid and content with bars. For example, chatid "c1", tid "t9" and
        // content "hi" give "c1|t9|hi"; a null field prints as "null".
        return chatid + "|" + tid + "|" + content;
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcelled form holds no file descriptors.
        return 0;
    }

    /**
     * Android's Parcel machinery looks this field up by name to rebuild ChatInfo objects, so it
     * must stay public, static and named CREATOR. newArray returns an array of the requested size
     * with every slot null.
     */
    public static final Parcelable.Creator<ChatInfo> CREATOR = new Parcelable.Creator<ChatInfo>() {
        public ChatInfo createFromParcel(Parcel source) {
            return new ChatInfo(source);
        }

        public ChatInfo[] newArray(int size) {
            return new ChatInfo[size];
        }
    };

}
