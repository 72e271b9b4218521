/*
 * Turns a report result into one of three toasts, chosen only by code: the success toast for 200,
 * the repeat-report toast for ReportAnonOp.REPEAT_REPORT, and the failure toast for anything else.
 * The tid and result object are not read.
 */
package com.lenovo.vcs.weaverth.anon.dialog;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.op.ReportAnonOp;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.util.ToastUtil;

class ReportResultCallback implements FeedEventListener {

    final ReportClickListener parent;

    ReportResultCallback(ReportClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFeedEvent(int tid, int code, Object obj) {
        // For example, code 200 shows the success text, while a code equal to REPEAT_REPORT shows
        // the repeat text instead of the generic failure.
        if (code == 200) {
            ToastUtil.showToast(
                    parent.context,
                    parent.context.getResources().getString(
                            R.string.anonymous_report_success));
        } else if (code == ReportAnonOp.REPEAT_REPORT) {
            ToastUtil.showToast(
                    parent.context,
                    parent.context.getResources().getString(
                            R.string.anonymous_report_fail_repeat));
        } else {
            ToastUtil.showToast(
                    parent.context,
                    parent.context.getResources().getString(
                            R.string.anonymous_report_fail));
        }
    }

}
