/*
 * Runs on the UI thread through View.post. It shows the drawable and stores it in the adapter
 * cache at the callback's position for later getView calls.
 */
package com.lenovo.lsf.push.ui;

import android.graphics.drawable.Drawable;

final class ImageSetTask implements Runnable {
	final Drawable drawable;
	final ImageLoadCallback callback;

	ImageSetTask(ImageLoadCallback callback, Drawable drawable) {
		this.callback = callback;
		this.drawable = drawable;
	}

	public void run() {
		callback.imageView.setImageDrawable(drawable);
		callback.adapter.drawableCache[callback.position] = drawable;
	}
}
