/*
 * On click, passes the view's context and the score captured at bind time to
 * FlowerManager.deliverFlower. The FlowerSendListener it creates receives the selected index.
 */
package com.lenovo.vcs.weaverth.babyshow.detail;

import android.view.View;

import com.lenovo.vcs.weaverth.flower.FlowerManager;

class FlowerClickListener implements View.OnClickListener {
	final BabyDetailItemView view;
	final int score;
	
	FlowerClickListener(BabyDetailItemView view, int score) {
		this.view = view;
		this.score = score;
	}

	@Override
	public void onClick(View v) {
		FlowerManager.deliverFlower(view.context, score, new FlowerSendListener(this));
	}
	
}
