/*
 * Starts a possible-friends fetch by submitting a GetPossibleFriendsOp to ViewDealer, passing the
 * caller's FeedEventListener along with the op.
 */
package com.lenovo.vcs.weaverth.contacts.possiblefriend;

import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

public class PossibleFriendsController {
	private AbstractActivity mActivity;
	
	public PossibleFriendsController(AbstractActivity activity) {
		mActivity = activity;
	}
	
	public void loadPossibleFriends(FeedEventListener listener1) {
		// The op is built with type 1 and the listener, then handed to ViewDealer to run.
		GetPossibleFriendsOp op = new GetPossibleFriendsOp(mActivity,1 ,listener1);
		ViewDealer.getVD().submit(op);
	}

}
