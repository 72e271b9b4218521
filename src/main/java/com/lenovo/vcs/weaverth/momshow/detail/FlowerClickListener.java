/*
 * Starts the flower-sending flow for one item: a tap asks FlowerManager to deliver a flower, and
 * FlowerSelectCallback handles the option the user picks.
 */
package com.lenovo.vcs.weaverth.momshow.detail;

import android.view.View;

import com.lenovo.vcs.weaverth.flower.FlowerManager;

class FlowerClickListener implements View.OnClickListener {
	final MomshowItemView outer;
	final int flowerType;
	
	FlowerClickListener(MomshowItemView outer, int flowerType) {
		this.outer = outer;
		this.flowerType = flowerType;
	}

	@Override
	public void onClick(View v) {
		FlowerManager.deliverFlower(outer.context, flowerType, new FlowerSelectCallback(this));
	}
}
