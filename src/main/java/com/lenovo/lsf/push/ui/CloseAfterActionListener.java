/*
 * On click, calls the activity's onLeave and then finishes the activity.
 */
package com.lenovo.lsf.push.ui;

import android.view.View;

final class CloseAfterActionListener implements View.OnClickListener {
	final DisplayActivity activity;

	CloseAfterActionListener(DisplayActivity activity) {
		this.activity = activity;
	}
 
	@Override
	public void onClick(View v) {
		activity.onLeave();
		activity.finish();
	}
}
