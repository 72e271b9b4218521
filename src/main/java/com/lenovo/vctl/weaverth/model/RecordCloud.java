/*
 * Holds one call or message history entry for a contact: the contact's identity, the entry's type,
 * content and times, and display fields such as online state, group and missed calls. Entries
 * judged alike can be folded into one: addSameCount raises a count that starts at 1, while
 * addSameHistoryId and addRelatedIds grow comma-joined id lists. The picture and gender live in
 * fields inherited from ICloud. Through Parcelable it carries only nine fields, written and read
 * back in one fixed order.
 */
package com.lenovo.vctl.weaverth.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RecordCloud extends ICloud implements Parcelable {

    /**
     * Plain text fields; relatedId also serves as a comma-separated id list built by
     * addRelatedIds.
     */
    private String historyId, destNum, relatedId, friendId, friendName, friendAliasName, content;
    private Integer type;
    private Integer msgType;
    private Long createAt;
    private Long mDateTime;
    private String mDateId;
    private String mDateAddress;
    private String mTimeText;
    private Integer msgUnread;
    private String tid;
    /**
     * Starts at 1 so a lone entry counts itself; each addSameCount call adds one, so an entry that
     * absorbed two others reads 3.
     */
    private int mSameCount = 1;
    /**
     * Comma-separated history ids built by addSameHistoryId, null until the first id is added or
     * set.
     */
    private String mSameHistoryIds;
    private String mMasterPhone;

    private String mOnline;
    private String mGroup;
    private String mBelong;
    private List<String> mMissCall;

    public RecordCloud() {
    }

    /**
     * Fills the contact and message fields in one step; friendPic and gender go into the inherited
     * mPictrueUrl and mGender, which getFriendPic and toString read back. All other fields stay
     * null, and mSameCount stays 1.
     */
    public RecordCloud(String historyId, String destNum, String friendId,
            String friendName, String friendAliasName, String friendPic,
            int gender, Integer type, String content, Long createAt) {
        this.historyId = historyId;
        this.destNum = destNum;
        this.friendId = friendId;
        this.friendName = friendName;
        this.friendAliasName = friendAliasName;
        this.mPictrueUrl = friendPic;
        this.mGender = gender;
        this.type = type;
        this.content = content;
        this.createAt = createAt;
    }

    /**
     * Appends a comma and the new id only when relatedId already holds a value: with relatedId
     * "r1", adding "r2" gives "r1,r2", but while relatedId is null the call leaves it null, so
     * setRelatedId must seed the list first.
     */
    public void addRelatedIds(String newRecordId) {
        if (relatedId != null) {
            relatedId = new StringBuffer(relatedId).append(",")
                    .append(newRecordId).toString();
        }
    }

    public void addSameCount() {
        ++mSameCount;
    }

    /**
     * Unlike addRelatedIds, a null list is started with the given id: from null, adding "a" then
     * "b" yields "a" and then "a,b". Repeated ids are appended again, not filtered.
     */
    public void addSameHistoryId(String sameHistoryId) {
        if (mSameHistoryIds != null) {
            mSameHistoryIds = new StringBuffer(mSameHistoryIds).append(",")
                    .append(sameHistoryId).toString();
        } else {
            mSameHistoryIds = sameHistoryId;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBelong() {
        return mBelong;
    }

    public String getContent() {
        return content;
    }

    public Long getCreateAt() {
        return createAt;
    }

    public String getDateAddress() {
        return mDateAddress;
    }

    public String getDateId() {
        return mDateId;
    }

    public Long getDateTime() {
        return mDateTime;
    }

    public String getDestNum() {
        return destNum;
    }

    public String getFriendAliasName() {
        return friendAliasName;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getFriendName() {
        return friendName;
    }

    /**
     * Reads the inherited picture url, the same field the constructor's friendPic argument fills.
     */
    public String getFriendPic() {
        return super.getPictrueUrl();
    }

    public String getGroup() {
        return mGroup;
    }

    public String getHistoryId() {
        return historyId;
    }

    public String getMasterPhone() {
        return mMasterPhone;
    }

    public List<String> getMissCall() {
        return mMissCall;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public Integer getMsgUnread() {
        return msgUnread;
    }

    public String getOnline() {
        return mOnline;
    }

    public String getRelatedId() {
        return relatedId;
    }

    public Integer getSameCount() {
        return mSameCount;
    }

    public String getSameHistoryIds() {
        return mSameHistoryIds;
    }

    public String getTid() {
        return tid;
    }

    public String getTimeText() {
        return mTimeText;
    }

    public Integer getType() {
        return type;
    }

    public void setBelong(String belong) {
        mBelong = belong;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateAt(Long createAt) {
        this.createAt = createAt;
    }

    public void setDateAddress(String dateAddress) {
        mDateAddress = dateAddress;
    }

    public void setDateId(String dateId) {
        mDateId = dateId;
    }

    public void setDateTime(Long dateTime) {
        mDateTime = dateTime;
    }

    public void setDestNum(String destNum) {
        this.destNum = destNum;
    }

    public void setFriendAliasName(String friendAliasName) {
        this.friendAliasName = friendAliasName;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public void setGroup(String group) {
        mGroup = group;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    public void setMasterPhone(String masterPhone) {
        mMasterPhone = masterPhone;
    }

    public void setMissCall(List<String> missedCall) {
        mMissCall = missedCall;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public void setMsgUnread(Integer msgUnread) {
        this.msgUnread = msgUnread;
    }

    public void setOnline(String online) {
        mOnline = online;
    }

    public void setRelatedId(String relatedIds) {
        this.relatedId = relatedIds;
    }

    /**
     * The Integer argument is unboxed into the int field, so passing null throws
     * NullPointerException.
     */
    public void setSameCount(Integer sameCount) {
        mSameCount = sameCount;
    }

    public void setSameHistoryIds(String sameHistoryIds) {
        mSameHistoryIds = sameHistoryIds;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTimeText(String timeText) {
        mTimeText = timeText;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "RecordCloud [historyId=" + historyId + ", destNum=" + destNum
                + ", friendId=" + friendId + ", friendName=" + friendName
                + ", friendAliasName=" + friendAliasName + ", friendPic="
                + mPictrueUrl + ", gender=" + mGender + ", type=" + type
                + ", content=" + content + ", createAt=" + createAt
                + ", masterPhone=" + mMasterPhone + ", relatedId=" + relatedId
                + ", dateTime=" + mDateTime + ", dateAddress=" + mDateAddress
                + ", sameCount=" + mSameCount + "], msgType=" + msgType
                + "], msgUnread=" + msgUnread + "], tid=" + tid + "]";
    }

    /**
     * Writes nine fields in the order the Parcel constructor reads them; both lists must change
     * together or every later field is read from the wrong slot. Picture, gender, counts, date and
     * display fields are not written, so a copy rebuilt from the parcel has them null or at their
     * defaults, with mSameCount at 1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(historyId);
        dest.writeString(destNum);
        dest.writeString(friendId);
        dest.writeString(friendName);
        dest.writeString(friendAliasName);
        // type and createAt are unboxed here, so either being null makes this call throw
        // NullPointerException.
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeLong(createAt);
        dest.writeString(relatedId);
    }

    /**
     * Android's Parcelable contract requires this static CREATOR; it rebuilds instances through
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<RecordCloud> CREATOR = new Parcelable.Creator<RecordCloud>() {

        @Override
        public RecordCloud createFromParcel(Parcel src) {
            return new RecordCloud(src);
        }

        @Override
        public RecordCloud[] newArray(int size) {
            return new RecordCloud[size];
        }
    };

    /**
     * Reads the fields back in writeToParcel's order; type and createAt come back as boxed
     * primitives, so they are non-null after this.
     */
    public RecordCloud(Parcel src) {
        historyId = src.readString();
        destNum = src.readString();
        friendId = src.readString();
        friendName = src.readString();
        friendAliasName = src.readString();
        type = src.readInt();
        content = src.readString();
        createAt = src.readLong();
        relatedId = src.readString();
    }
}
