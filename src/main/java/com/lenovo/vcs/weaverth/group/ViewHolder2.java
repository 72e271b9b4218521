/*
 * Holds a group row's portrait, name and description views for reuse.
 */
package com.lenovo.vcs.weaverth.group;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder2 {
	ImageView portrait;
	TextView name;
	TextView introduction;
}
