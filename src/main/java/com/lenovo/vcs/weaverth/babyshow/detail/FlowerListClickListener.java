/*
 * Starts the flower receive list screen through an implicit intent action. The intent carries the
 * shown item's user id and object id plus a fixed from value. It reads showInfo at click time, so
 * setData must already have run.
 */
package com.lenovo.vcs.weaverth.babyshow.detail;

import android.content.Intent;
import android.view.View;

class FlowerListClickListener implements View.OnClickListener {

	final BabyDetailItemView outer;
	
	FlowerListClickListener(BabyDetailItemView outer) {
		this.outer = outer;
	}
	
	@Override
    public void onClick(View v) {
        Intent intent = new Intent("com.lenovo.vcs.weaverth.flower.FlowerRecieveListActivity");

        intent.putExtra("from", 4);
        intent.putExtra("userid", outer.showInfo.getUserId());
        intent.putExtra("objid", outer.showInfo.getObjectId());
        
        outer.context.startActivity(intent);
    }
}
