/*
 * Carries one sync time record: whether it is for a user or a group, the object's id, and two
 * update times, one for the list and one for the object itself. It implements Parcelable so it can
 * be passed through an Android Parcel. writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package com.lenovo.vctl.weaverth.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateAt implements Parcelable {
    public static final int TAG_USER = 0x01;
    public static final int TAG_GROUP = 0x02;
    /**
     * Android uses this to rebuild instances; it simply delegates to the Parcel constructor.
     */
    public static final Creator<UpdateAt> CREATOR = new Creator<UpdateAt>() {
        @Override
        public UpdateAt createFromParcel(Parcel source) {
            return new UpdateAt(source);
        }

        @Override
        public UpdateAt[] newArray(int size) {
            return new UpdateAt[size];
        }
    };
    // 0x01-人的tag,0x02-群的tag
    private int type;
    //对象的id号
    private String userId;

    //列表更新时间
    private long listUpdateAt;

    //对象更新时间
    private long objectUpdateAt;

    /**
     * Leaves type at 0, which matches neither TAG_USER nor TAG_GROUP until setType is called.
     */
    public UpdateAt() {
    }

    public UpdateAt(int type, String userId, long listUpdateAt, long objectUpdateAt) {
        this.type = type;
        this.userId = userId;
        this.listUpdateAt = listUpdateAt;
        this.objectUpdateAt = objectUpdateAt;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: the int type, the string id, then
     * the list time and the object time as longs. Swapping the two long reads would silently
     * exchange the times.
     */
    public UpdateAt(Parcel in) {
        this.type = in.readInt();
        this.userId = in.readString();
        this.listUpdateAt = in.readLong();
        this.objectUpdateAt = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getListUpdateAt() {
        return listUpdateAt;
    }

    public long getObjectUpdateAt() {
        return objectUpdateAt;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setListUpdateAt(long listUpdateAt) {
        this.listUpdateAt = listUpdateAt;
    }

    public void setObjectUpdateAt(long objectUpdateAt) {
        this.objectUpdateAt = objectUpdateAt;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return ", type=" + type + ", userId=" + userId + ", listUpdateAt=" + listUpdateAt
                + ", objectUpdateAt=" + objectUpdateAt;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.userId);
        dest.writeLong(this.listUpdateAt);
        dest.writeLong(this.objectUpdateAt);
    }
}
