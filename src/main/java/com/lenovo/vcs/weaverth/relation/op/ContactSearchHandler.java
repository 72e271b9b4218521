/*
 * Turns a contact-lookup server reply into ContactDetailCloud records. getDataList reads one flat
 * JSON object and stores any error code and error info on the handler. On an error it stops early;
 * otherwise it copies the profile and relation fields into one ContactDetailCloud held in
 * mResultClouds, then hands off to the base parser. getUrl and getParams just return the URL and
 * parameters the owning task stored on the handler beforehand.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.google.gson.stream.MalformedJsonException;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactSearchHandler extends IJsonHandler<ContactDetailCloud> {

    private static final String TAG = "ContactSearchHandler";

    /**
     * Error code treated as "no match" rather than failure: getDataList answers it with an empty
     * list instead of null.
     */
    private static final String ERROR_STRING_NO_IDENTIFIED = "ERROR_00100";

    public ContactSearchHandler(Context context, String token) {
        super(context, token);
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    @Override
    public List<ContactDetailCloud> getDataList(String jsonString) throws MalformedJsonException,
            IOException, WeaverException {
        // Null or empty input skips parsing and returns null after a warning.
        if (jsonString != null && !jsonString.equals("")) {

            try {
                JSONObject object = new JSONObject(jsonString);
                // The error fields are kept on the handler so callers can read them after parsing;
                // a missing key leaves them null.
                mErrorCode = (object.optString("error_code", null));
                mErrorInfo = object.optString("error_info", null);

                // The result list is replaced on every call, so records from an earlier reply
                // never carry over.
                mResultClouds = new ArrayList<ContactDetailCloud>();

                // Either error field being present ends parsing: ERROR_00100 yields the new empty
                // list and any other error yields null, so callers can tell "nothing found" apart
                // from a failed request.
                if (mErrorCode != null || mErrorInfo != null) {
                    if (ERROR_STRING_NO_IDENTIFIED.equals(mErrorCode)) {
                        return mResultClouds;
                    } else {
                        return null;
                    }
                }

                // Defaults to the empty string rather than null, so the fallback check below
                // treats a missing id and a blank id alike.
                String accountId = object.optString("userId", "");
                String phoneNum = object.optString("mobileNo", null);
                object.optString("counryCode", null);
                String pictureUrl = object.optString("picUrl", null);
                String realName = object.optString("realName", null);
                int gender = object.optInt("gender", -1);
                String alias = object.optString("aliasName", null);
                String aliasPinyin = object.optString("aliasPinyin", null);
                String aliasPinyinAbbr = object.optString("aliasPinyinAbbr", null);

                String areaCode = object.optString("areaCode", null);

                String email = object.optString("email", null);
                String country = object.optString("country", null);
                String province = object.optString("province", null);
                String city = object.optString("city", null);

                String birthyear = object.optString("birthYear", null);
                String birthmonth = object.optString("birthMonth", null);
                String birthday = object.optString("birthDay", null);

                // Age is read as a string and converted separately, so a missing, blank or
                // non-numeric value becomes 0 instead of throwing.
                int age = stringToInt(object.optString("age", null), 0);

                long updateAt = object.optLong("updateAt", 0);

                String sign = object.optString("sign", null);
                String constellation = object.optString("constellation", null);
                String maritalStatus = object.optString("maritalStatus", null);

                String profession = object.optString("job", null);

                String school = object.optString("school", null);
                String company = object.optString("company", null);

                object.optInt("isBinded", 0);
                object.optString("accomplishmentDegree", null);

                // rtype defaults to -1 when absent, which leaves the confirmed flag below false,
                // since only 1 counts as confirmed.
                int rtype = object.optInt("rtype", -1);
				String relationType1 = object.optString("rname", null);
				String relationType2 = object.optString("rnameOther", null);
                int relationDir = object.optInt("fromSelf", 0);
                String userNamePinyin = object.optString("pinyin", null);
                int rconfirmed = object.optInt("rconfirmed", 0);

                // A contact without a user id is keyed by its phone number; for example, an absent
                // userId with mobileNo "123" gives accountId "123".
                if (accountId == null || accountId.isEmpty()) {
                    accountId = phoneNum;
                }

                ContactDetailCloud cloud = new ContactDetailCloud();
                cloud.setAccountId(accountId);
                cloud.setPhoneNum(phoneNum);
                cloud.setAlias(alias);
                cloud.setAliasPinyin(aliasPinyin);
                cloud.setAliasPinyinAbbr(aliasPinyinAbbr);
                cloud.setPictrueUrl(pictureUrl);
                cloud.setUserName(realName);
                cloud.setGender(gender);
                cloud.setSign(sign);
                cloud.setAge(age);
                cloud.setUserNamePinyin(userNamePinyin);
                // The raw rtype is stored as the relation status, while the confirmed flag is true
                // only for rtype 1.
                cloud.setConfirm(rtype == 1);
                cloud.setRelationDir(relationDir);
                cloud.setRelationStatus(rtype);
					// rname takes precedence over rnameOther: the first non-empty one sets
					// relation type 1 or 2 and its text, and if both are empty neither the type
					// nor the description is set.
					if (relationType1 != null && !relationType1.isEmpty()) {
						cloud.setRelationType(1);
						cloud.setRelationDescribe(relationType1);
					} else if (relationType2 != null && !relationType2.isEmpty()) {
						cloud.setRelationType(2);
						cloud.setRelationDescribe(relationType2);
					}
                cloud.setAreaCode(areaCode);
                cloud.setEmail(email);
                cloud.setCountry(country);
                cloud.setProvince(province);
                cloud.setCity(city);
                cloud.setBirthYear(birthyear);
                cloud.setBirthMonth(birthmonth);
                cloud.setBirthDay(birthday);
                cloud.setConstellation(constellation);
                cloud.setMaritalStatus(maritalStatus);
                cloud.setCompany(company);
                cloud.setProfession(profession);
                cloud.setSchool(school);
                cloud.setUpdateAt(updateAt);
                // Only an rconfirmed value of 1 marks the relation as updated; an absent key or
                // any other value gives false.
                cloud.setUpdateRelation(rconfirmed == 1);
                mResultClouds.add(cloud);
            } catch (JSONException e) {
                Logger.e(TAG, "JSONException: " + e);
            }

            // The returned list is whatever the base class's getDataList produces; this method's
            // own results are left in mResultClouds and the error fields.
            return super.getDataList(jsonString);
        } else {
            Logger.w(TAG, "Get contacts info error!");
            return null;
        }
    }

    /**
     * Parses ageStr as a decimal int and returns defaultAge when it is null, empty or unparseable;
     * for example, "25" gives 25, while "abc" logs a warning and gives defaultAge.
     */
    private int stringToInt(String ageStr, int defaultAge) {
        int age = defaultAge;

        if (ageStr != null && ageStr.length() > 0) {

            try {
                age = Integer.parseInt(ageStr);
            } catch (Exception e) {
                Log.w(TAG, "Exception when convert string to int");
            }

        }
        return age;
    }

}
