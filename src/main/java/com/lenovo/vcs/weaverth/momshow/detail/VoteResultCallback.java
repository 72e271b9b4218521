/*
 * Reports the outcome of a praise request for one item: success refreshes the praise counter, and
 * failure shows a toast chosen by status code.
 */
package com.lenovo.vcs.weaverth.momshow.detail;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.ToastUtil;

class VoteResultCallback implements ResultCallback {
	final MomshowItemView outer;

	VoteResultCallback(MomshowItemView outer) {
		this.outer = outer;
	}

	public void onVoteResult(boolean result, int code, ShowInfo showInfo) {
		if (result) {
			// The count comes from the item's own showInfo, not from the showInfo argument, which
			// goes unused here.
			outer.praiseView.setText(outer.showInfo.getPraiseCount() + "");
		} else {
			String tip = outer.context.getString(R.string.baby_main_vote_fail);
			// Codes 304, 901 and 903 each select their own message. Any other code keeps the
			// generic failure text.
			if (code == 304) {
				tip = outer.context
						.getString(R.string.baby_main_vote_time_limited);
			} else if (code == 901) {
				tip = outer.context.getString(R.string.baby_main_praise_del);
			} else if (code == 903) {
				tip = outer.context.getString(R.string.mom_praise_outofdate);
			}
			ToastUtil.showToast(outer.context, tip);
		}
	}

	@Override
	public void onResult(boolean result, int code, Object showInfo) {
		onVoteResult(result, code, (ShowInfo) showInfo);
	}
}
