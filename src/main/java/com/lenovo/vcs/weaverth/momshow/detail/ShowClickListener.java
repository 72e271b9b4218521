/*
 * Starts sharing the item's picture on tap. The item view's context must be an Activity, or the
 * cast throws.
 */
package com.lenovo.vcs.weaverth.momshow.detail;

import android.app.Activity;
import android.view.View;

import com.lenovo.vcs.weaverth.babyshow.main.BabyMainUtils;

class ShowClickListener implements View.OnClickListener {
	final MomshowItemView outer;

	ShowClickListener(MomshowItemView outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		BabyMainUtils.loadMomShareImage((Activity) outer.context, outer.showInfo);
	}
}
