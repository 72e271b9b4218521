/*
 * Click handler that flips the local audio flag, sets the current call's transmit mute to the
 * inverse of that flag, closes the popup and records a usage event.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;

class LocalAudioToggleListener implements View.OnClickListener {
	private final InCallActivity activity;

	LocalAudioToggleListener(InCallActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.mIsLocalAudioOn = !activity.mIsLocalAudioOn;
		activity.getLoader().getCurrentCallInfo()
				.setTransmitingAudioMute(!activity.mIsLocalAudioOn);
		activity.mPopupWindow.dismiss();

		WeaverBiRecorder.getInstance(activity.mContext).recordSimpleAct("P0010",
                "E0017",
                "");
	}
}
