/*
 * Routes a tap on a repost card by message type: 31 opens the baby detail page, 33 opens the show
 * browser with a ShowInfo, and any other type does nothing.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat;

import android.content.Intent;
import android.view.View;

import com.lenovo.vcs.weaverth.babyshow.main.BabyMainUtils;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vctl.weaverth.common.log.Logger;

class ShowClickListener implements View.OnClickListener{
	private final LeChatInfo info;
	final ChatListAdapter outer;
	/**
	 * The same codes as the ChatListAdapter cases that bind this listener.
	 */
	private static final int POSTPIC = 31;
	private static final int POSTDYMIC = 33;

	ShowClickListener(ChatListAdapter outer, LeChatInfo info){
		this.outer = outer;
		this.info = info;
	}
	
	public void onClick(View v) {
		outer.enableTranscriptMode();
		if (info.getType() == POSTPIC) {
			try {
				// strSpec1 must be a decimal int; otherwise the NumberFormatException is logged
				// with the raw value and nothing opens.
				BabyMainUtils.gotoBabyDetailById(outer.activity, Integer.valueOf(info.getStrSpec1()));
			} catch (Exception e) {
				Logger.error(ChatListAdapter.TAG, "jump baby error,ci.getStrSpec1():" + info.getStrSpec1());
				e.printStackTrace();
			}
		} else if (info.getType() == POSTDYMIC) {
			try {
				Intent intent = new Intent("com.lenovo.vcs.weaverth.momshow.MomshowBrowseActivity");
				intent.putExtra("info", new ShowInfo(Integer.valueOf(info.getStrSpec1())));
				this.outer.activity.startActivity(intent);
			} catch (Exception e) {
				Logger.error(ChatListAdapter.TAG, "jump mom error,ci.getStrSpec1():" + info.getStrSpec1());
				e.printStackTrace();
			}
		}
	}

}
