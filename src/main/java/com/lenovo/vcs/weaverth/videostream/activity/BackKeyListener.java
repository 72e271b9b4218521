/*
 * Key listener that lets the menu or back key close the activity's popup window while it is
 * showing.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
	private final InCallActivity activity;

	BackKeyListener(InCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_MENU
				|| keyCode == KeyEvent.KEYCODE_BACK) {
			if (activity.mPopupWindow.isShowing()) {
				activity.mPopupWindow.dismiss();
				// Returning true consumes the key; with no popup showing, false lets normal key
				// handling run.
				return true;
			}
		}

		return false;
	}
}
