package com.lenovo.vctl.weaverth.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Flowers between the user and one friend: the count of a kind (type), those sent today, the last
 * change and the friend.
 */
public class Flower implements Parcelable {
    private long userId;
    private long friendId;
    private int type;
    private int count;
    private int todaySent;
    private long updateAt;
    private ContactCloud friendDetail;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getFriendId() {
        return friendId;
    }

    public void setFriendId(long friendId) {
        this.friendId = friendId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTodaySent() {
        return todaySent;
    }

    public void setTodaySent(int todaySent) {
        this.todaySent = todaySent;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    public ContactCloud getFriendDetail() {
        return friendDetail;
    }

    public void setFriendDetail(ContactCloud friendDetail) {
        this.friendDetail = friendDetail;
    }

    public Flower() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, two longs, three ints, a long,
     * then the parcelable. Any field added, removed or moved must change both methods in step, or
     * later values land in the wrong fields.
     */
    public Flower(Parcel in) {
        userId = in.readLong();
        friendId = in.readLong();
        type = in.readInt();
        count = in.readInt();
        todaySent = in.readInt();
        updateAt = in.readLong();
        // ContactCloud's class loader is passed so its creator can be found. A null friendDetail
        // written by writeParcelable comes back as null here.
        friendDetail = in.readParcelable(ContactCloud.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeLong(friendId);
        dest.writeInt(type);
        dest.writeInt(count);
        dest.writeInt(todaySent);
        dest.writeLong(updateAt);
        dest.writeParcelable(friendDetail, flags);
    }

    /**
     * Parcel finds this through a public static final field named CREATOR; renaming it stops
     * instances from being rebuilt.
     */
    public static final Parcelable.Creator<Flower> CREATOR = new Parcelable.Creator<Flower>() {
        @Override
        public Flower createFromParcel(Parcel source) {
            return new Flower(source);
        }

        @Override
        public Flower[] newArray(int size) {
            return new Flower[size];
        }
    };
}
