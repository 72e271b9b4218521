/*
 * Keeps a delete row's label, delete control and icon views so reused rows skip findViewById
 * lookups.
 */
package com.lenovo.vcs.weaverth.profile.setting.label;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class DeleteViewHolder {

	TextView label;
	RelativeLayout deleteButton;
	ImageView icon;
	final DeleteLabelAdapter adapter;

	DeleteViewHolder(DeleteLabelAdapter adapter) {
		this.adapter = adapter;
	}
}
