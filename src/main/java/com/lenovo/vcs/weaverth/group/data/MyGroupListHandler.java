/*
 * Turns the user's group-list response into GroupInfo objects. Each "groups" element carries three
 * parts: a "group" object with the group's settings, a "guser" object with the user's role, status
 * and do-not-disturb flag, and top-level last-message and unread fields. getDataList merges the
 * three into one GroupInfo and skips entries without a group id or owner id. Errors go to the
 * inherited mErrorCode and mErrorInfo and built items to mResultClouds, and the return value comes
 * from the base class's getDataList.
 */
package com.lenovo.vcs.weaverth.group.data;

import java.io.IOException;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.group.model.GroupMember;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupListHandler extends IJsonHandler<GroupInfo> {

    public MyGroupListHandler(Context context, String url) {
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
    public List<GroupInfo> getDataList(String jsonString) throws IOException {
        // Null or empty input returns null, not an empty list.
        if (jsonString != null && !jsonString.equals("")) {
            Logger.log("MyGroupListHandler", "jsonString = " + jsonString);
            try {
                long groupId;
                String groupName;
                String groupDecription;
                long GroupOwnerId;
                int sexLimited;
                String areaLimited;
                int myGroupState;
                long createTime;
                String groupPortraitUrl = null;
                String roleType;
                String userstatus;
                int noDistrub;
                String lastMsgFromUserName;
                String lastMsgContent;
                String unreadCount;
                int memberMax;
                int memberCount;

                int anonPravicy;
                int enterPravicy;
                int groupInvisible;
                String userCount;
                JSONObject jObject = new JSONObject(jsonString);
                mErrorCode = jObject.optString("error_code", null);
                mErrorInfo = jObject.optString("error_info", null);
                mResultClouds = new ArrayList<GroupInfo>();

                // A non-empty error_code returns the empty list at once. A missing key gives null
                // from optString, which isEmpty also treats as no error.
                if (!TextUtils.isEmpty(mErrorCode)) {
                    return mResultClouds;
                }

                JSONArray jsonArray = jObject.optJSONArray("groups");

                if ((jsonArray == null)
                        || (jsonArray.length() == 0)) {
                    Logger2.d("MyGroupListHandler", "list is empty");
                    return mResultClouds;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject subObject = jsonArray.getJSONObject(i);
                    // Unlike optJSONObject, getJSONObject throws when "group" or "guser" is
                    // absent. The catch below then drops this element and every later one, while
                    // keeping those already added.
                    JSONObject groupObject = subObject.getJSONObject("group");

                    groupId = groupObject.optLong("id", -1);
                    groupName = groupObject.optString("name");
                    groupDecription = groupObject.optString("description");
                    GroupOwnerId = groupObject.optLong("userId", -1);
                    sexLimited = groupObject.optInt("lmtGender", -1);
                    areaLimited = groupObject.optString("lmtArea");
                    myGroupState = groupObject.optInt("status", -1);
                    createTime = groupObject.optLong("createAt", -1);
                    groupPortraitUrl = groupObject.optString("pic");

                    JSONObject guserObject = subObject.getJSONObject("guser");
                    // roleType, status and unread are read as strings, with missing ones as "".
                    // They are converted with Integer.valueOf further down only when non-empty, so
                    // absent values skip their setters.
                    roleType = guserObject.optString("roleType");
                    userstatus = guserObject.optString("status");
                    noDistrub = guserObject.optInt("notDisturb", 0);

                    lastMsgFromUserName = subObject.optString("lastFromUserName");
                    lastMsgContent = subObject.optString("lastMsg");
                    unreadCount = subObject.optString("unread");
                    // memCount supplies the current member count. memberMax is reused and
                    // overwritten below with the capacity read from userCount.
                    memberMax = groupObject.optInt("memCount", 0);
                    memberCount = memberMax;

                    // JSON booleans become 0/1 flags, each with its own fallback. anonymous
                    // defaults to false, giving 0, and masterApprovalJoin defaults to true, giving
                    // 1. appearInLocalList is inverted, so true or absent gives 0 and only false
                    // gives 1.
                    anonPravicy = groupObject.optBoolean("anonymous", false) == true ? 1 : 0;
                    enterPravicy = groupObject.optBoolean("masterApprovalJoin", true) == true ? 1 : 0;
                    groupInvisible = groupObject.optBoolean("appearInLocalList", true) == true ? 0 : 1;
                    userCount = groupObject.optString("userCount", "");
                    // A userCount text such as "200" that passes CommonUtil.isInteger is parsed to
                    // 200; otherwise optInt decides. A missing key is read as "" by optString, so
                    // it gets the fallback of 50.
                    memberMax = (!userCount.isEmpty() && CommonUtil.isInteger(userCount)) ? Integer.parseInt(userCount) :
                            groupObject.optInt("userCount", 50);

                    // Entries that lack id or userId, or carry -1, are dropped after all their
                    // fields were read, so they add nothing to the result.
                    if (groupId == -1 || GroupOwnerId == -1) {
                        continue;
                    }

                    GroupInfo groupInfo = new GroupInfo();
                    groupInfo.setmGroupId(String.valueOf(groupId));
                    groupInfo.setmGroupName(groupName);
                    groupInfo.setmGroupDecription(groupDecription);
                    groupInfo.setmGroupPortraitUrl(groupPortraitUrl);
                    GroupMember groupMember = new GroupMember();
                    groupMember.setAccountId(String.valueOf(GroupOwnerId));
                    groupInfo.setmGroupOwner(groupMember);
                    groupInfo.setmSexLimited(sexLimited);
                    groupInfo.setmAreaLimited(areaLimited);
                    groupInfo.setmMyGroupState(myGroupState);
                    groupInfo.setCreateTime(createTime);
                    if (!TextUtils.isEmpty(roleType)) {
                        groupInfo.setRoleType(Integer.valueOf(roleType));
                    }
                    if (!TextUtils.isEmpty(userstatus)) {
                        groupInfo.setUserstatus(Integer.valueOf(userstatus));
                    }
                    groupInfo.setNoDisturb(noDistrub);
                    // memberCount holds the memCount value, while setMemberMax below receives the
                    // capacity from userCount.
                    groupInfo.setmGroupMemberAcount(memberCount);
                    groupInfo.setLastMsgFromUserName(lastMsgFromUserName);
                    groupInfo.setLastMsgContent(lastMsgContent);
                    if (!TextUtils.isEmpty(unreadCount)) {
                        groupInfo.setUnreadMsgCount(Integer.valueOf(unreadCount));
                    }
                    groupInfo.setAnonPravicy(anonPravicy);
                    groupInfo.setEnterPravicy(enterPravicy);
                    groupInfo.setGroupInvisible(groupInvisible);
                    groupInfo.setMemberMax(memberMax);
                    mResultClouds.add(groupInfo);
                }
            } catch (JSONException e) {
                Logger2.e("MyGroupListHandler", "JSONException: " + e);
            }
            // Reached after a full parse or a caught JSONException. The list returned is the base
            // class's result for the same raw string.
            return super.getDataList(jsonString);
        } else {
            Logger2.d("MyGroupListHandler", "Get group list error!");
            return null;
        }
    }

}
