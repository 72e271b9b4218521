/*
 * Result callback that createGroupOnServer passes to GroupControl.editGroup in edit mode. onResult
 * casts the payload to a Response wrapping a GroupInfo list and forwards it to handleGroupResult,
 * which can show the server's own error text on failure.
 */
package com.lenovo.vcs.weaverth.group;

import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.model.Response;

import java.util.List;

class CreateGroupActivity$4 implements ResultCallback {
    
    final CreateGroupActivity activity;

    CreateGroupActivity$4(CreateGroupActivity createservicegroupactivity) {
        activity = createservicegroupactivity;
    }
    
    public void handleResponseResult(boolean paramBoolean, int paramInt, Response<List<GroupInfo>> paramResponse) {
        activity.handleGroupResult(paramBoolean, paramInt, paramResponse);
    }
    
    @Override
    public void onResult(boolean paramBoolean, int paramInt, Object paramObject) {
        handleResponseResult(paramBoolean, paramInt, (Response) paramObject);
    }
}
