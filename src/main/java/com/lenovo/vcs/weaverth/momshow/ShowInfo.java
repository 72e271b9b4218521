/*
 * Parcelable holder for one show entry. The Parcel constructor reads the fields in exactly the
 * order that writeToParcel writes them, and CREATOR uses that constructor to rebuild instances.
 * Only the first picture in showPics crosses the parcel. Equality depends on objectId alone.
 */
package com.lenovo.vcs.weaverth.momshow;

import android.os.Parcel;
import android.os.Parcelable;

import com.lenovo.vctl.weaverth.model.Gender;

import java.util.ArrayList;
import java.util.List;

public class ShowInfo implements Parcelable {
	private final String tag = "showInfo";

	/**
	 * Parcelable requires this static creator to rebuild instances. It delegates to the protected
	 * Parcel constructor and allocates typed arrays.
	 */
	public static final Parcelable.Creator<ShowInfo> CREATOR = new Parcelable.Creator<ShowInfo>() {

		@Override
		public ShowInfo createFromParcel(Parcel p) {
			return new ShowInfo(p);
		}

		@Override
		public ShowInfo[] newArray(int size) {
			return new ShowInfo[size];
		}
	};

	protected int type;
	protected int rank = -1;
	protected int infoId;
	protected int objectId;
	protected String userId = "";
	protected String username = "";
	protected String usernamePinyin = "";
	protected String userPicUrl = "";
	protected String mobileNo = "";
	protected Gender.GENDER gender = Gender.GENDER.NEUTER;
	/**
	 * Only element 0 is ever parcelled or returned by getShowPic; any further entries are dropped
	 * by a parcel round trip.
	 */
	protected List<String> showPics;
	protected String content = "";
	protected int praiseCount;
	protected int praiseUserCount;
	protected int praiseShort;
	protected int applyState = -2;
	protected String applyFailReason = "";
	protected long createAt;
	protected int commCount;
	protected int showPicWidth;
	protected int showPicHeight;
	protected long myLastPraiseTime = 0;
	protected long myLastIgnoreTime = 0;
	/**
	 * Neither written nor read by the parcel code, so an unparcelled instance always keeps -1
	 * here.
	 */
	protected int reserved = -1;

	/**
	 * The read order must mirror writeToParcel field for field; moving one read shifts every later
	 * value into the wrong field.
	 */
	protected ShowInfo(Parcel in) {
		type = in.readInt();
		infoId = in.readInt();
		objectId = in.readInt();
		userId = in.readString();
		username = in.readString();
		usernamePinyin = in.readString();
		userPicUrl = in.readString();
		mobileNo = in.readString();
		// Gender travels as its enum ordinal and is mapped back through Gender.getGender.
		gender = Gender.getGender(in.readInt());

		// writeToParcel writes "" when there is no picture. That is not null, so after a round
		// trip the list holds one empty string and getShowPic returns "" rather than null.
		String shotPic = in.readString();

		showPics = new ArrayList<String>();
		if (shotPic != null) {
			showPics.add(shotPic);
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

	}

	/**
	 * Returns the first picture, or null when the list is null or empty.
	 */
	public String getShowPic() {

		String pic = null;

		if ((showPics != null) && (showPics.size() > 0)) {

			pic = showPics.get(0);

		}

		return pic;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Only objectId is compared. Two entries with the same objectId but a different infoId or
	 * content count as equal; any non-ShowInfo object, including null, gives false.
	 */
	@Override
	public boolean equals(Object o2) {

		boolean equals = false;

		if (o2 instanceof ShowInfo) {
			ShowInfo info = (ShowInfo) o2;

			if (this.objectId == info.objectId) {
				equals = true;
			}
		}

		return equals;
	}

	/**
	 * Builds a debug string of most fields; reserved and the full picture list are left out, and
	 * only the first picture is shown.
	 */
	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append("ShowInfo=[");
		sb.append(", type=").append(type);
		sb.append(", rank=").append(rank);
		sb.append(", praiseCount=").append(praiseCount);
		sb.append(", praiseUserCount=").append(praiseUserCount);
		sb.append(", id=").append(infoId);
		sb.append(", objectid=").append(objectId);
		sb.append(", userid=").append(userId);
		sb.append(", username=").append(username);
		sb.append(", usernamePinyin=").append(usernamePinyin);
		sb.append(", userPicUrl=").append(userPicUrl);
		sb.append(", mobileNo=").append(mobileNo);
		sb.append(", gender=").append(gender);
		sb.append(", showpic=").append(getShowPic());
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
		sb.append("]\n\n");

		return sb.toString();
	}

	/**
	 * Field order here defines the parcel layout read back by the Parcel constructor; change both
	 * together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(type);
		dest.writeInt(infoId);
		dest.writeInt(objectId);

		dest.writeString(userId);
		dest.writeString(username);
		dest.writeString(usernamePinyin);
		dest.writeString(userPicUrl);
		dest.writeString(mobileNo);
		dest.writeInt(gender.ordinal());

		// Substitutes "" for a missing first picture, so the reader never receives a null picture
		// string from this path.
		if (showPics == null || showPics.isEmpty() || showPics.get(0) == null) {
			dest.writeString("");
		} else {
			dest.writeString(showPics.get(0));
		}

		dest.writeString(content);
		dest.writeInt(praiseCount);
		dest.writeInt(praiseUserCount);
		dest.writeInt(rank);
		dest.writeInt(praiseShort);
		dest.writeInt(applyState);
		dest.writeLong(createAt);
		dest.writeInt(showPicWidth);
		dest.writeInt(showPicHeight);
		dest.writeLong(myLastPraiseTime);
		dest.writeLong(myLastIgnoreTime);
		dest.writeString(applyFailReason);
		dest.writeInt(commCount);

	}
}
