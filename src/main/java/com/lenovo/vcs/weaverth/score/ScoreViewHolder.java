/*
 * Caches a score row's three child views to skip repeated lookups.
 */
package com.lenovo.vcs.weaverth.score;

import android.widget.ImageView;
import android.widget.TextView;

final class ScoreViewHolder {
	public TextView contentView;

	public ImageView portraitView;

	public TextView timeView;
}
