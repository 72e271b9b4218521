/*
 * Shows the member list of one group and lets the group creator manage it. onCreate reads the
 * group id from the launching intent and fills the adapter from the group cache right away. It
 * then asks GroupControl to load the members asynchronously and replaces the list on success. A
 * tap opens the tapped member's contact page or the user's own profile; a long press by the
 * creator opens a refuse dialog for applicants or a manage dialog for others, and each status
 * change goes through GroupControl.updateMemberStatus with a callback that reloads from the cache
 * or shows a toast. The field members is shared by the adapter, the admin check and every reload,
 * and the activity observes two singletons so it can reload when either reports a member change
 * for this group.
 */
package com.lenovo.vcs.weaverth.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.dialogue.data.ChatDataEvent;
import com.lenovo.vcs.weaverth.dialogue.data.ChatDataManager;
import com.lenovo.vcs.weaverth.group.data.GroupCacheManager;
import com.lenovo.vcs.weaverth.group.data.GroupControl;
import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.group.model.GroupMember;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.ConfirmCallback;
import com.lenovo.vcs.weaverth.util.DialogUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class GroupMemberActivity extends YouyueAbstratActivity implements
		Observer {

	private RelativeLayout backLayout;
	private ListView memberListView;
	private GroupMemberAdapter adapter;

	private long groupId;

	/**
	 * True for an anonymous group; it turns off tap navigation and puts the adapter in mask mode.
	 */
	private boolean isAnonGroup = false;

	/**
	 * Current member list; in this class it is only replaced as a whole, by a load or a cache
	 * reload, and never edited in place.
	 */
	private List<GroupMember> members = new ArrayList<GroupMember>();

	/**
	 * Account id of the signed-in user, set in onCreate; an empty string matches no row, so
	 * self-detection and every long-press action are off.
	 */
	String currentUserId;

	/**
	 * The row listeners read adapter only at click time, so they can be attached here before
	 * onCreate creates the adapter.
	 */
	private void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupMemberActivity.this.finish();
			}
		});
		memberListView = (ListView) findViewById(R.id.lv_group_member);
		memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				onMemberClick(position);
			}
		});
		memberListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapter, View view,
					int position, long id) {

				onMemberLongClick(position);
				// Returning true consumes the long press, so the normal item click does not fire
				// as well.
				return true;
			}
		});

	}

	/**
	 * Does nothing in anonymous groups or for applicants, opens the user's own profile for their
	 * own row, and otherwise starts the contact info screen by its action string with the contact
	 * in the "contact" extra.
	 */
	private void onMemberClick(int position) {

		if (isAnonGroup) {
			return;
		}
		GroupMember member = (GroupMember) adapter
				.getItem(position);
		if (member == null) {
			return;
		}
		if (member.getGroupStatus() == GroupMember.USERSTATUS_APPLYING) {
			return;
		}

		if (isSelf(member)) {
			enterPerson();
			return;
		}
		ContactCloud contact = toContactCloud(member);

		if (contact == null) {
			return;
		}

		Intent intent = new Intent("com.lenovo.vcs.weaverth.contacts.contactlist.start.ContactInfoActivity");
		intent.putExtra("contact",
				contact);

		startActivity(intent);
	}

	private void enterPerson() {
		Intent intent = new Intent("com.lenovo.vcs.weaverth.profile.start.AccountDetailActivity");
		startActivity(intent);

	}

	/**
	 * Prefers the full contact known to RelationControl; if there is none, builds a minimal one
	 * from the member's id, gender, picture and name. Returns null for a missing or empty account
	 * id, and the caller then skips navigation.
	 */
	private ContactCloud toContactCloud(GroupMember member) {
		if (member == null || member.getAccountId() == null
				|| member.getAccountId().isEmpty()) {
			return null;
		}
		ContactCloud contact = RelationControl.getInstance().getContact(
				member.getAccountId());

		if (contact == null) {
			contact = new ContactCloud();
			contact.setAccountId(member.getAccountId());
			contact.setGender(member.getGender());
			contact.setPictrueUrl(member.getPictrueUrl());
			contact.setUserName(member.getUserName());

		}

		return contact;

	}

	/**
	 * Only the group creator can act, and never on their own row; applicants get the refuse
	 * dialog, kicked members get nothing, and everyone else gets the manage dialog.
	 */
	private void onMemberLongClick(int position) {
		if (!isCurrentUserAdmin()) {
			return;
		}

		if (currentUserId == null || currentUserId.isEmpty()) {
			return;
		}

		GroupMember member = (GroupMember) adapter
				.getItem(position);

		if (currentUserId.equals(member.getAccountId())) {
			return;
		}
		//待审核的成员：确认是否拒绝
		if (member.getGroupStatus() == GroupMember.USERSTATUS_APPLYING) {
			showRefuseDialog(position);
		} else if (member.getGroupStatus() == GroupMember.USERSTATUS_BEKICK) {
			return;
		} else {
			showMemberActions(position);
		}

	}

	/**
	 * The member is captured when the dialog opens, so the refusal targets that member even if the
	 * list is reloaded before a button is pressed; only the right-hand callback sends it, and the
	 * left one does nothing here.
	 */
	private void showRefuseDialog(int position) {
		final GroupMember member = (GroupMember) adapter
				.getItem(position);
		DialogUtil.showTwoButtonDialog(GroupMemberActivity.this,
				R.string.group_refuse_confirm, R.string.yes, 0, R.string.no, 0,
				new ConfirmCallback() {

					@Override
					public void onLeftClicked() {
					}

					@Override
					public void onRightClicked() {
						refuseMember(member);
					}
				});

	}

	/**
	 * Maps the dialog's choice to a status: action 0 becomes USERSTATUS_BEKICK, action 1 becomes
	 * status 10, and any other value sends nothing; both results come back through onKickResult.
	 */
	private void showMemberActions(int position) {
		final GroupMember member = (GroupMember) adapter.getItem(position);
		GroupMemberManageDialog manageDialog = new GroupMemberManageDialog(this);
		manageDialog.setListener(new GroupMemberManageListener() {

			@Override
			public void onActionSelected(int actionType) {
				int status;

				if (actionType == 0) {
					status = GroupMember.USERSTATUS_BEKICK;
				} else if (actionType == 1) {
					status = 10;
				} else {
					return;
				}

				setMemberStatus(member, status);

			}
		});
		manageDialog.show();
	}

	/**
	 * Asks GroupControl to set the member to USERSTATUS_REFUSE. The account id must parse as a
	 * long; otherwise the NumberFormatException is caught and no request is sent. The callback
	 * casts its Object payload to the response type for onRefuseResult.
	 */
	private void refuseMember(GroupMember member) {
		try {
			long accountId = Long.parseLong(member.getAccountId());

			GroupControl.getInstance().updateMemberStatus(this, groupId, accountId,
					GroupMember.USERSTATUS_REFUSE, new ResultCallback() {
						public void handleRefuseResponse(boolean success, int statusCode,
													   Response<List<GroupInfo>> data) {
							onRefuseResult(success, statusCode, data);
						}

						@Override
						public void onResult(boolean success, int statusCode,
								Object data) {
							handleRefuseResponse(success, statusCode,
									(Response<List<GroupInfo>>) data);
						}

					});
		} catch (NumberFormatException e) {
		}

	}

	/**
	 * Handles the result of setMemberStatus, so a failed status change shows the kick-failed
	 * message.
	 */
	final void onKickResult(boolean success, int statusCode,
								 Response<List<GroupInfo>> response) {
		if (success) {
			reloadMembersFromCache();
		} else {
			ToastUtil.showToast(this,
					this.getString(R.string.group_kick_failed));
		}
	}

	/**
	 * Same request shape as refuseMember but with a caller-chosen status; a non-numeric account id
	 * again means no request.
	 */
	final void setMemberStatus(GroupMember member, int status) {
		try {
			long accountId = Long.parseLong(member.getAccountId());

			GroupControl.getInstance().updateMemberStatus(this, groupId, accountId,
					status, new ResultCallback() {
						public void handleGroupResponse(boolean success, int statusCode,
													   Response<List<GroupInfo>> data) {
							onKickResult(success, statusCode, data);
						}

						@Override
						public void onResult(boolean success, int statusCode,
											 Object data) {
							handleGroupResponse(success, statusCode,
									(Response<List<GroupInfo>>) data);
						}

					});
		} catch (NumberFormatException e) {
		}
	}
	/**
	 * On success the list is reread from the group cache rather than from the response payload.
	 */
	private void onRefuseResult(boolean success,int statucCode,Response<List<GroupInfo>> data){
		if (success) {
			reloadMembersFromCache();
		} else {
			ToastUtil.showToast(this,
					this.getString(R.string.group_refused_failed));
		}
	}

	/**
	 * 第一次进入时的异步加载回调
	 */
	private void handleMembers(boolean success,int statusCode,List<GroupMember> list) {
		if (success) {
			if(list!=null){
				members=list;
			}else{
				members=new ArrayList<GroupMember>();
			}
			
			adapter.setMembers(members);
			adapter.notifyDataSetChanged();
		}
	}


	private void loadMembers() {
		GroupControl.getInstance().loadGroupMembers(this, groupId,
				new ResultCallback() {
					// This method shadows the activity's handleMembers, so it reaches the outer
					// one through GroupMemberActivity.this; onResult below calls this inner one.
					public void handleMembers(boolean success, int statusCode, List<GroupMember> data) {
									GroupMemberActivity.this.handleMembers(success, statusCode, data);
									}

					@Override
					public void onResult(boolean success, int statusCode,
							Object data) {
						handleMembers(success, statusCode,
								(List<GroupMember>) data);
					}

				});
	}
	/**
	 * Returns an empty string instead of null when getCurrentAccount gives no account.
	 */
	private String getCurrentUserId(){
		AccountServiceImpl service=new AccountServiceImpl(this);
		AccountDetailInfo account=service.getCurrentAccount();
		return account!=null ? account.getUserId():"";
	}

	private boolean isSelf(GroupMember member) {
		return !currentUserId.isEmpty() && member!=null && currentUserId.equals(member.getAccountId());
	}
	/**
	 * Admin here means role ROLETYPE_CREATOR. With no user id or no loaded members the answer is
	 * false, so long presses do nothing until the list is present.
	 */
	private boolean isCurrentUserAdmin() {
		if (currentUserId == null || currentUserId.isEmpty()) {
			return false;
		}

		if (members == null || members.size() <= 0) {
			return false;
		}

		GroupMember member = findSelfMember();

		if (member != null && member.getRoleType() == GroupMember.ROLETYPE_CREATOR) {
			return true;
		}
		return false;
	}

	/**
	 * Linear scan returning the first row whose account id equals the user's id, or null if there
	 * is none.
	 */
	private GroupMember findSelfMember() {
		if (currentUserId == null || currentUserId.isEmpty()) {
			return null;
		}

		for (int i = 0; i < members.size(); i++) {
			if (currentUserId.equals(members.get(i).getAccountId())) {
				return members.get(i);
			}
		}
		return null;
	}
	
	/**
	 * Replaces members with whatever the cache holds for the group id as a string (group 42 is
	 * looked up as "42") and redraws the list.
	 */
	private void reloadMembersFromCache(){
		//从缓存里面重新获取
		members=GroupControl.getInstance().getGroupMembers(String.valueOf(groupId));
		adapter.setMembers(members);
		adapter.notifyDataSetChanged();
	}

	/**
	 * On failure, shows the server's own error text when the response says to use it, otherwise
	 * the local accept-failed string.
	 */
	final void onAcceptResult(boolean success, int statusCode,
			Response<List<GroupInfo>> response) {
		if (success) {
			reloadMembersFromCache();
		} else {
			String errorMessage = response.useServerErrorInfo() ? response
					.getErrorInfo() : this
					.getString(R.string.group_accepted_failed);
			ToastUtil.showToast(this, errorMessage);
		}
	}

	/**
	 * Sets the member to USERSTATUS_INGROUP, with the result handled by onAcceptResult; a
	 * non-numeric account id means no request.
	 */
	public void acceptMember(GroupMember member) {
		try {
			long accountId = Long.parseLong(member.getAccountId());

			GroupControl.getInstance().updateMemberStatus(this, groupId, accountId,
					GroupMember.USERSTATUS_INGROUP, new ResultCallback() {
						public void handleAcceptResponse(boolean success, int statusCode,
														 Response<List<GroupInfo>> data) {
							onAcceptResult(success, statusCode, data);
						}


						@Override
						public void onResult(boolean success, int statusCode,
								Object data) {
							handleAcceptResponse(success,statusCode,(Response<List<GroupInfo>>) data);
						}

					});
		} catch (NumberFormatException e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_member);
		initViews();
		// A missing intent, or a group_id of -1 (the default when the extra is absent), finishes
		// the activity. finish() only schedules the close, so the lines below still run.
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		}
		if (intent != null) {
			groupId = intent.getLongExtra("group_id", -1L);
			isAnonGroup = intent.getBooleanExtra(
					"isAnonGroup", false);
			if (groupId == -1L) {
				finish();
			}

		}
		// Cached members are shown at once and loadMembers refreshes them later; currentUserId is
		// read here, before any click can arrive.
		members=GroupControl.getInstance().getGroupMembers(String.valueOf(groupId));
		currentUserId = getCurrentUserId();
		adapter = new GroupMemberAdapter(this);
		adapter.setMembers(members);
		adapter.setMaskMode(isAnonGroup);
		memberListView.setAdapter(adapter);

		loadMembers();

		//添加观察者
		ChatDataManager.getInstance().addObserver(this);
		GroupCacheManager.getInstance().getObservable().addObserver(this);
	}

	@Override
	protected void onDestroy() {
		//注销观察者
		ChatDataManager.getInstance().deleteObserver(this);
		GroupCacheManager.getInstance().getObservable().deleteObserver(this);

		super.onDestroy();
	}

	/**
	 * 群成员更改广播
     */
	@Override
	public void update(Observable o, Object arg) {
		// A ChatDataEvent triggers a reload only with code 19 and a contactId equal to this group
		// id as a string.
		if (o == ChatDataManager.getInstance() && arg instanceof ChatDataEvent) {
			ChatDataEvent event = (ChatDataEvent) arg;
			if (event.code == 19&& String.valueOf(groupId).equals(event.contactId)) {
				reloadMembersFromCache();
			}
		}


		if (o == GroupCacheManager.getInstance().getObservable()) {
			if (arg == null) {
				return;
			}
			List<String> ids = (List<String>) arg;
			// The list must carry "groupmember_changed" first and this group id second; the size
			// check keeps ids.get(1) in range, and a null arg was already ignored.
			if (ids.size() > 1&& "groupmember_changed".equals(ids.get(0))&& String.valueOf(groupId).equals(ids.get(1))) {
				//说明是群成员更改
				reloadMembersFromCache();

			}
		}
	}
}
