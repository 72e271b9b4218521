/*
 * Runnable that shows a toast with the videocall_open_camera_failed string, built from the
 * application context rather than the activity itself.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;

class OpenCameraFailedRunnable implements Runnable {
	private final InCallActivity activity;
	OpenCameraFailedRunnable(InCallActivity activity) {
		this.activity = activity;
	}
	public void run() {
		Toast.makeText(activity.getApplicationContext(),
				R.string.videocall_open_camera_failed,
				5000).show();
	}
}
