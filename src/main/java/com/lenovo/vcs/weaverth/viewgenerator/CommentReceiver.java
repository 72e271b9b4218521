/*
 * Receiver held by a FeedViewGenerator. On the new-comment-changed action it asks the host to
 * refresh its new-comment visibility unless the int extra "type" is 2. A missing extra reads as -1
 * and still refreshes. The has-new-feed action is matched but does nothing.
 */
package com.lenovo.vcs.weaverth.viewgenerator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CommentReceiver extends BroadcastReceiver {
    final FeedViewGenerator host;

    CommentReceiver(FeedViewGenerator host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String actionName = intent.getAction();
        if ("com.lenovo.vctl.weaverth.action.newcommentchanged".equals(actionName)) {
            int type = intent.getIntExtra("type", -1);
            if (type != 2) {
                host.refreshNewCommentVisibility();
            }
        } else if ("com.lenovo.vctl.weaverth.action.has.new.feed".equals(actionName)) {
		}
	}
}
