/*
 * Runs a comment input panel: an expression edit view, a send button and an emoji pager, taken
 * from a given view or from one the subclass builds. showDialog picks the target feed and,
 * optionally, the comment being replied to, and resets the text and hint only when that target
 * changes. Pressing send builds a FeedComment from the text, the target and the current account,
 * then submits an AddCommentOp with this object as its listener. On success, OnTaskFinished
 * appends the returned comment to the feed's list on the CommentControlerThreadHelper thread, then
 * returns to the constructing thread to refresh and close the panel. mFeedItem must be set before
 * send is pressed.
 */
package com.lenovo.vcs.weaverth.feed.unread;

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

import com.lenovo.vcs.emoj.LeEmojManager;
import com.lenovo.vcs.emoj.LeEmojViewPager;
import com.lenovo.vcs.emoj.expression.ExpressionEditView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverRecorder;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.BaseFeedViewHelper;
import com.lenovo.vcs.weaverth.feed.CommentControlerThreadHelper;
import com.lenovo.vcs.weaverth.feed.ITaskListener;
import com.lenovo.vcs.weaverth.feed.op.AddCommentOp;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.phone.ui.util.toast.AnimatorToast;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseCommentInputHelper implements ITaskListener {
    protected Context mContext;

    protected Dialog mDialog;

    /**
     * Called from this constructor only when no view is passed, so it runs before any subclass
     * field initialisers or constructor code.
     */
    protected abstract View initView();

    protected abstract void hideDialog();

    protected abstract void notifyDataSetChanged();

    private BaseFeedViewHelper mViewHelper;

    private ExpressionEditView mExpressionView;

    private LeEmojViewPager mEmojViewPager;

    private ImageButton mSend;

    private View mEmoj;

    private View.OnClickListener mOnClickListener;

    protected FeedItem mFeedItem;

    /**
     * Null means the comment goes to the feed itself; non-null makes send address it to that
     * comment's author.
     */
    FeedComment mFeedComment;

    /**
     * Created in the constructor, so it posts to the constructing thread's looper; OnTaskFinished
     * uses it to get back to that thread.
     */
    private Handler mHandler;

    private AddCommentInterface mAddCommentInterface;

    public interface AddCommentInterface {
        public void putAddComment(FeedComment comment);
    }

    public void setAddCommentInterface(AddCommentInterface addCommentInterface) {
        this.mAddCommentInterface = addCommentInterface;
    }

    public void onLeaveFeedList() {
        hideSoftInput();
    }

    public BaseCommentInputHelper(Context mContext, BaseFeedViewHelper viewHelper, View view) {
        this.mContext = mContext;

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
        // Touching the editor hides the emoji pager; returning false lets the editor still handle
        // the touch for focus and cursor.
        mExpressionView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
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
                // Keeps send disabled while the text is empty. This also disables send when the
                // text is cleared after a successful post.
                if (s.length() == 0) {
                    mSend.setEnabled(false);
                } else {
                    mSend.setEnabled(true);
                }
            }
        });
        mEmojViewPager.setClickListener(new LeEmojViewPager.EmojClickListener() {

            @Override
            public void onOutTextClick(String text) {

            }

            @Override
            public void onInTextClick(String text) {
                mExpressionView.insertExpression(text);
            }

            @Override
            public void onInTextDelete() {
                mExpressionView.deleteText();
            }
        });
        LeEmojManager.getInstance(mContext).updateEmoj(mEmojViewPager, 0);

        mEmoj = view.findViewById(R.id.emoj);
        mEmoj.setOnClickListener(mOnClickListener);
    }

    /**
     * Hides the emoji pager and focuses the editor, then asks for the keyboard after delay
     * milliseconds on a new Timer's background thread.
     */
    public void showSoftInput(int delay) {
        mEmojViewPager.setVisibility(View.GONE);
        mExpressionView.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mExpressionView.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mExpressionView, 2);
            }

        }, delay);
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mExpressionView.getWindowToken(), 0);
    }

    public void setFeedComment(FeedComment data) {
        mFeedComment = data;
    }

    public void showDialog(FeedItem feedItem, FeedComment feedComment, boolean isHowSoftInput) {
        // Resets only when the target changes: either comment is null, or the comment ids differ.
        // Replying again to the same comment id keeps the draft.
        if (mFeedComment == null || feedComment == null ||
                mFeedComment.getCommentId() != feedComment.getCommentId()) {
            if (feedComment != null) {
                mExpressionView.setText("");
                mExpressionView.setHint(mContext.getResources()
                        .getString(R.string.comment_reply)
                        + feedComment.getRealName() + ":");
            } else if (!(feedItem != null && mFeedItem != null
                    && feedItem.getObjectId() == mFeedItem.getObjectId()
                    && mFeedComment == null && feedComment == null)) {
                mExpressionView.setText("");
                mExpressionView.setHint("");
            }
        }
        mFeedItem = feedItem;
        mFeedComment = feedComment;
        // The target is stored even when the dialog is not shown. Showing needs a dialog, the flag
        // set, and the dialog not already visible; the keyboard follows 250 ms later.
        if (mDialog != null && isHowSoftInput && mDialog.isShowing() == false) {
            mDialog.show();
            showSoftInput(250);
        }
    }

    protected abstract void clearEditText();

    public void setFeedItem(FeedItem feedItem) {
        this.mFeedItem = feedItem;
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.send) {
                WeaverRecorder
                        .getInstance(mContext)
                        .recordAct("", "PHONE", "P0055", "E0099", "", "", "", true);
                // The toast warns of no network but does not return, so the comment below is still
                // built and submitted.
                if (!CommonUtil.checkNetworkForYellowBar(mContext)) {
                    showToast();
                }
                String cmt = mExpressionView.getText().toString();
                // Empty text submits nothing.
                if (!TextUtils.isEmpty(cmt)) {
                    FeedComment comment = new FeedComment();
                    if (mFeedComment != null) {
                        comment.setToUserRealName(mFeedComment.getRealName());
                        comment.setToUserid(mFeedComment.getUserid());
                    }

                    // mContext must be a YouyueAbstratActivity, or these casts throw
                    // ClassCastException.
                    AccountServiceImpl accountService =
                            new AccountServiceImpl((YouyueAbstratActivity) mContext);
                    AccountDetailInfo accountInfo = accountService.getCurrentAccount();
                    // mFeedItem must be non-null here; it supplies the comment's type, object id
                    // and the owner id passed to AddCommentOp.
                    comment.setType(mFeedItem.getCategory());
                    comment.setObjectId(mFeedItem.getObjectId());
                    comment.setContent(cmt);
                    // The account's user id string is parsed to a Long.
                    comment.setUserid(Long.valueOf(accountInfo.getUserId()));
                    comment.setRealName(accountInfo.getName());
                    AddCommentOp op = new AddCommentOp((YouyueAbstratActivity) mContext,
                            comment, BaseCommentInputHelper.this, mFeedItem
                                    .getUserId());
                    ViewDealer.getVD().submit(op);
                    // Disabled until OnTaskFinished re-enables it on failure. On success, clearing
                    // the text keeps it disabled, which blocks a second submit of the same text.
                    mSend.setEnabled(false);
                }
            } else if (id == R.id.emoj) {
                // Opening emoji: hide the keyboard first, then show the pager 200 ms later.
                // Closing it: hide the pager and bring the keyboard back after 150 ms.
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
                    showSoftInput(150);
                }
            }
        }
    }

    public void showToast() {
        AnimatorToast.makeText(mContext,
                mContext.getResources().getString(R.string.network_disabled), 2750)
                .show();
    }

    public void showToast(String toast) {
        AnimatorToast.makeText(mContext,
                toast, 2750)
                .show();
    }

    @Override
    public void OnTaskFinished(int action, final int responseCode, final Object result) {
        // 10: comment added
        if (action == 10) {
            // Success needs both a 200 code and a non-null result; any other outcome only
            // re-enables send, so the typed text stays and can be resent.
            if (responseCode == 200 && result != null) {
                if (mAddCommentInterface != null) {
                    mAddCommentInterface.putAddComment((FeedComment) result);
                }
                // The feed's comment list is changed only on the helper thread, and a missing list
                // is created and stored on the feed first. UI work then goes back through
                // mHandler.
                CommentControlerThreadHelper.getInstance().getHandler().post(new Runnable() {
                    public void run() {
                        List<FeedComment> list = mFeedItem
                                .getCommentList();
                        if (list == null) {
                            list = new ArrayList<FeedComment>();
                            mFeedItem.setCommentList(list);
                        }
                        list.add((FeedComment) result);
                        mHandler.post(new Runnable() {
                            public void run() {
                                if (responseCode == 200 && result != null) {
                                    notifyDataSetChanged();
                                    hideSoftInput();
                                    mEmojViewPager.setVisibility(View.GONE);
                                    hideDialog();
                                    // Clearing the text fires the text watcher, which disables
                                    // send again.
                                    mExpressionView.setText("");
                                }
                            }
                        });
                    }
                });

            } else {
                mSend.setEnabled(true);
            }
        }
    }
}
