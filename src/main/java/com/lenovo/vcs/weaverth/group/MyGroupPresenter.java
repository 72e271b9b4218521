/*
 * Drives the my-groups screen: start binds views, reads login state and account id, shows cached
 * groups, subscribes to the group cache observable and, if logged in, loads groups from the
 * server. stop unsubscribes, and resume picks up a login made elsewhere and continues a create
 * flow that was waiting on login. Row clicks route on each group's states, long clicks offer quit
 * or delete, and the create button checks login, fetches score and freeze state, then opens one of
 * two create screens. start has to run first, because the views and adapter it creates are used by
 * the other methods.
 */
package com.lenovo.vcs.weaverth.group;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatEntry;
import com.lenovo.vcs.weaverth.group.data.GroupCacheManager;
import com.lenovo.vcs.weaverth.group.data.GroupControl;
import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ConfirmCallback;
import com.lenovo.vcs.weaverth.util.DialogUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MyGroupPresenter implements Observer {
	
	private YouyueAbstratActivity activity;

	private View rootView;
	private List<GroupInfo> groups = new ArrayList<GroupInfo>();
	private TextView createGroupView;
	private ListView groupListView;
	private RelativeLayout logonLayout;
	private RelativeLayout noGroupLayout;
	private RelativeLayout noLogonLayout;
	private MyGroupAdapter adapter;
	/**
	 * Empty until an account is found; the chat and ownership checks treat empty as no account.
	 */
	private String accountId = "";
    private Dialog loadingDialog = null;
    private String myScore;
    private String groupScore;
    /**
     * Set when the create button needed a login, so resume can continue the create flow once.
     */
    private boolean pendingLogin = false;
    private int loginRequestCode = 0;
    private boolean loggedIn;
    
	public MyGroupPresenter(YouyueAbstratActivity activity, View rootView) {
		this.activity = activity;
		this.rootView = rootView;
	}
	
	private void onGroupClicked(int position) {
		GroupInfo group = (GroupInfo) adapter.getItem(position);
		// User status 9 only shows a toast; otherwise the group state picks the action, and states
		// not listed here do nothing.
		if (group.getUserstatus() == 9) {
			ToastUtil.showToast(this.activity, this.activity.getString(R.string.group_member_replace));
		} else if (group.getmMyGroupState() == 1
				|| group.getmMyGroupState() == 8) {
			// Chat opens with the group id in the phone field and level 2, and only when an
			// account id is known.
			if (accountId != null && !accountId.isEmpty()) {
				LeChatEntry entry = new LeChatEntry();
				entry.setPhone(group.getmGroupId());
				entry.setLevel(2);
				entry.setUserId(accountId);
				ChatInfoConverter.startChat(activity, entry);
			}
		} else if ((group.getmMyGroupState() == 0
				|| group.getmMyGroupState() == 2)
				&& isOwner(group)){
			Intent intent = new Intent("com.lenovo.vcs.weaverth.group.start.CreateGroupActivity");
			intent.putExtra("group_info", group);
			activity.startActivity(intent);
		} else if (group.getmMyGroupState() == 5) {
			ToastUtil.showToast(this.activity, this.activity.getString(R.string.group_reported_info));
		}
	}
	
	private void quitGroup(String groupId) {
		// A group id that is not a number makes the call silently skipped.
		try {
			GroupControl.getInstance().deleteGroup(activity, Long.parseLong(groupId), new ResultCallback() {

				@Override
				public void onResult(boolean isSuccess, int what, Object data) {
					onQuitResult(isSuccess, what, (List<GroupInfo>) data);
				} 
			});
		} catch (NumberFormatException e) {
		}
	}
	
	final void onGroupsLoaded(boolean isSuccess, int what, List<GroupInfo> data) {
		// On failure the current list and layouts stay as they are; null data counts as an empty
		// list and shows the no-group layout.
		if (isSuccess) {
			this.groups = (data == null ? new ArrayList<GroupInfo>() : data);
			adapter.setGroups(this.groups);
			adapter.notifyDataSetChanged();
			boolean hasGroups = (this.groups != null && this.groups.size() > 0) ;
			noGroupLayout.setVisibility(hasGroups ? View.GONE : View.VISIBLE);
			groupListView.setVisibility(hasGroups ? View.VISIBLE : View.GONE);
		}
	}
	
	private boolean isOwner(GroupInfo group) {
		// False whenever either account id is missing, so an unknown owner is never matched to the
		// user.
		return accountId != null	
				&&	!accountId.isEmpty()
				&& group.getmGroupOwner() != null
				&& group.getmGroupOwner().getAccountId() != null
				&& accountId.equals(group.getmGroupOwner().getAccountId());
	}
	
	final void showQuitDialog(int position) {
		final GroupInfo group = (GroupInfo)adapter.getItem(position);
		// Non-owners get a quit prompt; owners get a delete prompt only in state 2, and in any
		// other state nothing is shown.
		if (!isOwner(group) || group.getmMyGroupState() == 2) {
			int tip;
			if (group.getmMyGroupState() == 2) {
				tip = R.string.group_del_confirm;
			} else {
				tip = R.string.group_quit_confirm;
			}
			DialogUtil.showTwoButtonDialog(activity, tip, R.string.yes, 0, R.string.no, 0, new ConfirmCallback() {
				
				@Override
				public void onRightClicked() {
					// The right button starts the delete request, whose result reaches
					// onQuitResult.
					quitGroup(group.getmGroupId());
				}
				
				@Override
				public void onLeftClicked() {
				}
			});
		}
	}
	
	final void onQuitResult(boolean isSuccess, int what, List<GroupInfo> data) {
		if (isSuccess) {
			// Success re-reads the cache rather than the server; the returned data is not used.
			refreshGroups();
		} else {
			ToastUtil.showToast(this.activity, this.activity.getString(R.string.group_quit_failed));
		}
	}
	
	final void onCreateScoreResult(boolean isSuccess, int what, List<String> data) {
		// Dismissed first so the loading dialog shown by startCreateGroupFlow closes on every
		// outcome.
		loadingDialog.dismiss();
		// The data must hold exactly two strings: the user's score, then a freeze state where only
		// "0" lets creation continue.
		if (isSuccess && data != null && data.size() == 2) {
			myScore = data.get(0);
			String freezeState = data.get(1);
			if (!"0".equals(freezeState)) {
		        ToastUtil.showToast(activity, activity.getString(R.string.group_create_failed_freeen));
	            return;
			}
			// The required score comes from config with a default of 0, which isScoreEnough always
			// accepts.
			groupScore = String.valueOf(ConfigManager.getInstance(activity).getIntConfig(ApiAction.CREATE_GROUP_SCORE.getApiName(), 0));
	        if (isScoreEnough()) {
	            Intent intent = new Intent("com.lenovo.vcs.weaverth.group.start.CreateGroupActivity");
	            intent.putExtra("group_score", groupScore);
	            intent.putExtra("my_score", myScore);
	            activity.startActivity(intent);
	        } else {
	            Intent intent = new Intent("com.lenovo.vcs.weaverth.group.start.CreateGroupLessScoreActivity");
	            intent.putExtra("group_score", groupScore);
	            intent.putExtra("my_score", myScore);
	            activity.startActivity(intent);
	        }
		} else {
			ToastUtil.showToast(this.activity, this.activity.getString(R.string.group_create_failed));
		}
	}
	
	private void bindViews() {
		createGroupView = (TextView)rootView.findViewById(R.id.tv_create_group);
		createGroupView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCreateGroupClick();
			}
		});
		logonLayout = (RelativeLayout)rootView.findViewById(R.id.rl_logon_layout);
		
		groupListView = (ListView)rootView.findViewById(R.id.lv_my_group);
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onGroupClicked(position);
			}
		});
		groupListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				showQuitDialog(position);
				// Returning true consumes the long press so no item click follows it.
				return true;
			}
		});
		
		noGroupLayout = (RelativeLayout)rootView.findViewById(R.id.rl_no_group);
		noLogonLayout = (RelativeLayout)rootView.findViewById(R.id.rl_no_logon);
	}
	
	private void loadGroups() {
		GroupControl.getInstance().loadMyGroups(this.activity, new ResultCallback() {

			@Override
			public void onResult(boolean isSuccess, int what, Object data) {
				onGroupsLoaded(isSuccess, what, (List<GroupInfo>) data);
			}
		});
	}
	
	final void onCreateGroupClick() {
		
		// loginForResult reports whether the user is already logged in; when not, the flow waits
		// in pendingLogin for resume.
		boolean logined = LoginCheckUtil.getInstance().loginForResult(activity, loginRequestCode, R.drawable.login_hint_default, R.string.login_hint_default);
		if (logined) {
			startCreateGroupFlow();
		} else {
			pendingLogin = true;
		}
	}
	
	private void startCreateGroupFlow() {
        // Created on first use and reused on later create attempts.
        if (loadingDialog == null) {
            loadingDialog = CommonUtil.createLoadingDialog(activity);
        }
        loadingDialog.show();
        requestCreateScore();
	}
	
    private void requestCreateScore() {
        GroupControl.getInstance().checkGroupState(activity, new ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, int what, Object data) {
            	// The callback's data is cast to the string list that onCreateScoreResult reads.
            	onCreateScoreResult(isSuccess, what, (List<String>) data);
            }

        });
    }
    
    private boolean isScoreEnough() {
        // Checked first, which also keeps the division below from dividing by zero.
        if ("0".equals(groupScore)) {
            return true;
        }
        try {
            // Integer division exceeds 0 once the user's score reaches the requirement: 150/100 is
            // 1, true; 80/100 is 0, false. Non-numeric scores return false.
            return (Integer.parseInt(myScore) / Integer
                    .parseInt(groupScore)) > 0;
        } catch (NumberFormatException e) {
            return false;
        }

    }
	
	private void refreshGroups() {
		// Reads the cache without any network request.
		groups = GroupControl.getInstance().getCachedGroups();
		adapter.setGroups(groups);
		adapter.notifyDataSetChanged();
	}
	
	public void start() {
		bindViews();
	    // Login state is captured once here; resume updates it if a login happens later.
	    loggedIn = LoginCheckUtil.getInstance().isLoggedIn();
	    logonLayout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
	    noLogonLayout.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        AccountServiceImpl accountService = new AccountServiceImpl(activity);
		AccountDetailInfo account = accountService.getCurrentAccount();
		// Without a current account, accountId keeps its previous value.
		if (account != null) {
			accountId = account.getUserId();
		}
		groups = GroupControl.getInstance().getCachedGroups();
		adapter = new MyGroupAdapter(activity);
		groupListView.setAdapter(adapter);
		// The adapter is given the cached groups here; loadGroups or a cache update refreshes them.
		adapter.setGroups(groups);
		boolean hasGroups = (this.groups != null && this.groups.size() > 0) ;
		noGroupLayout.setVisibility(hasGroups ? View.GONE : View.VISIBLE);
		groupListView.setVisibility(hasGroups ? View.VISIBLE : View.GONE);
		
		// Registered after the adapter exists, since update may call refreshGroups, which uses it.
		GroupCacheManager.getInstance().getObservable().addObserver(this);
		
		if (loggedIn) {
			loadGroups();
		}
	}
	
	public void stop() {
		// Unregistering keeps the cache from calling back into this presenter after the screen
		// stops.
		GroupCacheManager.getInstance().getObservable().deleteObserver(this);
	}
	
    public void resume() {
        // On returning to the screen, loggedIn is set true only if the user is now logged in.
        if (!loggedIn && LoginCheckUtil.getInstance().isLoggedIn()) {
            loggedIn = true;
            AccountServiceImpl accountService = new AccountServiceImpl(activity);
    		AccountDetailInfo account = accountService.getCurrentAccount();
    		if (account != null) {
    			accountId = account.getUserId();
    		}
            logonLayout.setVisibility(View.VISIBLE);
            noLogonLayout.setVisibility(View.GONE);
            loadGroups();
        }
        // pendingLogin is cleared after every resume, so the create flow continues at most once
        // per login prompt.
        if (pendingLogin) {
            startCreateGroupFlow();
        }
        pendingLogin = false;
    }
    
    @Override
    public void update(Observable observable, Object data) {
        // Only notifications from the group cache observable count; data must be a list whose
        // first element names the event.
        if (observable == GroupCacheManager.getInstance().getObservable()) {
            if (data != null) {
                List<?> groupMsg = (List<?>) data;
                if (groupMsg.size() > 0
                        && "groupinfo_changed"
                                .equals(groupMsg.get(0))) {
                	// "groupinfo_changed" re-reads the cache, "group_refresh" reloads from the
                	// server, and other events are ignored.
                	refreshGroups();
                } else if (groupMsg.size() > 0  && "group_refresh".equals(groupMsg.get(0))) {
                	loadGroups();
                }
            }

        }
    }

}
