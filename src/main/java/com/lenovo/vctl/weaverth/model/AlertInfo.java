/*
 * Holds one reminder (title, remark, friend, start time, repeat period and early-warning offset)
 * and can be passed between components as a Parcelable. Period and early values are distinct
 * powers of two from 1 to 16. setId also copies the id into alarmId, so the two stay in step
 * unless setAlarmId is called later. checkIsSame compares only a subset of fields and treats any
 * failure as "not the same". readFromParacel and writeToParcel must keep the same field order.
 */
package com.lenovo.vctl.weaverth.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class AlertInfo implements Parcelable {
    /**
     * Each repeat value is a distinct power of two.
     */
    public static final int REPEAT_TYPE_NO = 1;
    public static final int REPEAT_TYPE_DAY = 2;
    public static final int REPEAT_TYPE_WEEK = 4;
    public static final int REPEAT_TYPE_MONTH = 8;
    public static final int REPEAT_TYPE_YEAR = 16;

    public static final int EARLY_TYPE_NO = 1;
    public static final int EARLY_TYPE_1HOUR = 2;
    public static final int EARLY_TYPE_12HOUR = 4;
    public static final int EARLY_TYPE_1DAY = 8;
    public static final int EARLY_TYPE_1WEEK = 16;

    private long id;
    private String masterId;
    private long createAt;
    private String alertTitle;
    private String alertRemark;
    private String alertFriend;
    /*
     * 1-一次性 2-按天周期 4-按周周期 8-按月周期 16-按年周期
     */
    private int alertPeriod = EARLY_TYPE_NO;
    /*
     * 1-准时 2-提前1小时 4-提前12小时 8-提前1天 16-提前1周
     */
    private int alertEarly = EARLY_TYPE_NO;
    private long alertStart;

    /**
     * Filled from the low 32 bits of id whenever setId runs.
     */
    private int alarmId;

    private long alarmTime;

    /**
     * Reads in the same order writeToParcel writes, including alertEarly before alertPeriod;
     * swapping either side would mix up the two ints.
     */
    protected void readFromParacel(Parcel in) {
        id = in.readLong();
        masterId = in.readString();
        createAt = in.readLong();
        alertTitle = in.readString();
        alertRemark = in.readString();
        alertFriend = in.readString();
        alertEarly = in.readInt();
        alertPeriod = in.readInt();
        alertStart = in.readLong();
        alarmId = in.readInt();
        alarmTime = in.readLong();
    }

    /**
     * Compares id, masterId, alertStart, alertPeriod, alertEarly, title and remark, and ignores
     * createAt, alertFriend, alarmId and alarmTime. A null argument returns false. A null
     * masterId, title or remark in the argument throws inside the try, and the catch turns that
     * into false. So two records that both have a null title never match.
     */
    public boolean checkIsSame(AlertInfo alertInfo) {
        try {
            if (alertInfo != null) {
                if (alertInfo.getId() == id &&
                        alertInfo.getMasterId().equals(masterId) &&
                        alertInfo.getAlertStart() == alertStart &&
                        alertInfo.getAlertPeriod() == alertPeriod &&
                        alertInfo.getAlertEarly() == alertEarly &&
                        alertInfo.getAlertTitle().equals(alertTitle) &&
                        alertInfo.getAlertRemark().equals(alertRemark)) {

                    return true;
                } else {
                    return false;
                }
            }

        } catch (Exception e) {
            Log.e("alertInfo", "alertinfo checkout error,e:" + e.getStackTrace());
        }
        return false;
    }

    @Override
    public String toString() {
        // Prints only id, createAt, title, remark, period and early.
        StringBuffer sb = new StringBuffer();
        sb.append("id:").append(id);
        sb.append(" createAt:").append(createAt);
        sb.append(" alertTitle:").append(alertTitle);
        sb.append(" alertRemark:").append(alertRemark);
        sb.append(" alertPeriod:").append(alertPeriod);
        sb.append(" alertEarly:").append(alertEarly);
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(masterId);
        out.writeLong(createAt);
        out.writeString(alertTitle);
        out.writeString(alertRemark);
        out.writeString(alertFriend);
        out.writeInt(alertEarly);
        out.writeInt(alertPeriod);
        out.writeLong(alertStart);
        out.writeInt(alarmId);
        out.writeLong(alarmTime);
    }

    /**
     * Android looks up this field by name; each Parcel goes to the Parcel constructor, which
     * delegates to readFromParacel.
     */
    public static final Parcelable.Creator<AlertInfo> CREATOR
            = new Parcelable.Creator<AlertInfo>() {
        public AlertInfo createFromParcel(Parcel in) {
            return new AlertInfo(in);
        }

        public AlertInfo[] newArray(int size) {
            return new AlertInfo[size];
        }
    };

    public AlertInfo() {

    }

    public AlertInfo(Parcel in) {
        readFromParacel(in);
    }

    public int getAlarmId() {
        return alarmId;
    }

    public long getAlarmTime() {
        return alarmTime;
    }


    public int getAlertEarly() {
        return alertEarly;
    }

    public String getAlertFriend() {
        return alertFriend;
    }

    public int getAlertPeriod() {
        return alertPeriod;
    }

    public String getAlertRemark() {
        return alertRemark;
    }

    public long getAlertStart() {
        return alertStart;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public long getCreateAt() {
        return createAt;
    }

    public long getId() {
        return id;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setAlertEarly(int alertEarly) {
        this.alertEarly = alertEarly;
    }

    public void setAlertFriend(String alertFriend) {
        this.alertFriend = alertFriend;
    }

    public void setAlertPeriod(int alertPeriod) {
        this.alertPeriod = alertPeriod;
    }

    public void setAlertRemark(String alertRemark) {
        this.alertRemark = alertRemark;
    }

    public void setAlertStart(long alertStart) {
        this.alertStart = alertStart;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    /**
     * Also sets alarmId to the id cast to int; for example, an id of 4294967297 (2^32 + 1) gives
     * an alarmId of 1.
     */
    public void setId(long id) {
        this.id = id;
        this.setAlarmId((int) id);
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }


}
