/*
 * Caches a member row's avatar and name views for reuse on recycled rows.
 */
package com.lenovo.vcs.weaverth.group;

import android.widget.ImageView;
import android.widget.TextView;

class GroupAtMemberHolder {
	ImageView portrait;
	TextView name;
}
