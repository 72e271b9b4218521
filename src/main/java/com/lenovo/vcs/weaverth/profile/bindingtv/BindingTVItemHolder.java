/*
 * Caches the account and name TextViews of one list row for reuse.
 */
package com.lenovo.vcs.weaverth.profile.bindingtv;

import android.widget.TextView;

class BindingTVItemHolder {
	
	TextView accountView;
	TextView nameView;

}
