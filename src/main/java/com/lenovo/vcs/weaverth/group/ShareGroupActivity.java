/*
 * Lets the user pick one of their joined groups and post a shared item into that group's chat.
 * onCreate reads either a ready repost message or the raw share fields from the intent. It shows
 * cached groups at once and then reloads them asynchronously through GroupControl. Tapping a row
 * sends the message through ChatDataManager while a loading dialog is shown. The send callback
 * closes the dialog and then either offers a success dialog, whose buttons finish the activity or
 * open the group's chat, or shows a failure toast.
 */
package com.lenovo.vcs.weaverth.group;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.lenovo.vcs.weaverth.util.TimeUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.ArrayList;
import java.util.List;

public class ShareGroupActivity extends YouyueAbstratActivity {

	private RelativeLayout backLayout;
	private ListView groupListView;
	private GroupListAdapter2 groupAdapter;
	private List<GroupInfo> groups = new ArrayList<GroupInfo>();
	private String shareObjectId;
	private String shareContent;
	private String sharePicUrl;
	private int shareType;
	private String shareRatio;
    private LeChatInfo repostInfo;
	private int repostType;
	
	/**
	 * Keeps only groups whose my-group state is 1, in their original order. A null list yields an
	 * empty one.
	 */
	private List<GroupInfo> filterJoinedGroups(List<GroupInfo> groups) {
		List<GroupInfo> joined = new ArrayList<GroupInfo>();
		if (groups != null) {
			for (int i = 0; i < groups.size(); i++) {
				if (groups.get(i).getmMyGroupState() == 1) {
					joined.add(groups.get(i));
				}
			}
		}
		return joined;
	}

