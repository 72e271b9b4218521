/*
 * Models one chat message: its kind, chosen from the TYPE_ constants, sender and receiver details,
 * delivery status, attachment URLs and spare spec fields. Instances come from the constructors or
 * Build and are filled through chaining setters. They pass between Android components as a
 * Parcelable, where writeToParcel and readFromParacel must list fields in the same order.
 * Unparcelling rebuilds date and strDate from localMsgtime through ChatInfoConverter. TimeSorter
 * orders messages by localMsgtime, and clone returns a shallow field copy.
 */
package com.lenovo.vcs.weaverth.dialogue;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.lenovo.vcs.weaverth.util.TimeUtil;

import java.util.Comparator;
import java.util.Date;
import java.util.Map;

public class LeChatInfo implements Parcelable, Cloneable {

    /**
     * Message kinds stored in type. isCall, isCenter and isLocal each test a group of these
     * values.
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
    public static final int TYPE_USER_FOCUS = 1001;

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
     * AUDIO_MESSAGE_IS_PLAY and AUDIO_MESSAGE_IS_NOT_PLAY are values for isPlay, which starts at
     * -1 and so matches neither until it is set.
     */
    public static final int AUDIO_MESSAGE_IS_PLAY = 1;
    public static final int AUDIO_MESSAGE_IS_NOT_PLAY = 0;
    public static final int AUDIO_STATUS_DIAPLAY_WITHOUTAMR = 7;

    /**
     * Values for isRead, which also starts at -1 until it is set.
     */
    public static final int MESSAGE_IS_READ = 1;
    public static final int MESSAGE_IS_NOT_READ = 0;

    /**
     * Values for source. MESSAGE_SINGLE is the default.
     */
    public static final int MESSAGE_SINGLE = 1;
    public static final int MESSAGE_GROUP = 2;

    /**
     * Values for msgStatus, which starts at STATUS_NONE. isSending and isFailed test
     * STATUS_SENDING and STATUS_SEND_FAILED.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_SENDING = 1;
    public static final int STATUS_RECEIVING = 2;
    public static final int STATUS_SEND_FINISH = 3;
    public static final int STATUS_RECEIVED_FINISH = 4;
    public static final int STATUS_SEND_FAILED = 5;
    public static final int STATUS_RECEIVED_FAILED = 6;
    private String serverid;
    private String localId;
    /**
     * Only the no-argument constructor and setId set id. The other constructors leave it null, and
     * it is not parceled.
     */
    private String id;
    private long serverMsgtime;
    private long localMsgtime;
    private boolean isPlaying;
    /**
     * The last id handed out by the no-argument constructor. It is shared across all instances so
     * that the next instance can pick a different millisecond.
     */
    static String ID = "";
    /**
     * Android calls this Creator to rebuild instances from a Parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<LeChatInfo> CREATOR = new Parcelable.Creator<LeChatInfo>() {

        @Override
        public LeChatInfo createFromParcel(Parcel source) {
            return new LeChatInfo(source);
        }

        @Override
        public LeChatInfo[] newArray(int size) {
            return new LeChatInfo[size];
        }
    };
    private Date date = null;
    private String strDate = null;
    /**
     * type starts at TYPE_NORMAL, so an instance that never calls setType passes none of isCall,
     * isCenter or isLocal.
     */
    private int type = LeChatInfo.TYPE_NORMAL;
    private String userId = null;
    private String ownerId = null;
    private String from = null;
    private String fromPic = null;
    private String fromName = null;
    private String to = null;
    private String toPic = null;
    private String toName = null;

    /**
     * A true isOpposing alone makes downloadOrUpload return true.
     */
    private boolean isOpposing = false;

    private int isRead = -1;

    private int isPlay = -1;

    private int source = MESSAGE_SINGLE;
    private int msgStatus = 0;
    private boolean isReSend = false;
    private String content = null;
    /**
     * lastSuccessTime and size are not written to the parcel, so an unparceled copy has both at 0.
     */
    private long lastSuccessTime;
    private int timeLen = 0;

