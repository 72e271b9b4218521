/*
 * Finishes the activity when its dialog is cancelled, for example by the back key.
 */
package com.lenovo.lsf.push.ui;

import android.content.DialogInterface;

final class DisplayCancelListener implements DialogInterface.OnCancelListener {
	final DisplayActivity activity;

	DisplayCancelListener(DisplayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
