/*
 * Keeps a selectable row's label text and icon views so reused rows skip view lookups.
 */
package com.lenovo.vcs.weaverth.profile.setting.label;

import android.widget.ImageView;
import android.widget.TextView;

class LabelViewHolder {

	TextView label;
	ImageView icon;
	final LabelAdapter adapter;

	LabelViewHolder(LabelAdapter adapter) {
		this.adapter = adapter;
	}
}
