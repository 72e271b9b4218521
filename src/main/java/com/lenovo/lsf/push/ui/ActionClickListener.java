/*
 * Forwards a click on whatever view it is attached to into the owning activity's action method.
 */
package com.lenovo.lsf.push.ui;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {

	final DisplayActivity activity;

	ActionClickListener(DisplayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.action();
	}
}
