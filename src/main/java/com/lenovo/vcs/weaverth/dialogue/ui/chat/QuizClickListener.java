/*
 * Opens the quiz share page for a quiz card (message type 32). strSpec1 must be JSON with qid,
 * qtime and groupid. QuizGameControl builds the share URL from these, and NotifyActivity is
 * started through an action string.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat;

import android.content.Intent;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.noti.NotifyActivity;
import com.lenovo.vcs.weaverth.quizgame.data.QuizGameControl;
import com.lenovo.vcs.weaverth.quizgame.data.QuizInfo;

import org.json.JSONObject;

class QuizClickListener implements View.OnClickListener {
	final ChatListAdapter outer;
	private final LeChatInfo info;

	QuizClickListener(ChatListAdapter outer, LeChatInfo info) {
		this.outer = outer;
		this.info = info;
	}

	public void onClick(View v) {
		outer.enableTranscriptMode();
		try {
			JSONObject json = new JSONObject(info.getStrSpec1());
			String quizTime = json.optString("qtime", "");
			String groupId = json.optString("groupid", "");
			String quizId = json.optString("qid", "");

			QuizInfo quizInfo = new QuizInfo();
			// A missing key yields an empty string, so Long.valueOf throws. That case and
			// malformed JSON both end in the catch, and nothing opens.
			quizInfo.setId(Long.valueOf(quizId).longValue());
			quizInfo.setQuizTime(Long.valueOf(quizTime).longValue());

            Intent intent = new Intent("com.lenovo.vcs.weaverth.dialog.chat.notifaction.NotifyActivity");
            intent.putExtra(NotifyActivity.URL_EXTRA, QuizGameControl.getInstance().getShareUrl(outer.activity, quizInfo, Long.valueOf(groupId).longValue()));
            intent.putExtra(NotifyActivity.TITLE_EXTRA, outer.activity.getString(R.string.dialog_repost_quiz));
            outer.activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
