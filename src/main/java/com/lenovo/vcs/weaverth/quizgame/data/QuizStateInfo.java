/*
 * Holds the group standings and timing for the quiz: score, rank, member and group counts, plus
 * the current, next and local times. It extends AbstractJsonModel and is also Parcelable. It is
 * written and read as four ints followed by three longs, in a fixed order shared by writeToParcel
 * and the Parcel constructor.
 */
package com.lenovo.vcs.weaverth.quizgame.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lenovo.vctl.weaverth.model.json.AbstractJsonModel;

public class QuizStateInfo extends AbstractJsonModel implements Parcelable {

    private int groupScore;         // 家族积分

    private int groupRank;          // 家族排名

    private int userCount;          // 家族人数

    private int groupCount;         // 家族数量

    private long current;          // 服务器的时间

    private long next;             // 下一个答题的时间

    private long localTime;          // 本地时间

    /**
     * Every value starts at zero, so getRemainMill gives 0 until the times are set.
     */
    public QuizStateInfo() {
        groupScore = 0;
        groupRank = 0;
        userCount = 0;
        groupCount = 0;
        current = 0;
        next = 0;
        localTime = 0;
    }

    /**
     * Reads in exactly writeToParcel's order, so any field added must be added to both methods at
     * the same position.
     */
    QuizStateInfo(Parcel source) {
        groupScore = source.readInt();
        groupRank = source.readInt();
        userCount = source.readInt();
        groupCount = source.readInt();
        current = source.readLong();
        next = source.readLong();
        localTime = source.readLong();
    }

    public static final Creator<QuizStateInfo> CREATOR = new QuizStateInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public long getCurrent() {
        return current;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public int getGroupRank() {
        return groupRank;
    }

    public int getGroupScore() {
        return groupScore;
    }

    public long getLocalTime() {
        return localTime;
    }

    public long getNext() {
        return next;
    }

    /**
     * Returns the difference between the stored next and current times, in whatever unit the
     * setters were given. For example, next 5000 and current 2000 give 3000, and a next time
     * earlier than current gives a negative result.
     */
    public long getRemainMill() {
        return next - current;
    }

    public long getRemainSec() {
        return next - current;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public void setGroupRank(int groupRank) {
        this.groupRank = groupRank;
    }

    public void setGroupScore(int groupScore) {
        this.groupScore = groupScore;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public void setNext(long next) {
        this.next = next;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    /**
     * Puts the parent class's text ahead of this class's own fields.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString() + " QuizStateInfo = ");
        sb.append(", groupScore=").append(groupScore);
        sb.append(", groupRank=").append(groupRank);
        sb.append(", userCount=").append(userCount);
        sb.append(", groupCount=").append(groupCount);
        sb.append(", currentTime=").append(current);
        sb.append(", nextTime=").append(next);
        sb.append(", localTime=").append(localTime);
        return sb.toString();
    }

    /**
     * Writes four ints then three longs, and the Parcel constructor depends on this exact
     * sequence.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        parcel.writeInt(groupScore);
        parcel.writeInt(groupRank);
        parcel.writeInt(userCount);
        parcel.writeInt(groupCount);
        parcel.writeLong(current);
        parcel.writeLong(next);
        parcel.writeLong(localTime);
    }
}
