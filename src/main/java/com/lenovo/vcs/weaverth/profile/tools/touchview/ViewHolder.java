/*
 * Holds one gallery cell's child views, stored as that cell's tag so it can be reused.
 */
package com.lenovo.vcs.weaverth.profile.tools.touchview;

import android.widget.ProgressBar;
import android.widget.TextView;

final class ViewHolder {
	final GalleryImageAdapter adapter;
	MyImageView image;
	ProgressBar progressBar;
	TextView indexText;
	
	ViewHolder(GalleryImageAdapter a) {
		adapter = a;
	}
}
