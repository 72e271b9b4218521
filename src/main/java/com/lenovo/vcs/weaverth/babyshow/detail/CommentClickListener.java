/*
 * Forwards a click on the comment count to the view's onCommentClick, then records a fixed event
 * through WeaverBiRecorder, whether or not the login and network checks passed.
 */
package com.lenovo.vcs.weaverth.babyshow.detail;

import android.view.View;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;

class CommentClickListener implements View.OnClickListener {
	final BabyDetailItemView outer;
	CommentClickListener(BabyDetailItemView outer) {
		this.outer = outer;
	}
	
	@Override
    public void onClick(View v) {
		outer.onCommentClick(v);
		WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1068", "E1338", "");
	}
}
