/*
 * Receives a drawable from the image loader and posts an ImageSetTask to the view's queue, so the
 * view and the adapter cache are updated on the UI thread. A null drawable is ignored.
 */
package com.lenovo.lsf.push.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ImageLoadCallback implements ImageCallback {
	final ImageView imageView;
	final ImageListAdapter adapter;
	final int position;

	ImageLoadCallback(ImageListAdapter adapter, ImageView imageView,
			int position) {
		this.adapter = adapter;
		this.imageView = imageView;
		this.position = position;
	}

	@Override
	public void onImageLoaded(Drawable drawable) {
		if (drawable != null) {
			ImageSetTask task = new ImageSetTask(this, drawable);
			imageView.post(task);
		}
	}
}
