/*
 * Turns the contact-list reply into ContactCloud objects. The total field only sizes the list.
 * Each element of the contacts array is read with defaults for missing keys and mapped onto one
 * ContactCloud, and the list is kept in the inherited mResultClouds field and returned. Unlike the
 * single-operation handlers, an error_code or error_info in the reply does not stop parsing; the
 * codes are only stored for RelationListTask to check.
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

public class RelationListHandler extends IJsonHandler<ContactCloud> {

    public RelationListHandler(Context context, String token) {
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
    public List<ContactCloud> getDataList(String json) {
        // A null or empty body returns null. A missing or empty contacts array instead returns an
        // empty list.
        if (null == json || json.equals("")) {
            Logger2.debug("RelationListHandler", "Get contacts info error!");
            return null;
        }

        try {
            JSONObject root = new JSONObject(json);

            mErrorCode = root.optString("error_code", null);
            mErrorInfo = root.optString("error_info", null);

            // total is only a capacity hint. For example, total 30 pre-sizes the list to 30, while
            // 0, a negative or a missing total uses the default size. The number of contacts
            // actually added comes from the array.
            int total = root.optInt("total", 0);
            if (total > 0) {
                mResultClouds = new ArrayList<ContactCloud>(total);
            } else {
                mResultClouds = new ArrayList<ContactCloud>();
            }

            JSONArray contactList = root.optJSONArray("contacts");

            if (null == contactList || contactList.length() == 0) {
                Logger2.debug("RelationListHandler", "contact list is empty");
                return mResultClouds;
            }

            for (int i = 0; i < contactList.length(); ++i) {

                // getJSONObject throws for a non-object element, and the catch below then ends the
                // loop.
                JSONObject contact = contactList.getJSONObject(i);

                int id = contact.optInt("id", 0);

                // friendId defaults to -1 so that a missing value fails the positive test further
                // down.
                long friendId = contact.optLong("friendId", -1);
                // userId is read as an int and turned into text, so a missing userId becomes "0".
                String masterPhone = contact.optInt("userId", 0) + "";
                String phoneNum = contact.optString("friendMobile", null);
                String userName = contact.optString("name", null);
                String pinyinName = contact.optString("pinyin", null);
                String pinyinAbbr = contact.optString("pinyinAbbr", null);
                String alias = contact.optString("aliasName", null);
                String aliasPinyin = contact.optString("aliasPinyin", null);
                String aliasPinyinAbbr = contact.optString("aliasPinyinAbbr",
                        null);
                String pictureUrl = contact.optString("picture", null);
                int gender = contact.optInt("gender", -1);
                String sign = contact.optString("sign", null);
                int age = contact.optInt("age", -1);
                int isCommon = contact.optInt("commonRelation", 0);

                int rtype = contact.optInt("rtype", -1);
                String rnameMy = contact.optString("rname", null);
                String rnameOther = contact.optString("rnameOther", null);
                int relationDir = contact.optInt("fromSelf", 0);
                String origin = contact.optString("origin", null);

                ContactCloud contactItem = new ContactCloud();
                
                // contact account id is phoneNum or accountId;
                if (friendId > 0) {
                    // A positive friendId becomes the account id, so friendId 1024 gives "1024". A
                    // zero, negative or missing friendId marks the contact unregistered and uses
                    // friendMobile as the account id, and that value may be null.
                    contactItem.setAccountId(friendId + "");
                   
                } else {
                    contactItem.setRegistered(false);
                    contactItem.setAccountId(phoneNum);
                }
                
                contactItem.setId(id);
                contactItem.setPhoneNum(phoneNum);
                contactItem.setUserName(userName);
                contactItem.setUserNamePinyin(pinyinName);
                contactItem.setNamePinyinAbbr(pinyinAbbr);
                contactItem.setAlias(alias);
                contactItem.setAliasPinyin(aliasPinyin);
                contactItem.setAliasPinyinAbbr(aliasPinyinAbbr);
                contactItem.setPictrueUrl(pictureUrl);
                contactItem.setGender(gender);
                contactItem.setSign(sign);
                contactItem.setAge(age);

                contactItem.setIsCommonRelation(isCommon);
                contactItem.setMasterPhone(masterPhone);
                // The contact is confirmed only when rtype is exactly 1. The raw rtype, including
                // its -1 default, is also stored as the relation status.
                contactItem.setConfirm(rtype == 1);
                contactItem.setRelationDir(relationDir);
                contactItem.setRelationStatus(rtype);

                // rnameOther takes precedence over rname. When both are non-empty, the relation
                // type is 2 with rnameOther as the description. When only rname is set, the type
                // is 1 with rname. When neither is set, relation type and description are left
                // unset.
                if ((rnameOther != null) && (!rnameOther.isEmpty())) {
                    
                    contactItem.setRelationType(2);
                    contactItem.setRelationDescribe(rnameOther);

                } else if ((rnameMy != null) && (!rnameMy.isEmpty())) {
                    
                    contactItem.setRelationType(1);
                    contactItem.setRelationDescribe(rnameMy);
                }

                contactItem.setOrigin(origin);
                mResultClouds.add(contactItem);
            }

        } catch (JSONException e) {
            // If parsing fails on the root, mResultClouds keeps whatever it held before this call.
            // If it fails partway through the array, the contacts added so far are returned.
            Logger2.error("RelationListHandler", "JSONException: " + e);
        }

        return mResultClouds;
    }
}
