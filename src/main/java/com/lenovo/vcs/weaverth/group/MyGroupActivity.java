/*
 * Shows the user's groups and a paged list of recommended groups in one expandable list, and
 * routes taps to chat, group info, editing or group creation. Owned groups come from
 * GroupControl's cache first and are then refreshed from the server. Recommended groups are loaded
 * one page at a time, using the last loaded group's id as the cursor. Actions that need a login
 * set a pending flag, and the login-completed broadcast later resumes them. Cache change
 * notifications from GroupCacheManager reload the owned list, and group creation first checks the
 * user's score and frozen state before choosing which screen to open.
 */
package com.lenovo.vcs.weaverth.group;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatEntry;
import com.lenovo.vcs.weaverth.group.data.GroupCacheManager;
import com.lenovo.vcs.weaverth.group.data.GroupControl;
import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.location.CityLocator;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.profile.persion.edit.EditCityActivity;
import com.lenovo.vcs.weaverth.pulltorefresh.OnLastItemVisibleListener;
import com.lenovo.vcs.weaverth.pulltorefresh.OnRefreshListener;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshBase;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshExpandableListView;
import com.lenovo.vcs.weaverth.pulltorefresh.RefreshMode;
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

public class MyGroupActivity extends YouyueAbstratActivity implements Observer {
    private RelativeLayout backLayout;
    private TextView backText;
    private RelativeLayout createGroupLayout;
    private PullToRefreshExpandableListView groupListView;
    private ExpandableListView expandableListView;
    private Dialog progressDialog = null;

    /**
     * Passed to loginForResult only; the outcome of a login is picked up by loginReceiver, not by
     * onActivityResult, which only matches cityRequestCode.
     */
    private int loginRequestCode = 1;

    private int cityRequestCode;
    /**
     * Together with interestFilter and occupationFilter this decides isAreaEmpty; all three are
     * filled in onCreate, from the account area code and CityLocator's cached province and city.
     */
    private String cityCode = "";
    private String interestFilter = "";
    private String occupationFilter = "";
    private String currentUserId = "";
    /**
     * Stays "-1" unless onCreate finds a current account, and is sent as text with every
     * recommended-groups request.
     */
    private String gender = "-1";
    /**
     * Each recommended request asks for this many groups, and the last-item listener only pages
     * once at least this many are loaded.
     */
    private int pageSize = 10;

    private GroupExpandableAdapter mAdapter;
    /**
     * Owned and member groups; isJoinedGroup searches this list, and it is replaced wholesale from
     * the cache or the server.
     */
    private List<GroupInfo> myGroups = new ArrayList<GroupInfo>();
    /**
     * Recommended groups; appendGroups adds pages to it, while onRefreshResult replaces it with a
     * fresh first page.
     */
    private List<GroupInfo> loadedGroups = new ArrayList<GroupInfo>();

    /**
     * Threshold read from config in onCreate; hasEnoughScore compares it with myScore, which
     * arrives from checkGroupState.
     */
    private String groupScore;
    private String myScore;

    /**
     * Saved before the login check so openSelectedGroup can still find the tapped child after a
     * deferred login.
     */
    private int groupPosition;
    private int childPosition;

    /**
     * At most one of these three is acted on per login broadcast, and loginReceiver clears all of
     * them afterwards.
     */
    private boolean pendingScoreCheck = false;
    private boolean pendingEditCity = false;
    private boolean pendingOpenGroup = false;

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checked in this order, so if several flags were set only the first one's action
            // runs.
            if (pendingScoreCheck) {
                showCreateDialog();
            } else if (pendingEditCity) {
                startEditCity();
            } else if (pendingOpenGroup) {
                openSelectedGroup();
            }

