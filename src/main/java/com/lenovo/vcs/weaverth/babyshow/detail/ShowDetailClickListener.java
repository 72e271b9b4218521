package com.lenovo.vcs.weaverth.babyshow.detail;

import android.app.Activity;
import android.view.View;

import com.lenovo.vcs.weaverth.babyshow.main.BabyMainUtils;

/**
 * When the share label is clicked, passes the host Activity and the current ShowInfo to
 * BabyMainUtils.loadBabyShareImage. The view's context must be an Activity for the cast.
 */
class ShowDetailClickListener implements View.OnClickListener {
	final BabyDetailItemView outer;
	
	ShowDetailClickListener(BabyDetailItemView outer) {
		this.outer = outer;
	}
	@Override
	public void onClick(View v) {
		BabyMainUtils.loadBabyShareImage((Activity) outer.context, outer.showInfo);
		
	}
}
