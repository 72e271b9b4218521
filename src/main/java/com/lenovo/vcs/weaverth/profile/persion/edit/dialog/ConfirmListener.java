/*
 * Callback EditSexDialog invokes when its OK view is clicked.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit.dialog;

public interface ConfirmListener {
	void onConfirm();
}
