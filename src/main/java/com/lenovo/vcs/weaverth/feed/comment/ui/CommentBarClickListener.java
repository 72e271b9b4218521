/*
 * Handles clicks on the comment input bar by the clicked view's id: the send button, the emoji
 * toggle and the two anonymous option rows. A send must pass a login check and a gender check. It
 * then builds a FeedComment from the bar's text, reply target, anonymous settings and the current
 * account, and submits it through ViewDealer as an AddCommentOp. The emoji toggle either opens the
 * pager after a delay, through EmojiPanelShowRunnable, which reaches commentView back through this
 * listener, or closes it and schedules the keyboard. All state lives on the CommentInputBar passed
 * in.
 */
package com.lenovo.vcs.weaverth.feed.comment.ui;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.op.AddCommentOp;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.BulletinInfo;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

class CommentBarClickListener implements View.OnClickListener {
    final CommentInputBar commentView;

    CommentBarClickListener(CommentInputBar acase) {
        commentView = acase;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send) {
            // Nothing below runs unless loginThenStartWithOptions returns true.
            if (LoginCheckUtil.getInstance()
                    .loginThenStartWithOptions(commentView.context, null, false,
                            0, true, 0,
                            0)) {

                // Sending stops with a toast only when the feed's allowGender is the string "0"
                // and the account's gender is 1; an empty allowGender lets anyone send.
                if (!TextUtils.isEmpty(commentView.feedItem.getAllowGender())
                        && commentView.feedItem.getAllowGender().equals("0")
                        && commentView.getCurrentAccount().getGender() == 1) {

                    Toast.makeText(commentView.context, "此贴仅女性用户可参与评论",
                            2000).show();
                } else {
                    commentView.onReset();
                    // Records an analytics event for the send tap before the content is checked.
                    WeaverBiRecorder.getInstance(commentView.context).recordAct(
                            "", "PHONE", "P0055", "E0099", "",
                            "", "", true);
                    String temp = null;
                    // A missing network only raises a toast; the comment is still built and
                    // submitted below.
                    if (!CommonUtil.checkNetwork(commentView.context)) {
                        ToastUtil.showToast(
                                commentView.context,
                                commentView.context.getResources().getString(
                                        R.string.network_disabled));
                    }
                    temp = CommentInputBar.prepareContent(commentView,
                            commentView.editText.getText().toString());
                    // prepareContent decides the text to send; an empty result sends nothing and
                    // leaves the send button enabled.
                    if (!TextUtils.isEmpty(temp)) {
                        FeedComment comment = new FeedComment();

                        // Called before the fields below are set, so any of those fields it writes
                        // are overwritten by the values set here.
                        commentView.onCommentSelected(comment, commentView.replyTo);
                        AccountDetailInfo me = new AccountServiceImpl(
                                (YouyueAbstratActivity) commentView.context).getCurrentAccount();
                        comment.setCategory(commentView.getSendOpType());
                        // Category 19 needs the feed's object id passed through
                        // BulletinInfo.restoreBullToId; every other category uses the id
                        // unchanged.
                        if (comment.getCategory() == 19) {
                            comment.setObjectId(BulletinInfo
                                    .restoreBullToId(commentView.feedItem.getObjectId()));
                        } else {
                            comment.setObjectId(commentView.feedItem.getObjectId());
                        }
                        comment.setContent(temp);
                        // Balias is 1 in anonymous mode and -1 otherwise, and only anonymous mode
                        // copies the bar's draft into the alias name.
                        comment.setBalias(commentView.anonymousMode ? 1 :-1);
                        if (commentView.anonymousMode) {
                            comment.setAliasName(commentView.draft);
                        }
                        // Long.valueOf parses the account's string id and throws
                        // NumberFormatException if it is not a number.
                        comment.setUserid(Long.valueOf(me.getUserId()));
                        comment.setRealName(me.getName());
                        comment.setUserImgUrl(me.getPictrueUrl());
                        // accountShown is set only when the box exists and is checked, and then
                        // always to true; otherwise the comment keeps its default.
                        if (commentView.anonShowCheckBox != null && commentView.anonShowCheckBox.isChecked()) {
                            comment.setAccountShown(commentView.anonShowCheckBox.isChecked());
                            WeaverBiRecorder.getInstance(commentView.context).recordAct(
                                    "", "PHONE", "P1081", "E1632", "",
                                    "", "", true);
                        }
                        
                        AddCommentOp commentOp = new AddCommentOp((YouyueAbstratActivity) commentView.context,
                                comment, commentView, commentView.feedItem.getUserId());
						ViewDealer.getVD().submit(commentOp);
                        // The repost option acts after the op is submitted, handing the feed item
                        // and the same comment to onItemBound.
                        if(commentView.anonRepostCheckBox != null && commentView.anonRepostCheckBox.isChecked()) {
                            commentView.onItemBound(commentView.feedItem, comment);
                            WeaverBiRecorder.getInstance(commentView.context).recordAct(
                                    "", "PHONE", "P1081", "E1631", "",
                                    "", "", true);
                        }
                        // Disabled once a comment is submitted; this listener never enables it
                        // again.
                        commentView.sendButton.setEnabled(false);
                    }
                }
            }
        } else if (id == R.id.emoj) {
            // With the pager hidden, hideEmojiPanel runs first and the pager is shown 200 ms
            // later; new Handler() binds to the looper of the thread running this click callback,
            // the UI thread, so the runnable may touch views.
            if (commentView.emojiPager.getVisibility() == View.GONE) {
                commentView.hideEmojiPanel();
               new Handler().postDelayed(new EmojiPanelShowRunnable(this), 200);
            } else {
                // Closing the pager swaps the icon back and asks for the keyboard after 150 ms.
                commentView.emojiPager.setVisibility(View.GONE);
                commentView.emojButton.setBackgroundResource(R.drawable.emoj_button_show);
                commentView.scheduleKeyboardShow(150);
            }
        } else if(id == R.id.ll_anon_repost) {
            // Tapping anywhere on the option row flips its checkbox.
            commentView.anonRepostCheckBox.setChecked(!commentView.anonRepostCheckBox.isChecked());
        } else if(id == R.id.ll_anon_show) {
            commentView.anonShowCheckBox.setChecked(!commentView.anonShowCheckBox.isChecked());
        }
    }
}
