/*
 * Handles the search-contacts broadcast by building a GetPossibleFriendsOp for the receiving
 * context and submitting it to the ViewDealer returned by getVD(). Broadcasts with any other
 * action are ignored.
 */
package com.lenovo.vcs.weaverth.contacts.possiblefriend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

public class SearchContactsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant is compared first, so a null action simply fails the match.
        if ("com.lenovo.vctl.weaverth.action.search.contacts".equals(intent.getAction())) {
            GetPossibleFriendsOp getPossibleFriendsOp = new GetPossibleFriendsOp(context, 1, null);
            Log.d("zhangsan", "start possible...");
            ViewDealer.getVD().submit(getPossibleFriendsOp);
        }

    }

}
