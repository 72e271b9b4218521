/*
 * Click handler that flips the local video flag, pauses or resumes outgoing video to match, closes
 * the popup and records a usage event.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;

class LocalVideoToggleListener implements View.OnClickListener {
	private final InCallActivity activity;

	LocalVideoToggleListener(InCallActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.mIsLocalVideoOn = !activity.mIsLocalVideoOn;
		// Keeps a copy of the choice made here in mIsLocalVideoOnByUser, apart from
		// mIsLocalVideoOn.
		activity.mIsLocalVideoOnByUser = activity.mIsLocalVideoOn;
		activity.getLoader().getCurrentCallInfo()
				.setTransmitingVideoPaused(!activity.mIsLocalVideoOn);
		activity.mPopupWindow.dismiss();

		 WeaverBiRecorder.getInstance(activity.mContext).recordSimpleAct("P0010",
                 "E0016",
                 "");
	}
}
