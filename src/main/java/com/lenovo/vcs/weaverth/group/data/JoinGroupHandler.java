/*
 * Parses the response to a join-group request into a single GroupInfo. getDataList records
 * error_code and error_info in the inherited fields and reads the one "group" object into a new
 * GroupInfo. The owner is a GroupMember that holds only an account id. The item is added to the
 * inherited mResultClouds list, and the method then returns whatever the base class's getDataList
 * gives for the same string.
 */
package com.lenovo.vcs.weaverth.group.data;

import java.io.IOException;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.group.model.GroupMember;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinGroupHandler extends IJsonHandler<GroupInfo> {

    public JoinGroupHandler(Context context, String url) {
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
        // Null or empty input is logged and returns null rather than a list.
        if (jsonString != null && !jsonString.equals("")) {
            Logger.log("JoinGroupHandler", "jsonString = " + jsonString);
            try {
                long mGroupId;
                String mGroupName;
                String mGroupDecription;
                long mGroupOwnerId;
                int mSexLimited;
                String mAreaLimited;
                int mMyGroupState;
                long mCreateTime;
                String mGroupPortraitUrl = null;
                int mMemberCount;

                JSONObject jObject = new JSONObject(jsonString);
                mErrorCode = jObject.optString("error_code", null);
                mErrorInfo = jObject.optString("error_info", null);
                mResultClouds = new ArrayList<GroupInfo>();

                // A non-empty error code returns the new, empty list with no GroupInfo in it.
                if (!TextUtils.isEmpty(mErrorCode)) {
                    return mResultClouds;
                }

                JSONObject joinGroupObj = jObject.optJSONObject("group");

                // A missing "group" object is replaced by an empty one, so a GroupInfo is still
                // built with every field at its fallback. The id and owner id become the string
                // "-1", the member count is 0 and text fields are "". Unlike the list handlers, no
                // entry is skipped for a -1 id.
                if ((joinGroupObj == null)) {
                    joinGroupObj = new JSONObject();
                }
                // The id is read from the "groupId" key here, whereas the list handlers read "id".
                mGroupId = joinGroupObj.optLong("groupId", -1);
                mGroupName = joinGroupObj.optString("name");
                mGroupDecription = joinGroupObj.optString("description");

                mGroupOwnerId = joinGroupObj.optLong("userId", -1);
                mSexLimited = joinGroupObj.optInt("lmtGender", -1);
                mAreaLimited = joinGroupObj.optString("lmtArea");
                mMyGroupState = joinGroupObj.optInt("status",-1);
                mCreateTime = joinGroupObj.optLong("createAt",-1);
                mMemberCount = joinGroupObj.optInt("memberCount",0);
                mGroupPortraitUrl = joinGroupObj.optString("pic");

                GroupInfo groupInfo = new GroupInfo();
                // Ids are kept as long while parsing and passed on as decimal strings, e.g. 1024
                // becomes "1024".
                groupInfo.setmGroupId(String.valueOf(mGroupId));
                groupInfo.setmGroupName(mGroupName);
                groupInfo.setmGroupDecription(mGroupDecription);
                groupInfo.setmGroupPortraitUrl(mGroupPortraitUrl);
                GroupMember groupMember = new GroupMember();
                groupMember.setAccountId(String.valueOf(mGroupOwnerId));
                groupInfo.setmGroupOwner(groupMember);
                groupInfo.setmSexLimited(mSexLimited);
                groupInfo.setmAreaLimited(mAreaLimited);
                groupInfo.setmMyGroupState(mMyGroupState);
                groupInfo.setCreateTime(mCreateTime);
                groupInfo.setmGroupMemberAcount(mMemberCount);

                mResultClouds.add(groupInfo);
            } catch (JSONException e) {
                Logger2.e("JoinGroupHandler", "JSONException: " + e);
            }
            // A completed parse and a caught JSONException both end here, and the return value
            // comes from the base class.
            return super.getDataList(jsonString);
        } else {
            Logger2.d("JoinGroupHandler", "join group error!");
            return null;
        }
    }
}
