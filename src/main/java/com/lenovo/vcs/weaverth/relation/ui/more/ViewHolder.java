/*
 * Holds one contact row's child views, found once and kept as that row's tag.
 */
package com.lenovo.vcs.weaverth.relation.ui.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	TextView groupTitle;
	View groupHeader;
	View contentView;
	
	public ImageView avatar = null;

	public TextView nameText = null;

	public ImageView relationIcon = null;
}
