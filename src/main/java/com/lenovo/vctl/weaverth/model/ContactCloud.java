/*
 * Models one contact as the cloud side reports it, and passes it between Android components
 * through Parcelable. Instances come from a parcel, from a copy, or from field lists; merge lays a
 * newer record over an existing one without erasing known values, while update replaces fields
 * outright. getShowName and getShowName4Other build display names by falling back from alias to
 * user name to the relationMap label and finally to the account id. The Parcel constructor must
 * read fields in exactly the order writeToParcel writes them. accountId drives identity, since
 * hashCode, equals and compareTo all read it.
 */
package com.lenovo.vctl.weaverth.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * compareTo only splits contacts into groups and returns 0 inside a group, so a stable sort keeps
 * the earlier order among equal contacts.
 */
public class ContactCloud extends ICloud implements Parcelable,
		Comparable<ContactCloud> {
	public static enum USER_RELATIONSHIP {
		FRIEND_NOT_BLOCKED,
		FRIEND_BLOCKED,
		NOT_FRIEND, ERROR
	};

	/**
	 * These are the only relationType values hasRelation accepts; merge copies any relationType
	 * above 0.
	 */
	public static final int RELATION_TYPE_KIN = 1;
	public static final int RELATION_TYPE_OTHER = 2;

	public static final int TYPE_BLACK_BOTH = 7;

	public static final int TYPE_BLACK_ME = 5;
	public static final int TYPE_BLACK_OTHER = 3;
	public static final int TYPE_BLACK_ME_NOT = 6;
	public static final int TYPE_BLACK_OTHER_NOT = 4;
	public static final int TYPE_FRIEND = 1;
	public static final int TYPE_MYSELF = 0;
	public static final int TYPE_STRANGER = 2;
	public static final int TYPE_UNKNOWN = 8;
	/**
	 * Rebuilds an instance through the Parcel constructor, so it reads back exactly what
	 * writeToParcel wrote, in the same order.
	 */
	public static final Parcelable.Creator<ContactCloud> CREATOR = new Parcelable.Creator<ContactCloud>() {
		@Override
		public ContactCloud createFromParcel(Parcel source) {
			return new ContactCloud(source);
		}

		@Override
		public ContactCloud[] newArray(int size) {
			return new ContactCloud[size];
		}
	};

	/**
	 * Maps six-digit relation codes to display labels. getShowName and getShowName4Other look up
	 * relationDescribe here and show the raw value when there is no entry. It is a mutable static
	 * HashMap filled by an instance initializer.
	 */
	public static Map<String, String> relationMap = new HashMap<String, String>() {
		{
			put("000101", "祖父");
			put("000102", "祖母");
			put("000103", "外祖父");
			put("000104", "外祖母");

			put("000201", "父亲");
			put("000202", "母亲");
			put("000203", "伯父");
			put("000204", "伯母");
			put("000205", "叔叔");
			put("000206", "婶婶");
			put("000207", "姑妈");
			put("000208", "姑丈");
			put("000209", "舅舅");
			put("000210", "舅母");
			put("000211", "姨妈");
			put("000212", "姨丈");

			put("000301", "丈夫");
			put("000302", "妻子");
			put("000303", "哥哥");
			put("000304", "嫂嫂");
			put("000305", "姐姐");
			put("000306", "姐夫");
			put("000307", "弟弟");
			put("000308", "弟媳");
			put("000309", "妹妹");
			put("000310", "妹夫");
			put("000311", "表兄");
			put("000312", "表姐");
			put("000313", "表弟");
			put("000314", "表妹");

			put("000401", "儿子");
			put("000402", "儿媳");
			put("000403", "女儿");
			put("000404", "女婿");
			put("000405", "侄子");
			put("000406", "侄女");
			put("000407", "外甥");
			put("000408", "外甥女");

			put("000501", "孙子");
			put("000502", "孙女");
			put("000503", "外孙");
			put("000504", "外孙女");
		}
	};

	/**
	 * Inverse of relationMap with the same 42 pairs; any edit to one map needs the matching edit
	 * in the other, or lookups stop round-tripping.
	 */
	public static Map<String, String> revertRelationMap = new HashMap<String, String>() {
		{
			put("祖父", "000101");
			put("祖母", "000102");
			put("外祖父", "000103");
			put("外祖母", "000104");

			put("父亲", "000201");
			put("母亲", "000202");
			put("伯父", "000203");
			put("伯母", "000204");
			put("叔叔", "000205");
			put("婶婶", "000206");
			put("姑妈", "000207");
			put("姑丈", "000208");
			put("舅舅", "000209");
			put("舅母", "000210");
			put("姨妈", "000211");
			put("姨丈", "000212");

			put("丈夫", "000301");
			put("妻子", "000302");
			put("哥哥", "000303");
			put("嫂嫂", "000304");
			put("姐姐", "000305");
			put("姐夫", "000306");
			put("弟弟", "000307");
			put("弟媳", "000308");
			put("妹妹", "000309");
			put("妹夫", "000310");
			put("表兄", "000311");
			put("表姐", "000312");
			put("表弟", "000313");
			put("表妹", "000314");

			put("儿子", "000401");
			put("儿媳", "000402");
			put("女儿", "000403");
			put("女婿", "000404");
			put("侄子", "000405");
			put("侄女", "000406");
			put("外甥", "000407");
			put("外甥女", "000408");

			put("孙子", "000501");
			put("孙女", "000502");
			put("外孙", "000503");
			put("外孙女", "000504");
		}
	};

	private String mGroup;
	private boolean mIsDelete;
	private int relationId;
	/**
	 * -1 marks an unset age; the value survives the parcel round trip, but the copy constructor,
	 * merge and update never copy it.
	 */
	protected int age = -1;
	/**
	 * Identity key for hashCode, equals and compareTo. The no-arg constructor sets "-1", which
	 * isNotWeaverUser tests for, and compareTo sorts "0" after every other id. compareTo calls
	 * equals on it without a null check, so it must be non-null for sorting.
	 */
	protected String accountId;

	// 电话号码
	protected String phoneNum;

	// 用户名字
	protected String userName;

	// 用户名字的拼音全拼
	protected String userNamePinyin;

	// 用户名字拼音缩写
	protected String namePinyinAbbr;

	// 用户号码别名
	protected String alias;

	// 用户号码别名拼音全拼
	protected String aliasPinyin;

	// 用户号码别名拼音缩写
	protected String aliasPinyinAbbr;

	private int missedCall;

	private int unreadMsg;

	private int inviteTimes;

	// 用户签名
	protected String sign;

	// 用户创建时间
	protected long createTime;

	// 用户最新信息更新时间
	protected long updateAt;

	/**
	 * May hold a relation code, a free-text label, or the text "null"; the display-name methods
	 * skip an empty value and the literal "null" before looking it up in relationMap.
	 */
	protected String relationDescribe = null;

	/**
	 * -2 means unset: merge only copies values of -1 or more, so a source left at -2 never
	 * overwrites. A value of 1 means confirmed, as isConfirm and setConfirm use it.
	 */
	protected int relationStatus = -2;

	/**
	 * merge treats a source value of -1 as absent; every other value, including 0, overwrites.
	 */
	protected int relationDir = 1;

	protected boolean registered = true;

	/**
	 * The copy constructor copies this field, but the parcel, merge and update do not carry it.
	 */
	private boolean isUpdateRelation = false;

	protected String maskName;
	protected String maskSign;
	protected String maskPic;

	/**
	 * Assigned only by the 12-argument constructor and setIsBlocked; the parcel, the copy
	 * constructor, merge and update leave it alone.
	 */
	private int isBlocked;

	private int contactType;

	/**
	 * -1 until setId or a parcel supplies a value; the copy constructor, merge and update do not
	 * copy it.
	 */
	private int id = -1;

	public String getMaskName() {
		return maskName;
	}

	public void setMaskName(String maskName) {
		this.maskName = maskName;
	}

	public String getMaskSign() {
		return maskSign;
	}

	public void setMaskSign(String maskSign) {
		this.maskSign = maskSign;
	}

	public String getMaskPic() {
		return maskPic;
	}

	public void setMaskPic(String maskPic) {
		this.maskPic = maskPic;
	}

	protected int relationType;

	protected String weiboName;

	/* Is common relation */
	protected int isCommonRelation = -1;

	/**
	 * Not written to the parcel, so after a round trip only phoneNum can make isTV return true.
	 */
	private String origin = null;

	protected int state;

	private String masterPhone;

	protected List<DeviceInfo> devicesInfo;

	/**
	 * accountId "-1" makes isNotWeaverUser return true until setAccountId replaces it.
	 */
	public ContactCloud() {
		accountId = "-1";
	}

	/**
	 * Reads fields with the same types and in the same order as writeToParcel; adding, removing or
	 * reordering one on either side shifts every later read. createTime, updateAt, registered,
	 * isBlocked, origin and isUpdateRelation are not in the stream and keep their field defaults.
	 */
	public ContactCloud(Parcel parcel) {
		masterPhone = parcel.readString();
		accountId = parcel.readString();
		phoneNum = parcel.readString();
		userName = parcel.readString();
		userNamePinyin = parcel.readString();
		namePinyinAbbr = parcel.readString();
		alias = parcel.readString();
		aliasPinyin = parcel.readString();
		aliasPinyinAbbr = parcel.readString();
		mPictrueUrl = parcel.readString();
		missedCall = parcel.readInt();
		unreadMsg = parcel.readInt();
		inviteTimes = parcel.readInt();
		mGender = parcel.readInt();
		isCommonRelation = parcel.readInt();
		sign = parcel.readString();
		age = parcel.readInt();
		contactType = parcel.readInt();
		id = parcel.readInt();

		weiboName = parcel.readString();
		relationStatus = parcel.readInt();
		relationType = parcel.readInt();
		relationDescribe = parcel.readString();
		relationDir = parcel.readInt();
		maskName = parcel.readString();
		maskSign = parcel.readString();
		maskPic = parcel.readString();
	}

	/**
	 * Copies identity, name, time, relation and mask fields; strings are immutable, so sharing
	 * their references is enough. missedCall, unreadMsg, inviteTimes, age, id, contactType,
	 * weiboName, origin and isBlocked keep this new object's defaults.
	 */
	public ContactCloud(ContactCloud other) {
		this.masterPhone = other.masterPhone;
		this.accountId = other.accountId;
		this.phoneNum = other.phoneNum;
		this.userName = other.userName;
		this.userNamePinyin = other.userNamePinyin;
		this.namePinyinAbbr = other.namePinyinAbbr;
		this.alias = other.alias;
		this.aliasPinyin = other.aliasPinyin;
		this.aliasPinyinAbbr = other.aliasPinyinAbbr;
		this.mPictrueUrl = other.mPictrueUrl;
		this.mGender = other.mGender;
		this.isCommonRelation = other.isCommonRelation;
		this.createTime = other.createTime;
		this.updateAt = other.updateAt;
		this.sign = other.sign;

		this.registered = other.registered;

		this.relationDescribe = other.relationDescribe;
		this.relationDir = other.relationDir;
		this.relationStatus = other.relationStatus;
		this.relationType = other.relationType;
		this.isUpdateRelation = other.isUpdateRelation;
		this.maskName = other.maskName;
		this.maskSign = other.maskSign;
		this.maskPic = other.maskPic;
	}

	/**
	 * Unlike the no-arg constructor, accountId is whatever the caller passes, including null.
	 */
	public ContactCloud(String accountId, String phoneNum, String userName,
			String alias, String pictrueUrl) {
		this.accountId = accountId;
		this.phoneNum = phoneNum;
		this.userName = userName;
		this.alias = alias;
		this.mPictrueUrl = pictrueUrl;
	}

	public ContactCloud(String accountId, String phoneNum, String userName,
			String userNamePinyin, String alias, String aliasPinyin,
			String pictrueUrl, int missedCall, int unreadMsg, int gender,
			int isCommonRelation, int isBlocked) {
		this.accountId = accountId;
		this.phoneNum = phoneNum;
		this.userName = userName;
		this.userNamePinyin = userNamePinyin;
		this.alias = alias;
		this.aliasPinyin = aliasPinyin;
		this.mPictrueUrl = pictrueUrl;
		this.missedCall = missedCall;
		this.unreadMsg = unreadMsg;
		this.mGender = gender;
		this.isCommonRelation = isCommonRelation;
		this.isBlocked = isBlocked;
	}

	/**
	 * Used by cloneForMem. Relation, mask and counter fields keep their defaults here, for example
	 * relationStatus -2 and relationDir 1.
	 */
	public ContactCloud(String masterPhone, String accountId, String phoneNum,
			String userName, String userNamePinyin, String namePinyinAbbr,
			String alias, String aliasPinyin, String aliasPinyinAbbr,
			String pictrueUrl, int gender, int isCommonRelation,
			long createTime, long updateAt, String sign) {
		this.masterPhone = masterPhone;
		this.accountId = accountId;
		this.phoneNum = phoneNum;
		this.userName = userName;
		this.userNamePinyin = userNamePinyin;
		this.namePinyinAbbr = namePinyinAbbr;
		this.alias = alias;
		this.aliasPinyin = aliasPinyin;
		this.aliasPinyinAbbr = aliasPinyinAbbr;
		this.mPictrueUrl = pictrueUrl;
		this.mGender = gender;
		this.isCommonRelation = isCommonRelation;
		this.createTime = createTime;
		this.updateAt = updateAt;
		this.sign = sign;
	}

	/**
	 * Two nulls match and a null str1 never matches a non-null str2; otherwise String.equals
	 * decides, which also returns false when only str2 is null.
	 */
	private boolean compareString(String str1, String str2) {
		if (str1 == null && str2 == null) {
			return true;
		}
		if (str1 == null) {
			return false;
		}
		return str1.equals(str2);
	}

	/**
	 * True only when the contact and its accountId are non-null and the trimmed id is exactly
	 * "-1". For example, " -1 " gives true, while "0" or a null contact gives false.
	 */
	public static boolean isNotWeaverUser(ContactCloud ct) {
		if (ct != null && ct.getAccountId() != null) {
			if (ct.getAccountId().trim().equals("-1")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Goes through the 15-argument constructor, so the copy has no relation, mask, counter, origin
	 * or device data; those fields keep their defaults.
	 */
	public ContactCloud cloneForMem() {
		return new ContactCloud(getMasterPhone(), getAccountId(),
				getPhoneNum(), getUserName(), getUserNamePinyin(),
				getNamePinyinAbbr(), getAlias(), getAliasPinyin(),
				getAliasPinyinAbbr(), getPictrueUrl(), getGender(),
				getIsCommonRelation(), getCreateTime(), getUpdateAt(),
				getSign());
	}

	@Override
	public int compareTo(ContactCloud otherOne) {
		if (this.isConfirm() && !otherOne.isConfirm()) {
			return -1;
		}
		if (!this.isConfirm() && otherOne.isConfirm()) {
			return 1;
		}
		if (!this.accountId.equals("0") && otherOne.accountId.equals("0")) {
			return -1;
		}
		if (this.accountId.equals("0") && !otherOne.accountId.equals("0")) {
			return 1;
		}

		return 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof ContactCloud) {
			ContactCloud contact = (ContactCloud) o;
			if (contact.getAccountId().endsWith(this.accountId)) {
				return true;
			}
		}
		return super.equals(o);
	}

	public String getAccountId() {
		return accountId;
	}

	public int getAge() {
		return age;
	}

	public String getAlias() {
		return alias;
	}

	public String getAliasPinyin() {
		return aliasPinyin;
	}

	public String getAliasPinyinAbbr() {
		return aliasPinyinAbbr;
	}

	public int getContactType() {
		return contactType;
	}

	/**
	 * @return the createTime
	 */
	public long getCreateTime() {
		return createTime;
	}

	public List<DeviceInfo> getDevicesInfo() {
		return devicesInfo;
	}

	public String getGroup() {
		return mGroup;
	}

	public int getId() {
		return id;
	}

	/**
	 * @return the inviteTimes
	 */
	public int getInviteTimes() {
		return inviteTimes;
	}

	public int getIsBlocked() {
		return isBlocked;
	}

	public int getIsCommonRelation() {
		return isCommonRelation;
	}

	/**
	 * @return the masterPhone
	 */
	public String getMasterPhone() {
		return masterPhone;
	}

	/**
	 * @return the missedCall
	 */
	public int getMissedCall() {
		return missedCall;
	}

	public String getNamePinyinAbbr() {
		return namePinyinAbbr;
	}

	public String getOrigin() {
		return origin;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	/**
	 * @return the relationDescribe
	 */
	public String getRelationDescribe() {
		return relationDescribe;
	}

	/**
	 * @return the relationDir
	 */
	public int getRelationDir() {
		return relationDir;
	}

	public int getRelationId() {
		return relationId;
	}

	/**
	 * @return the relationStatus
	 */
	public int getRelationStatus() {
		return relationStatus;
	}

	public int getRelationType() {
		return relationType;
	}

	/**
	 * A TV contact gets a fixed prefix label, followed by alias or else userName in parentheses
	 * when one is present. Other contacts fall back from alias to userName to relationDescribe,
	 * which is shown as its relationMap label when found and as-is otherwise. With none of these,
	 * the result is a fixed label plus accountId; string concatenation prints "null" when
	 * accountId is null.
	 */
	public String getShowName() {
		if (isTV()) {
			StringBuffer buffer = new StringBuffer("我的电视");
			if (alias != null && !alias.isEmpty()) {
				buffer.append("(").append(alias).append(")");
			} else if (userName != null && !userName.isEmpty()) {
				buffer.append("(").append(userName).append(")");
			}
			return buffer.toString();
		}
		if (alias != null && !alias.isEmpty()) {
			return alias;
		} else if (userName != null && !userName.isEmpty()) {
			return userName;
		} else if (relationDescribe != null && !relationDescribe.isEmpty()
				&& !relationDescribe.equals("null")) {
			String showRelation = relationMap.get(relationDescribe);
			if (showRelation == null || showRelation.isEmpty()) {
				return relationDescribe;
			}
			return showRelation;
		}
		return "用户" + accountId;
	}

	/**
	 * A name longer than length is cut to length-1 characters plus "...". For example, "abcdefgh"
	 * with length 5 gives "abcd...". When truncation happens, length must be at least 1, because
	 * substring(0, -1) throws.
	 */
	public String getShowName(int length) {
		String name = getShowName();
		if (name.length() > length) {
			return name.substring(0, length - 1) + "...";
		}
		return name;
	}

	/**
	 * Works like getShowName until the final fallback, where an 11-character accountId is masked
	 * down to its first three and last four characters. For example, "12345678901" becomes
	 * "123****8901". Any other length, or a null id, gets the fixed label plus accountId.
	 */
	public String getShowName4Other() {
		if (isTV()) {
			StringBuffer buffer = new StringBuffer("我的电视");
			if (alias != null && !alias.isEmpty()) {
				buffer.append("(").append(alias).append(")");
			} else if (userName != null && !userName.isEmpty()) {
				buffer.append("(").append(userName).append(")");
			}
			return buffer.toString();
		}
		if (alias != null && !alias.isEmpty()) {
			return alias;
		} else if (userName != null && !userName.isEmpty()) {
			return userName;
		} else if (relationDescribe != null && !relationDescribe.isEmpty()
				&& !relationDescribe.equals("null")) {
			String showRelation = relationMap.get(relationDescribe);
			if (showRelation == null || showRelation.isEmpty()) {
				return relationDescribe;
			}
			return showRelation;
		} else if (accountId == null || accountId.length() != 11) {
			return "用户" + accountId;
		}
		String prex = accountId.substring(0, 3);
		// Indexes 7 to 10 are the last four of the 11 characters, so the four characters at
		// indexes 3 to 6 are dropped.
		String last4Num = accountId.substring(7, 11);
		return prex + "****" + last4Num;
	}

	public String getSign() {
		return sign;
	}

	public int getState() {
		return state;
	}

	public int getUnreadMsg() {
		return unreadMsg;
	}

	public long getUpdateAt() {
		return updateAt;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserNamePinyin() {
		return userNamePinyin;
	}

	public String getWeiboName() {
		return weiboName;
	}

	/**
	 * True for relationType 1 or 2 with a non-empty relationDescribe. Unlike the display-name
	 * methods, this check counts the text "null" as a description.
	 */
	public boolean hasRelation() {
		if ((relationType == RELATION_TYPE_KIN || relationType == RELATION_TYPE_OTHER)
				&& relationDescribe != null && !relationDescribe.isEmpty()) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		if (accountId != null) {
			return accountId.hashCode();
		}
		return super.hashCode();
	}

	/**
	 * @return the isConfirm
	 */
	public boolean isConfirm() {
		return isTV() ? true : relationStatus == 1;
	}

	public boolean isDelete() {
		return mIsDelete;
	}

	/**
	 * @return the registered
	 */
	public boolean isRegistered() {
		return registered;
	}

	/**
	 * Either test is enough: a phoneNum that starts with "600", or an origin equal to "11". A null
	 * or empty phoneNum simply falls through to the origin test.
	 */
	public boolean isTV() {
		if (phoneNum != null && !phoneNum.isEmpty()
				&& phoneNum.startsWith("600")) {
			return true;
		}

		if (origin != null && origin.equals("11")) {
			return true;
		}

		return false;
	}

	/**
	 * @return the isUpdateRelation
	 */
	public boolean isUpdateRelation() {
		return isUpdateRelation;
	}

	/**
	 * Strings are taken only when non-null and non-empty; gender, createTime and updateAt only
	 * when non-zero. sign and relationDescribe are taken whenever non-null, so an empty string
	 * from other clears them. accountId is always replaced, while phoneNum, masterPhone,
	 * registered, isCommonRelation and the counters are never touched.
	 */
	public void merge(ContactCloud other) {
		this.accountId = other.accountId;
		if (other.userName != null && !other.userName.isEmpty()) {
			this.userName = other.userName;
		}
		if (other.userNamePinyin != null && !other.userNamePinyin.isEmpty()) {
			this.userNamePinyin = other.userNamePinyin;
		}
		if (other.namePinyinAbbr != null && !other.namePinyinAbbr.isEmpty()) {
			this.namePinyinAbbr = other.namePinyinAbbr;
		}
		if (other.alias != null && !other.alias.isEmpty()) {
			this.alias = other.alias;
		}
		if (other.aliasPinyin != null && !other.aliasPinyin.isEmpty()) {
			this.aliasPinyin = other.aliasPinyin;
		}
		if (other.aliasPinyinAbbr != null && !other.aliasPinyinAbbr.isEmpty()) {
			this.aliasPinyinAbbr = other.aliasPinyinAbbr;
		}
		if (other.mPictrueUrl != null && !other.mPictrueUrl.isEmpty()) {
			this.mPictrueUrl = other.mPictrueUrl;
		}
		if (other.mGender != 0) {
			this.mGender = other.mGender;
		}
		if (other.createTime != 0) {
			this.createTime = other.createTime;
		}
		if (other.updateAt != 0) {
			this.updateAt = other.updateAt;
		}
		if (other.sign != null) {
			this.sign = other.sign;
		}

		if (other.relationDescribe != null) {
			this.relationDescribe = other.relationDescribe;
		}
		if (other.relationDir != -1) {
			this.relationDir = other.relationDir;
		}
		// Skips the -2 default, so an unset status never replaces a known one; -1, 0 and 1 all
		// pass.
		if (other.relationStatus >= -1) {
			this.relationStatus = other.relationStatus;
		}
		// Only positive types pass, so the int default 0 is ignored.
		if (other.relationType > 0) {
			this.relationType = other.relationType;
		}

		if (other.maskName != null && !other.maskName.isEmpty()) {
			this.maskName = other.maskName;
		}
		if (other.maskSign != null && !other.maskSign.isEmpty()) {
			this.maskSign = other.maskSign;
		}
		if (other.maskPic != null && !other.maskPic.isEmpty()) {
			this.maskPic = other.maskPic;
		}
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setAliasPinyin(String aliasPinyin) {
		this.aliasPinyin = aliasPinyin;
	}

	public void setAliasPinyinAbbr(String aliasPinyinAbbr) {
		this.aliasPinyinAbbr = aliasPinyinAbbr;
	}

	/**
	 * Maps true to 1 and false to 0; other values, such as -1, only arrive through
	 * setRelationStatus, the parcel, merge or update.
	 */
	public void setConfirm(boolean isConfirm) {
		if (isConfirm) {
			this.relationStatus = 1;
		} else {
			this.relationStatus = 0;
		}
	}

	public void setContactType(int contactType) {
		this.contactType = contactType;
	}

	/**
	 * @param createTime
	 *            the createTime to set
	 */
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDevicesInfo(List<DeviceInfo> devicesInfo) {
		this.devicesInfo = devicesInfo;
	}

	public void setGroup(String group) {
		mGroup = group;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param inviteTimes
	 *            the inviteTimes to set
	 */
	public void setInviteTimes(int inviteTimes) {
		this.inviteTimes = inviteTimes;
	}

	public void setIsBlocked(int isBlocked) {
		this.isBlocked = isBlocked;
	}

	public void setIsCommonRelation(int isCommonRelation) {
		this.isCommonRelation = isCommonRelation;
	}

	public void setIsDelete(boolean isDelete) {
		mIsDelete = isDelete;
	}

	/**
	 * @param masterPhone
	 *            the masterPhone to set
	 */
	public void setMasterPhone(String masterPhone) {
		this.masterPhone = masterPhone;
	}

	/**
	 * @param missedCall
	 *            the missedCall to set
	 */
	public void setMissedCall(int missedCall) {
		this.missedCall = missedCall;
	}

	public void setNamePinyinAbbr(String namePinyinAbbr) {
		this.namePinyinAbbr = namePinyinAbbr;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	/**
	 * @param registered
	 *            the registered to set
	 */
	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

	/**
	 * @param relationDescribe
	 *            the relationDescribe to set
	 */
	public void setRelationDescribe(String relationDescribe) {
		this.relationDescribe = relationDescribe;
	}

	/**
	 * @param relationDir
	 *            the relationDir to set
	 */
	public void setRelationDir(int relationDir) {
		this.relationDir = relationDir;
	}

	public void setRelationId(int relationId) {
		this.relationId = relationId;
	}

	/**
	 * @param relationStatus
	 *            the relationStatus to set
	 */
	public void setRelationStatus(int relationStatus) {
		this.relationStatus = relationStatus;
	}

	public void setRelationType(int relationType) {
		this.relationType = relationType;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * @param unreadMessage
	 *            the unreadMsg to set
	 */
	public void setUnreadMsg(int unreadMessage) {
		this.unreadMsg = unreadMessage;
	}

	/**
	 * @param updateAt
	 *            the updateAt to set
	 */
	public void setUpdateAt(long updateAt) {
		this.updateAt = updateAt;
	}

	/**
	 * @param isUpdateRelation
	 *            the isUpdateRelation to set
	 */
	public void setUpdateRelation(boolean isUpdateRelation) {
		this.isUpdateRelation = isUpdateRelation;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserNamePinyin(String userNamePinyin) {
		this.userNamePinyin = userNamePinyin;
	}

	public void setWeiboName(String weiboName) {
		this.weiboName = weiboName;
	}

	@Override
	public String toString() {
		return "Contact [phoneNum=" + phoneNum + ", accountId=" + accountId
				+ ", userName=" + userName + ", pinyin=" + userNamePinyin
				+ ", pinyinAbbr=" + namePinyinAbbr + ", alias=" + alias
				+ ", aliasPinyin=" + aliasPinyin + ", aliasPinyinAbbr="
				+ aliasPinyinAbbr + ", pictrueUrl=" + mPictrueUrl + ", gender="
				+ mGender + ", updateAt=" + updateAt + ", sign=" + sign
				+ "], age=" + age + ", relationType=" + relationType
				+ ", relationStatus=" + relationStatus + ", relationDescribe="
				+ relationDescribe + ", relationDir=" + relationDir
				+ ", registered=" + registered + ", isUpdateRelation="
				+ isUpdateRelation + ", maskName=" + maskName + ", maskSign="
				+ maskSign + ", maskPic=" + maskPic + ", origin=" + origin
				+ "]\n\n";
	}

	/**
	 * Unlike merge, copies every listed field without checks, so nulls and zeros in other
	 * overwrite this object's values. masterPhone, origin, isUpdateRelation, age, id, contactType,
	 * weiboName, isBlocked and the counters stay as they were.
	 */
	public void update(ContactCloud other) {
		this.accountId = other.accountId;
		this.phoneNum = other.phoneNum;
		this.userName = other.userName;
		this.userNamePinyin = other.userNamePinyin;
		this.namePinyinAbbr = other.namePinyinAbbr;
		this.alias = other.alias;
		this.aliasPinyin = other.aliasPinyin;
		this.aliasPinyinAbbr = other.aliasPinyinAbbr;
		this.mPictrueUrl = other.mPictrueUrl;
		this.mGender = other.mGender;
		this.isCommonRelation = other.isCommonRelation;
		this.createTime = other.createTime;
		this.updateAt = other.updateAt;
		this.sign = other.sign;

		this.relationDescribe = other.relationDescribe;
		this.relationDir = other.relationDir;
		this.relationStatus = other.relationStatus;
		this.relationType = other.relationType;
		this.registered = other.registered;

		this.maskName = other.maskName;
		this.maskSign = other.maskSign;
		this.maskPic = other.maskPic;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(masterPhone);
		dest.writeString(accountId);
		dest.writeString(phoneNum);
		dest.writeString(userName);
		dest.writeString(userNamePinyin);
		dest.writeString(namePinyinAbbr);
		dest.writeString(alias);
		dest.writeString(aliasPinyin);
		dest.writeString(aliasPinyinAbbr);
		dest.writeString(mPictrueUrl);
		dest.writeInt(missedCall);
		dest.writeInt(unreadMsg);
		dest.writeInt(inviteTimes);
		dest.writeInt(mGender);
		dest.writeInt(isCommonRelation);
		dest.writeString(sign);
		dest.writeInt(age);
		dest.writeInt(contactType);
		dest.writeInt(id);
		dest.writeString(weiboName);
		dest.writeInt(relationStatus);
		dest.writeInt(relationType);
		dest.writeString(relationDescribe);
		dest.writeInt(relationDir);
		dest.writeString(maskName);
		dest.writeString(maskSign);
		dest.writeString(maskPic);
	}
}
