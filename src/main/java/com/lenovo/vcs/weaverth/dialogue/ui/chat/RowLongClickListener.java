/*
 * Handles a long press on a side row's bubble. It re-checks the stored position against the
 * current list, passes that message to the adapter's view callback, and returns true so no click
 * follows.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat;

import android.view.View;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;

class RowLongClickListener implements View.OnLongClickListener {

	int position;
	int flag;
	final ChatListAdapter outer;

	RowLongClickListener(ChatListAdapter outer, int position, int flag) {
		this.outer = outer;
		this.position = position;
		this.flag = flag;
	}

	public boolean onLongClick(View v) {
		outer.enableTranscriptMode();
		if ((outer.messages != null) && (position < outer.messages.size())) {
			LeChatInfo info = outer.messages.get(position);
			outer.notifyItemRead(info, flag);
		}

		return true;
	}

}
