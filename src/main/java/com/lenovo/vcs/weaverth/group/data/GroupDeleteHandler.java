/*
 * Parses a delete-group JSON reply into one GroupInfo holding the group's id, name, description,
 * picture, owner id, limits, status and creation time. Privacy flags and member limit are not
 * read, so they keep GroupInfo's defaults. A non-empty error_code returns an empty list. Otherwise
 * the base class's getDataList result is returned, including after a logged JSONException.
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

public class GroupDeleteHandler extends IJsonHandler<GroupInfo> {
	
	public GroupDeleteHandler(Context context, String url) {
		super(context, url);
	}

	@Override
	public List<GroupInfo> getDataList(String jsonData) throws IOException {
		if (jsonData == null || jsonData.equals("")) {
			Logger2.d("GroupDeleteHandler", "delete group error!");
			return null;
		}
		
		Logger.debug("GroupDeleteHandler", "jsonString = " + jsonData);
		
		try {
			JSONObject jsonObj = new JSONObject(jsonData);
			mErrorCode = jsonObj.optString("error_code", null);
			mErrorInfo = jsonObj.optString("error_info", null);
			mResultClouds = new ArrayList<GroupInfo>();
			
			// Stopping here leaves the list empty, so callers read mErrorCode and mErrorInfo
			// instead.
			if (! TextUtils.isEmpty(mErrorCode)) {
				return mResultClouds;
			}
			
			// A missing "group" object throws JSONException, and the list stays empty.
			JSONObject jsonObjGroup = jsonObj.getJSONObject("group");
			long idGroup = jsonObjGroup.optLong("id", -1);
			String nameGroup = jsonObjGroup.optString("name");
			String DecriptionGroup = jsonObjGroup.optString("description");
			String picUrl = jsonObjGroup.optString("pic");
			// The owner is identified only by this id, which becomes "-1" when absent.
			long idUser = jsonObjGroup.optLong("userId", -1);
			int lmtGender = jsonObjGroup.optInt("lmtGender", -1);
			String lmtArea = jsonObjGroup.optString("lmtArea");
			int status = jsonObjGroup.optInt("status", -1);
			long createAt = jsonObjGroup.optLong("createAt", -1);
			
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
			
			mResultClouds.add(groupInfo);
		} catch (JSONException e) {
			Logger2.e("GroupDeleteHandler", "JSONException: " + e);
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
