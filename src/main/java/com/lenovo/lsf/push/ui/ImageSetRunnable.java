/*
 * When run, sets the loaded drawable on the callback's image view. ImageViewCallback posts it to
 * the view, so it runs on the UI thread.
 */
package com.lenovo.lsf.push.ui;

import android.graphics.drawable.Drawable;

final class ImageSetRunnable implements Runnable {
	final Drawable drawable;
	final ImageViewCallback callback;

	ImageSetRunnable(ImageViewCallback callback, Drawable drawable) {
		this.callback = callback;
		this.drawable = drawable;
	}

	public void run() {
		callback.imageView.setImageDrawable(drawable);
	}
}
