/*
 * Callback for the reminder dialog's confirm button, called after dismissal.
 */
package com.lenovo.vcs.weaverth.dialogue.ui;

public interface RemindDialogListener {
	public void onConfirm();
}
