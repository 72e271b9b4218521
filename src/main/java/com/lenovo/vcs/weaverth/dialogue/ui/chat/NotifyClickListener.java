/*
 * Opens NotifyActivity with the notice card's link and title, both copied when the row was bound.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat;

import android.content.Intent;
import android.view.View;

import com.lenovo.vcs.weaverth.noti.NotifyActivity;

class NotifyClickListener implements View.OnClickListener {

	private final String netUrl;
	private final String title;
	final ChatListAdapter outer;

	NotifyClickListener(ChatListAdapter outer, String netUrl, String title) {
		this.outer = outer;
		this.netUrl = netUrl;
		this.title = title;
	}
	
	public void onClick(View v) {
		// Only a non-empty link starts the activity; the title may be null.
		if (netUrl != null && !netUrl.isEmpty() && netUrl != null && !netUrl.isEmpty()) {
			Intent intent = new Intent(this.outer.activity, NotifyActivity.class);
			intent.putExtra(NotifyActivity.URL_EXTRA, this.netUrl);
			intent.putExtra(NotifyActivity.TITLE_EXTRA, this.title);
			this.outer.activity.startActivity(intent);
		}
	}
}
