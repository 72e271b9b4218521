/*
 * Declares the callbacks that the chat message dialogs fire; switchAudioType is optional and by
 * default does nothing.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.dialog;

public abstract class DialogOnClickListener {

	public abstract void copyMsg();

	public abstract void deleteMsg();

	public abstract void clearHistoryMsg();

	public abstract void resendMsg();

	public void switchAudioType() {
	}

}
