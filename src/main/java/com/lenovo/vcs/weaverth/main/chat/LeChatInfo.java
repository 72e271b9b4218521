/*
 * Models one chat message: its type, sender and receiver, times, text, and the file, URL and size
 * data used by audio and media messages. Delivery state lives in three separate fields, msgStatus,
 * audioStatus and mediaStatus, and isFailed and isSending choose which one to read from the
 * message type. The four-argument constructor derives the id from the clock and the dates from
 * msgtime, while the no-argument one leaves them null for setters to fill; both take a uuid from
 * LeChatUtil. TimeSorter orders messages by msgtime, and clone gives a shallow copy.
 */
package com.lenovo.vcs.weaverth.main.chat;

import java.util.Comparator;
import java.util.Date;

public class LeChatInfo implements Cloneable {

    public final static int TYPE_NORMAL = 1;
    public final static int TYPE_AUDIO = 2;
    public final static int TYPE_MEDIA = 3;
    public final static int TYPE_VIDEO_CALL = 4;
    public final static int TYPE_VIDEO_ANSWER = 5;
    public final static int TYPE_VIDEO_NO_ANSWER = 6;
    public final static int TYPE_NO_ANSWER_FORSECERT = 7; // 未授权时呼入
    public final static int TYPE_ADD_ACCOUNT = 8; // 无该消息类型，只做类型判断使用，值可以变动
    public final static int TYPE_AUDIO_CALL = 9; // 语音呼入（未接听）、呼出（未接听）
    public final static int TYPE_AUDIO_ANSWER = 10; // 语音呼出(接听)、呼入(接听)
    public final static int TYPE_AUDIO_NO_ANSWER = 11; // 语音呼出(未接听)

    public final static int TYPE_COMMON_ACCOUNT = 13;
    
    public final static int TYPE_SURPRISE = 14;
    
    public final static int TYPE_PHOTO = 15;
    
    public final static int TYPE_EXCHANGE = 16;
    
    public final static int TYPE_LOCATION = 17;
   
    public final static int TYPE_MEETING = 18;
    
    /**
     * Its value above 1000 is what makes isLocal return true for this type.
     */
    public final static int TYPE_USER_FOCUS = 1001; 

    public final static int MESSAGE_SOURCE_NORMAL = 1;
    public final static int MESSAGE_SOURCE_BOTTLE = 2;
    public final static int MESSAGE_SOURCE_RANDOMCALL = 3;
    public final static int MESSAGE_SOURCE_MEETING = 4;

    public final static int MESSAGE_IS_NOT_READ = 0;
    public final static int MESSAGE_IS_READ = 1;// 已经查看了消息内容

    public final static int AUDIO_MESSAGE_IS_NOT_PLAY = 0;
    public final static int AUDIO_MESSAGE_IS_PLAY = 1;// 已经播放了语音消息

    /**
     * Last id issued by the four-argument constructor, shared by all instances; each new id is
     * checked only against this single value.
     */
    protected static String ID = "";

    private Date date = null;
    private String strDate = null;
    private int type = TYPE_NORMAL;
    private String from = null;
    private String to = null;
    private boolean isOpposing = false;
    /**
     * isRead and isPlay start at -1, which is neither of their 0/1 constants, until a setter
     * assigns one.
     */
    private int isRead = -1;
    private int isPlay = -1;
    private int source = MESSAGE_SOURCE_NORMAL;

    private String content = null;
    private CharSequence contentCs = null;
    /**
     * Read and written only through getEmojTitle and setEmojTitle.
     */
    private String backupDetail = "";
    public static final int NORMALMSG_STATUS_NONE = 0;
    public static final int NORMALMSG_STATUS_SENDING = 1;
    public static final int NORMALMSG_STATUS_SEND_SUCCESS = 2;
    public static final int NORMALMSG_STATUS_SEND_FAILED = 3;
    public static final int NORMALMSG_STATUS_RECEIVED = 4;
    private int msgStatus = NORMALMSG_STATUS_NONE;

