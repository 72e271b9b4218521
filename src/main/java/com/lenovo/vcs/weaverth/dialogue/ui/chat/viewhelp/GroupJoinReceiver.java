/*
 * A receiver bound to one group chat view. On the join broadcast it reloads the view's data when
 * the "result" extra is true and otherwise shows an error toast.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;

class GroupJoinReceiver extends BroadcastReceiver {
    
    final LeGroupChatView groupView;
    
    GroupJoinReceiver(LeGroupChatView view) {
        groupView = view;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.lenovo.vcs.weaverth.group.data.join_no_audit_group".equals(action)) {
            Logger.debug("LeGroupChatView", "GroupChangeReceiver recv join suc broadcast");
            // A missing "result" extra counts as false, so such a broadcast shows the toast
            // instead of reloading.
            boolean result = intent.getBooleanExtra("result", false);
            if (result) {
                groupView.initData();
            } else {
                ToastUtil.showToast(groupView.getActivity(), "error");
            }
        }
    }
}
