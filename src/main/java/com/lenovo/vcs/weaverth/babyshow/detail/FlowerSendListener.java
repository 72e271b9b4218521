/*
 * Receives the index chosen in the flower picker and asks FlowerManager to send that flower for
 * the view's current ShowInfo. FlowerResultListener handles the reply.
 */
package com.lenovo.vcs.weaverth.babyshow.detail;

import com.lenovo.vcs.weaverth.flower.FlowerManager;
import com.lenovo.vcs.weaverth.phone.popup.dialog.OnItemSelectedListener;

class FlowerSendListener implements OnItemSelectedListener {
	final FlowerClickListener outer;

	FlowerSendListener(FlowerClickListener outer) {
		this.outer = outer;
	}
	
	@Override
	public void onSelected(int selectedIndex) {
		// 4: flower sent from a show
		FlowerManager.getInstance().sendNormalFlower(outer.view.context, 
				4, 
	            selectedIndex, 
	            outer.view.showInfo, new FlowerResultListener(this));
	}
}
