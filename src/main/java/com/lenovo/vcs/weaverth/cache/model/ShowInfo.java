/*
 * Holds one uploaded show entry of type baby or mom, with the posting user, its pictures, its
 * praise, flower and comment counts, its review state and the local user's last praise and ignore
 * times. The Parcel constructor and writeToParcel move the same fields in the same order so an
 * instance can pass between Android components, carrying only the first picture. update overwrites
 * an object with a fresher copy, and mergeLocal fills in locally kept action times. shouldShown
 * then reads those times to decide whether the entry appears today.
 */
package com.lenovo.vcs.weaverth.cache.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.Gender;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShowInfo implements Parcelable {

    /**
     * Used as the log tag by mergeLocal.
     */
    private final String TAG = "showInfo";
    
    /* *
     * = 1：上传宝宝秀
     * = 2：上传妈妈秀
     */
    public static final int TYPE_BABY = 1;
    public static final int TYPE_MOM = 2;

    /**
     * A rank of -1 means none has been set; userRank below uses the same default.
     */
    protected int rank = -1;
    /**
     * 所有点赞
     */

    protected int praiseCount;
    /**
     * 赠送花的数目
     */

    protected int flowerCount;

    protected int praiseUserCount;

    protected int type;

    protected int id;

    /**
     * mergeLocal needs both id and objectId to match, while equals compares objectId alone.
     */
    protected long objectId;
    
    /**
     * Text fields start as empty strings, so a new instance returns "" rather than null from these
     * getters until they are set.
     */
    protected String userId = "";
    
    protected String username = "";
    
    protected String usernamePinyin = "";

    protected String userPicUrl = "";

    protected String mobileNo = "";

    /**
     * Starts as NEUTER, so writeToParcel can call ordinal() on it without a null check unless
     * setGender(null) is called.
     */
    protected Gender.GENDER gender = Gender.GENDER.NEUTER;

    /**
     * 预览图url， 如果size=1 就是这个图
     */
    protected List<String> picList;

    protected String content = "";

    protected int praiseShort;

    /**
     * Stays at -2 (unknown) until a review state is set.
     */
    protected int applyState = APPLY_STATE_UNKNOWN;
    
    protected String applyFailReason = "";

    protected long createAt;

    /**
     * A value of 0 or less means no action has been recorded; mergeLocal, update and shouldShown
     * all treat it as unset.
     */
    protected long myLastPraiseTime = 0;
    protected long myLastIgnoreTime = 0;
    
    protected int commCount;
    /**
     * Kept only in memory: writeToParcel does not write it, so a copy rebuilt from a Parcel has a
     * null list.
     */
    protected List<FeedComment> commentList;
    
    protected int showPicWidth;

    protected int showPicHeight;


    protected int userRank = -1;

    protected int version = 1;
    
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds, that is one day.
     */
    public static final long SHOWLIMIT = 24 * 60 * 60 * 1000;
    public static final int APPLY_STATE_UNKNOWN = -2;
    /*审核拒绝*/
    public static final int APPLY_STATE_DENY = -1;
    /**
     * 审核状态：0 = 未审核；1 = 审核通过；-1 = 审核拒绝；-2 = 未知;
     */
    public static final int APPLY_STATE_WAIT = 0;
    public static final int APPLY_STATE_PASS = 1;


    /**
     * Sets only the id; every other field keeps its default and picList stays null.
     */
    public ShowInfo(int id) {
        this.id = id;
    }

    /**
     * Sets only objectId and userId; every other field keeps its default and picList stays null.
     */
    public ShowInfo(long objectId, String userId) {
        this.objectId = objectId;
        this.userId = userId;
    }

    /**
     * Must read in exactly the order writeToParcel writes, since a Parcel has no field names;
     * moving or adding one read without the matching write shifts every later value.
     */
    protected ShowInfo(Parcel in) {
        type = in.readInt();
        id = in.readInt();
        objectId = in.readLong();
        userId = in.readString();
        username = in.readString();
        usernamePinyin = in.readString();
        userPicUrl = in.readString();
        mobileNo = in.readString();
        // The writer sends gender.ordinal(), so this int is handed to Gender.getGender to turn it
        // back into a value.
        gender = Gender.getGender(in.readInt());
        String showPic = in.readString();
        picList = new ArrayList<String>();

        // Only one picture travels in the Parcel; a non-null string becomes a one-element list,
        // and a null leaves the list empty.
        if (showPic != null) {
            picList.add(showPic);
        }

        content = in.readString();
        praiseCount = in.readInt();
        praiseUserCount = in.readInt();
        rank = in.readInt();
        praiseShort = in.readInt();
        applyState = in.readInt();
        createAt = in.readLong();
        showPicWidth = in.readInt();
        showPicHeight = in.readInt();
        myLastPraiseTime = in.readLong();
        myLastIgnoreTime = in.readLong();
        applyFailReason = in.readString();
        commCount = in.readInt();
        flowerCount = in.readInt();
    }

    /**
     * 合并本地信息：点赞时间或者忽略时间，
     * 仅在当前时间未设置时采用本地的时间
     *
     * @param local
     */
    public void mergeLocal(ShowInfo local) {
        // A null input, or one whose id or objectId differs, is logged and leaves this object
        // unchanged.
        if (local == null || this.id != local.id || this.objectId != local.objectId) {
            Logger.error(TAG, "merge input error: this = " + this.toString() + "," +
                            "            local=" + local);
            return;
        }
        Logger.debug(TAG, "merge local = " + local);
        // Local times only fill gaps: with this at 0 and local at 5000 this becomes 5000, but with
        // this at 3000 it stays 3000 even when local holds 8000.
        if (this.myLastPraiseTime <= 0 && local.myLastPraiseTime > 0) {
            this.myLastPraiseTime = local.myLastPraiseTime;
        }
        if (this.myLastIgnoreTime <= 0 && local.myLastIgnoreTime > 0) {
            this.myLastIgnoreTime = local.myLastIgnoreTime;
        }
    }

    /**
     * info must not be null, since its fields are read straight away.
     */
    public void update(ShowInfo info) {
        this.type = info.type;
        this.id = info.id;
        this.objectId = info.objectId;
        this.userId = info.userId;
        this.username = info.username;
        this.usernamePinyin = info.usernamePinyin;
        this.userPicUrl = info.userPicUrl;
        this.mobileNo = info.mobileNo;
        this.gender = info.gender;
        // The list is assigned, not copied, so both objects then share one list and a change
        // through either shows in both.
        this.picList = info.picList;
        this.content = info.content;
        this.praiseCount = info.praiseCount;
        this.rank = info.rank;
        this.praiseShort = info.praiseShort;
        this.applyState = info.applyState;
        this.createAt = info.createAt;
        this.showPicWidth = info.showPicWidth;
        this.showPicHeight = info.showPicHeight;
        // Action times only move forward: with this at 5000, an incoming 3000 leaves 5000 and an
        // incoming 8000 gives 8000; an incoming 0 never clears a stored time.
        if (info.myLastPraiseTime > 0 && info.myLastPraiseTime > this.myLastPraiseTime) {
            this.myLastPraiseTime = info.myLastPraiseTime;
        }
        if (info.myLastIgnoreTime > 0 && info.myLastIgnoreTime > this.myLastIgnoreTime) {
            this.myLastIgnoreTime = info.myLastIgnoreTime;
        }
        this.commCount = info.commCount;
        this.flowerCount = info.flowerCount;
    }

    public String getApplyFailReason() {
        return applyFailReason;
    }

    public int getApplyState() {
        return applyState;
    }

    public int getCommCount() {
        return commCount;
    }

    public List<FeedComment> getCommentList() {
        return commentList;
    }

    public String getContent() {
        return content;
    }

    public long getCreateAt() {
        return createAt;
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    public Gender.GENDER getGender() {
        return gender;
    }

    public int getId() {
        return id;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public long getMyLastIgnoreTime() {
        return myLastIgnoreTime;
    }

    public long getMyLastPraiseTime() {
        return myLastPraiseTime;
    }

    public long getObjectId() {
        return objectId;
    }

    public List<String> getPicList() {
        return picList;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getPraiseShort() {
        return praiseShort;
    }

    public int getPraiseUserCount() {
        return praiseUserCount;
    }

    public int getRank() {
        return rank;
    }

    public int getShowPicHeight() {
        return showPicHeight;
    }

    /**
     * Returns the first picture, or null when the list is null or empty.
     */
    public String getShowPicUrl() {
        String showPic = null;
        if (picList != null && picList.size() > 0) {
            showPic = picList.get(0);
        }
        return showPic;
    }

    public int getShowPicWidth() {
        return showPicWidth;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPicUrl() {
        return userPicUrl;
    }

    public int getUserRank() {
        return userRank;
    }

    public String getUsername() {
        return username;
    }

    public String getUsernamePinyin() {
        return usernamePinyin;
    }


    public void setApplyFailReason(String applyFailReason) {
        this.applyFailReason = applyFailReason;
    }

    public void setApplyState(int applyState) {
        this.applyState = applyState;
    }

    public void setCommCount(int commCount) {
        this.commCount = commCount;
    }

    public void setCommentList(List<FeedComment> commentList) {
        this.commentList = commentList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public void setGender(Gender.GENDER gender) {
        this.gender = gender;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setMyLastIgnoreTime(long myLastIgnoreTime) {
        this.myLastIgnoreTime = myLastIgnoreTime;
    }

    public void setMyLastPraiseTime(long myLastPraiseTime) {
        this.myLastPraiseTime = myLastPraiseTime;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setPraiseShort(int praiseShort) {
        this.praiseShort = praiseShort;
    }

    public void setPraiseUserCount(int praiseUserCount) {
        this.praiseUserCount = praiseUserCount;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setShowPicHeight(int showPicHeight) {
        this.showPicHeight = showPicHeight;
    }

    public void setShowPicWidth(int showPicWidth) {
        this.showPicWidth = showPicWidth;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserPicUrl(String userPicUrl) {
        this.userPicUrl = userPicUrl;
    }

    public void setUserRank(int userRank) {
        this.userRank = userRank;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsernamePinyin(String usernamePinyin) {
        this.usernamePinyin = usernamePinyin;
    }

    /**
     * 判断此item是否需要显示， true=显示
     * 规则是这样的：
     * 如果从来没有点击过，显示；
     * 如果点击过，比较上次点击时间，如果时间不同（已经是别的日期），显示
     * 如果是相同的日期，不显示
     */
    public boolean shouldShown() {
        boolean shouldShow = false;
        // Neither a praise nor an ignore has been recorded, so the entry is shown.
        if (this.myLastIgnoreTime < 1 && this.myLastPraiseTime < 1) {
            shouldShow = true;
        } else {
            Date currentTime = new Date();
            // Uses the later of the two actions: with ignore at 9000 and praise at 4000 the check
            // runs on 9000.
            Date lastActionTime = new Date(myLastIgnoreTime > myLastPraiseTime ? myLastIgnoreTime : myLastPraiseTime);
            // Compares year, month and day of month as the default time zone sees them, so any
            // change of calendar date shows the entry again: an action at 23:59 and a check at
            // 00:01 the next day gives true, while two times on the same date give false.
            if (currentTime.getYear() != lastActionTime.getYear()
                    || currentTime.getMonth() != lastActionTime.getMonth()
                    || currentTime.getDate() - lastActionTime.getDate() != 0) {
                shouldShow = true;
            }
        }
        return shouldShow;
    }

    public String toString() {

        // Meant for log output; the picture part prints only the first URL via getShowPicUrl, and
        // the text ends with two newlines.
        StringBuilder sb = new StringBuilder("ShowInfo=[");
        sb.append(", type=").append(type);
        sb.append(", rank=").append(rank);
        sb.append(", praiseCount=").append(praiseCount);
        sb.append(", praiseUserCount=").append(praiseUserCount);
        sb.append(", id=").append(id);
        sb.append(", objectid=").append(objectId);
        sb.append(", userid=").append(userId);
        sb.append(", username=").append(username);
        sb.append(", usernamePinyin=").append(usernamePinyin);
        sb.append(", userPicUrl=").append(userPicUrl);
        sb.append(", mobileNo=").append(mobileNo);
        sb.append(", gender=").append(gender);
        sb.append(", showpic=").append(getShowPicUrl());
        sb.append(", showPicWidth=").append(showPicWidth);
        sb.append(", showPicHeight=").append(showPicHeight);
        sb.append(", content=").append(content);
        sb.append(", praiseShort=").append(praiseShort);
        sb.append(", applyState=").append(applyState);
        sb.append(", createAt=").append(createAt);
        sb.append(", myLastPraiseTime=").append(myLastPraiseTime);
        sb.append(", myLastIgnoreTime=").append(myLastIgnoreTime);
        sb.append(", applyFailReason=").append(applyFailReason);
        sb.append(", commCount=").append(commCount);
        sb.append(", flowerCount=").append(flowerCount);
        sb.append("]\n\n");

        return sb.toString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and types here must match the Parcel constructor one for one.
        dest.writeInt(this.type);
        dest.writeInt(this.id);
        dest.writeLong(this.objectId);
        dest.writeString(this.userId);
        dest.writeString(this.username);
        dest.writeString(this.usernamePinyin);
        dest.writeString(this.userPicUrl);
        dest.writeString(this.mobileNo);
        // Throws NullPointerException if gender has been set to null.
        dest.writeInt(this.gender.ordinal());
        // Writes only the first picture, and writes an empty string when the list is null, empty
        // or starts with null.
        if (picList != null && !picList.isEmpty() && picList.get(0) != null) {
            dest.writeString(picList.get(0));
        }else{
            dest.writeString("");
        }
        dest.writeString(this.content);
        dest.writeInt(this.praiseCount);
        dest.writeInt(this.praiseUserCount);
        dest.writeInt(this.rank);
        dest.writeInt(this.praiseShort);
        dest.writeInt(this.applyState);
        dest.writeLong(this.createAt);
        dest.writeInt(this.showPicWidth);
        dest.writeInt(this.showPicHeight);
        dest.writeLong(this.myLastPraiseTime);
        dest.writeLong(this.myLastIgnoreTime);
        dest.writeString(this.applyFailReason);
        dest.writeInt(this.commCount);
        dest.writeInt(this.flowerCount);
    }

    /**
     * Android looks up this CREATOR field to rebuild instances and arrays when reading a Parcel.
     */
    public static final Parcelable.Creator<ShowInfo> CREATOR = new Parcelable.Creator<ShowInfo>() {
        public ShowInfo createFromParcel(Parcel source) {
            return new ShowInfo(source);
        }

        public ShowInfo[] newArray(int size) {
            return new ShowInfo[size];
        }
    };

    /**
     * Two instances are equal when their objectIds match, whatever their id or other fields hold;
     * null or any other type gives false.
     */
    public boolean equals(Object o) {
        if (o instanceof ShowInfo) {
            ShowInfo target = (ShowInfo) o;
            if (target.objectId == this.objectId) {
                return true;
            }
        }
        return false;
    }

}
