package com.lenovo.vcs.weaverth.contacts.possiblefriend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

/**
 * Triggers a background refresh of possible friends when the matching broadcast arrives.
 */
public class PossibleRefreshReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.lenovo.vcs.action.poosiblerefresh".equals(intent.getAction())) {
			// No listener is passed, so the result is not delivered to any UI: the automatic
			// kind, as a manual fetch reports to its listener.
			GetPossibleFriendsOp op = new GetPossibleFriendsOp(context, GetPossibleFriendsOp.TYPE_GET_AUTO, null);
			ViewDealer.getVD().submit(op);
		}
	}

}
