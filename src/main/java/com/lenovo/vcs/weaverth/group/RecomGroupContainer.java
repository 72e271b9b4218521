/*
 * Drives a recommended-groups screen: it shows groups near the user's area in a pull-to-refresh
 * list, pages through them, and opens a chat or a group detail screen on tap. It also checks
 * points before starting group creation. init must run first: it reads the account and cached
 * location, binds the views, sets the adapter, loads the first page and the memberships, and
 * registers three local broadcast receivers that release later unregisters. The area fields
 * areaCode, province and city are shared by every path, and when all three are empty the list is
 * hidden and no load is made. Actions that need login set a pending flag that onResume replays.
 */
package com.lenovo.vcs.weaverth.group;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatEntry;
import com.lenovo.vcs.weaverth.group.data.GroupControl;
import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.location.CityLocator;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.profile.persion.edit.EditCityActivity;
import com.lenovo.vcs.weaverth.profile.setting.op.MoreGetSelfDetailOp;
import com.lenovo.vcs.weaverth.pulltorefresh.OnRefreshListener;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshBase;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshListView;
import com.lenovo.vcs.weaverth.pulltorefresh.RefreshMode;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.area.AreaManager;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.List;

public class RecomGroupContainer {
	/**
	 * Action of the local broadcast that reloads both the recommended list and the user's own
	 * groups.
	 */
	private static final String REFRESH_GROUP_BROADCAST = "com.lenovo.vcs.weaverth.group.RecomGroupContainer.refresh";
	private Dialog progressDialog = null;
	
	private RelativeLayout noAreaLayout;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private TextView areaText;
	private TextView changeAreaText;
	private TextView createText;
	private BroadcastReceiver areaChangeReceiver;
	private BroadcastReceiver locationChangeReceiver;
	private BroadcastReceiver refreshReceiver;
	/**
	 * userId, gender, areaCode, province and city start as defaults and are filled from the
	 * account and the location cache in init, and again after login; gender stays "-1" when no
	 * account is found.
	 */
	String userId = "";
    String gender = "-1";
    String areaCode = "";
    String province = "";
    String city = "";
	/**
	 * Both scores are kept as strings, taken from the create check and from config, and passed on
	 * to the create screens.
	 */
	private String myScore;
	private String groupScore;
	/**
	 * Number of groups asked for per page, both on refresh and on load-more.
	 */
	private int pageSize = 10;
	
	/**
	 * Login state seen at init or at the last fresh login, compared in onResume to spot a new
	 * login.
	 */
	private boolean loggedIn;
	/**
	 * groups holds what the adapter shows; myGroups holds the user's own groups, used for the
	 * membership check.
	 */
	private List<GroupInfo> groups = new ArrayList<GroupInfo>();
	private List<GroupInfo> myGroups = new ArrayList<GroupInfo>();
	private GroupListAdapter adapter;
	/**
	 * Adapter index of the last tapped row, kept so the tap can be replayed after login.
	 */
	private int clickedPosition;
	private int loginRequestCode = 1;
	/**
	 * Set when an action waits on login; onResume runs the action, then clears both flags.
	 */
	private boolean pendingShowDialog = false;
	private boolean pendingItemClick = false;
	
