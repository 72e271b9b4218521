/*
 * Result callback that createGroupOnServer passes to GroupControl.createGroup when a new group is
 * created. onResult casts the untyped payload to a list of GroupInfo and hands it, with the
 * success flag and code, to CreateGroupActivity.handleGroupListResult.
 */
package com.lenovo.vcs.weaverth.group;

import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;

import java.util.List;

class CreateGroupActivity$3 implements ResultCallback {
    
    final CreateGroupActivity activity;

    CreateGroupActivity$3(CreateGroupActivity createservicegroupactivity) {
        activity = createservicegroupactivity;
    }
    
    public void handleListResult(boolean paramBoolean, int paramInt, List<GroupInfo> paramList) {
        activity.handleGroupListResult(paramBoolean, paramInt, paramList);
    }
    
    @Override
    public void onResult(boolean paramBoolean, int paramInt, Object paramObject) {
        handleListResult(paramBoolean, paramInt, (List) paramObject);
    }
}
