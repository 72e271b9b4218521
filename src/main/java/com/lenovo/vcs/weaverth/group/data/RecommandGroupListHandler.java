/*
 * Parses a recommended-group list response into GroupInfo objects. Each element of "groups" is a
 * flat group object holding the settings plus recommend and isFull markers. getDataList turns each
 * one with a valid id and owner id into a GroupInfo whose owner is a GroupMember carrying only
 * that id. Errors go to the inherited mErrorCode and mErrorInfo and items to mResultClouds, and
 * the return value comes from the base class's getDataList called with the same string.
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

public class RecommandGroupListHandler extends IJsonHandler<GroupInfo> {

    public RecommandGroupListHandler(Context context, String url) {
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
        // Null or empty input is logged and returns null, not an empty list.
        if (jsonString != null && !jsonString.equals("")) {
            Logger.log("RecommandGroupListHandler", "jsonString = " + jsonString);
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
                int recommand;
                int isFull;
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

                // Only a non-empty error_code counts as an error. The new empty list is then
                // returned without reaching the base class.
                if (!TextUtils.isEmpty(mErrorCode)) {
                    return mResultClouds;
                }

                JSONArray jsonArray = jObject.optJSONArray("groups");

                if ((jsonArray == null)
                        || (jsonArray.length() == 0)) {
                    Logger2.d("RecommandGroupListHandler", "list is empty");
                    return mResultClouds;
                }
                for (int i=0; i<jsonArray.length(); i++) {
                    // A non-object element makes getJSONObject throw, ending the loop in the catch
                    // below; groups added earlier are kept.
                    JSONObject subObject = jsonArray.getJSONObject(i);

                    // The group id comes from the "id" key of the element itself, not from a
                    // nested object as in the user's own group list.
                    groupId = subObject.optLong("id", -1);
                    groupName = subObject.optString("name");
                    groupDecription = subObject.optString("description");
                    GroupOwnerId = subObject.optLong("userId", -1);
                    sexLimited = subObject.optInt("lmtGender", -1);
                    areaLimited = subObject.optString("lmtArea");
                    myGroupState = subObject.optInt("status",-1);
                    createTime = subObject.optLong("createAt",-1);
                    groupPortraitUrl = subObject.optString("pic");
                    // recommend falls back to -1 and isFull to 0 when absent. Both are passed
                    // unchanged as ints to their setters.
                    recommand = subObject.optInt("recommend", -1);
                    isFull = subObject.optInt("isFull", 0);
                    // memCount is the current member count and is copied into memberCount.
                    // memberMax is overwritten below with the capacity.
                    memberMax = subObject.optInt("memCount", 0);
                    memberCount = memberMax;

                    // anonymous gives 0 when absent, and masterApprovalJoin gives 1 when absent.
                    // appearInLocalList is inverted into an invisibility flag, so true or absent
                    // gives 0 and false gives 1.
                    anonPravicy = subObject.optBoolean("anonymous", false) == true ? 1 : 0;
                    enterPravicy = subObject.optBoolean("masterApprovalJoin", true) == true ? 1 : 0;
                    groupInvisible = subObject.optBoolean("appearInLocalList", true) == true ? 0 : 1;
                    userCount = subObject.optString("userCount","");
                    // For capacity, a userCount of "80" that passes CommonUtil.isInteger yields
                    // 80. A missing key gives "" from optString, so optInt returns the fallback of
                    // 50.
                    memberMax = (!userCount.isEmpty() && CommonUtil.isInteger(userCount)) ? Integer.parseInt(userCount) :
                            subObject.optInt("userCount", 50);



                    // Groups without id or userId, both of which default to -1, are skipped
                    // entirely even though their fields were already read.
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
                    groupInfo.setRecommend(recommand);
                    groupInfo.setmIsFull(isFull);
                    groupInfo.setmGroupMemberAcount(memberCount);
                    groupInfo.setAnonPravicy(anonPravicy);
                    groupInfo.setEnterPravicy(enterPravicy);
                    groupInfo.setGroupInvisible(groupInvisible);
                    groupInfo.setMemberMax(memberMax);
                    mResultClouds.add(groupInfo);
                }
            } catch (JSONException e) {
                Logger2.e("RecommandGroupListHandler", "JSONException: " + e);
            }
            // Both a finished loop and a caught JSONException reach this call, which returns the
            // base class's result for the same string.
            return super.getDataList(jsonString);
        } else {
            Logger2.d("RecommandGroupListHandler", "Get group list error!");
            return null;
        }
    }
}
