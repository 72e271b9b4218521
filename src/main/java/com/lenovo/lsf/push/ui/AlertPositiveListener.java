package com.lenovo.lsf.push.ui;

import android.content.DialogInterface;

/**
 * Passes the message intent, so the offered app's download is started.
 */
final class AlertPositiveListener implements DialogInterface.OnClickListener {
	final AlertDialogRunnable owner;

	AlertPositiveListener(AlertDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any positive click routes the same way; the owner's fields are read at click time.
		DisplayRouter.handleAlertClick(owner.context, owner.fbid, owner.intent);
	}
}
