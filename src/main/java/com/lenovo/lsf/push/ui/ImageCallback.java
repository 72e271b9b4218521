/*
 * Receives the Drawable fetched by ImageLoadTask, which may be null.
 */
package com.lenovo.lsf.push.ui;

import android.graphics.drawable.Drawable;

interface ImageCallback {
	public void onImageLoaded(Drawable d);
}
