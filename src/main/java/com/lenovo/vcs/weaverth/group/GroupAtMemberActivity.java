/*
 * Shows the members of one group, minus the signed-in user, so that one of them can be picked for
 * a mention. onCreate takes the group id from the Intent, loads that group's members from
 * GroupControl into the members list, removes the current user and hands the list to
 * GroupAtMemberAdapter. Tapping a row returns that member's user name as the UserName extra with
 * RESULT_OK and closes the screen.
 */
package com.lenovo.vcs.weaverth.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.group.data.GroupControl;
import com.lenovo.vcs.weaverth.group.model.GroupMember;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupAtMemberActivity extends YouyueAbstratActivity {
    private RelativeLayout backLayout;
    private ListView memberList;
    private GroupAtMemberAdapter adapter;
    private String groupId;
    /**
     * Shared between the filtering in onCreate and the click listener, which looks members up by
     * list position.
     */
    List<GroupMember> members = new ArrayList<GroupMember>();
    String currentUserId;

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        memberList = (ListView) findViewById(R.id.lv_group_member);
    }

    private String getCurrentUserId() {
        // Returns "" when no account is signed in. In that case only a member whose account id is
        // "" would be removed below.
        String userId = "";
        AccountDetailInfo account = new AccountServiceImpl(this)
                .getCurrentAccount();
        if (account != null) {
            userId = account.getUserId();
        }
        return userId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_at_member);
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            groupId = intent.getStringExtra("group_id");
            if (TextUtils.isEmpty(groupId)) {
                finish();
            }
        }
        // addAll copies the loaded members into this activity's own list, so the removal below
        // changes only members.
        List<GroupMember> list = GroupControl.getInstance().getGroupMembers(
                groupId);
        members.addAll(list);
        currentUserId = getCurrentUserId();
        // the current user cannot mention themselves, so drop them from the list
        int count = members.size();
        int removeIndex = -1;
        // The loop scans every member and keeps the last matching index. If the user appeared
        // twice, only the later entry would be removed.
        for (int i = 0; i < count; i++) {
            if (members.get(i).getAccountId().equals(currentUserId)) {
                removeIndex = i;
            }
        }
        // The removal happens only when the current user was found in the list.
        if (removeIndex >= 0) {
            members.remove(removeIndex);
        }
        adapter = new GroupAtMemberAdapter(this);
        adapter.setMembers(members);
        memberList.setAdapter(adapter);
        memberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("UserName",
                        members.get(position).getUserName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