            pendingScoreCheck = false;
            pendingEditCity = false;
            pendingOpenGroup = false;
        }

    };

    /**
     * The positions are stored before the login check because openSelectedGroup reads the fields
     * rather than taking parameters.
     */
    private void onChildClicked(int groupPosition, int childPosition) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        if (!LoginCheckUtil.getInstance().loginForResult(this, loginRequestCode,
                R.drawable.login_hint_default, R.string.login_hint_default)) {
            pendingOpenGroup = true;
            return;
        }
        openSelectedGroup();
    }

    private void showQuitOrDeleteDialog(View view) {
        Object groupTag = view.getTag(R.string.group_group_position);
        Object childTag = view.getTag(R.string.group_child_position);
        // Views without both position tags, such as the loading footer, carry no child and are
        // ignored.
        if (groupTag == null || childTag == null) {
            return;
        }
        int groupPosition = (Integer) groupTag;
        int childPosition = (Integer) childTag;
        // only the user's own groups (group 0) can be quit or deleted
        if (childPosition == -1 || groupPosition != 0) {
            return;
        }

        WeaverBiRecorder.getInstance(this).recordSimpleAct("P1087", "E1480", "");

        final GroupInfo info = (GroupInfo) (mAdapter.getChild(groupPosition, childPosition));
        // An owner may only delete a group in state 2; for an owner's group in any other state the
        // long press does nothing, while a non-owner is offered to quit.
        if (isOwner(info) && info.getmMyGroupState() != 2) {
            return;
        }
        int strRes = (info.getmMyGroupState() == 2)
                ? R.string.group_del_confirm
                : R.string.group_quit_confirm;
        // Only the right-hand "yes" button acts; quitting and deleting both go through quitGroup.
        DialogUtil.showTwoButtonDialog(this, strRes, R.string.yes, 0, R.string.no, 0,
                new ConfirmCallback() {
                    @Override
                    public void onRightClicked() {
                        quitGroup(info.getmGroupId());
                    }

                    @Override
                    public void onLeftClicked() {
                    }
                });
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backText = (TextView) findViewById(R.id.tv_topbar_back);
        backText.setText(getString(R.string.group_chat_back));

        createGroupLayout = (RelativeLayout) findViewById(R.id.rl_create_group);
        createGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCreateGroupClick();
            }
        });
        groupListView = (PullToRefreshExpandableListView) findViewById(R.id.lv_my_group);
        // Pulling is disabled, so new pages are requested only from the last-item listener.
        groupListView.setMode(RefreshMode.DISABLED);
        groupListView.setOnRefreshListener(new OnRefreshListener<ExpandableListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                loadMoreGroups();
            }
        });
        groupListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // If the first page returned, say, 7 groups (fewer than 10), the end is assumed to
                // be reached and no further page is requested.
                if (loadedGroups.size() >= pageSize) {
                    setLoadingVisibility(View.VISIBLE);
                    loadMoreGroups();
                }
            }
        });

        expandableListView = (ExpandableListView) groupListView.getRefreshableView();
        // onGroupClick below returns true, so sections cannot collapse; combined with expandGroup
        // in onCreate, every section stays open.
        expandableListView.setGroupIndicator(null);

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {
                onChildClicked(groupPosition, childPosition);
                // Returning true consumes the click so the list performs no default handling.
                return true;
            }
        });
        expandableListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                showQuitOrDeleteDialog(view);
                return true;
            }
        });

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    void quitGroup(String id) {
        // A group id that is not numeric aborts silently, and no request is sent.
        long groupId = -1L;
        try {
            groupId = Long.parseLong(id);
        } catch (NumberFormatException e) {
            return;
        }
        GroupControl.getInstance().deleteGroup(this, groupId, new ResultCallback<List<GroupInfo>>() {
            @Override
            public void onResult(boolean isSuccess, int errCode, List<GroupInfo> result) {
                onQuitResult(isSuccess, errCode, result);
            }
        });
    }

    void onQuitResult(boolean isSuccess, int errCode, List<GroupInfo> result) {
        if (isSuccess) {
            // On success the owned list is rebuilt from GroupControl's cache; the returned list is
            // not used.
            reloadGroupsFromCache();
        } else {
            ToastUtil.showToast(this, getString(R.string.group_quit_failed));
        }
    }

    void onMyGroupsLoaded(boolean isSuccess, int errCode, List<GroupInfo> groups) {
        if (isSuccess) {
            // A null list counts as empty; on failure the previously shown owned groups are kept.
            myGroups = (groups == null) ? new ArrayList<GroupInfo>() : groups;
            mAdapter.setOwnedGroups(myGroups);
            mAdapter.notifyDataSetChanged();
        }
    }

    private View loadingView = null;

    @SuppressLint("InflateParams")
    private void initLoadingView() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        loadingView = mInflater.inflate(R.layout.vw_generic_loading, null);
        // Hides the footer's inner view before the footer is attached in onCreate.
        setLoadingVisibility(View.INVISIBLE);
    }

    void onCreateScoreResult(boolean isSuccess, int errCode, List<String> score) {
        // Dismissed on every path; the dialog exists because this result only follows
        // showCreateDialog.
        progressDialog.dismiss();
        // The result must hold exactly two strings: the user's score, then a frozen flag where "0"
        // means not frozen.
        if (isSuccess && score != null && score.size() == 2) {
            myScore = score.get(0);
            String frozen = score.get(1);
            if (!"0".equals(frozen)) {
                ToastUtil.showToast(this, getString(R.string.group_create_failed_freeen));
                return;
            } else {
                // Both destinations receive the same two score extras; only the target screen
                // differs.
                if (hasEnoughScore()) {
                    Intent intent = new Intent("com.lenovo.vcs.weaverth.group.start.CreateGroupActivity");
                    intent.putExtra("group_score", groupScore);
                    intent.putExtra("my_score", myScore);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(
                            "com.lenovo.vcs.weaverth.group.start.CreateGroupLessScoreActivity");
                    intent.putExtra("group_score", groupScore);
                    intent.putExtra("my_score", myScore);
                    startActivity(intent);
                }
            }
        } else {
            ToastUtil.showToast(this, getString(R.string.group_create_failed));
            return;
        }
    }

    void openSelectedGroup() {
        GroupInfo group = (GroupInfo) mAdapter.getChild(groupPosition, childPosition);

        if (groupPosition == 0) {
            // In the owned section, states 1 and 8 open a chat when a user id is known, states 0
            // and 2 reopen the creation screen for the owner, state 5 shows a toast, and any other
            // state does nothing.
            if ((group.getmMyGroupState() == 1 ||
                    group.getmMyGroupState() == 8) &&
                    currentUserId != null && !currentUserId.isEmpty()) {
                LeChatEntry entry = new LeChatEntry();
                entry.setPhone(group.getmGroupId());
                entry.setLevel(2);
                entry.setUserId(currentUserId);
                ChatInfoConverter.startChat(this, entry);
            } else if ((group.getmMyGroupState() == 0
                    || group.getmMyGroupState() == 2) &&
                    isOwner(group)) {
                Intent intent = new Intent("com.lenovo.vcs.weaverth.group.start.CreateGroupActivity");
                intent.putExtra("group_info", group);
                startActivity(intent);
            } else if (group.getmMyGroupState() == 5) {
                ToastUtil.showToast(this, getString(R.string.group_reported_info));
            }
        } else {
            // In the other section, a group also found in myGroups with state 1 or 8 opens its
            // chat; otherwise its info page opens.
            if (isJoinedGroup(group.getmGroupId())) {
                LeChatEntry entry = new LeChatEntry();
                entry.setPhone(group.getmGroupId());
                entry.setLevel(2);
                entry.setUserId(currentUserId);
                ChatInfoConverter.startChat(this, entry);
            } else {
                Intent intent = new Intent("com.lenovo.vcs.weaverth.group.start.GroupInfoActivity");
                intent.putExtra("group_info", group);
                startActivity(intent);
            }

        }
    }

    void startEditCity() {
        Intent intent = new Intent(this, EditCityActivity.class);
        // The chosen city comes back through onActivityResult, matched on cityRequestCode.
        startActivityForResult(intent, cityRequestCode);
    }

    void onCreateGroupClick() {
        WeaverBiRecorder.getInstance(this).recordSimpleAct("P1087", "E1478", "P1088");
        if (LoginCheckUtil.getInstance().loginForResult(this, loginRequestCode,
                R.drawable.login_hint_default, R.string.login_hint_default)) {
            showCreateDialog();
        } else {
            pendingScoreCheck = true;
        }
    }

    void showCreateDialog() {
        // The same dialog is reused across clicks; onCreateScoreResult dismisses it when the score
        // request answers.
        if (null == progressDialog) {
            progressDialog = CommonUtil.createLoadingDialog(MyGroupActivity.this);
        }
        progressDialog.show();
        fetchCreateScore();
    }

    public void onEditCityClick() {
        WeaverBiRecorder.getInstance(this).recordSimpleAct("P1087", "E1479", "");
        if (LoginCheckUtil.getInstance().loginForResult(this, loginRequestCode,
                R.drawable.login_hint_default, R.string.login_hint_default)) {
            startEditCity();
        } else {
            pendingEditCity = true;
        }
    }

    void appendGroups(boolean isSuccess, int errCode, List<GroupInfo> groups) {

        // Always ends the refresh state, even on failure.
        groupListView.onRefreshComplete();
        // An empty or null page hides the footer as the end of the list, whether or not the
        // request succeeded.
        if (groups == null || groups.size() == 0) {
            setLoadingVisibility(View.GONE);
        }
        if (!isSuccess) {
            return;
        }
        // A failure here is swallowed, so the already-shown groups remain as they were.
        try {
            if (groups == null) {
                groups = new ArrayList<GroupInfo>();
            }

            loadedGroups.addAll(groups);
            mAdapter.setJoinedGroups(loadedGroups);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * The complete flag carries loadGroups' showToast argument; a successful answer replaces the
     * whole recommended list instead of appending.
     */
    void onRefreshResult(boolean isSuccess, int errCode, List<GroupInfo> groups, boolean complete) {
        if (complete) {
            groupListView.onRefreshComplete();
        }

        if (isSuccess) {
            loadedGroups = (groups == null) ? new ArrayList<GroupInfo>() : groups;
            mAdapter.setJoinedGroups(loadedGroups);
            mAdapter.notifyDataSetChanged();
        }
    }

    private boolean isAreaEmpty() {
        // True only when all three values are null or empty; any one of them set is enough to
        // allow loading.
        return (cityCode == null || cityCode.isEmpty()) && ((interestFilter == null || interestFilter
                .isEmpty())
                && (occupationFilter == null || occupationFilter.isEmpty()));
    }

    void loadMoreGroups() {
        if (isAreaEmpty()) {
            ToastUtil.showToast(this, getString(R.string.group_area_empty));
            groupListView.onRefreshComplete();
            setLoadingVisibility(View.GONE);
            return;
        }
        // With nothing loaded yet, paging falls back to loading the first page.
        if (loadedGroups == null || loadedGroups.size() == 0) {
            loadGroups(true, true);
            return;
        }
        // Keyset paging: if the last loaded group's id is "1234", 1234 is passed as the cursor
        // argument, whereas the first page passes 0.
        GroupInfo lastGroup = loadedGroups.get(loadedGroups.size() - 1);
        long id = -1;
        try {
            id = Long.parseLong(lastGroup.getmGroupId());
        } catch (NumberFormatException e) {
            // A non-numeric id stops paging without ending the refresh state.
            return;
        }
        GroupControl.getInstance().loadRecommendedGroups(this, cityCode, gender, id, 0, pageSize,
                interestFilter, occupationFilter, new ResultCallback<List<GroupInfo>>() {
                    @Override
                    public void onResult(boolean isSuccess, int errCode, List<GroupInfo> result) {
                        appendGroups(isSuccess, errCode, result);
                    }
                });
    }

    /**
     * showRefresh decides whether empty filters block the request with a toast; onCreate passes
     * false for both, so its first request is sent even with no area set.
     */
    private void loadGroups(final boolean showToast, boolean showRefresh) {
        if (showRefresh && isAreaEmpty()) {
            ToastUtil.showToast(this, getString(R.string.group_area_empty));
            if (showToast) {
                groupListView.onRefreshComplete();
            }
            return;
        }
        GroupControl.getInstance().loadRecommendedGroups(this, cityCode, gender, 0, 0, pageSize,
                interestFilter, occupationFilter, new ResultCallback<List<GroupInfo>>() {
                    @Override
                    public void onResult(boolean isSuccess, int errCode, List<GroupInfo> result) {
                        onRefreshResult(isSuccess, errCode, result, showToast);
                    }
                });
    }

    private void fetchMyGroups() {
        GroupControl.getInstance().loadMyGroups(this, new ResultCallback<List<GroupInfo>>() {
            @Override
            public void onResult(boolean isSuccess, int errCode, List<GroupInfo> result) {
                onMyGroupsLoaded(isSuccess, errCode, result);
            }
        });
    }

    private void fetchCreateScore() {
        GroupControl.getInstance().checkGroupState(this, new ResultCallback<List<String>>() {
            @Override
            public void onResult(boolean isSuccess, int errCode, List<String> result) {
                onCreateScoreResult(isSuccess, errCode, result);
            }
        });
    }

    private boolean hasEnoughScore() {
        // A threshold of "0" always passes; because this branch excludes "0", the division below
        // cannot divide by zero.
        if (!"0".equals(groupScore)) {
            try {
                int myScoreInt = Integer.parseInt(myScore);
                int groupScoreInt = Integer.parseInt(groupScore);
                // Integer division: score 250 with threshold 100 gives 2, which passes; 50 with
                // 100 gives 0, which fails. Unparseable values also fail.
                int count = myScoreInt / groupScoreInt;
                return count > 0;
            } catch (NumberFormatException e) {
                return false;
            }
        } else {
            return true;
        }
    }

    private boolean isOwner(final GroupInfo info) {
        // Looks up the current account on each call; if any id along the chain is null the user is
        // not treated as the owner.
        AccountDetailInfo account = new AccountServiceImpl(this).getCurrentAccount();
        return account != null && account.getUserId() != null && info.getmGroupOwner() != null &&
                info.getmGroupOwner().getAccountId() != null &&
                account.getUserId().equals(info.getmGroupOwner().getAccountId());
    }

    private boolean isJoinedGroup(String groupId) {

        // Membership counts only for a matching id whose state is 1 or 8.
        if (groupId == null || groupId.isEmpty()) {
            return false;
        }
        for (int i = 0; i < myGroups.size(); i++) {
            int state = myGroups.get(i).getmMyGroupState();
            if (groupId.equals(myGroups.get(i).getmGroupId())
                    && (state == 1 || state == 8)) {
                return true;
            }
        }

        return false;
    }

    private void reloadGroupsFromCache() {
        // Replaces the owned list and pushes it straight to the adapter.
        myGroups = GroupControl.getInstance().getCachedGroups();
        mAdapter.setOwnedGroups(myGroups);
        mAdapter.notifyDataSetChanged();
    }

    public void setLoadingVisibility(int visibility) {
        // Only the three standard visibility values are applied, and only after initLoadingView
        // has created the footer.
        if ((visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE)
                && loadingView != null) {
            View discussFilterMore = loadingView.findViewById(R.id.discuss_more);
            discussFilterMore.setVisibility(visibility);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requires RESULT_OK so a cancelled picker changes nothing; the new code is then given to
        // the adapter and the first page reloads, this time blocked if the filters are empty.
        if (resultCode == RESULT_OK && requestCode == cityRequestCode) {
            cityCode = data.getStringExtra("city_code");
            mAdapter.setProvinceCode(cityCode);
            mAdapter.notifyDataSetChanged();
            loadGroups(false, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group);
        initViews();
        initLoadingView();
        // The footer is added before setAdapter, as older ListView versions require.
        expandableListView.addFooterView(loadingView);
        // Cached groups are shown at once; fetchMyGroups below replaces them when the server
        // answers.
        myGroups = GroupControl.getInstance().getCachedGroups();
        mAdapter = new GroupExpandableAdapter(this);
        AccountDetailInfo account = new AccountServiceImpl(this).getCurrentAccount();
        if (account != null) {
            cityCode = account.getAreaCode();
            currentUserId = account.getUserId();
            gender = String.valueOf(account.getGender());
        }

        // The cached province and city become the other two filters that isAreaEmpty checks, and
        // are also passed to the adapter.
        interestFilter = CityLocator.getInstance(this).getCachedProvince();
        occupationFilter = CityLocator.getInstance(this).getCachedCity();
        mAdapter.setCityCode(interestFilter);
        mAdapter.setDistrictCode(occupationFilter);
        if (cityCode != null && !cityCode.isEmpty()) {
            mAdapter.setProvinceCode(cityCode);
        }
        mAdapter.setOwnedGroups(myGroups);
        expandableListView.setAdapter(mAdapter);

        // Runs after setAdapter because the section count comes from the adapter.
        int groupCount = mAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            expandableListView.expandGroup(i);
        }

        fetchMyGroups();
        loadGroups(false, false);

        ConfigManager mConfigManager = ConfigManager.getInstance(getApplicationContext());
        // Defaults to 0 when no value is configured, which makes hasEnoughScore pass for everyone.
        groupScore = String.valueOf(mConfigManager.getIntConfig(
                ApiAction.CREATE_GROUP_SCORE.getApiName(), 0));

        // Both this registration and the receiver below are undone in onDestroy so that neither
        // keeps the finished activity referenced.
        GroupCacheManager.getInstance().getObservable().addObserver(this);

        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("com.lenovo.vcs.weaverth.logincheck.logincompleted");
        registerReceiver(loginReceiver, loginFilter);
    }

    @Override
    protected void onDestroy() {
        GroupCacheManager.getInstance().getObservable().deleteObserver(this);
        unregisterReceiver(loginReceiver);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only GroupCacheManager notifications whose data is a list starting with
        // "groupinfo_changed" trigger a reload; everything else is ignored.
        if (observable == GroupCacheManager.getInstance().getObservable()) {
            if (data != null) {
                List<Object> params = (List<Object>) data;
                if (params.size() > 0
                        && "groupinfo_changed".equals(params.get(0))) {
                    reloadGroupsFromCache();
                }
            }
        }
    }
}
