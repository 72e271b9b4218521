/*
 * Parses a group-detail JSON reply into a single GroupInfo. The group's own fields come from
 * detail.group, and the caller's role and settings come from detail.guser. The last message and
 * unread count come from detail, and the owner comes from detail.owner. A non-empty error_code
 * returns an empty list. A missing detail or group object raises a JSONException that is logged,
 * after which the base class's getDataList supplies the return value.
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

public class GetGroupDetailHandler extends IJsonHandler<GroupInfo> {
	
	public GetGroupDetailHandler(Context context, String url) {
		super(context, url);
	}

	@Override
	public List<GroupInfo> getDataList(String jsonData) throws IOException {
		if (jsonData == null || jsonData.equals("")) {
			Logger2.d("GetGroupDetailHandler", "Get group detail error!");
			return null;
		}
		
		Logger.debug("GetGroupDetailHandler", "jsonString = " + jsonData);
		
		try {
			JSONObject jsonObj = new JSONObject(jsonData);
			mErrorCode = jsonObj.optString("error_code", null);
			mErrorInfo = jsonObj.optString("error_info", null);
			mResultClouds = new ArrayList<GroupInfo>();
			
			if (! TextUtils.isEmpty(mErrorCode)) {
				return mResultClouds;
			}
			
			// getJSONObject throws when "detail" or "group" is absent, skipping everything below,
			// while guser and owner use optJSONObject and may be missing.
			JSONObject jsonObjDetail = jsonObj.getJSONObject("detail");
			JSONObject jsonObjGroup = jsonObjDetail.getJSONObject("group");
			// A default of -1 marks a missing id, lmtGender, status or createAt, so an absent id
			// becomes the group id string "-1".
			long idGroup = jsonObjGroup.optLong("id", -1);
			String nameGroup = jsonObjGroup.optString("name");
			String DecriptionGroup = jsonObjGroup.optString("description");
			int lmtGender = jsonObjGroup.optInt("lmtGender", -1);
			String lmtArea = jsonObjGroup.optString("lmtArea");
			int status = jsonObjGroup.optInt("status", -1);
			long createAt = jsonObjGroup.optLong("createAt", -1);
			String picUrl = jsonObjGroup.optString("pic");
			//取得群最大人数
			String maxCount = jsonObjGroup.optString("userCount", "");
			// userCount may arrive as text or as a number. An integer string such as "200" is
			// parsed to 200, while an absent key gives "" and falls to optInt, which yields 50.
			int userCount = 0;
			if (!(maxCount.isEmpty()) && CommonUtil.isInteger(maxCount)) {
				userCount = Integer.parseInt(jsonObjGroup.optString("userCount", "50"));
			} else {
				userCount = jsonObjGroup.optInt("userCount", 50);
			}
			int memCount = jsonObjGroup.optInt("memCount", 0);
			//取得是否匿名,默认false
			int isGroupAnonymous = 0;
			// Booleans are stored as 1/0 ints: anonymous defaults to false (0) and
			// masterApprovalJoin defaults to true (1).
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
			// The visibility flag is inverted: appearInLocalList false gives isGroupInvisible 1,
			// while an absent key counts as true and gives 0.
			boolean groupInvisiblePravicy = jsonObjGroup.optBoolean("appearInLocalList", true);
			if (groupInvisiblePravicy == false) {
				isGroupInvisible = 1;
			}
			// Without guser, roleType and userStatus stay 0, but a guser lacking those keys gives
			// -1, so 0 and -1 differ in meaning.
			int roleType = 0;
			int userStatus = 0;
			int noDisturb = 0;
			JSONObject guser = jsonObjDetail.optJSONObject("guser");
			if (guser != null) {
				roleType = guser.optInt("roleType", -1);
				userStatus = guser.optInt("status", -1);
				noDisturb = guser.optInt("notDisturb", 0);
			}
			
			String fromUserName = jsonObjDetail.optString("lastFromUserName");
			String lastMsg = jsonObjDetail.optString("lastMsg");
			String stringUnreadMsgCount = jsonObjDetail.optString("unread");
			
			// With no owner object the account id becomes "0" and gender 0, while an owner missing
			// userId gives "-1" and a missing gender defaults to 1.
			long idUser = 0;
			String mobileNo = null;
			String pictrueUrl = null;
			int gender = 0;
			String userName = null;
			JSONObject owner = jsonObjDetail.optJSONObject("owner");
			if (owner != null) {
				idUser = owner.optLong("userId", -1);
				mobileNo = owner.optString("mobileNo");
				pictrueUrl = owner.optString("picUrl");
				gender = owner.optInt("gender", 1);
				userName = owner.optString("realName");
			}
			
			GroupInfo groupInfo = new GroupInfo();
			groupInfo.setmGroupId(String.valueOf(idGroup));
			groupInfo.setmGroupName(nameGroup);
			groupInfo.setmGroupDecription(DecriptionGroup);
			groupInfo.setmGroupPortraitUrl(picUrl);
			
			GroupMember owner_info = new GroupMember();
			owner_info.setAccountId(String.valueOf(idUser));
			owner_info.setPhoneNum(mobileNo);
			owner_info.setPictrueUrl(pictrueUrl);
			owner_info.setGender(gender);
			owner_info.setUserName(userName);
			groupInfo.setmGroupOwner(owner_info);
			
			groupInfo.setmSexLimited(lmtGender);
			groupInfo.setmAreaLimited(lmtArea);
			groupInfo.setmMyGroupState(status);
			groupInfo.setCreateTime(createAt);
			groupInfo.setmGroupMemberAcount(memCount);
			groupInfo.setRoleType(roleType);
			groupInfo.setUserstatus(userStatus);
			groupInfo.setNoDisturb(noDisturb);
			
			groupInfo.setLastMsgFromUserName(fromUserName);
			groupInfo.setLastMsgContent(lastMsg);
			// The unread count is set only when the string is non-empty; otherwise GroupInfo keeps
			// its own value.
			if (!TextUtils.isEmpty(stringUnreadMsgCount)) {
				groupInfo.setUnreadMsgCount(Integer.valueOf(stringUnreadMsgCount));
			}
			
			groupInfo.setAnonPravicy(isGroupAnonymous);
			groupInfo.setEnterPravicy(isGroupApprovalJoin);
			groupInfo.setGroupInvisible(isGroupInvisible);
			groupInfo.setMemberMax(userCount);
			// Adding the single GroupInfo is the last step, so a JSONException earlier in the
			// block leaves the list empty.
			mResultClouds.add(groupInfo);
		} catch (JSONException e) {
			Logger2.e("GetGroupDetailHandler", "JSONException: " + e);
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
