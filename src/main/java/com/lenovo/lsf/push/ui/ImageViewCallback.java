/*
 * Image-loader callback for a single view. It ignores null drawables and posts an ImageSetRunnable
 * so the image is set on the UI thread; unlike ImageLoadCallback, nothing is cached.
 */
package com.lenovo.lsf.push.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ImageViewCallback implements ImageCallback {
	final ImageView imageView;
	final DisplayActivity activity;

	ImageViewCallback(DisplayActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(Drawable drawable) {
		if (drawable != null) {
			imageView.post(new ImageSetRunnable(this, drawable));
		}
	}
}
