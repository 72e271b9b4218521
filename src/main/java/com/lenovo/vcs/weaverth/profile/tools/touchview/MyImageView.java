package com.lenovo.vcs.weaverth.profile.tools.touchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of one page of the picture gallery (galleryimageview_item).
 */
public class MyImageView extends ImageView {

	/**
	 * All three constructors only pass through, so the view can be built in code or from layout
	 * XML.
	 */
	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
