/*
 * Turns the return code of a comment report into a toast. Code 200 shows the success message,
 * ReportAnonOp.REPEAT_REPORT shows the repeat-report message and any other code shows the general
 * failure message. It uses the context of the ReportCommentClickListener that created it, and
 * ignores eventType and data.
 */
package com.lenovo.vcs.weaverth.util;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.op.ReportAnonOp;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;

class ReportCommentCallback implements FeedEventListener
{
    final ReportCommentClickListener owner;

    ReportCommentCallback(ReportCommentClickListener listener)
    {
        owner = listener;
    }

    @Override
    public void onFeedEvent(int eventType, int rtnCode, Object data)
    {
        if (rtnCode == 200)
        {
            ToastUtil.showToast(owner.context,
                    owner.context.getResources().getString(R.string.anonymous_report_success));
        } else
        if (rtnCode == ReportAnonOp.REPEAT_REPORT)
        {
                ToastUtil.showToast(owner.context, 
                        owner.context.getResources().getString(R.string.anonymous_report_fail_repeat));
        } else
        {
                ToastUtil.showToast(owner.context, 
                        owner.context.getResources().getString(R.string.anonymous_report_fail));
        }
    }
}
