/*
 * Applies the current call state to the activity: it reads the state from the loader's current
 * call, switches the layout, starts the state animation, then picks the screen orientation.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.content.pm.ActivityInfo;

import com.lenovo.vcs.weaver.vellalix.VellaLixCallState;
import com.lenovo.vctl.weaverth.base.util.Log;

class CallStateRunnable implements Runnable {
	private final InCallActivity activity;

	CallStateRunnable(InCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		VellaLixCallState callState = activity.getLoader().getCurrentCallInfo()
				.getCallState();
		Log.e("JPA", "callinfo:  CALL_STATE getMainHandler  " + callState);
		activity.switchLayout(callState);
		activity.initCallStateStartAnim();

		// Audio-only calls stay portrait, and a video call follows the sensor only once the
		// session is active.
		if (activity.mIsAudioOnlyCall) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (callState == VellaLixCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}
