/*
 * Parses a group-member list response into GroupMember objects. getDataList stores error_code and
 * error_info in the inherited mErrorCode and mErrorInfo fields. It builds one member for each
 * entry of the "groupusers" array into the inherited mResultClouds list, then passes the raw
 * string to the base class's getDataList and returns that call's result. getParams and getUrl
 * return the inherited mParams and mUrl.
 */
package com.lenovo.vcs.weaverth.group.data;

import java.io.IOException;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.group.model.GroupMember;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupMemberListHandler extends IJsonHandler<GroupMember> {

    public GroupMemberListHandler(Context context, String url) {
        super(context, url);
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
    public List<GroupMember> getDataList(String jsonString) throws IOException {
        // A null or empty response is logged and returns null. That differs from the empty list
        // returned for a server error or an empty member array.
        if (jsonString != null && !jsonString.equals("")) {
            Logger.log("GroupMemberListHandler", "jsonString = " + jsonString);
            try {
                String id = null;
                String name = null;
                String phoneNum = null;
                String pictrueUrl = null;
                int gender;
                String origin = null;
                int roleType;
                int groupStatus;
                long joinGroupTime;
                String mMaskName = null;
                String mMaskUrl = null;
                // If the text is not valid JSON, this throws before mResultClouds is replaced, so
                // the list from an earlier call stays in place.
                JSONObject jObject = new JSONObject(jsonString);
                mErrorCode = jObject.optString("error_code", null);
                mErrorInfo = jObject.optString("error_info", null);
                mResultClouds = new ArrayList<GroupMember>();

                // optString with a null fallback gives null when error_code is absent, and isEmpty
                // treats null and "" alike, so only a non-empty code counts as an error; the new
                // empty list is then returned without reaching the base class.
                if (!TextUtils.isEmpty(mErrorCode)) {
                    return mResultClouds;
                }

                JSONArray jsonArray = jObject.optJSONArray("groupusers");

                if ((jsonArray == null)
                        || (jsonArray.length() == 0)) {
                    Logger2.d("GroupMemberListHandler", "list is empty");
                    return mResultClouds;
                }
                for (int i=0; i<jsonArray.length(); i++) {
                    // getJSONObject throws if an element is not an object, and the catch below
                    // then ends the loop. Members already added stay in mResultClouds.
                    JSONObject subObject = jsonArray.getJSONObject(i);

                    id = subObject.optString("userId");
                    name = subObject.optString("realName");
                    phoneNum = subObject.optString("mobileNo");

                    // Missing keys fall back to role 3, status 1, gender -1 and join time 0.
                    // Absent string keys come back from optString as the empty string rather than
                    // null.
                    roleType = subObject.optInt("roleType", 3);
                    groupStatus = subObject.optInt("status", 1);

                    pictrueUrl = subObject.optString("picUrl");
                    gender = subObject.optInt("gender", -1);

                    origin = subObject.optString("origin");
                    joinGroupTime = subObject.optLong("createAt",0);
                    mMaskName = subObject.optString("maskName");
                    mMaskUrl = subObject.optString("maskUrl");

                    GroupMember groupMember = new GroupMember();
                    groupMember.setAccountId(id);
                    groupMember.setUserName(name);
                    groupMember.setPhoneNum(phoneNum);
                    groupMember.setPictrueUrl(pictrueUrl);
                    groupMember.setGender(gender);
                    groupMember.setOrigin(origin);
                    groupMember.setRoleType(roleType);
                    groupMember.setGroupStatus(groupStatus);
                    groupMember.setJoinGroupTime(joinGroupTime);
                    groupMember.setMaskName(mMaskName);
                    groupMember.setMaskPic(mMaskUrl);

                    mResultClouds.add(groupMember);
                }
            } catch (JSONException e) {
                Logger2.e("GroupMemberListHandler", "JSONException: " + e);
            }
            // Reached both after a full parse and after a caught JSONException. The returned list
            // comes from the base class, which is given the same raw string.
            return super.getDataList(jsonString);
        } else {
            Logger2.d("GroupMemberListHandler", "Get group list error!");
            return null;
        }
    }
}
