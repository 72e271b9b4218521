/*
 * Caches the child views of one grid cell; the adapter fills it once per inflated view, stores it
 * in the view's tag, and reads it back when the view is recycled.
 */
package com.lenovo.vcs.weaverth.momshow;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder2{
	LinearLayout showLayout;
	RelativeLayout uploadLayout;
	RelativeLayout reviewedLayout;
	TextView rankText;
	TextView voteText;
	ImageView photoImage;
	TextView praiseText;
	TextView disableLayerText;
	RelativeLayout reviewingLayout;
	TextView reviewingText;
	ImageView deleteImage;
	TextView flowerText;
	TextView flowerRecText;
	TextView praiseUserCountText;
}
