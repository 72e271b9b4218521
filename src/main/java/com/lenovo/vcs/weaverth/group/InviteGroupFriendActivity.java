/*
 * Lists the user's groups so that the group passed in the "GroupInfo" extra can be shared into one
 * of them as a chat message. onCreate shows the cached groups at once, then asks GroupControl for
 * a fresh list. Both lists pass through filterGroups, which keeps groups whose state is 1 and
 * drops the shared group itself. Tapping a row sends the message through ChatDataManager behind a
 * loading dialog. Its callback reaches onShareResult, which shows either a failure toast or a
 * success dialog whose buttons close this screen or open the target group's chat.
 */
package com.lenovo.vcs.weaverth.group;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatEntry;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.data.ChatDataManager;
import com.lenovo.vcs.weaverth.group.data.GroupControl;
import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.phone.popup.ShareSuccessDialog;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 圈子分享到其他圈子界面
 *
 */
public class InviteGroupFriendActivity extends YouyueAbstratActivity {

	private RelativeLayout rlBack;
	private ListView lvGroup;

	private InviteGroupAdapter adapter;

	private List<GroupInfo> groupList = new ArrayList<GroupInfo>();

	/**
	 * The group being shared, taken from the intent. filterGroups and shareToGroup both read its
	 * id, so it must be set before either runs.
	 */
	private GroupInfo groupInfo;
	/**
	 * Created on the first share and reused for later ones; onShareResult dismisses it.
	 */
	private Dialog progressDialog = null;

