/*
 * On an avatar tap, asks the adapter's actionListener, when set, to copy the bound message, which
 * is null in a local-anonymous chat.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat;

import android.view.View;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;

class ItemClickListener implements View.OnClickListener {

	LeChatInfo info;
	final ChatListAdapter outer;

	ItemClickListener(ChatListAdapter outer, LeChatInfo info) {
		this.outer = outer;
		this.info = info;
	}

	public void onClick(View v) {
		if (outer.actionListener != null) {
			outer.actionListener.copyMessage(info);
		}
	}

}
