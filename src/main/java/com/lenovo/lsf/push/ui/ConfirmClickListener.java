/*
 * On confirm, starts the download of the activity's url with its title and fbid and the flag
 * false, the value handleAlertClick passes for non-wifi net modes, then finishes.
 */
package com.lenovo.lsf.push.ui;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final DisplayActivity activity;

	ConfirmClickListener(DisplayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DisplayActivity.startDownload(activity, activity.title,
				false, activity.fbid, activity.url);
		activity.finish();
	}
}
