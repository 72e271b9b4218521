/*
 * Drives the reply input box for leave messages: the constructor wires a send button, an emoji
 * pager and an expression edit text from a supplied or subclass-built view, and showDialog records
 * which message and optional reply the input targets. Pressing send builds a LeaveMsgReply from
 * the typed text and the current account, submits an AddMsgReplyOp and disables send. The op
 * reports back through OnTaskFinished, which appends the reply to the message's comment list on a
 * comment worker thread and then refreshes and closes the input on the UI handler. Subclasses
 * supply the layout, dialog hiding, list refresh and text clearing.
 */
package com.lenovo.vcs.weaverth.leavemsg.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import com.lenovo.vcs.emoj.EmojiListener;
import com.lenovo.vcs.emoj.LeEmojViewPager;
import com.lenovo.vcs.emoj.expression.ExpressionEditView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.CommentControlerThreadHelper;
import com.lenovo.vcs.weaverth.feed.ITaskListener;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMsgReply;
import com.lenovo.vcs.weaverth.leavemsg.op.AddMsgReplyOp;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.media.DialogCallback;
import com.lenovo.vcs.weaverth.media.MediaUtil;
import com.lenovo.vcs.weaverth.phone.ui.util.toast.AnimatorToast;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName: BaseReplyInputHelper
 * @Description: help list view and detail view input and publish replies.
 */
public abstract class BaseReplyInputHelper implements ITaskListener {

    /**
     * Used for resources and system services, and cast to YouyueAbstratActivity when publishing,
     * so it must be that activity type for send to work.
     */
    protected Context mContext;

    /**
     * dialog holding the reply input
     */
    protected Dialog mDialog;

    /**
     * current operate feed
     */
    protected LeaveMessage mFeedItem;

    /**
     * feed the pending reply was posted to
     */
    private LeaveMessage mPublishFeedItem;

    /**
     * current operate feed comment
     */
    LeaveMsgReply mFeedComment;

    /**
     * Created in the constructor, so it posts to the looper of the constructing thread;
     * OnTaskFinished uses it to bring UI work back from the comment worker thread.
     */
    private Handler mHandler;

    private ExpressionEditView mExpressionView;

    private BaseLeaveMsgViewHelper mViewHelper;

    private LeEmojViewPager mEmojViewPager;

    private ImageButton mSend;

    private View mEmoj;

    private View.OnClickListener mOnClickListener;

    /**
     * Optional; when set, it is told about each successfully added reply before the comment list
     * is updated.
     */
    private AddCommentInterface mAddCommentInterface;

    public void setAddCommentInterface(AddCommentInterface mAddCommentInterface) {
        this.mAddCommentInterface = mAddCommentInterface;
    }

    /**
     * implement by subclasses to clear edittext
     */
    protected abstract void clearEditText();

    /**
     * method using for user leave feed list view
     */
    public void onLeaveFeedList() {
        hideSoftInput();
    }

    /**
     * init view by layout
     */
    protected abstract View initView();

    /**
     * When view is null the subclass's initView is called here, which runs before the subclass's
     * own field initializers, so initView must not rely on them. The view must contain the send,
     * emojpager, myEditText and emoj ids, or findViewById returns null and the setup calls below
     * fail.
     */
    public BaseReplyInputHelper(Context context, BaseLeaveMsgViewHelper viewHelper, View view) {
        this.mContext = context;
        this.mViewHelper = viewHelper;
        mHandler = new Handler();
        if (view == null) {
            view = initView();
        }
        mSend = (ImageButton) view.findViewById(R.id.send);
        mOnClickListener = new MyOnClickListener();
        mSend.setOnClickListener(mOnClickListener);
        mEmojViewPager = (LeEmojViewPager) view.findViewById(R.id.emojpager);
        mExpressionView = (ExpressionEditView) view.findViewById(R.id.myEditText);
        // Touching the text field hides the emoji pager so the keyboard and pager are not shown
        // together; returning false lets the field still handle the touch itself.
        mExpressionView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEmojViewPager.getVisibility() == View.VISIBLE) {
                    mEmojViewPager.setVisibility(View.GONE);
                }

