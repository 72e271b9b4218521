/*
 * Finishes the activity when a dialog button wired to this listener is pressed.
 */
package com.lenovo.lsf.push.ui;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	final DisplayActivity activity;

	FinishOnClickListener(DisplayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