	private void bindViews() {
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		groupListView = (ListView) findViewById(R.id.lv_group);
		groupListView	.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						shareToGroup(position);
					}
				});
	}

	private Dialog loadingDialog = null;
	
	private void shareToGroup(int position) {
		// The loading dialog is created once and reused for later shares; onShareResult dismisses
		// it.
		if (loadingDialog == null) {
			loadingDialog = CommonUtil.createLoadingDialog(this);
		}
		loadingDialog.show();
		GroupInfo group = (GroupInfo) groupAdapter.getItem(position);
		final String groupId = group.getmGroupId();
		AccountTokenHelper accountHelper = new AccountTokenHelper(this);
		AccountInfo info = accountHelper.getCurrentAccount();
		if (info != null) {
			// Without a repost message from the intent, one is built from the share fields. The
			// first share stores it in repostInfo, so each later tap takes the else branch and
			// only retargets the existing message to the newly chosen group.
			if (repostInfo == null) {
				repostInfo = new LeChatInfo(
					repostType,             // chat type
					info.getUserId(),      // from
					groupId,               // to
					TimeUtil.currentTimeWithOffset()  // timestamp
				);
	            repostInfo.setOwnerId(groupId);
	            repostInfo.setmUserId(info.getUserId());
	            repostInfo.setContent(shareContent);
	            repostInfo.setImageNetURL(sharePicUrl);
	            repostInfo.setIntSpec1(shareType);
	            repostInfo.setStrSpec1(String.valueOf(shareObjectId));
	            repostInfo.setRation(shareRatio);
	            repostInfo.setSource(2);
			} else {
				repostInfo.setOwnerId(groupId);
				repostInfo.setTo(groupId);
			}
			
			// The callback reports the group id captured at tap time, so the success dialog opens
			// the group that was actually shared to.
			ChatDataManager.getInstance().sendInfoWithCallback(repostInfo, new IHttpCallback<LeChatInfo>() {
				@Override
				public void onResult(Response<List<LeChatInfo>> response) {
					onShareResult(groupId, response.isSuccess(), response.getErrorCode(), response.result);
				}
			});
		}
	}
	
	@SuppressLint("InflateParams")
    private void showShareSuccessDialog(final String groupId) {
		final ShareSuccessDialog report = new ShareSuccessDialog(this);
		
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.share_feed_success_dialog, null, false);
		RelativeLayout back = (RelativeLayout) contentView.findViewById(R.id.rl_back);
		back.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				WeaverBiRecorder.getInstance(ShareGroupActivity.this).recordSimpleAct("P1087",
						"E1503" ,"");
				report.dismiss();
				finish();
			}
		});
		RelativeLayout enter = (RelativeLayout) contentView.findViewById(R.id.rl_enter_group);
		enter.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				WeaverBiRecorder.getInstance(ShareGroupActivity.this).recordSimpleAct("P1087",
						"E1504" ,"");
				report.dismiss();
				openGroupChat(groupId);
			}
		});
		report.addContent(contentView);
		report.show();
	}
		
	/**
	 * Runs from the send callback. loadingDialog is non-null here because shareToGroup creates it
	 * before sending.
	 */
	final void onShareResult(String groupId, boolean success, String errorCode, List<LeChatInfo> attach) {
		loadingDialog.dismiss();
		if (success) {
			showShareSuccessDialog(groupId);
		} else {
			ToastUtil.showToast(this, getString(R.string.group_share_failed));
		}
	}

	/**
	 * On failure the list keeps what it already showed, such as the cached groups. A successful
	 * load with a null list clears it.
	 */
	final void onGroupsLoaded(boolean success, int erroCode,
			List<GroupInfo> groups) {
		if (success) {
			if (groups == null) {
				groups = new ArrayList<GroupInfo>();
			}
			
			this.groups = filterJoinedGroups(groups);
			groupAdapter.setGroups(this.groups);
			groupAdapter.notifyDataSetChanged();
		}
	}

	private void loadGroups() {
		GroupControl groupControl = GroupControl.getInstance();
		groupControl.loadMyGroups(this, new ResultCallback() {

			@Override
			public void onResult(boolean result, int resultCode,
					Object attachment) {
				onGroupsLoaded(result, resultCode, (List<GroupInfo>) attachment);
			}
		});
	}

	final void openGroupChat(String groupId) {
		AccountServiceImpl as = new AccountServiceImpl(this);
		AccountDetailInfo accountInfo = as.getCurrentAccount();
		// The chat opens only for an account with a non-empty user id; otherwise the tap does
		// nothing.
		if (accountInfo != null && accountInfo.getUserId() != null && !accountInfo.getUserId().isEmpty()) {
			LeChatEntry chatEntry = new LeChatEntry();
			chatEntry.setPhone(groupId);
			chatEntry.setLevel(2);
			chatEntry.setUserId(accountInfo.getUserId());

			ChatInfoConverter.startChat(this, chatEntry);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_group);
		bindViews();

		Intent intent = getIntent();
		if (intent != null) {
            // A parcelled repost message takes precedence, and the separate share extras are read
            // only when it is absent.
            repostInfo = (LeChatInfo)intent.getParcelableExtra("repost_info");
            if (repostInfo == null) {
	            shareObjectId = intent.getStringExtra("objectId");
	            shareContent = intent.getStringExtra("content");
	            sharePicUrl = intent.getStringExtra("picUrl");
	            shareRatio = intent.getStringExtra("ratio");
	            // -100 is the fallback when no type extra is given. That value, or an object id of
	            // "0", finishes the activity, though onCreate still runs to its end.
	            shareType = intent.getIntExtra("type", -100);
	            repostType = intent.getIntExtra("repost_type", -1);
	            if ("0".equals(shareObjectId)
	                    || shareType == -100) {
	                finish();
	            }
            }
		}
		
		groupAdapter = new GroupListAdapter2(this);
		// Cached groups fill the list immediately, and loadGroups replaces them when its result
		// arrives.
		groups = filterJoinedGroups(GroupControl.getInstance().getCachedGroups());
		groupAdapter.setGroups(groups);
		groupListView.setAdapter(groupAdapter);
		loadGroups();
	}
}
