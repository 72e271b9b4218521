/*
 * Parses the reply to the relation-add-apply request into ContactCloud objects. getDataList
 * records error_code and error_info and returns null when either exists. Otherwise it builds one
 * ContactCloud per element of the contacts array into mResultClouds and then defers to the base
 * handler's getDataList for the returned list. RelationAddApplyTask drives this handler and checks
 * its error code after parsing.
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

public class RelationAddApplyHandler extends IJsonHandler<ContactCloud> {

    public RelationAddApplyHandler(Context context, String token) {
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
        // Null or empty text is logged and returns null with the error fields untouched.
        if (json == null || json.equals("")) {
            Logger2.warn("RelationAddApplyHandler", "Get contacts info error!");
            return null;
        }

        try {
            JSONObject jobj = new JSONObject(json);
            mErrorCode = jobj.optString("error_code", null);
            mErrorInfo = jobj.optString("error_info", null);

            // An error reply returns null before mResultClouds is rebuilt and before the base
            // handler is consulted.
            if (mErrorCode != null || mErrorInfo != null) {
                return null;
            }
            mResultClouds = new ArrayList<ContactCloud>();

            JSONArray contactArray = jobj.optJSONArray("contacts");
            // No contacts array, a value that is not an array, or an empty one all give an empty
            // list, which keeps no contacts distinct from an error reply.
            if (contactArray == null || contactArray.length() == 0) {
                Logger2.warn("RelationAddApplyHandler", "contact list is empty");
                return mResultClouds;
            }
            for (int i = 0; i < contactArray.length(); i++) {
                JSONObject contact = contactArray.getJSONObject(i);
                // Missing numbers fall back to markers: id 0, friendId -1, and further down
                // gender, age and rtype -1, with commonRelation and fromSelf 0.
                int id = contact.optInt("id", 0);
                long realUserId = contact.optLong("friendId", -1);
                // userId is read as an int and turned into text, so a missing userId gives "0".
                String masterPhone = "" + contact.optInt("userId", 0);
                // Missing string keys give null here, not "".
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
                // Only a positive friendId counts as a registered account, so 5678 gives account
                // id "5678". Zero, a negative value or an absent friendId marks the contact
                // unregistered and uses friendMobile as the account id.
                if (realUserId > 0) {
                    contactCloud.setAccountId("" + realUserId);
                } else {
                    contactCloud.setRegistered(false);
                    contactCloud.setAccountId(accountId);
                }
                contactCloud.setId(id);
                // friendMobile is stored as the phone number whichever branch ran.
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
                // Confirmation is true only for rtype 1, and the same rtype is stored as the
                // relation status.
                contactCloud.setConfirm(relationStatus == 1);
                contactCloud.setRelationDir(relationDir);
                contactCloud.setRelationStatus(relationStatus);
                // rnameOther is checked first and sets type 2. A non-empty rname sets type 1 only
                // when rnameOther is null or empty. If both are empty, the type and description
                // are not set.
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
            // A bad element stops the loop part-way, and the contacts already added stay in the
            // list.
            Logger2.error("RelationAddApplyHandler", "JSONException: " + e);
        }

        // The base handler produces the returned list, both on success and after a JSON error.
        return super.getDataList(json);
    }

}
