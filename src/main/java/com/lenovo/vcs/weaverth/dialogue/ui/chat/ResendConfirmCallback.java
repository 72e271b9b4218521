/*
 * Resends the message held by its ResendClickListener when the dialog calls onRightClicked; the
 * left button does nothing.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat;

import com.lenovo.vcs.weaverth.dialogue.data.ChatDataManager;
import com.lenovo.vcs.weaverth.util.ConfirmCallback;

class ResendConfirmCallback implements ConfirmCallback {
	
	

	final ResendClickListener outer;
	
	ResendConfirmCallback(ResendClickListener outer){
		this.outer = outer;
	}

	@Override
	public void onRightClicked() {
		
		//resend
			ChatDataManager.getInstance().resendMessage(this.outer.info, null);
	}

	@Override
	public void onLeftClicked() {
	}
}
