/*
 * Callback for a tap on a pager page, given that page's position in the adapter.
 */
package com.lenovo.vcs.weaverth.viewgenerator.hometip;

import android.view.View;

public interface ItemClickListener {
	void onItemClick(View view, int position);
}