    /**
     * URL and text fields start as empty strings, while the identity and name fields start null.
     * readFromParacel replaces them with whatever was written, including null.
     */
    private String storedURL = "";
    private String netURL = "";
    private long size = 0;
    private String imageLocalUrl = "";
    private String imageNetUrl = "";

    private int mediaRate = 0;

    private String ration = "";
    private int oriention = 0;


    private String title = "";

    /**
     * backupDetail is read and written through getEmojTitle and setEmojTitle.
     */
    private String backupDetail = "";

    /**
     * Spare fields. setRepost stores its JSON map in strSpec1.
     */
    private String strSpec1 = "";
    private int intSpec1 = 0;


    /**
     * Stamps localMsgtime with TimeUtil.currentTimeWithOffset and assigns a fresh localId. date
     * and strDate stay null here, unlike in the other two constructors.
     */
    public LeChatInfo() {
        super();
        // Wait until the millisecond clock differs from the last instance's id.
        do {
            // If ID holds the value from an instance made in the same millisecond, equals succeeds
            // and the loop reads the clock again, so two instances created back to back get
            // different ids.
            this.id = String.valueOf(System.currentTimeMillis());
        } while (this.id.equals(ID));
        ID = id;
        this.localMsgtime = TimeUtil.currentTimeWithOffset();
        localId = ChatInfoConverter.generateUuid();
    }

    /**
     * Uses the caller's timestamp as localMsgtime and derives date and strDate from it. id is left
     * null and serverMsgtime stays 0.
     */
    public LeChatInfo(int type, String from, String to, long msgTime) {
        super();
        this.type = type;
        this.from = from;
        this.to = to;
        this.localMsgtime = msgTime;
        this.date = new Date(msgTime);
        strDate = ChatInfoConverter.formatDateTime(this.date);
        localId = ChatInfoConverter.generateUuid();
    }

    /**
     * The default constructor is not called, so id stays null and no new localId is generated.
     */
    public LeChatInfo(Parcel in) {
        readFromParacel(in);
    }

    /**
     * Goes through the no-argument constructor, so the result already has an id, localId and
     * localMsgtime before the type is set.
     */
    public static LeChatInfo Build(int type) {
        LeChatInfo chat = new LeChatInfo();
        chat.setType(type);
        return chat;
    }

    /**
     * Formats with the same ChatInfoConverter helper that fills strDate.
     */
    public static String getDate(Date date) {
        return ChatInfoConverter.formatDateTime(date);
    }

    /**
     * Reads in exactly the order writeToParcel writes: strings and times first, then booleans
     * stored as 0/1 ints, then the int fields. A new field must be added at the same position in
     * both methods, or every later read shifts.
     */
    private void readFromParacel(Parcel in) {
        type = in.readInt();
        serverid = in.readString();
        localId = in.readString();
        serverMsgtime = in.readLong();
        localMsgtime = in.readLong();
        userId = in.readString();
        ownerId = in.readString();
        from = in.readString();
        fromPic = in.readString();
        fromName = in.readString();
        to = in.readString();
        toPic = in.readString();
        toName = in.readString();
        content = in.readString();

        storedURL = in.readString();
        netURL = in.readString();
        imageLocalUrl = in.readString();
        imageNetUrl = in.readString();
        ration = in.readString();
        title = in.readString();
        backupDetail = in.readString();
        strSpec1 = in.readString();

        // A boolean comes back true only for 1, the value writeToParcel writes for true.
        isOpposing = in.readInt() == 1;
        isReSend = in.readInt() == 1;
        isPlaying = in.readInt() == 1;
        isRead = in.readInt();
        isPlay = in.readInt();
        source = in.readInt();
        msgStatus = in.readInt();
        timeLen = in.readInt();

        mediaRate = in.readInt();
        oriention = in.readInt();
        intSpec1 = in.readInt();

        // date and strDate are not parceled but rebuilt from localMsgtime, so a date set through
        // setDate that differs from localMsgtime is lost.
        date = new Date(localMsgtime);
        strDate = ChatInfoConverter.formatDateTime(date);
    }

