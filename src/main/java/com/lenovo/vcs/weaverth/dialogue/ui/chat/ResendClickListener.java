/*
 * Asks for confirmation before resending a message whose failure icon was tapped;
 * ResendConfirmCallback does the actual resend.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat;

import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.util.ConfirmCallback;
import com.lenovo.vcs.weaverth.util.DialogUtil;

class ResendClickListener implements View.OnClickListener {
	final ChatListAdapter outer;
	final LeChatInfo info;


	ResendClickListener(ChatListAdapter outer, LeChatInfo info) {
		this.outer = outer;
		this.info = info;
	}

	public void onClick(View v) {
		// Taps are ignored while downloadOrUpload reports that the message is still transferring.
		if(info.downloadOrUpload()){
			return;
		}
		ConfirmCallback sub = new ResendConfirmCallback(this);
		DialogUtil.showTwoButtonDialog(this.outer.activity,
                R.string.text_sure_resend_msg,
                R.string.dialog_sure_string
                , R.drawable.contactlist_red_background_btn
                , R.string.dialog_cancel_string,
                0, sub);
	}
}
