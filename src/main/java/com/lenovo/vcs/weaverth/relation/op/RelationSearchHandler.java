/*
 * Parses the JSON response of a relation search into ContactCloud objects. If either error_code or
 * error_info is present, the handler returns null. Otherwise each entry of the contacts array
 * becomes one ContactCloud added to the inherited mResultClouds list, and the base class's
 * getDataList then supplies the returned value. RelationSearchTask passes in the URL and
 * parameters through setUrl and setParams, and getUrl and getParams read back the base-class
 * fields.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vctl.weaverth.common.log.Logger;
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

public class RelationSearchHandler extends IJsonHandler<ContactCloud>{

    public RelationSearchHandler(Context mContext, String token) {
        super(mContext, token);
    }

    @Override
    public List<ContactCloud> getDataList(String json) throws IOException {
        // Null or empty input returns null without touching the error fields or the result list.
        if(json == null || json.equals("") ) {
            Logger2.debug("RelationSearchHandler", "Get contacts info error!");
            return null;
        }
        try {
            JSONObject dataJson = new JSONObject(json);
            // The error fields are stored on the handler before the check, so they stay set after
            // the null return.
            mErrorCode = dataJson.optString("error_code", null);
            mErrorInfo = dataJson.optString("error_info", null);
            if (mErrorCode != null || mErrorInfo != null) {
                Logger.error("RelationSearchHandler", "server error");
                return null;
            }
            // total only sizes the list's initial capacity. Entries still come from the contacts
            // array, so a wrong total changes nothing else.
            int total = dataJson.optInt("total", 0);
            if (total > 0) {
                mResultClouds = new ArrayList<ContactCloud>(total);
            } else {
                mResultClouds = new ArrayList<ContactCloud>();
            }
            JSONArray jsonArray = dataJson.optJSONArray("contacts");
            // A missing or empty contacts array returns the fresh empty list directly, skipping
            // the base-class call at the end.
            if(jsonArray == null || jsonArray.length() == 0){
                Logger2.debug("RelationSearchHandler","contact list is empty");
                return mResultClouds;
            }
            
            for(int i = 0;i < jsonArray.length();i ++){
                // getJSONObject throws if an entry is not an object. The catch below then ends the
                // loop, keeping the contacts added so far.
                JSONObject object = jsonArray.getJSONObject(i);
                int idValue = object.optInt("id",0);
                // A missing friendId defaults to -1, which sends the contact down the unregistered
                // branch below.
                int friendId = object.optInt("friendId", -1);
                // userId is read as a number and turned into text, so a missing userId becomes
                // "0".
                String masterPhoneValue = ""+object.optInt("userId",0);
                String phoneNumValue = object.optString("friendMobile",null);
                String userNameValue = object.optString("name",null);
                String userNamePinyinValue = object.optString("pinyin",null);
                String namePinyinAbbrValue = object.optString("pinyinAbbr",null);
                String aliasValue = object.optString("aliasName", null);
                String aliasPinyinValue = object.optString("aliasPinyin", null);
                String aliasPinyinAbbrValue = object.optString("aliasPinyinAbbr", null);
                String pictrueUrlValue = object.optString("picture",null);
                int genderValue = object.optInt("gender",-1);
                String signValue = object.optString("sign",null);
                int ageValue = object.optInt("age",-1);

                int isCommonRelation = object.optInt("commonRelation",0);
                int rconfirmedValue = object.optInt("rconfirmed",0);
                
                ContactCloud contact = new ContactCloud();
                // contacts without a friend id are unregistered and keyed by their mobile number
                if (friendId > 0) {
                    contact.setAccountId(friendId + "");
                } else {
                    contact.setRegistered(false);
                    contact.setAccountId(phoneNumValue);
                }
                contact.setId(idValue);
                contact.setPhoneNum(phoneNumValue);
                contact.setUserName(userNameValue);
                contact.setUserNamePinyin(userNamePinyinValue);
                contact.setNamePinyinAbbr(namePinyinAbbrValue);
                contact.setAlias(aliasValue);
                contact.setAliasPinyin(aliasPinyinValue);
                contact.setAliasPinyinAbbr(aliasPinyinAbbrValue);
                contact.setPictrueUrl(pictrueUrlValue);
                contact.setGender(genderValue);
                contact.setSign(signValue);
                contact.setAge(ageValue);
                contact.setIsCommonRelation(isCommonRelation);
                contact.setMasterPhone(masterPhoneValue);
                // Only rconfirmed equal to 1 sets the update flag; 0, a missing field or any other
                // number clears it.
                contact.setUpdateRelation(rconfirmedValue == 1);
                
                mResultClouds.add(contact);
            }
        } catch (JSONException e) {
           Logger2.error("RelationSearchHandler","JSONException: " + e);
        }
        // The list built above is not returned directly. The result comes from the base class's
        // getDataList for the same json, which also runs after a JSONException.
        return super.getDataList(json);
    }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }
}
