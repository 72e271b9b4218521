/*
 * Turns the JSON reply of a contact-detail request into one ContactDetailCloud. getDataList first
 * stores error_code and error_info in the inherited mErrorCode and mErrorInfo fields and replaces
 * mResultClouds with a new list, so callers can read the error state after the call. When neither
 * error key is present, the profile, relation and mask fields are copied into a new
 * ContactDetailCloud, which is added to mResultClouds. The method then returns what
 * IJsonHandler.getDataList gives for the same JSON. getUrl and getParams return the inherited mUrl
 * and mParams.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vctl.weaverth.model.ContactDetailCloud;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.util.log.Logger2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactDetailHandler extends IJsonHandler<ContactDetailCloud> {

    public ContactDetailHandler(Context context, String url) {
        super(context, url);
    }

    /**
     * Returns def for null or empty input and for text that Integer.parseInt rejects, logging a
     * warning only in that last case; e.g. "27" gives 27, while "", " 27" and "27y" all give def.
     */
    private int parseIntOrDefault(String str, int def) {
        int result = def;
        if (str != null && str.length() > 0) {
            try {
                result = Integer.parseInt(str);
            } catch (Exception e) {
                Logger.warn("ContactSearchHandler", "Exception when convert string to int");
            }
        }
        return result;
    }

    /**
     * A null or empty string returns null at once and leaves the error fields from any earlier
     * call untouched. On success the parsed contact goes into mResultClouds and the superclass
     * result is returned; a JSONException is only logged and reaches the same superclass call.
     */
    @Override
    public List<ContactDetailCloud> getDataList(String json) throws IOException {
        if (json != null && !json.equals("")) {
            try {
                JSONObject obj = new JSONObject(json);
                ContactDetailCloud contactData = null;

                // With a null fallback an absent key leaves the field null, so the success branch
                // below runs only when the reply carries neither error key.
                mErrorCode = obj.optString("error_code", null);
                mErrorInfo = obj.optString("error_info", null);

                // Created before the error check so the ERROR_00100 branch can hand it back empty.
                mResultClouds = new ArrayList<ContactDetailCloud>();

                if (mErrorCode == null && mErrorInfo == null) {
                    // userId falls back to "" rather than null, and the empty check below covers
                    // that case too.
                    String userId = obj.optString("userId", "");
                    String mobileNo = obj.optString("mobileNo", null);
                    String countryCode = obj.optString("counryCode", null);
                    String picUrl = obj.optString("picUrl", null);
                    String realName = obj.optString("realName", null);
                    // Absent numeric keys fall back to -1 for gender and rtype and to 0 for
                    // updateAt, isBinded, fromSelf and rconfirmed.
                    int gender = obj.optInt("gender", -1);
                    String aliasName = obj.optString("aliasName", null);
                    String pyName = obj.optString("aliasPinyin", null);
                    String pyAbbrName = obj.optString("aliasPinyinAbbr", null);
                    String areaCode = obj.optString("areaCode", null);
                    String email = obj.optString("email", null);
                    String country = obj.optString("country", null);
                    String province = obj.optString("province", null);
                    String city = obj.optString("city", null);
                    String birthyear = obj.optString("birthYear", null);
                    String birthmonth = obj.optString("birthMonth", null);
                    String birthday = obj.optString("birthDay", null);
                    // age is read as text; an absent key, an empty string or text that is not an
                    // integer all become 0 through parseIntOrDefault.
                    int age = parseIntOrDefault(obj.optString("age", null), 0);
                    long updateAt = obj.optLong("updateAt", 0);
                    String sign = obj.optString("sign", null);
                    String constellation = obj.optString("constellation", null);
                    String maritalStatus = obj.optString("maritalStatus", null);
                    String profession = obj.optString("job", null);
                    String school = obj.optString("school", null);
                    String company = obj.optString("company", null);
                    int isBind = obj.optInt("isBinded", 0);
                    String education = obj.optString("accomplishmentDegree", null);
                    int rtype = obj.optInt("rtype", -1);
                    String relation = obj.optString("rname", null);
                    String relation2 = obj.optString("rnameOther", null);
                    int relationDir = obj.optInt("fromSelf", 0);
                    String display = obj.optString("pinyin", null);
                    int rconfirmed = obj.optInt("rconfirmed", 0); //0:relation_not_update, 1:relation_updated
                    // These three use the one-argument optString, which yields an empty string
                    // instead of null when the key is absent.
                    String maskName = obj.optString("maskName");
                    String maskSign = obj.optString("maskSign");
                    String maskPic = obj.optString("maskPic");
                    
                    // if userId is empty, phone will be the account id
                    if (userId == null || userId.isEmpty()) {
                        // If mobileNo is absent too, the account id ends up null.
                        userId = mobileNo;
                    }

                    contactData = new ContactDetailCloud();
                    contactData.setAccountId(userId);
                    contactData.setPhoneNum(mobileNo);
                    contactData.setAlias(aliasName);
                    contactData.setAliasPinyin(pyName);
                    contactData.setAliasPinyinAbbr(pyAbbrName);
                    contactData.setPictrueUrl(picUrl);
                    contactData.setUserName(realName);
                    contactData.setGender(gender);
                    contactData.setSign(sign);
                    contactData.setAge(age);
                    contactData.setUserNamePinyin(display);
                    // Only rtype 1 counts as confirmed; the raw rtype, including the -1 default,
                    // is still kept as the relation status.
                    contactData.setConfirm(rtype == 1 ? true : false);
                    contactData.setRelationDir(relationDir);
                    contactData.setRelationStatus(rtype);
                    
                    // rname wins over rnameOther: a non-empty rname gives relation type 1,
                    // otherwise a non-empty rnameOther gives type 2. When both are empty or
                    // absent, neither the relation type nor the description is set.
                    if(relation != null && (!relation.isEmpty())) {
                        contactData.setRelationType(1);
                        contactData.setRelationDescribe(relation);
                    } else if(relation2 != null && (!relation2.isEmpty())) {
                        contactData.setRelationType(2);
                        contactData.setRelationDescribe(relation2);
                    }

                    contactData.setAreaCode(areaCode);
                    contactData.setEmail(email);
                    contactData.setCountry(country);
                    contactData.setProvince(province);
                    contactData.setCity(city);
                    contactData.setBirthYear(birthyear);
                    contactData.setBirthMonth(birthmonth);
                    contactData.setBirthDay(birthday);

                    contactData.setConstellation(constellation);
                    contactData.setMaritalStatus(maritalStatus);
                    contactData.setCompany(company);
                    contactData.setProfession(profession);
                    contactData.setSchool(school);

                    contactData.setUpdateAt(updateAt);
                    // Any value other than 1, including the 0 default, leaves updateRelation
                    // false.
                    contactData.setUpdateRelation(rconfirmed == 1);
                    contactData.setMaskName(maskName);
                    contactData.setMaskSign(maskSign);
                    contactData.setMaskPic(maskPic);

                    mResultClouds.add(contactData);
                } else {
                    // "ERROR_00100" is answered with an empty list, other errors with null
                    return "ERROR_00100".equals(mErrorCode) ? mResultClouds : null;
                }
            } catch (JSONException e) {
                // The error is only logged; control falls through to the superclass call below
                // instead of returning.
                Logger2.error("ContactSearchHandler", "JSONException: " + e);
            }
        } else {
            Logger2.warn("ContactSearchHandler", "Get contacts info error!");
            return null;
        }
        // The list returned here comes from IJsonHandler.getDataList, not directly from the
        // mResultClouds filled above.
        return super.getDataList(json);
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

}
