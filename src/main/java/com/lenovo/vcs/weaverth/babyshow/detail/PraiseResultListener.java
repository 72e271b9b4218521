/*
 * Turns the reply to a praise request into a toast and, on success, a local count update on the
 * item view.
 */
package com.lenovo.vcs.weaverth.babyshow.detail;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowPraise;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.ToastUtil;

class PraiseResultListener implements ResultCallback {
	final BabyDetailItemView outer;
	PraiseResultListener(BabyDetailItemView outer) {
		this.outer = outer;
	}
	    public void onPraiseResult(boolean result, int errorCode,
	            BabyshowPraise praise) {
	        // Only result true with code 0 counts as success. It shows the vote-ok toast and
	        // raises the count by one in both the label and showInfo without refetching, so 12
	        // becomes 13.
	        if ((result) && (errorCode == 0)) {
	            ToastUtil.showToast(outer.context, 
	            		outer.context.getResources().getString(R.string.baby_main_vote_ok));
	            
	            int count0 = outer.showInfo.getPraiseCount() + 1;
	    		outer.praiseView.setText(""+count0);
	    		outer.showInfo.setPraiseCount(count0);
	            
	            
	        } else if ((result) && (errorCode == -1)) {
	            // With result true, code -1 shows the time-limit message and code -2 the
	            // deleted-item message.
	            ToastUtil.showToast(outer.context,
	            		outer.context.getResources().getString(R.string.baby_main_vote_time_limited));
	        } else if ((result) && (errorCode == -2)) {
	            ToastUtil.showToast(outer.context, 
	            		outer.context.getResources().getString(R.string.baby_main_praise_del));
	        } else {
	            // Every other case, including result false with any code, shows the generic
	            // failure message.
	            ToastUtil.showToast(outer.context,
	            		outer.context.getResources().getString(R.string.baby_main_vote_fail));
	        }
	    }

	@Override
	public void onResult(boolean result, int errorCode, Object data) {
		// The data is cast to BabyshowPraise, though onPraiseResult never reads it.
		onPraiseResult(result, errorCode, (BabyshowPraise) data);
	}
}
