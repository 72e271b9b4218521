/*
 * Forwards a tap on the comment counter to the item view's comment handling, then records a BI
 * action. Both run on every tap, in that order.
 */
package com.lenovo.vcs.weaverth.momshow.detail;

import android.view.View;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;

class CommentClickListener implements View.OnClickListener {
	final MomshowItemView outer;

	CommentClickListener(MomshowItemView outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		outer.onCommentClick(v);
		
		 WeaverBiRecorder.getInstance( YouyueApplication.getInstance()).recordSimpleAct("P1068",
		 "E1338", "");
	}
}
