/*
 * Holds one remind's alarm state and travels as a Parcelable extra in the alarm intent between
 * RemindAlarmManager and RemindAlarmReceiver. alertStart keeps the first start, startTimeChange
 * the start of the current occurrence, and alarmTime the next fire time. currentEarly names the
 * early stage that alarmTime belongs to. setEarlyStatusAndAlearTime picks the first stage of an
 * occurrence from the comma-separated alertEarlyType, and the receiver steps through the later
 * stages.
 */
package com.lenovo.vcs.weaverth.remind.alarm.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class RemindAlarmData implements Parcelable {
	private static final String TAG = RemindAlarmData.class.getSimpleName();

	/**
	 * Each early type is written into alertEarlyType as its decimal number, for example "16,2" for
	 * one week and one hour ahead.
	 */
	public static final int EARLY_TYPE_NO = 1;
	public static final int EARLY_TYPE_1HOUR = 2;
	public static final int EARLY_TYPE_12HOUR = 4;
	public static final int EARLY_TYPE_1DAY = 8;
	public static final int EARLY_TYPE_1WEEK = 16;

	/**
	 * alertRepeatType holds one of these values, and the receiver compares it by equality.
	 */
	public static final int REPEAT_TYPE_NO = 1;
	public static final int REPEAT_TYPE_YEAR = 16;
	public static final int REPEAT_TYPE_MONTH = 8;
	public static final int REPEAT_TYPE_WEEK = 4;
	public static final int REPEAT_TYPE_DAY = 2;

	private Long id;

	private long alarmId = 0; // alarm unique id,namely remind id

	private String userId = ""; // userId

	private String alertTitle; // title

	/**
	 * First start, kept across repeats; the receiver reads its day of month to keep monthly and
	 * yearly repeats on that day.
	 */
	private long alertStart = 0;

	/**
	 * Start of the current occurrence. The receiver moves it on each period, and the early offsets
	 * are subtracted from it.
	 */
	private long startTimeChange = 0;

	private long alarmTime = 0;

	/**
	 * Comma-separated early type numbers; empty means no early stage is listed.
	 */
	private String alertEarlyType = "";

	private int currentEarly = EARLY_TYPE_NO;// early stage that alarmTime is set for

	private int alertRepeatType = REPEAT_TYPE_NO;

	private String alertRemark;// used to remind the user sometine

	private String alertFriend;// who alert this remind

	private long createAt;

	public RemindAlarmData() {

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so adding a field means
	 * changing both.
	 */
	public RemindAlarmData(Parcel in) {
		id = in.readLong();
		alarmId = in.readLong();
		userId = in.readString();
		alertTitle = in.readString();
		alertStart = in.readLong();
		startTimeChange = in.readLong();
		alarmTime = in.readLong();
		alertEarlyType = in.readString();
		currentEarly = in.readInt();
		alertRepeatType = in.readInt();
		alertRemark = in.readString();
		alertFriend = in.readString();
		createAt = in.readLong();
	}

	public long getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(long id) {
		this.alarmId = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAlertTitle() {
		return alertTitle;
	}

	public void setAlertTitle(String title) {
		this.alertTitle = title;
	}

	public long getAlertStart() {
		return alertStart;
	}

	/**
	 * Setting the first start also resets the current occurrence to it, so calling this after the
	 * receiver has advanced startTimeChange undoes that advance.
	 */
	public void setAlertStart(long startTime) {
		this.alertStart = startTime;
		setStartTimeChange(startTime);
	}

	public String getAlertEarlyType() {
		return alertEarlyType;
	}

	public void setAlertEarlyType(String alerEarly) {
		this.alertEarlyType = alerEarly;
	}

	public int getAlertRepeatType() {
		return alertRepeatType;
	}

	public void setAlertRepeatType(int period) {
		this.alertRepeatType = period;
	}

	public String getAlertRemark() {
		return alertRemark;
	}

	public void setAlertRemark(String remark) {
		this.alertRemark = remark;
	}

	public String getAlertFriend() {
		return alertFriend;
	}

	public void setAlertFriend(String friend) {
		this.alertFriend = friend;
	}

	public long getCreateAt() {
		return createAt;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("alarmId: ").append(alarmId);
		sb.append(" userId: ").append(userId);
		sb.append(" alertTitle: ").append(alertTitle);
		sb.append(" alertStart: ").append(alertStart);
		sb.append(" startTimeChange: ").append(startTimeChange);
		sb.append(" alarmTime: ").append(alarmTime);
		if (!TextUtils.isEmpty(alertEarlyType)) {
			sb.append(" alertEarlyType: ").append(alertEarlyType);
		}
		sb.append(" currentEarly: ").append(currentEarly);
		sb.append(" alertRepeatType: ").append(alertRepeatType);
		sb.append(" alertRemark: ").append(alertRemark);
		sb.append(" alertFriend: ").append(alertFriend);
		sb.append(" createAt: ").append(createAt);
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here is the format that the Parcel constructor reads back.
		dest.writeLong(id);
		dest.writeLong(alarmId);
		dest.writeString(userId);
		dest.writeString(alertTitle);
		dest.writeLong(alertStart);
		dest.writeLong(startTimeChange);
		dest.writeLong(alarmTime);
		dest.writeString(alertEarlyType);
		dest.writeInt(currentEarly);
		dest.writeInt(alertRepeatType);
		dest.writeString(alertRemark);
		dest.writeString(alertFriend);
		dest.writeLong(createAt);
	}

	public static final Parcelable.Creator<RemindAlarmData> CREATOR = new Parcelable.Creator<RemindAlarmData>() {

		@Override
		public RemindAlarmData createFromParcel(Parcel source) {
			return new RemindAlarmData(source);
		}

		@Override
		public RemindAlarmData[] newArray(int size) {
			return new RemindAlarmData[size];
		}
	};

	public long getStartTimeChange() {
		return startTimeChange;
	}

	public void setStartTimeChange(long startTimeChange) {
		this.startTimeChange = startTimeChange;
	}

	public long getAlarmTime() {
		return alarmTime;
	}

	public void setAlarmTime(long alarmTime) {
		this.alarmTime = alarmTime;
	}

	public int getCurrentEarly() {
		return currentEarly;
	}

	public void setCurrentEarly(int currentEarly) {
		this.currentEarly = currentEarly;
	}

	/**
	 * Splits alertEarlyType on commas and compares each entry with the decimal text of the status.
	 * Entries must match whole, so "16" does not match 1, and " 2" with a leading space does not
	 * match 2. Empty text gives false.
	 */
	public boolean hasAlearEarlyStatus(int alerStatus) {
		if (!TextUtils.isEmpty(this.getAlertEarlyType())) {
			String[] alerEarly = this.getAlertEarlyType().split(",");
			if (null != alerEarly && alerEarly.length != 0) {
				for (int i = 0; i < alerEarly.length; i++) {
					if (alerEarly[i].equalsIgnoreCase("" + alerStatus)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Tests the options from the longest offset down and takes the first one found. With
	 * startTimeChange T and early types "8,2", alarmTime becomes T minus 86,400,000 ms and
	 * currentEarly 8. With none listed, alarmTime is T itself.
	 */
	public void setEarlyStatusAndAlearTime() {
		boolean oneWeek = this.hasAlearEarlyStatus(RemindAlarmData.EARLY_TYPE_1WEEK);
		if (oneWeek) {
			// The offset is 604,800,000 ms; the int product stays below the int limit before it is
			// subtracted from the long.
			this.alarmTime = this.startTimeChange - 7 * 24 * 60 * 60 * 1000;
			this.currentEarly = RemindAlarmData.EARLY_TYPE_1WEEK;
		} else {
			boolean oneDay = this.hasAlearEarlyStatus(RemindAlarmData.EARLY_TYPE_1DAY);
			if (oneDay) {
				this.alarmTime = this.startTimeChange - 24 * 60 * 60 * 1000;
				this.currentEarly = RemindAlarmData.EARLY_TYPE_1DAY;
			} else {
				boolean twelveHour = this.hasAlearEarlyStatus(RemindAlarmData.EARLY_TYPE_12HOUR);
				if (twelveHour) {
					this.alarmTime = this.startTimeChange - 12 * 60 * 60 * 1000;
					this.currentEarly = RemindAlarmData.EARLY_TYPE_12HOUR;
				} else {
					boolean oneHour = this.hasAlearEarlyStatus(RemindAlarmData.EARLY_TYPE_1HOUR);
					if (oneHour) {
						this.alarmTime = this.startTimeChange - 60 * 60 * 1000;
						this.currentEarly = RemindAlarmData.EARLY_TYPE_1HOUR;
					} else {
						this.alarmTime = this.startTimeChange;
						this.currentEarly = RemindAlarmData.EARLY_TYPE_NO;
					}
				}
			}
		}
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

}
