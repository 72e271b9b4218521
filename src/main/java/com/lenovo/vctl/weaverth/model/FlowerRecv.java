/*
 * Holds a user id with flower counts, a long total received and two int sent counts, and carries
 * them between components as a Parcelable. Parcel data is read by position, so writing two longs
 * then two ints must match the reading order exactly.
 */
package com.lenovo.vctl.weaverth.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FlowerRecv implements Parcelable {
	private long totalRecvFlowers;
	private long userId;
	private int sentCountOfTheUser;
	private int sentCountOfTheDay;
	
	public static final Parcelable.Creator<FlowerRecv> CREATOR = new Parcelable.Creator<FlowerRecv>() {  
        public FlowerRecv createFromParcel(Parcel in) {  
            return new FlowerRecv(in);  
        }  
  
        public FlowerRecv[] newArray(int size) {  
            return new FlowerRecv[size];  
        }  
    };  
    
	/**
	 * Leaves every count and userId at 0, for callers that fill the object through setters.
	 */
	public FlowerRecv (){}
	
	/**
	 * Must match writeToParcel, since readInt in place of the first readLong would misalign every
	 * later value.
	 */
	public FlowerRecv(Parcel in) {
		totalRecvFlowers = in.readLong();
		userId = in.readLong();
		sentCountOfTheUser = in.readInt();
		sentCountOfTheDay = in.readInt();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public int getSentCountOfTheDay() {
		return sentCountOfTheDay;
	}

	public int getSentCountOfTheUser() {
		return sentCountOfTheUser;
	}

	public long getTotalRecvFlowers() {
		return totalRecvFlowers;
	}

	public long getUserId() {
		return userId;
	}

	public void setSentCountOfTheDay(int sentCountOfTheDay) {
		this.sentCountOfTheDay = sentCountOfTheDay;
	}

	public void setSentCountOfTheUser(int sentCountOfTheUser) {
		this.sentCountOfTheUser = sentCountOfTheUser;
	}
	public void setTotalRecvFlowers(long totalRecvFlowers) {
		this.totalRecvFlowers = totalRecvFlowers;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	
	@Override  
    public String toString() {  
		// Every label starts with a comma, so the output opens with one, for example
		// ",totalRecvFlowers:3,userId:7,sentCountOfTheUser:1,sentCountOfTheDay:2".
		StringBuffer buffer = new StringBuffer();
		buffer.append(",totalRecvFlowers:").append(totalRecvFlowers);
		buffer.append(",userId:").append(userId);
		buffer.append(",sentCountOfTheUser:").append(sentCountOfTheUser);
		buffer.append(",sentCountOfTheDay:").append(sentCountOfTheDay);
		return buffer.toString();  
    } 
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the two longs first, then the two ints, which is the order FlowerRecv(Parcel)
		// reads them in.
		dest.writeLong(totalRecvFlowers);
		dest.writeLong(userId);
		dest.writeInt(sentCountOfTheUser);
		dest.writeInt(sentCountOfTheDay);
	}

}