	/**
	 * A null list yields an empty result. Example: states [1, 0, 1], where the third group has the
	 * shared group's id, leaves only the first group.
	 */
	private List<GroupInfo> filterGroups(List<GroupInfo> list) {
		List<GroupInfo> result = new ArrayList<GroupInfo>();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getmMyGroupState() == 1) {
					result.add(list.get(i));
				}
			}
			//删除自身圈子
			for (int i = result.size() - 1; i >= 0; i--) {
				if (result.get(i).getmGroupId().equals(groupInfo.getmGroupId())) {
					result.remove(i);
				}
			}
		}
		return result;
	}

	private void initViews() {
		rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		rlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lvGroup = (ListView) findViewById(R.id.lv_group);
		lvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				shareToGroup(position);
			}
		});

	}

	private void shareToGroup(int position) {
		if (progressDialog == null) {
			progressDialog = CommonUtil.createLoadingDialog(this);
		}
		progressDialog.show();
		// The adapter holds the filtered list, so position maps to the target group, never to the
		// shared one.
		final String groupId = ((GroupInfo) adapter.getItem(position)).getmGroupId();
		AccountTokenHelper accountTokenHelper = new AccountTokenHelper(InviteGroupFriendActivity.this);
		AccountInfo userInfo = accountTokenHelper.getCurrentAccount();
		if (userInfo != null) {
			// The message goes to the target group, with owner and recipient both set to groupId,
			// while its repost fields and extData describe the shared group.
			LeChatInfo chatInfo = LeChatInfo.Build(34)
					.setSource(2).setmUserId(userInfo.getUserId())
					.setFrom(userInfo.getUserId());

			HashMap<String, String> extData = new HashMap<>();
			extData.put("mGroupId", groupInfo.getmGroupId());
			extData.put("mGroupName", groupInfo.getmGroupName());
			extData.put("mGroupDecription", groupInfo.getmGroupDecription());
			extData.put("mGroupPortraitUrl", groupInfo.getmGroupPortraitUrl());
			// Appending an empty string turns the value into text, since extData holds only
			// strings.
			extData.put("mAnonPravicy", groupInfo.getAnonPravicy() + "");
			chatInfo.setRepost(groupInfo.getmGroupPortraitUrl(), "", groupInfo.getmGroupDecription(),
					groupInfo.getmGroupName(), extData);
			chatInfo.setOwnerId(groupId);
			chatInfo.setTo(groupId);
			ChatDataManager.getInstance().sendInfoWithCallback(chatInfo, new IHttpCallback<LeChatInfo>() {
				@Override
				public void onResult(Response<List<LeChatInfo>> response) {
					// Forwards both success and failure, so onShareResult can dismiss the loading
					// dialog either way.
					onShareResult(groupId, response.isSuccess(), response.getErrorCode(), response.result);
				}
			});
		}
	}

	@SuppressLint("InflateParams")
	private void showShareSuccessDialog(final String groupId) {
		final ShareSuccessDialog ShareSuccessDialog = new ShareSuccessDialog(this);
		View contentView = LayoutInflater.from(this).inflate(R.layout.share_feed_success_dialog, null, false);
		RelativeLayout rlBack = (RelativeLayout) contentView.findViewById(R.id.rl_back);
		rlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// E1503    知道了 
				WeaverBiRecorder.getInstance(InviteGroupFriendActivity.this).recordSimpleAct("P1087", "E1503","");
				ShareSuccessDialog.dismiss();
				finish();
			}
		});
		RelativeLayout rlEntGroup = (RelativeLayout) contentView.findViewById(R.id.rl_enter_group);
		rlEntGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// E1504    进入圈子 
				WeaverBiRecorder.getInstance(InviteGroupFriendActivity.this).recordSimpleAct("P1087", "E1504","");
				ShareSuccessDialog.dismiss();
				sendInviteMessage(groupId);
			}
		});
		ShareSuccessDialog.addContent(contentView);
		ShareSuccessDialog.show();

	}

	/**
	 * The success flag alone chooses between the success dialog, which carries groupId on to the
	 * chat, and a failure toast.
	 */
	final void onShareResult(final String groupId, boolean success, String errorCode, List<LeChatInfo> data) {
		progressDialog.dismiss();
		if (success) {
			showShareSuccessDialog(groupId);
		} else {
			ToastUtil.showToast(this, getString(R.string.group_share_failed));
		}

	}

	/**
	 * On failure the rows already shown, such as the cached ones from onCreate, stay. A successful
	 * null result is treated as empty and clears the list.
	 */
	final void onGroupsLoaded(boolean success, int totalCount, List<GroupInfo> data) {
		if (success) {
			if (data == null) {
				data = new ArrayList<GroupInfo>();
			}
			groupList = filterGroups(data);
			adapter.setGroups(groupList);
			adapter.notifyDataSetChanged();
		}
	}

	private void loadGroups() {
		ResultCallback<List<GroupInfo>> callback = new ResultCallback<List<GroupInfo>>() {
			@Override
			public void onResult(boolean success, int totalCount, List<GroupInfo> data) {
				handleGroups(success, totalCount, data);
			}

			public void handleGroups(boolean success, int totalCount, List<GroupInfo> data) {
				onGroupsLoaded(success, totalCount, data);
			}
		};
		// Results arrive later through the callback above, which forwards them to onGroupsLoaded
		// on top of whatever the cache filled in.
		GroupControl.getInstance().loadMyGroups(this, callback);
	}

	/**
	 * Opens a chat with the target group by putting its id in the entry's phone field with level
	 * 2. Nothing happens when there is no account or its user id is null or empty.
	 */
	final void sendInviteMessage(String groupId) {
		AccountServiceImpl accountService = new AccountServiceImpl(this);
		AccountDetailInfo accountDetailInfo = accountService.getCurrentAccount();
		if (accountDetailInfo != null && accountDetailInfo.getUserId() != null && !accountDetailInfo.getUserId().isEmpty()) {
			LeChatEntry entry = new LeChatEntry();
			entry.setPhone(groupId);
			entry.setLevel(2);
			entry.setUserId(accountDetailInfo.getUserId());
			ChatInfoConverter.startChat(this, entry);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_group);
		initViews();
		Intent intent = getIntent();
		if (intent != null) {
			// Must come before filterGroups below, which reads groupInfo's id.
			groupInfo = intent.getParcelableExtra("GroupInfo");
		}
		adapter = new InviteGroupAdapter(this);
		// Cached groups fill the list right away; loadGroups then replaces them once the fresh
		// list arrives.
		groupList = filterGroups(GroupControl.getInstance().getCachedGroups());
		adapter.setGroups(groupList);
		lvGroup.setAdapter(adapter);
		loadGroups();
	}
}