    /**
     * Object.clone copies fields as they are, so the Date and String objects are shared with the
     * original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * && binds tighter than ||. The result is true for any opposing message, and otherwise only
     * for TYPE_AUDIO or TYPE_MEDIA with a null or empty storedURL. For example, an audio message
     * with storedURL "" and isOpposing false returns true, while a photo message returns false
     * unless it is opposing.
     */
    public boolean downloadOrUpload() {
        return isOpposing() || (TYPE_AUDIO == getType() || TYPE_MEDIA == getType())
                        && ((getStoredURL() == null || getStoredURL().equals("")) );
    }

    public String getContent() {
        return content;
    }

    public Date getDate() {
        return date;
    }

    public String getEmojTitle() {
        return backupDetail;
    }

    public String getFrom() {
        return from;
    }

    public String getFromName() {
        return fromName;
    }

    public String getFromPic() {
        return fromPic;
    }

    public String getId() {
        return id;
    }

    public String getImageNetURL() {
        return imageNetUrl;
    }

    public String getImageStoreURL() {
        return imageLocalUrl;
    }

    public int getIntSpec1() {

        return intSpec1;
    }

    public int getIsPlay() {
        return isPlay;
    }

    public int getIsRead() {
        return isRead;
    }

    public long getLastSuccessTime() {
        return lastSuccessTime;
    }

    public long getLocalMsgtime() {
        return localMsgtime;
    }

