/*
 * A long-press handler for comment rows. After a login check, it opens CommentDialogUtil's comment
 * menu with a callback built by the owning row view. It shares the commentClicked flag with
 * FeedClickListener: when the flag is set, the menu is skipped for that press and the flag is
 * cleared.
 */
package com.lenovo.vcs.weaverth.feed;

import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.CommentDialogUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedComment;

class FeedCommentLongClickListener implements View.OnLongClickListener {
    final BaseFeedListItemView detailActivity;

    FeedCommentLongClickListener(BaseFeedListItemView lDetailActivity) {
        detailActivity = lDetailActivity;
    }

    @Override
    public boolean onLongClick(View v) {
        // Uses the same login helper arguments as the comment branches of FeedClickListener.
        boolean bLogin = LoginCheckUtil.getInstance()
                .loginThenStartWithOptions(detailActivity.activity,
                        CommonUtil.getIntentToNavActivity(
                                0, false,
                                26), false,
                        0, true,
                        R.drawable.login_hint_default,
                        R.string.login_hint_default);
        if (bLogin) {
            // The row view's tag must be the FeedComment the menu acts on.
            FeedComment feedComment = (FeedComment) v.getTag();
            if (!detailActivity.commentClicked) {
                AccountDetailInfo accountDetailInfo = new AccountTokenHelper(detailActivity.activity).getCurrentAccount();
                // 自己的评论可删除和回复，其他人的只可回复
                if (accountDetailInfo != null && accountDetailInfo.getUserId() != null &&
                        accountDetailInfo.getUserId().equals("" + feedComment.getUserid())) {
                    // The user's own comment gets first argument 1 and anyone else's gets 0. Both
                    // open the menu, unlike a plain tap, where another user's comment goes
                    // straight to a reply.
                    CommentDialogUtil.showCommentMenu(detailActivity.activity,
                            1,
                            feedComment, detailActivity.createCommentCallback(feedComment));
                } else {
                    CommentDialogUtil.showCommentMenu(detailActivity.activity,
                            0, feedComment,
                            detailActivity.createCommentCallback(feedComment));
                }
            }
            // Cleared after every logged-in long press, so a set flag suppresses exactly one.
            detailActivity.commentClicked = false;
        }
        // Returns true even when login fails, so the long press counts as handled.
        return true;
    }
}
