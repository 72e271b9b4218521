/*
 * Represents one baby-show entry: a ShowInfo with a type, which can be rebuilt from a Parcel
 * through CREATOR. Its ordering depends on the type, and its equality compares objectId alone.
 */
package com.lenovo.vcs.weaverth.babyshow.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lenovo.vcs.weaverth.cache.model.ShowInfo;

public class BabyshowInfo extends ShowInfo implements Comparable {

	private final String tag = "BabyshowInfo";

	public static final Parcelable.Creator<BabyshowInfo> CREATOR = new Parcelable.Creator<BabyshowInfo>() {

		@Override
		public BabyshowInfo[] newArray(int size) {
			return createArray(size);
		}

		@Override
		public BabyshowInfo createFromParcel(Parcel source) {
			return fromParcel(source);
		}

		private BabyshowInfo fromParcel(Parcel source) {
			return new BabyshowInfo(source);
		}

		private BabyshowInfo[] createArray(int size) {
			return new BabyshowInfo[size];
		}

	};

	public BabyshowInfo(int type, long id, String json) {
		super(id, json);
		this.setType(type);
	}

	protected BabyshowInfo(Parcel in) {
		super(in);
	}

	@Override
	public int compareTo(Object another) {
		// A non-BabyshowInfo argument throws ClassCastException.
		return compareByType((BabyshowInfo) another);
	}

	public int compareByType(BabyshowInfo another) {
		// For two items of type 0, rank ascends while both ranks are 0 or more: ranks 3 and 1 give
		// 2, so rank 1 sorts first. Otherwise higher praiseCount comes first.
		if (this.type == 0
				&& another.type == 0) {
			if (this.rank >= 0 && another.getRank() >= 0) {
				return this.rank - another.rank;
			} else {
				return another.praiseCount - this.praiseCount;
			}
		} else if ((this.type == 1 && another.type == 1)
				|| (this.type == 2 && another.type == 2)) {
			// newest first
			return Long.compare(another.createAt, this.createAt);
		} else if (this.type == 7
				&& another.type == 7) {
			return another.praiseCount - this.praiseCount;
		} else if (this.type == 12
				&& another.type == 12) {
			// For type 12, higher praiseCount comes first, and a tie falls back to higher
			// praiseUserCount.
			if (another.praiseCount == this.praiseCount) {
				return another.praiseUserCount - this.praiseUserCount;
			} else {
				return another.praiseCount - this.praiseCount;
			}
		} else {
			// Mixed types, and any type not handled above, compare as equal.
			return 0;
		}
	}

	public String getPicUrl() {
		return this.getShowPicUrl();
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof BabyshowInfo) {
			BabyshowInfo other = (BabyshowInfo) o;
			// Only objectId is compared, so entries with the same id but different type or JSON
			// count as equal.
			return this.objectId == other.objectId;
		}
		return false;
	}

}