                return false;
            }
        });
        mExpressionView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled only while the field has text, for example deleting the last
                // character disables it; publish also rechecks for empty text.
                if (s.length() == 0) {
                    mSend.setEnabled(false);
                } else {
                    mSend.setEnabled(true);
                }
            }
        });

        mEmojViewPager.setClickListener(new EmojiListener() {

            @Override
            public void onEmojiPreview(String text) {
            }

            @Override
            public void onEmojiClick(String text) {
                mExpressionView.insertEmoji(text);
            }

            @Override
            public void onDeleteClick() {
                mExpressionView.deleteBackward();
            }
        });

        mEmojViewPager.loadType(0);
        mEmoj = view.findViewById(R.id.emoj);
        mEmoj.setOnClickListener(mOnClickListener);
    }

    /**
     * using for show input method with edittext
     */
    public void showSoftInput(int time) {
        // Hides the emoji pager and focuses the field right away, but asks for the keyboard only
        // after time milliseconds on a new Timer thread, letting a just-shown dialog settle first.
        mEmojViewPager.setVisibility(View.GONE);
        mExpressionView.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mExpressionView.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mExpressionView, 2);
            }
        }, time);
    }

    /**
     * using for hide input method with edit text
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mExpressionView.getWindowToken(), 0);
    }

    public void setFeedComment(LeaveMsgReply data) {
        mFeedComment = data;
    }

    /**
     * using for save current feed and comment, and show dialog
     */
    public void showDialog(LeaveMessage feedItem, LeaveMsgReply feedComment, boolean isHowSoftInput) {
        // Resets the draft only when the target changes. When replying to a comment and the stored
        // or new comment is null or the comment ids differ, the text is cleared and the hint
        // becomes the reply prefix plus that author's name. With no comment, the text and hint are
        // cleared if either message is null, the object ids differ, or the previous target was a
        // comment. Example: reopening on the same message with no comment in either call keeps the
        // typed draft.
        if (mFeedComment == null || feedComment == null || mFeedComment != null
                        && mFeedComment.getCommentId() != feedComment.getCommentId()) {
            if (feedComment != null) {
                mExpressionView.setText("");
                mExpressionView.setHint(mContext.getResources()
                        .getString(R.string.comment_reply) + feedComment.getRealName() + ":");
            } else if (feedItem == null
                            || mFeedItem == null
                            || feedItem.getObjectId() != mFeedItem.getObjectId()
                            || mFeedComment != null || feedComment != null) {
                mExpressionView.setText("");
                mExpressionView.setHint("");
            }
        }
        // The targets are stored only after the comparison above, which needs the previous values.
        mFeedItem = feedItem;
        mFeedComment = feedComment;
        // The dialog is shown only when it exists, isHowSoftInput is true and it is not already
        // showing; the keyboard then follows after 250 ms.
        if (mDialog != null && isHowSoftInput) {
            if (!mDialog.isShowing()) {
                mDialog.show();
                // get focus and show key board
                showSoftInput(250);
            }
        }
    }

    public void setFeedItem(LeaveMessage feedItem) {
        this.mFeedItem = feedItem;
    }

    public void showToast() {
        AnimatorToast.makeText(mContext, mContext.getResources().getString(R.string.network_disabled),
                        2000).show();
    }

    public void showToast(String msg) {
        AnimatorToast.makeText(mContext, msg, 2000).show();
    }

    public interface AddCommentInterface {

        public void putAddComment(LeaveMsgReply mFeedComment, LeaveMessage mFeedItem);
    }

    @Override
    public void OnTaskFinished(int taskType, final int responseCode, final Object o) {
        if (taskType == 11) {
            // Prefers the message captured at send time, since showDialog or setFeedItem may have
            // changed mFeedItem while the request ran; falls back to mFeedItem if nothing was
            // captured.
            final LeaveMessage feedItem = mPublishFeedItem != null ? mPublishFeedItem : mFeedItem;
            // Only a response code of 200 with a non-null result counts as success, and the result
            // is then cast to LeaveMsgReply.
            if (responseCode == 200 && o != null) {
                // 发生这个评论的人，增加评论数据
                if (mAddCommentInterface != null) {
                    mAddCommentInterface.putAddComment((LeaveMsgReply) o, feedItem);
                }

                // 在评论线程中更新评论列表，再回到UI线程刷新界面
                CommentControlerThreadHelper.getInstance().getHandler().post(new Runnable() {
                            public void run() {
                                // Runs on the comment worker thread: creates and attaches a list
                                // if the message has none, then appends the new reply.
                                List<LeaveMsgReply> feedCommentList = feedItem
                                                .getCommentList();
                                if (feedCommentList == null) {
                                    feedCommentList = new ArrayList<LeaveMsgReply>();
                                    feedItem.setCommentList(feedCommentList);
                                }
                                feedCommentList.add((LeaveMsgReply) o);

                                // Back on the UI thread, refreshes the list and closes the input,
                                // clearing the text so the next reply starts empty.
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (responseCode == 200 && o != null) {
                                            notifyDataSetChanged();
                                            hideSoftInput();
                                            mEmojViewPager.setVisibility(View.GONE);
                                            hideDialog();
                                            mExpressionView.setText("");
                                        }
                                    }
                                });
                            }
                        });

            } else if (responseCode == 99) {
                // Code 99 shows the time-limit message; like the other failure branch it
                // re-enables send, which publish had disabled.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        AnimatorToast.makeText(
                                        mContext,
                                        mContext.getResources().getString(
                                                        R.string.feed_comment_time_limited),
                                        2000).show();
                        mSend.setEnabled(true);
                    }
                });

            } else {
                // Any other failure only re-enables send, so the user can retry with the same text
                // still in the field.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        mSend.setEnabled(true);
                    }
                });
            }

        }
    }

    protected abstract void hideDialog();

    protected abstract void notifyDataSetChanged();

    private class MyOnClickListener implements View.OnClickListener {

        /**
         * Requires mFeedItem to be non-null and mContext to be a YouyueAbstratActivity. When a
         * comment is targeted the reply is addressed to that comment's author; otherwise only the
         * message's object id ties it to the message.
         */
        private void publish() {
            String text = mExpressionView.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                LeaveMsgReply replyComment = new LeaveMsgReply();
                if (mFeedComment != null) {
                    replyComment.setToUserRealName(mFeedComment.getRealName());
                    replyComment.setToUserid(mFeedComment.getUserid());
                }
                AccountServiceImpl accountService = new AccountServiceImpl(
                                (YouyueAbstratActivity) mContext);
                AccountDetailInfo account = accountService.getCurrentAccount();
                replyComment.setType(6); // 类型为6
                replyComment.setObjectId(mFeedItem.getObjectId());
                replyComment.setContent(text);
                replyComment.setUserid(Long.valueOf(account.getUserId()));
                replyComment.setRealName(account.getName());
                replyComment.setUserImgUrl(account.getPictrueUrl());
                // The op reports back to this helper's OnTaskFinished and is also given the
                // message owner's user id.
                AddMsgReplyOp op = new AddMsgReplyOp((YouyueAbstratActivity) mContext,
                                replyComment, BaseReplyInputHelper.this,mFeedItem.getUserId());
                // Captured before submitting so the result is applied to this message even if the
                // target changes meanwhile.
                mPublishFeedItem = mFeedItem;
                ViewDealer.getVD().submit(op);
                // Stays disabled until OnTaskFinished re-enables it on failure, which blocks
                // duplicate submissions; on success the text is cleared, and the watcher then
                // keeps it disabled.
                mSend.setEnabled(false);
            }

        }

        @Override
        public void onClick(View view) {

            int res = view.getId();
            if (res == R.id.send) {
                WeaverRecorder.getInstance(
                                YouyueApplication
                                                .getYouyueAppContext()).recordAct("E1201",
                                "E1202", "");

                // On any network type other than 2 the user must confirm in a dialog before
                // publishing; cancelling drops the send and leaves the text in place.
                if (CommonUtil.checkNetworkType(mContext) != 2) {
                    MediaUtil.showThreeButtonDialog(mContext,
                                    R.string.feed_publish_not_wifi, R.string.feed_publish_ok,
                                    R.string.feed_publish_cancel, new DialogCallback() {

                                        @Override
                                        public void onConfirm() {
                                            publish();
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                } else {
                    publish();
                }

            } else if (res == R.id.emoj) {
                // Opening the pager hides the keyboard first and shows the pager 200 ms later so
                // the two don't overlap while the keyboard closes; closing it brings the keyboard
                // back after 150 ms.
                if (mEmojViewPager.getVisibility() == View.GONE) {
                    hideSoftInput();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mEmojViewPager.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                } else {
                    mEmojViewPager.setVisibility(View.GONE);
                    // show key board
                    showSoftInput(150);
                }
            }

        }
    }
}
