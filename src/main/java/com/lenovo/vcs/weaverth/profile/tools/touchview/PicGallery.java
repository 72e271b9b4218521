package com.lenovo.vcs.weaverth.profile.tools.touchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The paging strip of full-size pictures inside PicGalleryView (pic_gallery_view).
 */
@SuppressWarnings("deprecation")
public class PicGallery extends Gallery {

	/**
	 * All three constructors only pass through; the deprecation warning for Gallery is suppressed
	 * for the whole class.
	 */
	public PicGallery(Context context) {
		super(context);
	}

	public PicGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PicGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
