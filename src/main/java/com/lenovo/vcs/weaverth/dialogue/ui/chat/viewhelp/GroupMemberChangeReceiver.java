/*
 * Applies a member's new mask name and picture from a broadcast to the matching entry in the group
 * view's member map, editing the stored member object in place. Broadcasts with another action or
 * a null intent are dropped. So are those for another group, those with any empty extra, and those
 * for a user not in the map.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.group.model.GroupMember;
import com.lenovo.vctl.weaverth.common.log.Logger;

class GroupMemberChangeReceiver extends BroadcastReceiver {
    
    final LeGroupChatView groupView;
    
    GroupMemberChangeReceiver(LeGroupChatView view) {
        groupView = view;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("infor", "---------onReceive---------");
        if(intent==null){
            return;
        }
        String action = intent.getAction();
        if(!"com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp.AnonGroupMemberChangeMask".equals(action)){
            return;
        }
        String groupId = intent.getStringExtra("groupId");
        String userId = intent.getStringExtra("userId");
        String userName = intent.getStringExtra("userName");
        String maskPic = intent.getStringExtra("userPic");
        // All four extras must be non-empty. One missing value drops the whole update, so the mask
        // name and picture always change together.
        if(TextUtils.isEmpty(groupId)||TextUtils.isEmpty(userId)||TextUtils.isEmpty(userName)||TextUtils.isEmpty(maskPic)){
            return;
        }
        // Only updates for the group this view is currently showing are applied.
        if(!groupId.equals(groupView.getGroupInfo().getmGroupId())){
            return;
        }
        // An unknown userId returns null here, and the broadcast is then ignored.
        GroupMember member = groupView.memberMap.get(userId);
        if(member==null){
            return;
        }
        member.setMaskName(userName);
        member.setMaskPic(maskPic);
        
        // The member was already changed in place above, so this put stores the same object again
        // under the same key.
        groupView.memberMap.put(userId, member);
    }
    
}
