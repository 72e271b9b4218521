/*
 * On the dialog button, launches the system Wi-Fi settings action and then finishes the activity
 * behind the dialog.
 */
package com.lenovo.lsf.push.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class WifiSettingsClickListener implements DialogInterface.OnClickListener {
	final DisplayActivity activity;

	WifiSettingsClickListener(DisplayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(
				"android.settings.WIFI_SETTINGS"));
		activity.finish();
	}
}
