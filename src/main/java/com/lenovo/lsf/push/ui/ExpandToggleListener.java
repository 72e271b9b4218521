/*
 * Switches a text view between unlimited lines and four lines on each click, and swaps the arrow
 * drawable between push_retract and push_expand.
 */
package com.lenovo.lsf.push.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lsf.push.ui.download.DownloadUtil;

final class ExpandToggleListener implements View.OnClickListener {
	final DisplayActivity activity;
	final TextView textView;
	final ImageView imageView;
	/**
	 * Starts false, so the first click expands. The state is not read back from the view, so the
	 * text must start collapsed for the toggle to match what is shown.
	 */
	boolean expanded;

	ExpandToggleListener(DisplayActivity activity, TextView textView, ImageView imageView) {
		this.activity = activity;
		this.textView = textView;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v) {
		if (!expanded) {
			textView.setMaxLines(Integer.MAX_VALUE);
			imageView.setImageResource(DownloadUtil.getResourceId(activity,
					activity.getPackageName(), "drawable", "push_retract"));
			expanded = true;
		} else {
			textView.setMaxLines(4);
			imageView.setImageResource(DownloadUtil.getResourceId(activity,
					activity.getPackageName(), "drawable", "push_expand"));
			expanded = false;
		}
	}
}
