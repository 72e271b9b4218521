/*
 * Opens the anonymous-comment detail screen when the bubble of a repost row (message type 30) is
 * tapped, after re-enabling list transcript mode.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat;

import android.content.Intent;
import android.view.View;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vctl.weaverth.common.log.Logger;

class AnonCommentClickListener implements View.OnClickListener{
	private final LeChatInfo info;
	final ChatListAdapter outer;
	
	AnonCommentClickListener(ChatListAdapter outer, LeChatInfo info) {
		this.outer = outer;
		this.info = info;
	}

	public void onClick(View arg0) {
		outer.enableTranscriptMode();
		try {
			
			Intent intent = new Intent("com.lenovo.vcs.weaverth.anon.comment.AnonCommentDetailActivity");
			intent.putExtra("from", 3);
			// strSpec1 must hold a decimal long. A null or non-numeric value throws inside the
			// try, so the tap is only logged.
			intent.putExtra("objectId", Long.valueOf(info.getStrSpec1()));
			this.outer.activity.startActivity(intent);
		} catch (Exception e) {
			Logger.error(ChatListAdapter.TAG, "jump feed error,ci.getStrSpec1():" + info.getStrSpec1());
			e.printStackTrace();
		}
	}

}
