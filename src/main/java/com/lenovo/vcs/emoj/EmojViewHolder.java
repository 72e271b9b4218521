/*
 * Caches one emoji cell's views so recycled cells skip lookups.
 */
package com.lenovo.vcs.emoj;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class EmojViewHolder{

	ImageView icon = null;
	TextView title = null;
	LinearLayout root = null;
}
