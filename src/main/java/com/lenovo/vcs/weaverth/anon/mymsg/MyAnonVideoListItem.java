/*
 * Video list item that reuses AnonVideoListItem, passing the stop-current-video listener straight
 * through, but skips hooking a long-click listener onto its parent.
 */
package com.lenovo.vcs.weaverth.anon.mymsg;

import com.lenovo.vcs.weaverth.anon.AnonVideoListItem;
import com.lenovo.vcs.weaverth.feed.VideoFeedListItem;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

public class MyAnonVideoListItem extends AnonVideoListItem {

	public MyAnonVideoListItem(YouyueAbstratActivity context, int type,
			VideoFeedListItem.OnStopCurrentVideoListener onStopCurrentVideoListener) {
		super(context, type, onStopCurrentVideoListener);
	}

	@Override
	public void setParentLongClickListener() {
		// do nothing
	}

}
