/*
 * Finishes the activity when the dialog it is attached to is cancelled.
 */
package com.lenovo.lsf.push.ui;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
	final DisplayActivity activity;

	FinishOnCancelListener(DisplayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
