/*
 * The negative button calls handleAlertClick with a null intent, which sends the
 * clear-notification request for this alert's fbid.
 */
package com.lenovo.lsf.push.ui;

import android.content.DialogInterface;

final class AlertNegativeListener implements DialogInterface.OnClickListener {
	final AlertDialogRunnable owner;

	AlertNegativeListener(AlertDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DisplayRouter.handleAlertClick(owner.context, owner.fbid, null);
	}
}
