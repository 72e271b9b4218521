/*
 * Holds the child views of one grid cell, looked up once at inflation and kept on the view tag for
 * reuse.
 */
package com.lenovo.vcs.weaverth.babyshow;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class BabyshowViewHolder {
	LinearLayout showLayout;
	RelativeLayout uploadLayout;
	TextView rankView;
	TextView voteView;
	ImageView photoView;
	TextView praiseView;
	TextView deleteView;
	RelativeLayout reviewedLayout;
	RelativeLayout reviewingLayout;
	TextView reviewingView;
	TextView disableLayer;
}
