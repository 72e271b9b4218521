/*
 * A single click handler for a feed row. It dispatches on the clicked view's id and acts through
 * the BaseFeedListItemView it was built with, using that view's feedItem, activity, position,
 * actionListener and commentClicked flag. Portrait and name clicks either send a broadcast or open
 * the author's profile. Delete and top-level comment clicks check the network first. Comment-row
 * taps and the comment_packeup control require a login. Share asks for login if needed. The vote
 * control sends a praise through BabyshowControl or MomshowControl, and their results arrive later
 * in callbacks that show toasts. The commentClicked flag is shared with
 * FeedCommentLongClickListener.
 */
package com.lenovo.vcs.weaverth.feed;

import android.content.Intent;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowControl;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowPraise;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.momshow.MomshowControl;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.CommentDialogUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedComment;

class FeedClickListener implements View.OnClickListener {
    final BaseFeedListItemView detailActivity;

    FeedClickListener(BaseFeedListItemView lDetailActivity) {
        detailActivity = lDetailActivity;
    }

    @Override
    public void onClick(View v) {
        // Holds the login helper's result, and only the two comment branches set it.
        boolean bLogin = false;
        int id = v.getId();
        if (id == R.id.feed_portrait || id == R.id.feed_name) {
                // 官方账号
                if (detailActivity.feedItem.getCategory() == 3) {
                    // Items with category 3 open no profile. A broadcast with this action string
                    // is sent instead.
                    Intent intentJoinCircleAnim = new Intent("com.lenovo.vctl.weaverth.action.click.official");
                    detailActivity.activity.sendBroadcast(intentJoinCircleAnim);
                } else {
                        // Passes the author's fields from the feed item, with the numeric user id
                        // converted to a string and the fixed value 8 as the sixth argument.
                        detailActivity.openContactProfile(detailActivity.feedItem.getAge(), detailActivity.feedItem.getGender(),
                                detailActivity.feedItem.getSign(), detailActivity.feedItem.getPortraitUrl(),
                                String.valueOf(detailActivity.feedItem.getUserId()), 8,
                                detailActivity.feedItem.getRealName(), detailActivity.feedItem.getMobileNo());
                        // The event is recorded only when an account is present. The profile opens
                        // either way.
                        if (new AccountTokenHelper(detailActivity.activity).getCurrentAccount() != null){
                            WeaverBiRecorder.getInstance(detailActivity.activity.getApplicationContext()).recordAct("", "PHONE",
                                    "P1041", "E1221", "", "", "", true);
                        }
                }
        } else if (id == R.id.feed_delete) {
                // Without a network, the delete is not requested and a toast shows the
                // network-disabled message.
                if(!CommonUtil.checkNetwork(detailActivity.activity)){
                    ToastUtil.showToast(detailActivity.activity,detailActivity.getResources().getString(R.string.network_disabled));
                } else {
                    // The second argument is true for any non-zero isSuccess(). For example, an
                    // item whose isSuccess() is 1, which VideoSyntheticItem shows as a failed
                    // send, passes true.
                    detailActivity.actionListener.onDeleteFeed(detailActivity.feedItem,
                            detailActivity.feedItem.isSuccess() != 0, detailActivity.position);
                }
        } else if (id == R.id.layout_resend) {
                detailActivity.actionListener.onResend(detailActivity.feedItem);
        } else if (id == R.id.layout_good) {
                detailActivity.onPraiseClick();
        } else if (id == R.id.feed_comment) {
                // The event is recorded before the network check, so it is logged even when the
                // reply is refused.
                WeaverBiRecorder.getInstance(YouyueApplication.getAppContext()).recordSimpleAct("p1053", "E1217", "");
                if(!CommonUtil.checkNetwork(detailActivity.activity)){

                    ToastUtil.showToast(detailActivity.activity,detailActivity.getResources().getString(R.string.network_disabled));
                } else {
                    // Passes null where the comment-row branch passes the tapped comment.
                    detailActivity.actionListener.onReplyComment(detailActivity.feedItem, null);
                }
        } else if (id == R.id.comment_packeup) {
                // Only a true result from the login helper opens the comment detail. A false
                // result ends the click here.
                bLogin = LoginCheckUtil.getInstance().loginThenStartWithOptions(detailActivity.activity,
                        CommonUtil.getIntentToNavActivity(0, false, 26),
                        false, 0, true, R.drawable.login_hint_default, R.string.login_hint_default);
                if (bLogin) {
                    detailActivity.openCommentDetail(v);
                }
        } else if (id == R.id.comment_textview) {
                bLogin = LoginCheckUtil.getInstance().loginThenStartWithOptions(detailActivity.activity,
                        CommonUtil.getIntentToNavActivity(0, false, 26),
                        false, 0, true, R.drawable.login_hint_default, R.string.login_hint_default);
                if (bLogin) {
                    // Comment rows must carry their FeedComment as the view tag for this cast and
                    // the user id lookup below.
                    FeedComment feedComment = (FeedComment) v.getTag();
                    // When commentClicked was set elsewhere, this tap does nothing. The flag is
                    // cleared just below, so only one tap is skipped.
                    if (!detailActivity.commentClicked) {
                        // The account's user id string is compared with the comment's numeric user
                        // id turned into a string. For example, account id "42" matches a comment
                        // whose getUserid() is 42.
                        AccountDetailInfo accountDetailInfo = new AccountTokenHelper(detailActivity.activity).getCurrentAccount();
                        if (accountDetailInfo != null && accountDetailInfo.getUserId() != null &&
                                accountDetailInfo.getUserId().equals("" + feedComment.getUserid())) {
                            // The user's own comment opens the comment menu with first argument 1
                            // and a callback from the row view. Anyone else's comment goes
                            // straight to a reply.
                            CommentDialogUtil.showCommentMenu(detailActivity.activity,
                                    1,
                                    feedComment, detailActivity.createCommentCallback(feedComment));
                        } else {
                            detailActivity.actionListener.onReplyComment(detailActivity.feedItem, feedComment);
                        }
                    }
                    // Cleared after every logged-in tap, whether or not the tap was skipped.
                    detailActivity.commentClicked = false;
                }
        } else if (id == R.id.layout_share) {
                // Sharing happens only when the login check passes.
                if (LoginCheckUtil.getInstance().loginIfNeeded(detailActivity.activity)) {
                    detailActivity.shareFeed();
                }
                // Recorded whether or not the login check passed, so a share attempt is logged
                // even when nothing is shared.
                WeaverBiRecorder.getInstance(detailActivity.activity).recordSimpleAct(
                        "P1054", "E1315", "");
        } else if (id == R.id.layout_show_vote) {
                // 宝宝秀投票
                if (detailActivity.feedItem.getRefCategory() == 1) {
                    // Reference category 1 votes through BabyshowControl and 2 through
                    // MomshowControl. Any other category makes this tap do nothing.
                    WeaverBiRecorder.getInstance(detailActivity.activity).recordSimpleAct(
                            "P1055", "E1402", "");
                    // The reference id of the feed item is passed as the target, with 0 as the
                    // second argument.
                    BabyshowControl.getInstance().praiseNet(
                            detailActivity.activity, 0,
                            detailActivity.feedItem.getRefId(),
                            new ResultCallback<BabyshowPraise>() {
                                @Override
                                public void onResult(boolean bIsSuccess, int reasonCode, BabyshowPraise result) {
                                    // Each reason code picks its own message only when bIsSuccess
                                    // is true. For example, success with code -1 shows the
                                    // time-limited text, while any failure, whatever its code,
                                    // shows the generic vote-failed text.
                                    if (bIsSuccess && reasonCode == 0) {
                                        ToastUtil.showToast(detailActivity.activity,
                                                detailActivity.activity.getResources().getString(R.string.baby_main_vote_ok));
                                    } else if (bIsSuccess && reasonCode == -1) {
                                        ToastUtil.showToast(detailActivity.activity,
                                                detailActivity.activity.getResources().getString(R.string.baby_main_vote_time_limited));
                                    } else if (bIsSuccess && reasonCode == -2) {
                                        ToastUtil.showToast(detailActivity.activity,
                                                detailActivity.activity.getResources().getString(R.string.baby_main_praise_del));
                                    } else {
                                        ToastUtil.showToast(detailActivity.activity,
                                                detailActivity.activity.getResources().getString(R.string.baby_main_vote_fail));
                                    }
                                }
                            });
                // 妈妈秀投票
                } else if (detailActivity.feedItem.getRefCategory() == 2) {
                    ShowInfo showInfo = new ShowInfo(detailActivity.feedItem.getRefId(), "");
                    MomshowControl.getInstance().praiseShow(detailActivity.activity, showInfo, new ResultCallback<ShowInfo>() {
                        @Override
                        public void onResult(boolean bIsSuccess, int reasonCode, ShowInfo result) {
                            // Any success shows the vote-ok text whatever the reason code. Code
                            // 304 is checked only after a failure.
                            if (bIsSuccess) {
                                ToastUtil.showToast(detailActivity.activity,
                                        detailActivity.activity.getResources().getString(R.string.baby_main_vote_ok));
                            } else if (reasonCode == 304) {
                                ToastUtil.showToast(detailActivity.activity,
                                        detailActivity.activity.getResources().getString(R.string.baby_main_vote_time_limited));
                            } else {
                                ToastUtil.showToast(detailActivity.activity,
                                        detailActivity.activity.getResources().getString(R.string.baby_main_vote_fail));
                            }
                        }
                    });
                }
        }
    } // end onClick()
}