    public int getMediaRate() {
        return mediaRate;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public String getNetURL() {
        return netURL;
    }

    public int getOriention() {
        return oriention;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getRation() {
        return ration;
    }

    public long getServerMsgtime() {
        return serverMsgtime;
    }

    public String getServerid() {
        return serverid;
    }

    public long getSize() {
        return size;
    }

    public int getSource() {
        return source;
    }

    public String getStoredURL() {
        return storedURL;
    }

    public String getStrDate() {
        return strDate;
    }

    public String getStrSpec1() {

        return strSpec1;
    }

    public int getTimeLen() {
        return timeLen;
    }

    public String getTitle() {
        return title;
    }

    public String getTo() {
        return to;
    }

    public String getToName() {
        return toName;
    }

    public String getToPic() {
        return toPic;
    }

    public int getType() {
        return type;
    }

    /**
     * getUuid and setUuid expose localId, which the two non-Parcel constructors fill from
     * ChatInfoConverter.generateUuid.
     */
    public String getUuid() {
        return localId;
    }

    public String getmUserId() {
        return userId;
    }

    /**
     * True for types 9 through 12 and 50 through 53.
     */
    public boolean isCall() {
        return type == TYPE_AUDIO_ANSWER || type == TYPE_AUDIO_CALL || type == TYPE_AUDIO_NO_ANSWER
                        || type == TYPE_AUDIO_NO_ANSWER_FORSECERT || type == TYPE_VIDEO_ANSWER || type == TYPE_VIDEO_CALL
                        || type == TYPE_VIDEO_NO_ANSWER || type == TYPE_VIDEO_NO_ANSWER_FORSECERT;
    }

    /**
     * True for types 8, 13 and 0.
     */
    public boolean isCenter() {
        return getType() == TYPE_ADD_ACCOUNT || getType() == TYPE_COMMON_ACCOUNT || getType() == TYPE_RECORD;
    }

    /**
     * Only STATUS_SEND_FAILED counts here; STATUS_RECEIVED_FAILED does not.
     */
    public boolean isFailed() {
        return getMsgStatus() == STATUS_SEND_FAILED;
    }

    /**
     * Any type above 1000, such as TYPE_USER_FOCUS (1001), counts as local. Every other type
     * constant here is 53 or below.
     */
    public boolean isLocal() {
        return type > 1000;
    }


    public boolean isOpposing() {
        return isOpposing;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isReSend() {
        return isReSend;
    }

    /**
     * Only STATUS_SENDING counts, not STATUS_RECEIVING.
     */
    public boolean isSending() {
        return getMsgStatus() == STATUS_SENDING;
    }

    public LeChatInfo setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Changes date only. strDate and localMsgtime keep their values, so the three can disagree
     * until a parcel round trip rebuilds date and strDate from localMsgtime.
     */
    public LeChatInfo setDate(Date date) {
        this.date = date;
        return this;
    }

    public LeChatInfo setEmojTitle(String title) {
        backupDetail = title;
        return this;
    }

    public LeChatInfo setFrom(String from) {
        this.from = from;
        return this;
    }

    public LeChatInfo setFromName(String fromName) {
        this.fromName = fromName;
        return this;
    }

    public LeChatInfo setFromPic(String fromPic) {
        this.fromPic = fromPic;
        return this;
    }

    public LeChatInfo setId(String id) {
        this.id = id;
        return this;
    }

    public LeChatInfo setImageNetURL(String imageNetUrl) {
        this.imageNetUrl = imageNetUrl;
        return this;
    }

    public LeChatInfo setImageStoreURL(String imageLocalUrl) {
        this.imageLocalUrl = imageLocalUrl;
        return this;
    }

    public LeChatInfo setIntSpec1(int intSpec1) {
        this.intSpec1 = intSpec1;
        return this;
    }

    public LeChatInfo setIsPlay(int isPlay) {
        this.isPlay = isPlay;
        return this;
    }

    public LeChatInfo setIsRead(int isRead) {
        this.isRead = isRead;
        return this;
    }

    public LeChatInfo setLastSuccessTime(long lastSuccessTime) {
        this.lastSuccessTime = lastSuccessTime;
        return this;
    }

    /**
     * Does not update date or strDate.
     */
    public LeChatInfo setLocalMsgtime(long localMsgtime) {
        this.localMsgtime = localMsgtime;
        return this;
    }

    public LeChatInfo setMediaRate(int mediaRateParam) {
        mediaRate = mediaRateParam;
        return this;
    }

    public LeChatInfo setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
        return this;
    }

    public LeChatInfo setNetURL(String url) {
        netURL = url;
        return this;
    }

    public LeChatInfo setOpposing(boolean isOpposing) {
        this.isOpposing = isOpposing;
        return this;
    }

    public LeChatInfo setOriention(int oriention) {
        this.oriention = oriention;
        return this;
    }

    public LeChatInfo setOwnerId(String ownerId) {
        this.ownerId = ownerId;
        return this;
    }

    public LeChatInfo setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
        return this;
    }

    public LeChatInfo setRation(String ratio) {
        this.ration = ratio;
        return this;
    }

    public LeChatInfo setReSend(boolean isReSend) {
        this.isReSend = isReSend;
        return this;
    }

    /**
     * Fills the image URL, ratio, title and content, then serializes repostInfo to JSON with Gson
     * into strSpec1. Gson writes a null map as the string "null".
     */
    public LeChatInfo setRepost(String imgUrl, String contentRatio, String content, String title,
                    Map<String, String> repostInfo) {
        setImageNetURL(imgUrl);
        setRation(contentRatio);
        setTitle(title);
        setContent(content);
        setStrSpec1(new Gson().toJson(repostInfo));
        return this;
    }

    public LeChatInfo setServerMsgtime(long serverMsgtime) {
        this.serverMsgtime = serverMsgtime;
        return this;
    }

    public LeChatInfo setServerid(String serverid) {
        this.serverid = serverid;
        return this;
    }

    public LeChatInfo setSize(long sz) {
        size = sz;
        return this;
    }

    public LeChatInfo setSource(int source) {
        this.source = source;
        return this;
    }

    public LeChatInfo setStoredURL(String url) {
        storedURL = url;
        return this;
    }

    public LeChatInfo setStrDate(String strDate) {
        this.strDate = strDate;
        return this;
    }

    public LeChatInfo setStrSpec1(String strSpec1) {
        this.strSpec1 = strSpec1;
        return this;
    }

    public LeChatInfo setTimeLen(int timeLen) {
        this.timeLen = timeLen;
        return this;
    }

    public LeChatInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public LeChatInfo setTo(String to) {
        this.to = to;
        return this;
    }

    public LeChatInfo setToName(String toName) {
        this.toName = toName;
        return this;
    }

    public LeChatInfo setToPic(String toPic) {
        this.toPic = toPic;
        return this;
    }

    public LeChatInfo setType(int type) {
        this.type = type;
        return this;
    }

    public LeChatInfo setUuid(String uuid) {
        localId = uuid;
        return this;
    }

    public LeChatInfo setmUserId(String loginUserId) {
        userId = loginUserId;
        return this;
    }

    /**
     * Builds one string from the message fields. Audio messages show timeLen instead of content,
     * and the "localTime" label carries id.
     */
    @Override
    public String toString() {

        StringBuilder buffer = new StringBuilder();

        buffer.append("serverId:").append(serverid).append(",");
        if (type == TYPE_AUDIO) {
            buffer.append("length:").append(timeLen).append(",");
        } else {
            buffer.append("content:").append(content).append(",");
        }

        buffer.append("msgTime:" + this.localMsgtime).append(",")
                        .append("serverTime:" + lastSuccessTime).append(",")
                        .append("localTime:" + id).append(",")
                        .append("from:").append(from).append(",")
                        .append("to:").append(to).append(",")
                        .append("isOpposing:").append(isOpposing).append(",")
                        .append("msgStatus:").append(msgStatus).append(",")
                        .append("storedUrl:").append(storedURL).append(",")
                        .append("netUrl:").append(netURL).append(",")
                        .append("localUrl:").append(storedURL).append(",")
                        .append("imageNetUrl:").append(imageNetUrl).append(",")
                        .append("imageLocalUrl:").append(imageLocalUrl)
                        .append("source:").append(source)
                        .append("serverId:").append(serverid)
                        .append("uuid:").append(localId)
                        .append("serverTime:").append(serverMsgtime)
                        .append("intspec1:").append(intSpec1)
                        .append("strspec1:").append(strSpec1)
                        .append("fromPic:").append(fromPic)
                        .append("fromName:").append(fromName)
                        .append("toPic:").append(toPic)
                        .append("toName:").append(toName)
                        .append("isResend").append(isReSend);

        return buffer.toString();
    }

    /**
     * Writes strings first, then booleans as 1 or 0, then ints, and readFromParacel must read the
     * same sequence. id, date, strDate, size and lastSuccessTime are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(type);
        dest.writeString(serverid);
        dest.writeString(localId);
        dest.writeLong(serverMsgtime);
        dest.writeLong(localMsgtime);
        dest.writeString(userId);
        dest.writeString(ownerId);
        dest.writeString(from);
        dest.writeString(fromPic);
        dest.writeString(fromName);
        dest.writeString(to);
        dest.writeString(toPic);
        dest.writeString(toName);
        dest.writeString(content);

        dest.writeString(storedURL);
        dest.writeString(netURL);
        dest.writeString(imageLocalUrl);
        dest.writeString(imageNetUrl);
        dest.writeString(ration);
        dest.writeString(title);
        dest.writeString(backupDetail);
        dest.writeString(strSpec1);

        dest.writeInt(isOpposing ? 1 : 0);
        dest.writeInt(isReSend ? 1 : 0);
        dest.writeInt(isPlaying ? 1 : 0);
        dest.writeInt(isRead);
        dest.writeInt(isPlay);
        dest.writeInt(source);
        dest.writeInt(msgStatus);
        dest.writeInt(timeLen);
        dest.writeInt(mediaRate);
        dest.writeInt(oriention);
        dest.writeInt(intSpec1);
    }

    /**
     * Record codes 1 to 4 and 9. Nothing in this class reads them.
     */
    public static class RecordType {
    
        public static final int GROUP_ADD = 1;
        public static final int GROUP_REFUSE = 2;
        public static final int GROUP_KICK = 3;
        public static final int GROUP_QUIT = 4;
        public static final int GROUP_REPLACE = 9;

    }

    /**
     * Orders by localMsgtime ascending, earlier first.
     */
    public static class TimeSorter implements Comparator<LeChatInfo> {

        @Override
        public int compare(LeChatInfo lhs, LeChatInfo rhs) {
            long lhsTime = lhs.getLocalMsgtime();
            long rhsTime = rhs.getLocalMsgtime();
            // Compares explicitly instead of subtracting the longs and casting to int, which could
            // overflow or truncate. For times 100 and 250 it returns -1, and for equal times it
            // returns 0.
            return lhsTime < rhsTime ? -1 : (lhsTime == rhsTime ? 0 : 1);
        }

    }

}
