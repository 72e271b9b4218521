/*
 * Holds one group user's mask name, mask picture and remaining count, exposed through read-only
 * getters and toString.
 */
package com.lenovo.vcs.weaverth.group.data;

import android.text.TextUtils;

import com.lenovo.vctl.weaverth.model.json.AbstractJsonModel;

public class UserMaskInfo extends AbstractJsonModel {
	
	/**
	 * Created up front so the getters never dereference null.
	 */
	private GroupUser groupuser = new GroupUser();
	private int leftCount;

	static class GroupUser {
		public int id;
		public String maskName;
		public String mask;
		public String maskUrl;
	}

	public String getMaskName() {
		return groupuser.maskName;
	}

	public String getMaskPic() {
		// Prefers maskUrl and falls back to mask when maskUrl is null or empty.
		return TextUtils.isEmpty(groupuser.maskUrl) ? groupuser.mask : groupuser.maskUrl;
	}
	
	public int getRemainTimes() {
		return leftCount;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("UserMaskInfo:");
		sb.append("userId=").append(groupuser.id);
		sb.append(", maskname=").append(getMaskName());
		sb.append(", maskpic=").append(getMaskPic());
		sb.append(", remainTimes=").append(getRemainTimes());
		return sb.toString() +super.toString();
	}
}
