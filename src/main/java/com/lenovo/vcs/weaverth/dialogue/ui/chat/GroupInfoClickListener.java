/*
 * Opens the group info screen from a group invite card (message type 34), rebuilding a GroupInfo
 * from the JSON in strSpec1.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.group.model.GroupInfo;

import org.json.JSONObject;

/**
 * 小组拉人邀请点击处理
 */
class GroupInfoClickListener implements View.OnClickListener {
	final ChatListAdapter outer;
	private final LeChatInfo info;

	GroupInfoClickListener(ChatListAdapter outer, LeChatInfo info) {
		this.outer = outer;
		this.info = info;
	}

	public void onClick(View v) {
		outer.enableTranscriptMode();
		try {

			// An empty strSpec1 does nothing, and missing JSON keys become empty strings.
			if (!TextUtils.isEmpty(info.getStrSpec1())) {
				JSONObject json = new JSONObject(info.getStrSpec1());
				String mGroupDecription = json.optString("mGroupDecription", "");
				String mGroupName = json.optString("mGroupName", "");
				String mGroupId = json.optString("mGroupId", "");
				String mGroupPortraitUrl = json.optString("mGroupPortraitUrl", "");
				String mAnonPravicy = json.optString("mAnonPravicy", "");

				GroupInfo groupInfo = new GroupInfo();
				groupInfo.setmGroupId(mGroupId);
				groupInfo.setmGroupName(mGroupName);
				groupInfo.setmGroupDecription(mGroupDecription);
				groupInfo.setmGroupPortraitUrl(mGroupPortraitUrl);
				// Privacy is set only when present. A non-numeric value throws
				// NumberFormatException, which the catch below swallows, so nothing opens;
				// malformed JSON ends the same way.
				if (TextUtils.isEmpty(mAnonPravicy) == false) {
					groupInfo.setAnonPravicy(Integer.parseInt(mAnonPravicy));
				}
				Intent intent = new Intent("com.lenovo.vcs.weaverth.group.start.GroupInfoActivity");
				intent.putExtra("group_info", groupInfo);
				this.outer.activity.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
