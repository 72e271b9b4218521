/*
 * Caches the views of one group row so GroupExpandableAdapter can rebind recycled rows without
 * repeated lookups.
 */
package com.lenovo.vcs.weaverth.group;

import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverth.view.TipTextView;

class GroupItemHolder {
	ImageView portrait;
	TextView name;
	TextView introduction;
	ImageView status;
	ImageView fullIcon;
	TipTextView unreadCount;
}
