/*
 * Parses the reply to the relation-add-agree request into ContactCloud objects. getDataList first
 * records error_code and error_info and returns null if either is present. Otherwise it maps each
 * element of the contacts array to a ContactCloud and collects them in mResultClouds. It finally
 * returns whatever the base handler's getDataList gives for the same text. RelationAddAgreeTask
 * drives this handler and reads its error code afterwards.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelationAddAgreeHandler extends IJsonHandler<ContactCloud> {

    public RelationAddAgreeHandler(Context context, String token) {
        super(context, token);
    }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public List<ContactCloud> getDataList(String jsonString) throws IOException {
        String json = jsonString;
        // Null or empty text is logged and returns null before either error field is assigned.
        if (json == null || json.equals("")) {
            Logger2.warn("RelationAddAgreeHandler", "Get contacts info error!");
            return null;
        }

        try {
            JSONObject jobj = new JSONObject(json);
            mErrorCode = jobj.optString("error_code", null);
            mErrorInfo = jobj.optString("error_info", null);

            // With an error present, mResultClouds is not reset, and null goes back without
            // calling the base handler.
            if (mErrorCode != null || mErrorInfo != null) {
                return null;
            }
            mResultClouds = new ArrayList<ContactCloud>();

            JSONArray contactArray = jobj.optJSONArray("contacts");
            // An absent, non-array or empty contacts value yields an empty list rather than null,
            // so callers can tell no contacts apart from an error reply.
            if (contactArray == null || contactArray.length() == 0) {
                Logger2.warn("RelationAddAgreeHandler", "contact list is empty");
                return mResultClouds;
            }
            for (int i = 0; i < contactArray.length(); i++) {
                JSONObject contact = contactArray.getJSONObject(i);
                // Absent numbers take sentinel defaults: id 0, friendId -1, and later gender, age
                // and rtype -1, while commonRelation and fromSelf default to 0.
                int id = contact.optInt("id", 0);
                long realUserId = contact.optLong("friendId", -1);
                // masterPhone is the userId number turned into text, so an absent userId gives
                // "0".
                String masterPhone = "" + contact.optInt("userId", 0);
                // Unlike the mask parser, strings here fall back to null when their key is
                // missing.
                String accountId = contact.optString("friendMobile", null);
                String userName = contact.optString("name", null);
                String userNamePinyin = contact.optString("pinyin", null);
                String namePinyinAbbr = contact.optString("pinyinAbbr", null);

                String alias = contact.optString("aliasName", null);
                String aliasPinyin = contact.optString("aliasPinyin", null);
                String aliasPinyinAbbr = contact
                        .optString("aliasPinyinAbbr", null);

                String picture = contact.optString("picture", null);

                int gender = contact.optInt("gender", -1);
                String sign = contact.optString("sign", null);
                int age = contact.optInt("age", -1);

                int isCommonRelation = contact.optInt("commonRelation", 0);

                int relationStatus = contact.optInt("rtype", -1);
                String relationName = contact.optString("rname", null);
                String relationNameOther = contact.optString("rnameOther", null);
                int relationDir = contact.optInt("fromSelf", 0);
                ContactCloud contactCloud = new ContactCloud();
                // A positive friendId becomes the account id, so friendId 1234 gives "1234".
                // Otherwise the contact is flagged unregistered and keyed by friendMobile, which
                // may be null.
                if (realUserId > 0) {
                    contactCloud.setAccountId("" + realUserId);
                } else {
                    contactCloud.setRegistered(false);
                    contactCloud.setAccountId(accountId);
                }
                contactCloud.setId(id);
                // The phone number comes from friendMobile in both branches above.
                contactCloud.setPhoneNum(accountId);
                contactCloud.setUserName(userName);
                contactCloud.setUserNamePinyin(userNamePinyin);
                contactCloud.setNamePinyinAbbr(namePinyinAbbr);
                contactCloud.setAlias(alias);
                contactCloud.setAliasPinyin(aliasPinyin);
                contactCloud.setAliasPinyinAbbr(aliasPinyinAbbr);
                contactCloud.setPictrueUrl(picture);
                contactCloud.setGender(gender);
                contactCloud.setSign(sign);
                contactCloud.setAge(age);
                contactCloud.setIsCommonRelation(isCommonRelation);
                contactCloud.setMasterPhone(masterPhone);
                // Only rtype 1 counts as confirmed, and the raw rtype is also kept as the relation
                // status.
                contactCloud.setConfirm(relationStatus == 1);
                contactCloud.setRelationDir(relationDir);
                contactCloud.setRelationStatus(relationStatus);
                // A non-empty rnameOther wins and gives relation type 2. Failing that, a non-empty
                // rname gives type 1. With neither, the type and description stay unset, so rname
                // "x" with an empty rnameOther gives type 1 and description "x".
                if (relationNameOther != null && !relationNameOther.isEmpty()) {
                    contactCloud.setRelationType(2);
                    contactCloud.setRelationDescribe(relationNameOther);
                } else if (relationName != null && !relationName.isEmpty()) {
                    contactCloud.setRelationType(1);
                    contactCloud.setRelationDescribe(relationName);
                }
                mResultClouds.add(contactCloud);
            }

        } catch (JSONException e) {
            // A malformed element ends the loop, and contacts parsed before it remain in
            // mResultClouds.
            Logger2.error("RelationAddAgreeHandler", "JSONException: " + e);
        }

        // Reached on success or after a JSON error, and the base handler decides the final list.
        return super.getDataList(json);
    }

}
