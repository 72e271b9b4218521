/*
 * Parcelable record of seven string fields, keyed by a generated id. writeToParcel and CREATOR
 * write and read these strings in one fixed order, so a field added to one must be added to the
 * other at the same position.
 */
package com.lenovo.vctl.weaverth.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

public class WonderfulInfo implements Parcelable {
	/**
	 * Every field starts as an empty string rather than null; values read back from a parcel are
	 * null where null was written.
	 */
	String UUId = "";

	String userId = "";

	String actor = "";

	String callTid = "";

	String storeUrl = "";

	String storeImageUrl = "";

	String imageRate = "";

	/**
	 * The id is the creation time in ms followed directly by a random UUID, with no separator.
	 */
	public WonderfulInfo() {
		long timestamp = System.currentTimeMillis();
		UUID uuid = UUID.randomUUID();
		UUId = String.valueOf(timestamp) + uuid.toString();
	}

	@Override
	public int describeContents() {
		// Returns no special-content flags, since only strings are written.
		return 0;
	}

	public String getActor() {
		return actor;
	}

	public String getCallTId() {
		return callTid;
	}

	public String getImageRate() {
		return imageRate;
	}

	public String getStoreImageUrl() {
		return storeImageUrl;
	}

	public String getStoreUrl() {
		return storeUrl;
	}

	public String getUUId() {
		return UUId;
	}

	public String getUserId() {
		return userId;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public void setCallTId(String callTID) {
		this.callTid = callTID;
	}

	public void setImageRate(String rate) {
		this.imageRate = rate;
	}

	public void setStoreImageUrl(String storeImageUrl) {
		this.storeImageUrl = storeImageUrl;
	}

	public void setStoreUrl(String storeUrl) {
		this.storeUrl = storeUrl;
	}

	public void setUUId(String UUId) {
		this.UUId = UUId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(UUId);
		parcel.writeString(userId);
		parcel.writeString(actor);
		parcel.writeString(callTid);
		parcel.writeString(storeUrl);
		parcel.writeString(storeImageUrl);
		parcel.writeString(imageRate);
	}

	public static final Creator<WonderfulInfo> CREATOR = new Creator<WonderfulInfo>() {
		@Override
		public WonderfulInfo createFromParcel(Parcel parcel) {
			// The constructor generates a fresh id, which the value read from the parcel then
			// replaces.
			WonderfulInfo info = new WonderfulInfo();
			info.UUId = parcel.readString();
			info.userId = parcel.readString();
			info.actor = parcel.readString();
			info.callTid = parcel.readString();
			info.storeUrl = parcel.readString();
			info.storeImageUrl = parcel.readString();
			info.imageRate = parcel.readString();
			return info;
		}

		@Override
		public WonderfulInfo[] newArray(int size) {
			return new WonderfulInfo[size];
		}
	};
}
