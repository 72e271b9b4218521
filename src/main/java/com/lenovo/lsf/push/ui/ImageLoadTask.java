package com.lenovo.lsf.push.ui;

import android.graphics.drawable.Drawable;

/**
 * Runs one fetch off the caller's thread and always clears the URL from pending.
 */
final class ImageLoadTask implements Runnable {
	// <editor-fold defaultstate="collapsed" desc="members">
	final String url;
	final ImageCallback callback;

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="constructor">
	ImageLoadTask(String url, ImageCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="run">
	@Override
	public final void run() {
		try {
			Drawable d = ImageLoader2.fetchDrawable(url);
			// The callback also gets null when the fetch fails.
			callback.onImageLoaded(d);
		} catch (Exception e) {
			// ignore. fail to display.
			e.printStackTrace();
		} finally {
			ImageLoader2.pending.remove(url);
		}
	}

	// </editor-fold>
}
