/*
 * Main-thread half of the contact load: it writes the resolved contact name into both name views
 * and hands the portraits and name to the video view.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.graphics.Bitmap;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

class ContactLoadUiRunnable implements Runnable {
	private final ContactLoadThread loadThread;

	ContactLoadUiRunnable(ContactLoadThread loadThread) {
		this.loadThread = loadThread;
	}

	@Override
	public void run() {
		((TextView) loadThread.activity.findViewById(R.id.view_contact_name))
				.setText(loadThread.activity.mContactName);
		((TextView) loadThread.activity
				.findViewById(R.id.view_contact_name_with_portrait))
				.setText(loadThread.activity.mContactName);
		Bitmap userPortrait = loadThread.activity.mUserPortrait;
		Bitmap contactPortrait = loadThread.activity.mContactPortrait;
		// A portrait that could not be loaded is replaced by the activity's default portrait
		// before either image is set.
		if (userPortrait == null) {
			userPortrait = loadThread.activity.mDefaultPortrait;
		}
		if (loadThread.activity.mContactPortrait == null) {
			contactPortrait = loadThread.activity.mDefaultPortrait;
		}
		loadThread.activity.mViewContactImage.setImage(contactPortrait);
		loadThread.activity.mVideoView.setPortrait(userPortrait, contactPortrait);
		loadThread.activity.mVideoView.setName(loadThread.activity.mContactName);
	}
}
