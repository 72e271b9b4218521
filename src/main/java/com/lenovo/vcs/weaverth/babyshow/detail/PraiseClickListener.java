/*
 * Forwards a click on the praise count to the view's onPraiseClick, then records a fixed event
 * through WeaverBiRecorder, even when the user is logged out.
 */
package com.lenovo.vcs.weaverth.babyshow.detail;

import android.view.View;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;

class PraiseClickListener implements View.OnClickListener {
	final BabyDetailItemView outer;
	PraiseClickListener(BabyDetailItemView outer) {
		this.outer = outer;
	}
	
	@Override
    public void onClick(View v) {
		outer.onPraiseClick(v);
		WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1068", "E1337", "");
	}
	
}
