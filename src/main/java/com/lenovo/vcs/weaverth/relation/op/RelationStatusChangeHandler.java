/*
 * Turns the server's reply to a relation-status change into ContactCloud records.
 * RelationStatusChangeTask sets this handler's URL and parameters, and JsonParse posts them and
 * passes the raw reply to getDataList. The task then reads the error code that parsing left in the
 * inherited fields. getDataList returns null for an empty reply or for one carrying error_code or
 * error_info. Otherwise it returns the list it built in mResultClouds, which may be empty.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.google.gson.stream.MalformedJsonException;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelationStatusChangeHandler extends
        IJsonHandler<ContactCloud> {

    private static final String TAG = "RelationStatusChangeHandler";

    public RelationStatusChangeHandler(Context context, String userToken) {
        super(context, userToken);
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
    public List<ContactCloud> getDataList(String mResponse)
            throws MalformedJsonException, IOException, WeaverException {
        
        if (mResponse == null || mResponse.equals("")) {
            Logger.w(TAG, "Get contacts info error!");
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(mResponse);
            // optString with a null fallback gives null only when the key is missing, so the
            // presence of either key marks the reply as failed, and the code is kept in the field
            // for the task to check.
            mErrorCode = jsonObject.optString("error_code", null);
            mErrorInfo = jsonObject.optString("error_info", null);
            if (mErrorCode != null || mErrorInfo != null) {
                return null;
            }
            // The list is created only after the error check, so a reply without errors but with
            // no contacts yields an empty list rather than null.
            mResultClouds = new ArrayList<ContactCloud>();
            JSONArray contactArray = jsonObject.optJSONArray("contacts");
            // A missing or empty "contacts" array is logged and returns the empty list created
            // above.
            if(contactArray != null && contactArray.length() != 0) {
                	for(int i = 0; i < contactArray.length(); i++) {
                    	JSONObject contact = contactArray.getJSONObject(i);
                    	// Missing keys fall back to defaults: 0 for id, userId, commonRelation and
                    	// fromSelf; -1 for friendId, gender, age and rtype; null for the strings.
                    	int id = contact.optInt("id", 0);
                    	long friendId = contact.optLong("friendId", -1);
                    	// userId is read as an int and turned into text, e.g. 1005 becomes "1005",
                    	// and a missing key gives "0".
                    	String masterId = "" + contact.optInt("userId", 0);
                    	String friendMobile = contact.optString("friendMobile", null);
                    	String name = contact.optString("name", null);
                    	String pinyin = contact.optString("pinyin", null);
                    	String pinyinAbbr = contact.optString("pinyinAbbr", null);
                    	String aliasName = contact.optString("aliasName", null);
                    	String aliasPinyin = contact.optString("aliasPinyin", null);
                    	String aliasPinyinAbbr = contact.optString("aliasPinyinAbbr", null);
                    	String picture = contact.optString("picture", null);
                    	int gender = contact.optInt("gender", -1);
                    	String sign = contact.optString("sign", null);
                    	int age = contact.optInt("age", -1);
                    	int commonRelation = contact.optInt("commonRelation", 0);
                    	int rtype = contact.optInt("rtype", -1);
                    	String rname = contact.optString("rname", null);
                    	String rnameOther = contact.optString("rnameOther", null);
                    	int fromSelf=contact.optInt("fromSelf", 0);
                        
                    	ContactCloud contactCloud = new ContactCloud();
                    	// A positive friendId marks a registered account, e.g. 42 becomes account
                    	// id "42". Otherwise, including the -1 default, the contact is flagged
                    	// unregistered and its mobile number serves as the account id.
                    	if (friendId > 0) {
                    		contactCloud.setAccountId(friendId + "");
                    	} else {
                    		contactCloud.setRegistered(false);
                    		contactCloud.setAccountId(friendMobile);
                    	}
                    	contactCloud.setId(id);
                    	contactCloud.setPhoneNum(friendMobile);
                    	contactCloud.setUserName(name);
                    	contactCloud.setUserNamePinyin(pinyin);
                        contactCloud.setNamePinyinAbbr(pinyinAbbr);
                    	contactCloud.setAlias(aliasName);
                    	contactCloud.setAliasPinyin(aliasPinyin);
                    	contactCloud.setAliasPinyinAbbr(aliasPinyinAbbr);
                    	contactCloud.setPictrueUrl(picture);
                    	contactCloud.setGender(gender);
                    	contactCloud.setSign(sign);
                    	contactCloud.setAge(age);
                    	contactCloud.setIsCommonRelation(commonRelation);
                    	contactCloud.setMasterPhone(masterId);
                    	// Only rtype 1 counts as confirmed, and the raw rtype is also kept as the
                    	// relation status.
                    	contactCloud.setConfirm(rtype == 1 ? true : false);
                    	contactCloud.setRelationDir(fromSelf);
                    	contactCloud.setRelationStatus(rtype);
                        
                    	// rnameOther takes precedence and sets relation type 2. rname is used with
                    	// type 1 only when rnameOther is absent or empty. When both are empty, the
                    	// type and description are left unset.
                    	if (rnameOther != null && !rnameOther.isEmpty()) {
                            contactCloud.setRelationType(2);
                            contactCloud.setRelationDescribe(rnameOther);
                        } else if (rname != null && !rname.isEmpty()) {
                            contactCloud.setRelationType(1);
                            contactCloud.setRelationDescribe(rname);
                        }
                        
                    	mResultClouds.add(contactCloud);
                    }
            } else {
                Logger.w(TAG, "contact list is empty");
                return mResultClouds;
            }
        } catch (JSONException e) {
            Logger.e(TAG,"JSONException: "+e);
        }

        return mResultClouds;
    }

}
