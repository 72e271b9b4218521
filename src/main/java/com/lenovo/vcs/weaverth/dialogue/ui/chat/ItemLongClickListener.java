/*
 * On an avatar long press, asks the adapter's actionListener, when set, to show the message menu.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat;

import android.view.View;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;

class ItemLongClickListener implements View.OnLongClickListener {
	
	

	LeChatInfo info;
	final ChatListAdapter outer;
	ItemLongClickListener(ChatListAdapter outer,LeChatInfo info){
		this.outer = outer;
		this.info = info;
	}

	public boolean onLongClick(View v) {
		if (outer.actionListener != null) {
			outer.actionListener.showMenu(info);
		}
		// Returning false leaves the long press unconsumed, so Android can still deliver the
		// ItemClickListener tap on release.
		return false;
	}
}
