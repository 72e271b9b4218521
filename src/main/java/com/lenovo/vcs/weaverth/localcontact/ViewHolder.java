/*
 * Holds a contact row's child views and is stored as the row's tag, so recycled rows skip the
 * lookups.
 */
package com.lenovo.vcs.weaverth.localcontact;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder{
	ImageView avatar;
	TextView name;
	TextView sign;
	RelativeLayout chatLayout;
}
