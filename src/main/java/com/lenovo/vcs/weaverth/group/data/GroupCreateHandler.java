/*
 * Parses a create-group JSON reply into one GroupInfo built from the top-level "group" object,
 * including the privacy flags and the member limit. The owner is only an account id taken from
 * group.userId. A non-empty error_code returns an empty list. A missing "group" object raises a
 * JSONException that is logged, and the method then returns what the base class's getDataList
 * gives.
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

import org.json.JSONException;
import org.json.JSONObject;

public class GroupCreateHandler extends IJsonHandler<GroupInfo> {
	
	public GroupCreateHandler(Context context, String url) {
		super(context, url);
	}

	@Override
	public List<GroupInfo> getDataList(String jsonData) throws IOException {
		if (jsonData == null || jsonData.equals("")) {
			Logger2.d("GroupCreateHandler", "create group error!");
			return null;
		}
		
		Logger.debug("GroupCreateHandler", "jsonString = " + jsonData);
		
		try {
			JSONObject jsonObj = new JSONObject(jsonData);
			mErrorCode = jsonObj.optString("error_code", null);
			mErrorInfo = jsonObj.optString("error_info", null);
			mResultClouds = new ArrayList<GroupInfo>();
			
			if (! TextUtils.isEmpty(mErrorCode)) {
				return mResultClouds;
			}
			
			// getJSONObject throws when "group" is absent, skipping the rest of the block and
			// leaving the result list empty.
			JSONObject jsonObjGroup = jsonObj.getJSONObject("group");
			long idGroup = jsonObjGroup.optLong("id", -1);
			String nameGroup = jsonObjGroup.optString("name");
			String DecriptionGroup = jsonObjGroup.optString("description");
			String picUrl = jsonObjGroup.optString("pic");
			// The owner id sits inside the group object here, and a missing userId becomes the
			// account id "-1".
			long idUser = jsonObjGroup.optLong("userId", -1);
			int lmtGender = jsonObjGroup.optInt("lmtGender", -1);
			String lmtArea = jsonObjGroup.optString("lmtArea");
			int status = jsonObjGroup.optInt("status", -1);
			long createAt = jsonObjGroup.optLong("createAt", -1);
			//取得是否匿名,默认false
			int isGroupAnonymous = 0;
			// Booleans become 1/0 ints: anonymous defaults to 0 and masterApprovalJoin to 1. A
			// false appearInLocalList sets isGroupInvisible to 1.
			boolean groupAnonPravicy = jsonObjGroup.optBoolean("anonymous", false);
			if(groupAnonPravicy) {
				isGroupAnonymous = 1;
			}
			//取得入群权限,默认true,表示需要群主批准
			int isGroupApprovalJoin = 0;
			boolean groupEnterPravicy = jsonObjGroup.optBoolean("masterApprovalJoin", true);
			if(groupEnterPravicy) {
				isGroupApprovalJoin = 1;
			}
			//取得群可见性,默认true
			int isGroupInvisible = 0;
			boolean groupInvisiblePravicy = jsonObjGroup.optBoolean("appearInLocalList", true);
			if (groupInvisiblePravicy == false) {
				isGroupInvisible = 1;
			}
			//取得群组人数限制
			String maxCount = jsonObjGroup.optString("userCount", "");
			// A string "200" parses to 200. A JSON number such as 80 also passes as a string and
			// parses to 80. An absent key falls back to optInt's 50.
			int userCount = 0;
			if (!(maxCount.isEmpty()) && CommonUtil.isInteger(maxCount)) {
				userCount = Integer.parseInt(jsonObjGroup.optString("userCount", "50"));
			} else {
				userCount = jsonObjGroup.optInt("userCount", 50);
			}
			
			GroupInfo groupInfo = new GroupInfo();
			groupInfo.setmGroupId(String.valueOf(idGroup));
			groupInfo.setmGroupName(nameGroup);
			groupInfo.setmGroupDecription(DecriptionGroup);
			groupInfo.setmGroupPortraitUrl(picUrl);
			
			GroupMember owner_info = new GroupMember();
			owner_info.setAccountId(String.valueOf(idUser));
			groupInfo.setmGroupOwner(owner_info);
			
			groupInfo.setmSexLimited(lmtGender);
			groupInfo.setmAreaLimited(lmtArea);
			groupInfo.setmMyGroupState(status);
			groupInfo.setCreateTime(createAt);
			groupInfo.setAnonPravicy(isGroupAnonymous);
			groupInfo.setEnterPravicy(isGroupApprovalJoin);
			groupInfo.setGroupInvisible(isGroupInvisible);
			groupInfo.setMemberMax(userCount);
			
			// Added only when the whole block succeeds, so the list holds at most this one group.
			mResultClouds.add(groupInfo);
		} catch (JSONException e) {
			Logger2.e("GroupCreateHandler", "JSONException: " + e);
		}
		
		return super.getDataList(jsonData);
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
