/*
 * When the alert dialog is cancelled, calls handleAlertClick with a null intent, which asks the
 * service to clear the notification.
 */
package com.lenovo.lsf.push.ui;

import android.content.DialogInterface;

final class AlertCancelListener implements DialogInterface.OnCancelListener {
	final AlertDialogRunnable owner;

	AlertCancelListener(AlertDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		DisplayRouter.handleAlertClick(owner.context, owner.fbid, null);
	}
}