    public static final int AUDIO_STATUS_NONE = 0;
    public static final int AUDIO_STATUS_SENDING = 1;
    public static final int AUDIO_STATUS_RECEIVING = 2;
    public static final int AUDIO_STATUS_SEND_FINISH = 3;
    public static final int AUDIO_STATUS_RECEIVED_FINISH = 4;
    public static final int AUDIO_STATUS_SEND_FAILED = 5;
    public static final int AUDIO_STATUS_RECEIVED_FAILED = 6;
    public static final int AUDIO_STATUS_DIAPLAY_WITHOUTAMR = 7;
    private int audioStatus = AUDIO_STATUS_NONE;

    private int timeLen = 0;
    private String storedURL = "";// 音频文件本地路径
    private boolean isPlaying;// 是否正在播放此音频文件
    private String netURL = "";
    private long size = 0;

    public static final int MEDIA_STATUS_NONE = 0;
    public static final int MEDIA_STATUS_SENDING = 1;
    public static final int MEDIA_STATUS_RECEIVING = 2;
    public static final int MEDIA_STATUS_RECEIVE_FAILED = 3;
    public static final int MEDIA_STATUS_SEND_FAILED = 4;

    /**
     * Media and audio status numbering differ: a send failure is 4 in mediaStatus but 5 in
     * audioStatus, so compare each field only against its own constants.
     */
    private int mediaStatus = MEDIA_STATUS_NONE;
    /**
     * Exposed as getImageStoreURL and setImageStoreURL rather than under its own name.
     */
    private String imageLocalUrl = "";
    private String imageNetUrl = "";
    private int mediaRate = 0;
    private long pky;
    private String ration = "";
    private int oriention = 0;
    private String title = "";
    private String serverid;
    /**
     * lastSuccessTime is labelled serverTime in toString, and setLastSuccessTime takes a parameter
     * named serverTime.
     */
    private long msgtime;
    private long lastSuccessTime;

    private String uuid;
    private String id;
    private String engineId;

    /**
     * Sets only the uuid, leaving id, date, strDate, from and to null and msgtime 0 until setters
     * fill them.
     */
    public LeChatInfo() {
        uuid = LeChatUtil.getMsgUUID();
    }

    public LeChatInfo(int type, String from, String to, long msgtime) {
        // Spins until the millisecond clock gives a value different from the last issued id. For
        // example, if the previous message got "1000" and this one starts in that same
        // millisecond, the loop repeats until the clock reads 1001. Only the immediately preceding
        // id is compared.
        do {
            id = String.valueOf(System.currentTimeMillis());
        } while (id.equals(ID));
        ID = id;

        this.type = type;
        this.from = from;
        this.to = to;
        this.msgtime = msgtime;

        // date and strDate come from msgtime, not from the clock reading used for id; a later
        // setMsgtime refreshes neither of them, and setDate does not refresh strDate.
        this.date = new Date(msgtime);
        strDate = LeChatUtil.getDate(this.date);
        uuid = LeChatUtil.getMsgUUID();
    }

    /**
     * Static so any Date can be formatted the same way the constructor formats strDate.
     */
    public static String getDate(Date date) {
        return LeChatUtil.getDate(date);
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getDate() {
        return this.date;
    }

    public String getStrDate() {
        return strDate;
    }

    public boolean isOpposing() {
        return isOpposing;
    }

    public void setOpposing(boolean isOpposing) {
        this.isOpposing = isOpposing;
    }

    public int getAudioStatus() {
        return this.audioStatus;
    }

    public void setAudioStatus(int audioStatus) {
        this.audioStatus = audioStatus;
    }

    public int getTimeLen() {
        return this.timeLen;
    }

    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }

    public String getStoredURL() {
        return storedURL;
    }

