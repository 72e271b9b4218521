/*
 * Reports the outcome of a submitted ReportChatUserOp as a toast. Result code 200 shows the
 * success text, ReportChatUserOp.REPEAT_REPORT the repeat-report text and any other code the
 * generic failure; the event and data arguments are not read.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.dialogue.data.op.ReportChatUserOp;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.util.ToastUtil;

class ReportResultCallback implements FeedEventListener {

    final LeSingleChatView view;

    ReportResultCallback(LeSingleChatView view) {
        this.view = view;
    }

    
	@Override
	public void onFeedEvent(int event, int resultCode, Object data) {
		if (resultCode == 200) {
			ToastUtil.showToast(view.getActivity(), view.getActivity()
					.getResources()
					.getString(R.string.anonymous_report_success));
		} else if (resultCode == ReportChatUserOp.REPEAT_REPORT) {
			ToastUtil.showToast(view.getActivity(), view.getActivity()
					.getResources()
					.getString(R.string.anonymous_report_fail_repeat));
		} else {
			ToastUtil.showToast(view.getActivity(), view.getActivity()
					.getResources()
					.getString(R.string.anonymous_report_fail));
		}
	}
}
