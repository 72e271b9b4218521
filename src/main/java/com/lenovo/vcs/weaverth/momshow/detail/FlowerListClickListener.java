/*
 * Opens the list of flowers received for the shown item by starting an activity through an
 * implicit intent action.
 */
package com.lenovo.vcs.weaverth.momshow.detail;

import android.content.Intent;
import android.view.View;

class FlowerListClickListener implements View.OnClickListener {
    final MomshowItemView outer;
    
    FlowerListClickListener(MomshowItemView outer) {
        this.outer = outer;
    }

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(
				"com.lenovo.vcs.weaverth.flower.FlowerRecieveListActivity");
		// Both ids are read at tap time from whatever showInfo setData last stored.
		intent.putExtra("userid", outer.showInfo.getUserId());
		intent.putExtra("objid", outer.showInfo.getObjectId());
		intent.putExtra("from", 20);
		outer.context.startActivity(intent);
	}
}