    public void setStoredURL(String storedURL) {
        this.storedURL = storedURL;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public int getType() {
        return this.type;
    }

    public int getMsgStatus() {
        return this.msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getNetURL() {
        return netURL;
    }

    public void setNetURL(String netURL) {
        this.netURL = netURL;
    }

    public long getMsgtime() {
        return msgtime;
    }

    public void setMsgtime(long msgtime) {
        this.msgtime = msgtime;
    }

    public long getLastSuccessTime() {
        return lastSuccessTime;
    }

    public void setLastSuccessTime(long serverTime) {
        this.lastSuccessTime = serverTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getIsPlay() {
        return isPlay;
    }

    public void setIsPlay(int isPlay) {
        this.isPlay = isPlay;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public long getPky() {
        return pky;
    }

    public void setPky(long pky) {
        this.pky = pky;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEngineId() {
        return engineId;
    }

    public void setEngineId(String engineId) {
        this.engineId = engineId;
    }

    public int getMediaStatus() {
        return this.mediaStatus;
    }

    public void setMediaStatus(int mediaStatus) {
        this.mediaStatus = mediaStatus;
    }

    public String getImageStoreURL() {
        return imageLocalUrl;
    }

    public void setImageStoreURL(String mediaSnapshotStoreURL) {
        this.imageLocalUrl = mediaSnapshotStoreURL;
    }

    public String getImageNetURL() {
        return imageNetUrl;
    }

    public void setImageNetURL(String mediaSnapshotNetURL) {
        this.imageNetUrl = mediaSnapshotNetURL;
    }

    public int getMediaRate() {
        return this.mediaRate;
    }

    public void setMediaRate(int mediaRate) {
        this.mediaRate = mediaRate;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEmojTitle() {
        return backupDetail;
    }

    public void setEmojTitle(String emojTitle) {
        this.backupDetail = emojTitle;

    }

    public String getRation() {
        return ration;
    }

    public void setRation(String ration) {
        this.ration = ration;
    }

    public int getOriention() {
        return oriention;
    }

    public void setOriention(int oriention) {
        this.oriention = oriention;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * True for the three video and three audio call outcome types; TYPE_NO_ANSWER_FORSECERT (7) is
     * not counted as a call.
     */
    public boolean isCall() {
        if (type == TYPE_VIDEO_CALL || type == TYPE_VIDEO_ANSWER || type == TYPE_VIDEO_NO_ANSWER
                || type == TYPE_AUDIO_CALL || type == TYPE_AUDIO_ANSWER || type == TYPE_AUDIO_NO_ANSWER) {
            return true;
        }
        return false;
    }
    
    /**
     * Surprise messages use the text status and photos use the media status.
     */
    public boolean isFailed() {
        // Location messages also read msgStatus here; any type without a case, such as
        // TYPE_EXCHANGE or TYPE_MEETING, is never reported as failed. Example: a TYPE_PHOTO
        // message with mediaStatus 4 returns true, but one with msgStatus 3 and mediaStatus 0
        // returns false, because msgStatus is not consulted for photos.
        switch (getType()) {
        case LeChatInfo.TYPE_NORMAL:
            if (getMsgStatus() == NORMALMSG_STATUS_SEND_FAILED) {
                return true;
            }
            break;
        case LeChatInfo.TYPE_AUDIO:
            if (getAudioStatus() == AUDIO_STATUS_SEND_FAILED) {
                return true;
            }
            break;
        case LeChatInfo.TYPE_MEDIA:
            if (getMediaStatus() == MEDIA_STATUS_SEND_FAILED) {
                return true;
            }
            break;
        case LeChatInfo.TYPE_SURPRISE:
            if (getMsgStatus() == NORMALMSG_STATUS_SEND_FAILED) {
                return true;
            }
            break;
        case LeChatInfo.TYPE_PHOTO:
            if (getMediaStatus() == MEDIA_STATUS_SEND_FAILED) {
                return true;
            }
            break;
        case LeChatInfo.TYPE_LOCATION:
            if (getMsgStatus() == NORMALMSG_STATUS_SEND_FAILED) {
                return true;
            }
            break;

        default:
            break;
        }
        return false;
    }

    /**
     * Each type checks its own status field for its SENDING value.
     * Surprise and location messages use msgStatus, and photos use mediaStatus.
     */
    public boolean isSending() {
        // All three SENDING constants equal 1, yet the field read still matters: an audio message
        // whose msgStatus is 1 but audioStatus is 0 is not sending. Types without a case return
        // false.
        switch (getType()) {
        case LeChatInfo.TYPE_NORMAL:
            if (getMsgStatus() == NORMALMSG_STATUS_SENDING) {
                return true;
            }
            break;
        case LeChatInfo.TYPE_AUDIO:
            if (getAudioStatus() == AUDIO_STATUS_SENDING) {
                return true;
            }
            break;
        case LeChatInfo.TYPE_MEDIA:
            if (getMediaStatus() == MEDIA_STATUS_SENDING) {
                return true;
            }
            break;
        case LeChatInfo.TYPE_SURPRISE:
            if (getMsgStatus() == NORMALMSG_STATUS_SENDING) {
                return true;
            }
            break;
        case LeChatInfo.TYPE_PHOTO:
            if (getMediaStatus() == MEDIA_STATUS_SENDING) {
                return true;
            }
            break;
        case LeChatInfo.TYPE_LOCATION:
            if (getMsgStatus() == NORMALMSG_STATUS_SENDING) {
                return true;
            }
            break;
        default:
            break;
        }
        return false;
    }

    public boolean isLocal() {
        // Among the declared types only TYPE_USER_FOCUS (1001) exceeds 1000, so every other type
        // constant yields false.
        return (type > 1000) ; 
    }
    
    /**
     * Object.clone copies fields one by one, so the copy shares the same Date object with the
     * original, and a change made through either reference shows in both.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        // Audio messages print their length in place of content. The localUrl label repeats
        // storedURL, serverId appears twice, and from source onward entries are appended without
        // commas, which matters to anyone parsing this output.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("serverId:").append(serverid).append(",");
        if (this.type == LeChatInfo.TYPE_AUDIO) {
            stringBuilder.append("length:").append(timeLen).append(",");
        } else {
            stringBuilder.append("content:").append(content).append(",");
        }
        stringBuilder.append("msgTime:" + msgtime).
                      append(",").
                      append("serverTime:" + lastSuccessTime).
                      append(",").
                      append("localTime:" + id).
                      append(",").
                      append("from:").append(from).
                      append(",").
                      append("to:").append(to).
                      append(",").
                      append("isOpposing:").append(isOpposing).
                      append(",").
                      append("msgStatus:").append(msgStatus).
                      append(",").
                      append("audioStatus:").append(audioStatus).
                      append(",").
                      append("storedUrl:").append(storedURL).
                      append(",").
                      append("netUrl:").append(netURL).
                      append(",").
                      append("localUrl:").append(storedURL).
                      append(",").
                      append("imageNetUrl:").append(imageNetUrl).
                      append(",").
                      append("imageLocalUrl:").append(imageLocalUrl).
                      append("source:").append(source).
                      append("engineId:").append(engineId).
                      append("serverId:").append(serverid).
                      append("uuid:").append(uuid).
                      append("mediastatus:").append(mediaStatus);

        return stringBuilder.toString();
    }

    public static class TimeSorter implements Comparator<LeChatInfo> {
        @Override
        public int compare(LeChatInfo message1, LeChatInfo message2) {
            // Sorts ascending by msgtime; Long.compare avoids the overflow that a subtraction cast
            // to int could cause, and equal times return 0, so a stable sort keeps their existing
            // order.
            return Long.compare(message1.getMsgtime(), message2.getMsgtime());
        }
    }

}