	private View rootView;
	YouyueAbstratActivity activity;
	/**
	 * The receivers are only built here; they start receiving once init registers them.
	 */
	public RecomGroupContainer(YouyueAbstratActivity activity,View view){
		this.activity = activity;
		this.rootView = view;
		areaChangeReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	        	AccountServiceImpl accountImpl = new AccountServiceImpl(activity);
				AccountDetailInfo account = accountImpl.getCurrentAccount();
				if (account != null) {
					// Reloads only when the account's area differs from the one shown.
					if (areaCode == null ? account.getAreaCode() != null :
							!areaCode.equals(account.getAreaCode())) {
						areaCode = account.getAreaCode();
						updateAreaView();
						refreshGroupList();
					}
				}
	        }
	    };
	    
	    // Takes the province and city the locator has cached and reloads without comparing them to
	    // the old values.
	    locationChangeReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	        	province = CityLocator.getInstance(activity).getCachedProvince();
				city = CityLocator.getInstance(activity).getCachedCity();
				updateAreaView();
				refreshGroupList();
	        }
	    };
	    refreshReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	        	// Reloads the recommended list from its first page and refetches memberships.
	        	refreshGroupList();
	        	loadMyGroupList();
	        }
	    };
	}
	
	
	/**
	 * Converts dp to px by the screen density, truncating; 20 dp at density 1.5 gives 30 px.
	 */
	private int dpToPx(int dp) {
		return (int) (activity.getResources().getDisplayMetrics().density * dp);
	}
	
	private void initViews() {
		noAreaLayout = (RelativeLayout) rootView.findViewById(R.id.rl_no_area);
		areaText = (TextView) rootView.findViewById(R.id.tv_area);
		changeAreaText = (TextView) rootView.findViewById(R.id.tv_change_area);
		changeAreaText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openEditCity();
			}
		});
		refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_recom_group);
		// Pulling from the list end triggers load-more rather than a reload.
		refreshListView.setMode(RefreshMode.PULL_FROM_END);
		refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMoreGroups();
				
			}
		});
		// Clicks are taken from the inner ListView that the pull-to-refresh view wraps.
		listView = (ListView) refreshListView.getRefreshableView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RecomGroupContainer.this.onItemClick(position);
			}
		});
		createText = (TextView) rootView.findViewById(R.id.tv_create);
		createText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCreateGroupClick();
			}
		});
		
		// Shows either the no-area layout or the area label, using the fields init has already
		// read.
		updateAreaView();
	}
	
	/**
	 * Called from init, the receivers and after login. With all area fields empty it shows the
	 * no-area layout instead of the list.
	 */
	final void updateAreaView() {
		Logger.info("RecomGroupContainer", "has city:" + (isAreaEmpty() ? "false" : "true"));
		if (isAreaEmpty()) {
			noAreaLayout.setVisibility(View.VISIBLE);
			refreshListView.setVisibility(View.GONE);
		} else {
			noAreaLayout.setVisibility(View.GONE);
			refreshListView.setVisibility(View.VISIBLE);
			// An area code wins over the located place; without one the label is province and city
			// joined by a space.
			if (areaCode == null || areaCode.isEmpty()) {
				areaText.setText(province + " " + city);
			} else {
				areaText.setText(AreaManager.readArea(areaCode, AreaManager.LANGUAGE.ZH));
			}
		}
	}
		
	final void onItemClick(int position) {
		// The list position is shifted down by one to get the adapter index, so a tap at position
		// 3 opens adapter item 2.
		clickedPosition = position - 1;
		// When login is needed, loginForResult returns false and the tap is remembered for
		// onResume.
		if(LoginCheckUtil.getInstance().loginForResult(activity, loginRequestCode, R.drawable.login_hint_default, R.string.login_hint_default)) {
			openGroupChat();
		} else {
			pendingItemClick = true;
		}
	}
	
	/**
	 * Reads clickedPosition, so it must follow onItemClick. Members go straight to the group chat;
	 * others see the group detail screen.
	 */
	private void openGroupChat() {
		GroupInfo info = (GroupInfo) adapter.getItem(clickedPosition);
		if(null != info) {
			if(isGroupMember(info.getmGroupId())){
				Logger.debug("myc", "is group member");
				LeChatEntry chat = new LeChatEntry();
				chat.setPhone(info.getmGroupId());
				chat.setLevel(2);
				chat.setRemark(userId);
				ChatInfoConverter.startChat(activity, chat);
			}else{
				Logger.debug("myc", "is not group member");
				Intent intent = new Intent("com.lenovo.vcs.weaverth.group.start.GroupInfoActivity");
				intent.putExtra("group_info",info);
				activity.startActivity(intent);
			}
		}
	}
	
	final void loadMyGroupList() {
		GroupControl.getInstance().loadMyGroups(activity, new ResultCallback<List<GroupInfo>>() {
			@Override
			public void onResult(boolean result, int statusCode, List<GroupInfo> results) {
				setMyGroups(result, statusCode, results);
			}
		});
	}
	
	/**
	 * A failed load keeps the old list. A successful null result becomes an empty list, so
	 * isGroupMember never gets null from here.
	 */
	final void setMyGroups(boolean result, int statusCode, List<GroupInfo> results) {
		if (result) {
			if (results == null) {
				results = new ArrayList<GroupInfo>();
			}
			myGroups = results;
		}
	}
	
	/**
	 * Scans myGroups in order and returns true only when an entry has the same id and its state is
	 * 1 or 8. Any other state, an empty list or an empty id gives false.
	 */
	private boolean isGroupMember(String id){
		if(myGroups == null || myGroups.size() == 0 || id == null || id.isEmpty()){
    		return false;
    	}
		
    	for(int i = 0;i<myGroups.size();i++){
    		String groupId = myGroups.get(i).getmGroupId();
    		int groupStatus = myGroups.get(i).getmMyGroupState();
    		Logger.debug("myc", "group id:" + id + "  myGroupId :" + groupId + " groupStatus : " + groupStatus);
    		if(id.equals(groupId) && (groupStatus == 1 
    				|| groupStatus == 8)){
    			Logger.debug("myc", "in group true");
    			return true;
    		}
    	}   	
    	return false;
	}
	
	/**
	 * True only when area code, province and city are all null or empty.
	 */
	private boolean isAreaEmpty() {
		return (areaCode == null || areaCode.isEmpty()) && (province == null || province.isEmpty()) && (city == null || city.isEmpty());
	}
	
	/**
	 * Asks for the first page, with cursor 0 and pageSize groups. With no area it only stops the
	 * refresh indicator.
	 */
	final void refreshGroupList() {
		if (isAreaEmpty()) {
			refreshListView.onRefreshComplete();
		} else {
			GroupControl.getInstance().loadRecommendedGroups(activity, areaCode, gender,
	                0L, 0, pageSize, province, city, new ResultCallback<List<GroupInfo>>() {
	                    @Override
	                    public void onResult(boolean result, int statusCode, List<GroupInfo> results) {
	                    	onGroupsLoaded(result, statusCode, results);
	                    }
	                });
		}
	}
	
	/**
	 * Stops the refresh indicator either way. On success it replaces the whole list; on failure
	 * the shown list stays as it was.
	 */
	final void onGroupsLoaded(boolean result, int statusCode, List<GroupInfo> results) {
		refreshListView.onRefreshComplete();
		if (result) {
			if (results == null) {
				results = new ArrayList<GroupInfo>();
			}
			groups = results;
			adapter.setGroups(groups);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Appends a page to the end of groups; an empty page changes nothing.
	 */
	final void onMoreGroupsLoaded(boolean result, int statusCode, List<GroupInfo> results) {
		refreshListView.onRefreshComplete();
		if (result) {
			try {
				if (results == null) {
					results = new ArrayList<GroupInfo>();
				}
				if (results.size() > 0) {
					groups.addAll(results);
					adapter.setGroups(groups);
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Falls back to a full refresh when nothing is loaded yet.
	 */
	final void loadMoreGroups() {
		if (isAreaEmpty()) {
			refreshListView.onRefreshComplete();
		} else {
			if (groups == null || groups.size() == 0) {
				refreshGroupList();
			} else {
				// The last shown group's id, parsed as a number, is passed as the cursor in place
				// of the 0 used by refreshGroupList; a last id "1024" sends cursor 1024.
				GroupInfo lastGroupInfo = groups.get(groups.size() - 1);
				try {
					long groupId = Long.parseLong(lastGroupInfo.getmGroupId());
					GroupControl.getInstance().loadRecommendedGroups(activity, areaCode, gender,
							groupId, 0, pageSize, province, city, new ResultCallback<List<GroupInfo>>() {
								@Override
								public void onResult(boolean result, int statusCode, List<GroupInfo> results) {
									onMoreGroupsLoaded(result, statusCode, results);
								}
							});
				} catch (NumberFormatException e) {
				}
			}
		}
	}
	
	/**
	 * Each of the three register methods listens only on the app's LocalBroadcastManager, so only
	 * broadcasts sent within the process reach the receivers.
	 */
	private void registerAreaChangeReceiver() {
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
		IntentFilter intent = new IntentFilter();
		intent.addAction("com.lenovo.vcs.weaverth.cache.service.CacheShell.areachange");
		manager.registerReceiver(areaChangeReceiver, intent);
	}
	
	private void registerLocationReceiver() {
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
		IntentFilter intent = new IntentFilter();
		intent.addAction("com.lenovo.vcs.weaverth.location.change");
		manager.registerReceiver(locationChangeReceiver, intent);
	}
	
	private void registerRefreshReceiver() {
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
		IntentFilter intent = new IntentFilter();
		intent.addAction(REFRESH_GROUP_BROADCAST);
		manager.registerReceiver(refreshReceiver, intent);
	}
	
	/**
	 * Opens the city editor, asking for login first if needed.
	 */
	final void openEditCity() {
		Intent intent = new Intent(activity, EditCityActivity.class);
		LoginCheckUtil.getInstance().loginThenStartForResult(activity, intent, R.drawable.login_hint_default, R.string.login_hint_default);
	}
	
	/**
	 * Follows the same pattern as onItemClick: when login is needed, the create flow waits for
	 * onResume.
	 */
	final void onCreateGroupClick() {
		if(LoginCheckUtil.getInstance().loginForResult(activity, loginRequestCode, R.drawable.login_hint_default, R.string.login_hint_default)) {
			showCreateDialog();
		} else {
			pendingShowDialog = true;
		}
	}
	
	/**
	 * The loading dialog is built once and reused, and stays up until the check result arrives.
	 */
	private void showCreateDialog() {
		if (progressDialog == null){
			progressDialog = CommonUtil.createLoadingDialog(activity);
		}
		progressDialog.show();
		requestCreateCheck();
	}
	
	/**
	 * The check result must hold exactly two strings: the user's score, then a flag that must be
	 * "0" for creation to be allowed. Any other shape or a failed call shows the general failure
	 * toast.
	 */
	final void onGroupCreateChecked(boolean result, int statusCode, List<String> results) {
		progressDialog.dismiss();
		if (result && results != null && results.size() == 2) {
			myScore = results.get(0);
			// check group create disable?
			if (!"0".equals(results.get(1))) {
				ToastUtil.showToast(activity, activity.getString(R.string.group_create_failed_freeen));
				return;
			}
			// The required score comes from config, with 0 when the entry is absent, so a missing
			// entry lets anyone create.
			groupScore = String.valueOf(ConfigManager.getInstance(activity).getIntConfig(ApiAction.CREATE_GROUP_SCORE.getApiName(), 0));
            // Enough score opens the create screen; otherwise a screen for too few points opens.
            // Both receive the two scores.
            if (canCreateGroup()) {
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
			ToastUtil.showToast(activity, activity.getString(R.string.group_create_failed));
		}
	}
	
	private void requestCreateCheck() {
		GroupControl.getInstance().checkGroupState(activity, new ResultCallback<List<String>>() {
			@Override
			public void onResult(boolean result, int statusCode, List<String> results) {
				onGroupCreateChecked(result, statusCode, results);
			}
		});
	}
	
	/**
	 * A required score of zero passes before any division, so there is no division by zero.
	 * Otherwise integer division is above zero only when myScore reaches groupScore: 150/100 = 1
	 * passes, 80/100 = 0 fails. A score that is not a number fails.
	 */
	private boolean canCreateGroup() {
        if ("0".equals(groupScore)) {
            return true;
        } else {
            try {
                if (Integer.parseInt(myScore) / Integer.parseInt(groupScore) > 0) {
                    return true;
                } else {
                    return false;
                }
            } catch (NumberFormatException nfe) {
                return false;
            }
        }
    }
	
	public void init(){
		// Login state is noted first so that onResume can detect a later login.
		loggedIn = LoginCheckUtil.getInstance().isLoggedIn();
        AccountServiceImpl accountImpl = new AccountServiceImpl(activity);
        AccountDetailInfo detailInfo = accountImpl.getCurrentAccount();
        if (detailInfo != null) {
            areaCode = detailInfo.getAreaCode();
            userId = detailInfo.getUserId();
            gender = String.valueOf(detailInfo.getGender());
        }
        province = CityLocator.getInstance(activity).getCachedProvince();
        city = CityLocator.getInstance(activity).getCachedCity();
        Logger.info("RecomGroupContainer", "provinceStr:" + (province == null ? "empty" : province));
        Logger.info("RecomGroupContainer", "cityStr:" + (city == null ? "empty" : city));
        
        // Views must be bound before the footer and adapter are set, since both use listView.
        initViews();
		
		// A blank 20 dp footer, added before setAdapter as older ListView versions require.
		View footer = new View(activity);
		footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dpToPx(20)));
		listView.addFooterView(footer);
		
		adapter = new GroupListAdapter(activity);
		listView.setAdapter(adapter);
		
		// Cached memberships serve taps until loadMyGroupList returns.
		myGroups = GroupControl.getInstance().getCachedGroups();
		
		refreshGroupList();
		
		// Own groups are fetched only when logged in; otherwise onResume fetches them after login.
		if(loggedIn){
    		Logger.debug("myc", "asyncGetMyGroupList");
    		loadMyGroupList();
    	}
		
		// Receivers are registered last, so none fire before the views and adapter exist.
		registerAreaChangeReceiver();
		registerLocationReceiver();
		registerRefreshReceiver();
	}
	
	/**
	 * Unregisters all three receivers; pair each init with one release.
	 */
	public void release(){
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
		manager.unregisterReceiver(areaChangeReceiver);
		manager.unregisterReceiver(locationChangeReceiver);
		manager.unregisterReceiver(refreshReceiver);
	}
	public void onResume(){
		// A pending item click takes priority over a pending create. Both flags are cleared
		// whatever the outcome.
		if(pendingItemClick) {
			openGroupChat();
		} else if(pendingShowDialog) {
			showCreateDialog();
		}
		pendingItemClick = false;
		pendingShowDialog = false;
		// The first resume after a login that followed a logged-out start reloads memberships and
		// the profile, then redraws the area and the list from the new account.
		if (!loggedIn && LoginCheckUtil.getInstance().isLoggedIn()){
			loggedIn = true;
			loadMyGroupList();
			MoreGetSelfDetailOp getSelfDetailOp = new MoreGetSelfDetailOp(activity, new ResultCallback<Boolean>() {
				@Override
				public void onResult(boolean result, int statusCode, Boolean content) {
					AccountServiceImpl accountImpl = new AccountServiceImpl(activity);
					AccountDetailInfo detailInfo = accountImpl.getCurrentAccount();
					if (detailInfo != null) {
						areaCode = detailInfo.getAreaCode();
						userId = detailInfo.getUserId();
						gender = String.valueOf(detailInfo.getGender());
					}
					updateAreaView();
					refreshGroupList();
				}
			});
			// The profile op is submitted through ViewDealer; its callback rereads the account and
			// redraws.
			ViewDealer.getVD().submit(getSelfDetailOp);
		}
	}
}
