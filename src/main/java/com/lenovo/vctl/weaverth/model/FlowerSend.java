/*
 * Holds the result of sending flowers, an id plus a received-flowers total, and carries it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the two
 * longs in the same order, id then totalRecvFlowers. CREATOR is the static entry the framework
 * uses to rebuild objects and arrays from a Parcel.
 */
package com.lenovo.vctl.weaverth.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FlowerSend implements Parcelable {
    private long id;
    private long totalRecvFlowers;
    /**
     * The failure codes are the negative ints -1, -2 and -3, and each names one reason a send is
     * refused.
     */
    public static final int FAIL_EXCEED_MAX_OF_A_DAY = -1; //当天赠送超过上限
    public static final int FAIL_EXCEED_MAX_OF_SOMEONE = -2; //当天对该人赠送超过上限
    public static final int FAIL_FORBIDDEN_TO_YOURSELF = -3; //不能给自己赠送花

    public FlowerSend() {

    }

    /**
     * Reads the longs in the order writeToParcel writes them. Both are longs, so swapping the two
     * reads would silently exchange id and total rather than fail.
     */
    public FlowerSend(Parcel in) {
        id = in.readLong();
        totalRecvFlowers = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public long getTotalRecvFlowers() {
        return totalRecvFlowers;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTotalRecvFlowers(long totalRecvFlowers) {
        this.totalRecvFlowers = totalRecvFlowers;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(totalRecvFlowers);
    }

    public static final Parcelable.Creator<FlowerSend> CREATOR = new Parcelable.Creator<FlowerSend>() {
        @Override
        public FlowerSend createFromParcel(Parcel source) {
            return new FlowerSend(source);
        }

        @Override
        public FlowerSend[] newArray(int size) {
            return new FlowerSend[size];
        }
    };

    @Override
    public String toString() {
        // For id 5 and total 12 this yields "id:5,totalRecvFlowers:12".
        return "id:"+id+",totalRecvFlowers:"+totalRecvFlowers;
    }
}
