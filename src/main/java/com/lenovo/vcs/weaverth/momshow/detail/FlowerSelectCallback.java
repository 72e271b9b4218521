/*
 * Turns the option picked in the flower dialog into a send request, reaching the item view through
 * two outer links for its context and showInfo.
 */
package com.lenovo.vcs.weaverth.momshow.detail;

import com.lenovo.vcs.weaverth.flower.FlowerManager;
import com.lenovo.vcs.weaverth.phone.popup.dialog.OnItemSelectedListener;

class FlowerSelectCallback implements OnItemSelectedListener {
	final FlowerClickListener outer;
	
	FlowerSelectCallback(FlowerClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onSelected(int position) {
		FlowerManager.getInstance().sendSpecialFlower(
				this.outer.outer.context,
				position,
				1,
				this.outer.outer.showInfo,
				new FlowerSendResultCallback(this));
	}
}
