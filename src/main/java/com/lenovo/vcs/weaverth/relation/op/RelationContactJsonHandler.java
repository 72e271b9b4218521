/*
 * Parses a server JSON reply into a list of ContactCloud objects, using the url and params held by
 * the IJsonHandler base class. getDataList first checks the reply for an error code or message. It
 * then walks the "contacts" array, reading each entry's fields with defaults and copying them onto
 * a new ContactCloud. Results are kept in the inherited mResultClouds field as well as returned,
 * and mErrorCode and mErrorInfo hold any server error for the caller to read.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelationContactJsonHandler extends IJsonHandler<ContactCloud> {

    public RelationContactJsonHandler(Context context, String postUrl) {
        super(context, postUrl);
    }

    /**
     * Returns null for an empty reply or a server error, an empty list when there are no contacts,
     * and otherwise one ContactCloud per array entry in order; a JSONException stops parsing and
     * returns the contacts read before it.
     */
    @Override
    public List<ContactCloud> getDataList(String json) {
        ContactCloud contactCloud;
        long friendId;
        String userId, mobile, name, pinyin, pinyinAbbr, alias, aliasPinyin, aliasPinyinAbbr, picture, sign;
        int id, gender, age, commonRe, rtype, fromSelf;
        String rname, rnameOther;
        // Returns before mResultClouds is reset, so the field still holds the list from any
        // earlier call.
        if (json == null || json.equals("")) {
            Logger2.d("RelationStatusChangeHandler", "Get contacts info error!");
            return null;
        }
        try {
            JSONObject res = new JSONObject(json);
            mErrorCode = res.optString("error_code", null);
            mErrorInfo = res.optString("error_info", null);
            // Either field alone counts as an error, and both stay set after the null result so
            // the caller can inspect them.
            if (mErrorCode != null || mErrorInfo != null) {
                return null;
            }
            // A fresh list is created before the empty check, so an absent or empty array yields
            // an empty list rather than null.
            mResultClouds = new ArrayList<ContactCloud>();
            JSONArray contactsArray = res.optJSONArray("contacts");
            if (contactsArray == null || contactsArray.length() == 0) {
                Logger2.d("RelationStatusChangeHandler", "contact list is empty");
                return mResultClouds;
            }
            for (int i = 0; i < contactsArray.length(); i++) {
                // Throws JSONException if an entry is not an object, which ends the loop through
                // the catch below.
                JSONObject contactJson = contactsArray.getJSONObject(i);

                id = contactJson.optInt("id", 0);
                friendId = contactJson.optLong("friendId", -1);
                // Read as an int and turned into text, so a missing userId becomes "0"; it is
                // stored as the master phone below.
                userId = "" + contactJson.optInt("userId", 0);
                mobile = contactJson.optString("friendMobile", null);
                name = contactJson.optString("name", null);
                pinyin = contactJson.optString("pinyin", null);
                pinyinAbbr = contactJson.optString("pinyinAbbr", null);
                alias = contactJson.optString("aliasName", null);
                aliasPinyin = contactJson.optString("aliasPinyin", null);
                aliasPinyinAbbr = contactJson.optString("aliasPinyinAbbr", null);
                picture = contactJson.optString("picture", null);
                gender = contactJson.optInt("gender", -1);
                sign = contactJson.optString("sign", null);
                age = contactJson.optInt("age", -1);
                commonRe = contactJson.optInt("commonRelation", 0);

                rtype = contactJson.optInt("rtype", -1);
                rname = contactJson.optString("rname", null);
                rnameOther = contactJson.optString("rnameOther", null);
                fromSelf = contactJson.optInt("fromSelf", 0);

                contactCloud = new ContactCloud();
                // A missing friendId defaults to -1, and zero also lands in the else branch, so
                // only positive ids mark a registered account.
                if (friendId > 0) {
                    contactCloud.setAccountId("" + friendId);
                } else {
                    // Unregistered contacts are identified by their mobile number
                    contactCloud.setRegistered(false);
                    contactCloud.setAccountId(mobile);
                }
                contactCloud.setId(id);
                contactCloud.setPhoneNum(mobile);
                contactCloud.setUserName(name);
                contactCloud.setUserNamePinyin(pinyin);
                contactCloud.setNamePinyinAbbr(pinyinAbbr);
                contactCloud.setAlias(alias);
                contactCloud.setAliasPinyin(aliasPinyin);
                contactCloud.setAliasPinyinAbbr(aliasPinyinAbbr);
                contactCloud.setPictrueUrl(picture);
                contactCloud.setGender(gender);
                contactCloud.setSign(sign);
                contactCloud.setAge(age);
                contactCloud.setIsCommonRelation(commonRe);
                contactCloud.setMasterPhone(userId);
                // Only rtype 1 counts as confirmed, while the raw rtype, -1 if absent, is kept as
                // the relation status.
                contactCloud.setConfirm(rtype == 1);
                contactCloud.setRelationDir(fromSelf);
                contactCloud.setRelationStatus(rtype);

                // rnameOther wins over rname: with both non-empty the type is 2 and the
                // description is rnameOther, and with neither the type and description keep their
                // ContactCloud defaults.
                if (rnameOther != null && !rnameOther.isEmpty()) {
                    contactCloud.setRelationType(2);
                    contactCloud.setRelationDescribe(rnameOther);
                } else if (rname != null && !rname.isEmpty()) {
                    contactCloud.setRelationType(1);
                    contactCloud.setRelationDescribe(rname);
                }

                mResultClouds.add(contactCloud);
            }
        } catch (JSONException e) {
            Logger2.e("RelationStatusChangeHandler", "JSONException: " + e);
        }
        return mResultClouds;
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
