/*
 * Keeps one user's account profile in the content-provider table behind
 * AccountInfoDetail.CONTENT_URI and turns it back into an AccountDetailInfo. insert writes every
 * profile field as a column, while update writes only the fields that carry a value and sends them
 * with no row filter. query reads just the first row of that table and does not read its key or
 * value arguments. delete removes all rows without reading its list argument. clearBindingInfo
 * resets the phone-binding columns for a single user_id, and the batch methods and the versioned
 * update return false without calling the provider.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.cache.LoginDBContent.AccountInfoDetail;
import com.lenovo.vctl.weaverth.common.log.CoreLogger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.Gender.GENDER;
import com.lenovo.vctl.weaverth.model.UpdateVersion;

import java.util.ArrayList;
import java.util.List;

public class AccountCacheService extends ICacheService<AccountDetailInfo> {
	private static final String TAG = "AccountCacheService";

	/**
	 * Protected, so instances come only from this package or a subclass; the context goes to the
	 * superclass, and the methods below reach the provider through the inherited mContext.
	 */
	protected AccountCacheService(Context context) {
		super(context);
	}

	@Override
	public boolean batchDelete(int key, String... value) {
		return false;
	}

	@Override
	public boolean batchInsert(List<AccountDetailInfo> list) {
		return false;
	}

	@Override
	public boolean batchUpdate(List<AccountDetailInfo> list) {
		return false;
	}

	/**
	 * The list argument is not read: with a null selection the provider delete covers every row of
	 * the account table. Returns true only if at least one row was removed, so deleting from an
	 * already empty table gives false.
	 */
	@Override
	public boolean delete(List<AccountDetailInfo> list) {
		return mContext.getContentResolver().delete(AccountInfoDetail.CONTENT_URI, null, null) > 0;
	}

	/**
	 * Copies each getter into its column with no null checks, so null string fields are stored as
	 * null and a null data argument throws NullPointerException at the first getter. The column
	 * keys must stay identical to those read in query and written in update, or the round trip
	 * loses that field. Returns true when the provider hands back a row Uri, false when it returns
	 * null.
	 */
	@Override
	public boolean insert(AccountDetailInfo data) {
		ContentValues values = new ContentValues();
		values.put("user_id", data.getUserId());
		values.put("user_name", data.getName());
		values.put("maskName", data.getMaskName());
		values.put("maskPic", data.getMaskPic());
		values.put("maskSign", data.getMaskSign());
		values.put("mobile_no", data.getMobileNo());
		values.put("countryCode", data.getCountryCode());
		values.put("email", data.getEmail());
		values.put("passport", data.getPassport());
		values.put("pic_url", data.getPictrueUrl());
		values.put("gender", data.getGender());
		values.put("is_binded", data.getIsBinded());
		values.put("is_lenovo", data.getIsLenovo());
		values.put("is_shield", data.getIsShield());
		values.put("areaCode", data.getAreaCode());
		values.put("birthday", data.getBirthDay());
		values.put("birthmonth", data.getBirthMonth());
		values.put("birthyear", data.getBirthYear());
		values.put("city", data.getCity());
		values.put("province", data.getProvince());
		values.put("country", data.getCountry());
		values.put("is_weaver", data.getIsWeaverAccount());
		values.put("status", data.getStatus());
		values.put("token", data.getToken());
		values.put("is_firstlogin", data.getIsFirstLogin());
		values.put("sign", data.getSign());
		values.put("age", data.getAge());
		values.put("alias", data.getAlias());
		values.put("constellation", data.getConstellation());
		values.put("maritalStatus", data.getMaritalStatus());
		values.put("profession", data.getProfession());
		values.put("school", data.getSchool());
		values.put("company", data.getCompany());
		values.put("accomplishmentDegree", data.getAccomplishmentDegree());
		values.put("login_type", data.getLoginType());
		values.put("account_src", data.getAccountSrc());
		values.put("extra_token", data.getExtraToken());
		values.put("extra_uid", data.getExtraUid());
		values.put("is_tv", data.getIsTV());
		values.put("is_upload_contacts", data.getIsNeedUploadContacts());
		values.put("webChatNo", data.getWebChatNo());
		Uri uri = mContext.getContentResolver().insert(AccountInfoDetail.CONTENT_URI, values);
		return uri != null;
	}

	/**
	 * Builds at most one AccountDetailInfo from the first row of the table; key and value are not
	 * read. Returns null when the provider gives no cursor, the cursor is empty, or a
	 * RuntimeException occurs before the list is created; an exception after that point returns
	 * the list still empty.
	 */
	@Override
	public List<AccountDetailInfo> query(int key, String... value) {
		CoreLogger.info(TAG, "Query account detail from core cache. ");

		AccountDetailInfo data = null;
		List<AccountDetailInfo> list = null;
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(AccountInfoDetail.CONTENT_URI, null, null, null, null);
			// getCount() above zero plus a successful moveToFirst() are both needed before any
			// column is read; otherwise list stays null.
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				list = new ArrayList<AccountDetailInfo>();
				// getColumnIndex gives -1 for a column the cursor lacks, and each read below is
				// guarded with >= 0, so a missing column leaves that field at whatever a new
				// AccountDetailInfo holds instead of throwing.
				int userId = cursor.getColumnIndex("user_id");
				int userName = cursor.getColumnIndex("user_name");
				int maskName = cursor.getColumnIndex("maskName");
				int maskPic = cursor.getColumnIndex("maskPic");
				int maskSign = cursor.getColumnIndex("maskSign");
				int mobileNo = cursor.getColumnIndex("mobile_no");
				int countryCode = cursor.getColumnIndex("countryCode");
				int picture = cursor.getColumnIndex("pic_url");
				int isBinded = cursor.getColumnIndex("is_binded");
				int isShield = cursor.getColumnIndex("is_shield");
				int isLenovo = cursor.getColumnIndex("is_lenovo");
				int gender = cursor.getColumnIndex("gender");
				int areaCode = cursor.getColumnIndex("areaCode");
				int email = cursor.getColumnIndex("email");
				int country = cursor.getColumnIndex("country");
				int province = cursor.getColumnIndex("province");
				int city = cursor.getColumnIndex("city");
				int birthYear = cursor.getColumnIndex("birthyear");
				int birthMonth = cursor.getColumnIndex("birthmonth");
				int birthDay = cursor.getColumnIndex("birthday");
				int isWeaver = cursor.getColumnIndex("is_weaver");
				int status = cursor.getColumnIndex("status");
				int passport = cursor.getColumnIndex("passport");
				int loginStatus = cursor.getColumnIndex("is_firstlogin");
				int token = cursor.getColumnIndex("token");
				int sign = cursor.getColumnIndex("sign");
				int age = cursor.getColumnIndex("age");
				int alias = cursor.getColumnIndex("alias");
				int constellation = cursor.getColumnIndex("constellation");
				int maritalStatus = cursor.getColumnIndex("maritalStatus");
				int profession = cursor.getColumnIndex("profession");
				int school = cursor.getColumnIndex("school");
				int company = cursor.getColumnIndex("company");
				int accomplishmentDegree = cursor.getColumnIndex("accomplishmentDegree");
				int loginType = cursor.getColumnIndex("login_type");
				int accountSrc = cursor.getColumnIndex("account_src");
				int extraToken = cursor.getColumnIndex("extra_token");
				int extraUid = cursor.getColumnIndex("extra_uid");
				int isTv = cursor.getColumnIndex("is_tv");
				int isUploadContacts = cursor.getColumnIndex("is_upload_contacts");
				int webChatNo = cursor.getColumnIndex("webChatNo");

				data = new AccountDetailInfo();
				if (userId >= 0) {
					data.setUserId(cursor.getString(userId));
				}
				if (userName >= 0) {
					data.setName(cursor.getString(userName));
				}
				if (maskName >= 0) {
					data.setMaskName(cursor.getString(maskName));
				}
				if (maskPic >= 0) {
					data.setMaskPic(cursor.getString(maskPic));
				}
				if (maskSign >= 0) {
					data.setMaskSign(cursor.getString(maskSign));
				}
				if (webChatNo >= 0) {
					data.setWebChatNo(cursor.getString(webChatNo));
				}
				if (mobileNo >= 0) {
					data.setMobileNo(cursor.getString(mobileNo));
				}
				if (countryCode >= 0) {
					data.setCountryCode(cursor.getString(countryCode));
				}
				if (picture >= 0) {
					data.setPictrueUrl(cursor.getString(picture));
				}
				if (email >= 0) {
					data.setEmail(cursor.getString(email));
				}
				if (gender >= 0) {
					data.setGender(cursor.getInt(gender));
				}
				if (isBinded >= 0) {
					data.setIsBinded(cursor.getInt(isBinded));
				}
				if (isShield >= 0) {
					data.setIsShield(cursor.getInt(isShield));
				}
				if (isLenovo >= 0) {
					data.setIsLenovo(cursor.getInt(isLenovo));
				}
				if (areaCode >= 0) {
					data.setAreaCode(cursor.getString(areaCode));
				}
				if (country >= 0) {
					data.setCountry(cursor.getString(country));
				}
				if (province >= 0) {
					data.setProvince(cursor.getString(province));
				}
				if (city >= 0) {
					data.setCity(cursor.getString(city));
				}
				if (birthYear >= 0) {
					data.setBirthYear(cursor.getString(birthYear));
				}
				if (birthMonth >= 0) {
					data.setBirthMonth(cursor.getString(birthMonth));
				}
				if (birthDay >= 0) {
					data.setBirthDay(cursor.getString(birthDay));
				}
				if (isWeaver >= 0) {
					data.setIsWeaverAccount(cursor.getInt(isWeaver));
				}
				if (status >= 0) {
					data.setStatus(cursor.getInt(status));
				}
				if (passport >= 0) {
					data.setPassport(cursor.getString(passport));
				}
				if (loginStatus >= 0) {
					data.setIsFirstLogin(cursor.getInt(loginStatus));
				}
				if (token >= 0) {
					data.setToken(cursor.getString(token));
				}
				if (sign >= 0) {
					data.setSign(cursor.getString(sign));
				}
				if (age >= 0) {
					data.setAge(cursor.getInt(age));
				}
				if (alias >= 0) {
					data.setAlias(cursor.getString(alias));
				}
				if (constellation >= 0) {
					data.setConstellation(cursor.getString(constellation));
				}
				if (maritalStatus >= 0) {
					data.setMaritalStatus(cursor.getString(maritalStatus));
				}
				if (profession >= 0) {
					data.setProfession(cursor.getString(profession));
				}
				if (school >= 0) {
					data.setSchool(cursor.getString(school));
				}
				if (company >= 0) {
					data.setCompany(cursor.getString(company));
				}
				if (accomplishmentDegree >= 0) {
					data.setAccomplishmentDegree(cursor.getString(accomplishmentDegree));
				}
				if (loginType >= 0) {
					data.setLoginType(cursor.getInt(loginType));
				}
				if (accountSrc >= 0) {
					data.setAccountSrc(cursor.getInt(accountSrc));
				}
				if (extraToken >= 0) {
					data.setExtraToken(cursor.getString(extraToken));
				}
				if (extraUid >= 0) {
					data.setExtraUid(cursor.getString(extraUid));
				}
				if (isTv >= 0) {
					data.setIsTV(cursor.getInt(isTv));
				}
				if (isUploadContacts >= 0) {
					data.setIsNeedUploadContacts(cursor.getInt(isUploadContacts));
				}

				// Only this single row is added, so the returned list never holds more than one
				// element even if the table has several rows.
				list.add(data);
				data = null;
			}
		} catch (RuntimeException e) {
			CoreLogger.exception(TAG, "Query account detail from core cache fail!", e);
		} finally {
			// The cursor is closed on every path; a failure while closing is logged and swallowed
			// so it cannot replace the list being returned.
			if (cursor != null) {
				try {
					cursor.close();
				} catch (RuntimeException e) {
					CoreLogger.error(TAG, "Cursor close fail!");
				}
			}
		}
		return list;
	}

	/**
	 * Partial update: null marks every string field as unchanged, and areaCode, birth date parts,
	 * city, country, picture url, province, token, mobile number and country code also skip an
	 * empty string, while webChatNo, email, name, sign, alias and the other profile texts can be
	 * set to an empty string. The int flags use -1 as unchanged. With a null selection the values
	 * reach every row, and the result is true when at least one row changed.
	 */
	@Override
	public boolean update(AccountDetailInfo data) {
		ContentValues values = new ContentValues();
		if (data.getWebChatNo() != null) {
			values.put("webChatNo", data.getWebChatNo());
		}
		if (data.getAreaCode() != null && !data.getAreaCode().isEmpty()) {
			values.put("areaCode", data.getAreaCode());
		}
		if (data.getBirthDay() != null && !data.getBirthDay().isEmpty()) {
			values.put("birthday", data.getBirthDay());
		}
		if (data.getBirthMonth() != null && !data.getBirthMonth().isEmpty()) {
			values.put("birthmonth", data.getBirthMonth());
		}
		if (data.getBirthYear() != null && !data.getBirthYear().isEmpty()) {
			values.put("birthyear", data.getBirthYear());
		}
		if (data.getCity() != null && !data.getCity().isEmpty()) {
			values.put("city", data.getCity());
		}
		if (data.getCountry() != null && !data.getCountry().isEmpty()) {
			values.put("country", data.getCountry());
		}
		if (data.getEmail() != null) {
			values.put("email", data.getEmail());
		}
		// Gender comes from the enum, not the raw int: MALE is stored as 1, FEMALE as 0, and any
		// other result leaves the stored gender as it was.
		if (data.getGenderEnum() == GENDER.MALE) {
			values.put("gender", 1);
		} else if (data.getGenderEnum() == GENDER.FEMALE) {
			values.put("gender", 0);
		}
		if (data.getPictrueUrl() != null && !data.getPictrueUrl().isEmpty()) {
			values.put("pic_url", data.getPictrueUrl());
		}
		if (data.getProvince() != null && !data.getProvince().isEmpty()) {
			values.put("province", data.getProvince());
		}
		if (data.getToken() != null && !data.getToken().isEmpty()) {
			values.put("token", data.getToken());
		}
		if (data.getName() != null) {
			values.put("user_name", data.getName());
		}
		// For example, getIsBinded() of 0 writes 0 to is_binded, while -1 leaves the column out of
		// the update.
		if (data.getIsBinded() != -1) {
			values.put("is_binded", data.getIsBinded());
		}
		if (data.getIsShield() != -1) {
			values.put("is_shield", data.getIsShield());
		}
		if (data.getIsFirstLogin() != -1) {
			values.put("is_firstlogin", data.getIsFirstLogin());
		}
		if (data.getSign() != null) {
			values.put("sign", data.getSign());
		}
		// ages outside 0..70 are not stored
		if (data.getAge() >= 0 && data.getAge() <= 70) {
			values.put("age", data.getAge());
		}
		if (data.getAlias() != null) {
			values.put("alias", data.getAlias());
		}
		if (data.getConstellation() != null) {
			values.put("constellation", data.getConstellation());
		}
		if (data.getMaritalStatus() != null) {
			values.put("maritalStatus", data.getMaritalStatus());
		}
		if (data.getProfession() != null) {
			values.put("profession", data.getProfession());
		}
		if (data.getSchool() != null) {
			values.put("school", data.getSchool());
		}
		if (data.getCompany() != null) {
			values.put("company", data.getCompany());
		}
		if (data.getAccomplishmentDegree() != null) {
			values.put("accomplishmentDegree", data.getAccomplishmentDegree());
		}
		if (data.getMobileNo() != null && !data.getMobileNo().isEmpty()) {
			values.put("mobile_no", data.getMobileNo());
		}
		if (data.getCountryCode() != null && !data.getCountryCode().isEmpty()) {
			values.put("countryCode", data.getCountryCode());
		}

		if (data.getIsTV() != -1) {
			values.put("is_tv", data.getIsTV());
		}
		if (data.getIsNeedUploadContacts() != -1) {
			values.put("is_upload_contacts", data.getIsNeedUploadContacts());
		}
		// TextUtils.isEmpty is true for both null and "", so the three mask fields follow the same
		// skip rule as the empty-checked strings above.
		if (!TextUtils.isEmpty(data.getMaskName())) {
			values.put("maskName", data.getMaskName());
		}
		if (!TextUtils.isEmpty(data.getMaskPic())) {
			values.put("maskPic", data.getMaskPic());
		}
		if (!TextUtils.isEmpty(data.getMaskSign())) {
			values.put("maskSign", data.getMaskSign());
		}

		return mContext.getContentResolver().update(AccountInfoDetail.CONTENT_URI, values, null, null) > 0 ? true : false;
	}

	@Override
	public boolean update(List<AccountDetailInfo> list, UpdateVersion updateVersion) {
		return false;
	}

	/**
	 * Targets only the row whose user_id equals masterId, passed as the "?" argument, and sets
	 * is_binded to 0 with empty countryCode and mobile_no. Returns true only if some row matched;
	 * an unknown id updates nothing and gives false.
	 */
	public boolean clearBindingInfo(String masterId) {
		StringBuilder sb = new StringBuilder();
		sb.append("user_id").append(" = ?");

		ContentValues values = new ContentValues();
		values.put("is_binded", 0);
		values.put("countryCode", "");
		values.put("mobile_no", "");
		int result = mContext.getContentResolver().update(AccountInfoDetail.CONTENT_URI, values, sb.toString(),
				new String[] { String.valueOf(masterId) });

		return result > 0;
	}
}
