/*
 * Plain holder for the download screen's button, cover image, progress ring and back button;
 * MediaDownloadViewHelper.initViews fills it.
 */
package com.lenovo.vcs.weaverth.media;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverth.view.RoundProgressBar;

class DownloadViewHolder {
	public RelativeLayout downloadButton;
	public ImageView coverView;
	public RoundProgressBar rateBar;
	public RelativeLayout backButton;
}
