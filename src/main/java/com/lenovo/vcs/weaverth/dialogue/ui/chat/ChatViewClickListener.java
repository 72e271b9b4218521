/*
 * Toggles playback of a voice message when its bubble is tapped. The message is looked up again by
 * position at tap time, and only type 4 is handled. A playing clip is stopped through
 * AudioManager2, marked as not playing, and its row refreshed through the holder captured at bind
 * time; otherwise ChatDataManager starts playback. The window's keep-screen-on flag is set when
 * playback starts and cleared when it stops.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat;

import android.view.View;
import android.view.WindowManager;

import com.lenovo.vcs.weaverth.audio.AudioManager2;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.data.ChatDataManager;
import com.lenovo.vctl.weaverth.common.log.Logger;

class ChatViewClickListener implements View.OnClickListener {

	int position;
	ChatItemViews holder;
	LeChatInfo info;
	final ChatListAdapter outer;

	ChatViewClickListener(ChatListAdapter outer, int position, LeChatInfo info, ChatItemViews holder) {
		this.outer = outer;
		this.position = position;
		this.info = info;
		this.holder = holder;
	}

	public void onClick(View v) {
		outer.enableTranscriptMode();
		LeChatInfo item = outer.getItemAt(this.position);
		if ((item != null) && (4 == item.getType())) {
			Logger.debug(ChatListAdapter.TAG, "chatView onclick ");
			if (item.isPlaying()) {
				Logger.debug(ChatListAdapter.TAG, "chatView onclick info.isPlaying()");
				AudioManager2.getInstance(outer.activity).stopPlay();
				item.setPlaying(false);
				ChatListAdapter.updateAudioStatus(this.info, this.holder);
				if (outer.activity != null) {
					outer.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			} else {
				Logger.debug(ChatListAdapter.TAG, "chatView onclick !info.isPlaying()");
				ChatDataManager.getInstance().playAudio(item);
				if (outer.activity != null) {
					outer.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}
		}
	}
}
