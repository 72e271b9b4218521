/*
 * Click handler whose sole effect is to dismiss the activity's popup window.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {
	private final InCallActivity activity;

	PopupDismissListener(InCallActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.mPopupWindow.dismiss();
	}
}
