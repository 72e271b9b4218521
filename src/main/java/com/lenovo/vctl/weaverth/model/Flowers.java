/*
 * Wraps a set of Flower records with a total count and a count sent today, and moves it across
 * processes as a Parcelable. Writing and reading follow the same order: total, then the list, then
 * totalTodaySent. List elements are restored with Flower's class loader so the framework can
 * rebuild the Flower objects.
 */
package com.lenovo.vctl.weaverth.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Flowers implements Parcelable {
    /**
     * Sort-order codes 1 and 2; this class only holds them and applies no ordering itself.
     */
    public static final int ORDER_BY_TIME_DESC = 1;
    public static final int ORDER_BY_COUNT_DESC = 2;
    private long total;
    private List<Flower> items;
    private long totalTodaySent;

    public Flowers() {

    }

    public Flowers(Parcel in){
        total = in.readLong();
        // readList fills a list that must already exist, so a fresh ArrayList is created first; a
        // restored object therefore never starts with a null items list.
        items = new ArrayList<Flower>();
        in.readList(items, Flower.class.getClassLoader());
        totalTodaySent = in.readLong();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    public List<Flower> getItems() {
        return items;
    }

    public long getTotal() {
        return total;
    }

    public long getTotalTodaySent() {
        return totalTodaySent;
    }

    public void setItems(List<Flower> items) {
        this.items = items;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setTotalTodaySent(long totalTodaySent) {
        this.totalTodaySent = totalTodaySent;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("total:").append(total).append(",");
        // With a null list this prints "items size:null" instead of throwing.
        builder.append("items size:").append(items == null ? null : items.size()).append(",");
        builder.append("totalTodaySent:").append(totalTodaySent);
        return builder.toString();
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(total);
        // The list sits between the two longs, so any new field has to go at the same position
        // here and in the Parcel constructor.
        dest.writeList(items);
        dest.writeLong(totalTodaySent);
    }
    
    public static final Parcelable.Creator<Flowers> CREATOR = new Creator<Flowers>() {
        public Flowers[] newArray(int size) {
            return new Flowers[size];
        }
        public Flowers createFromParcel(Parcel source) {
            return new Flowers(source);
        }
    };
}
