package com.lenovo.vcs.weaverth.feed.comment.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.BaseFeedDataHelper;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.feed.FeedUiHelper;
import com.lenovo.vcs.weaverth.feed.op.AddCommentOp;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

/**
 * The comment input of a feed screen: bound to a feed (and the comment being answered), it sends
 * the typed text as a comment of that feed. Once the server has taken it (and given its tid), the
 * sent comment goes to the sent listener, by default the data helper. Subclasses give the input's
 * view and the comment type.
 */
public abstract class CommentInputBar {

    protected Context context;

    protected FeedUiHelper feedUiHelper;

    protected BaseFeedDataHelper dataHelper;

    protected View rootView;

    protected Dialog dialog;

    protected View toolBar;

    protected EditText input;

    protected View emojiPanel;

    protected TextView anonymousMark;

    protected TextView setMark;

    protected ImageButton editAliasButton;

    /** Text typed but not sent, kept while the input is hidden. */
    protected String draft;

    protected boolean anonymousMode;

    /** The feed the input is bound to. */
    protected FeedItem feedItem;

    /** The comment being answered, or null. */
    protected FeedComment replyTarget;

    private CommentSentListener sentListener;

    private final Handler handler = new Handler();

    public CommentInputBar(Context context, FeedUiHelper feedUiHelper, View root) {
        this.context = context;
        this.feedUiHelper = feedUiHelper;
        if (root == null) {
            root = createInputView();
        }
        rootView = root;
        if (root != null) {
            input = (EditText) root.findViewById(R.id.myEditText);
            emojiPanel = root.findViewById(R.id.emojpager);
            toolBar = root.findViewById(R.id.anon_tool_bar);
            anonymousMark = (TextView) root.findViewById(R.id.anonymous_use_mark);
            setMark = (TextView) root.findViewById(R.id.set_mark);
            editAliasButton = (ImageButton) root.findViewById(R.id.edit_alias);
            View send = root.findViewById(R.id.send);
            if (send != null) {
                send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        send(input == null ? null : input.getText().toString());
                    }
                });
            }
        }
    }

    public void setDataHelper(BaseFeedDataHelper dataHelper) {
        this.dataHelper = dataHelper;
        if (sentListener == null) {
            sentListener = dataHelper;
        }
    }

    public void setSentListener(CommentSentListener listener) {
        this.sentListener = listener;
    }

    /**
     * Binds the input to a feed and the comment answered (null for a comment on the feed itself);
     * show opens the input with the keyboard.
     */
    public void bindInputTarget(FeedItem item, FeedComment target, boolean show) {
        feedItem = item;
        replyTarget = target;
        if (show) {
            if (dialog != null) {
                dialog.show();
            }
            scheduleKeyboardShow(200);
        }
    }

    /**
     * Sends text as a comment of the bound feed; an empty text or no bound feed sends nothing.
     * Returns the comment sent, or null.
     */
    public FeedComment send(String text) {
        if (TextUtils.isEmpty(text) || text.trim().length() == 0 || feedItem == null) {
            return null;
        }
        final FeedComment comment = new FeedComment();
        AccountDetailInfo account = new AccountServiceImpl(context).getCurrentAccount();
        if (account != null) {
            comment.setUserid(Long.parseLong(account.getUserId()));
            comment.setRealName(account.getName());
        }
        comment.setObjectId(feedItem.getObjectId());
        comment.setCategory(getSendOpType());
        comment.setContent(text);
        comment.setCreateAt(System.currentTimeMillis());
        onCommentSelected(comment, replyTarget);
        final FeedItem item = feedItem;
        // the op gives the comment the server's tid, under which the sent listener keeps it; the
        // listener hears of it on this input's thread
        AddCommentOp op = new AddCommentOp((YouyueAbstratActivity) context, comment, new FeedEventListener() {
            @Override
            public void onFeedEvent(int what, int code, Object obj) {
                if (code == 200 && sentListener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sentListener.onCommentSent(comment, item);
                        }
                    });
                }
            }
        }, item.getUserId());
        ViewDealer.getVD().submit(op);
        draft = null;
        if (input != null) {
            input.setText("");
        }
        onSendSuccess();
        return comment;
    }

    public void hideEmojiPanel() {
        if (emojiPanel != null) {
            emojiPanel.setVisibility(View.GONE);
        }
    }

    /** Shows the soft keyboard on the input after delay ms. */
    public void scheduleKeyboardShow(int delay) {
        if (input == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                input.requestFocus();
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(input, 0);
                }
            }
        }, delay);
    }

    /** The input's view when the screen gives none. */
    protected View createInputView() {
        return null;
    }

    /** The comment category sent with the comment: by default the bound feed's category. */
    protected int getSendOpType() {
        return feedItem.getCategory();
    }

    protected void onItemBound(FeedItem item, FeedComment comment) {
    }

    /** Fills the new comment's reply fields from the comment answered (which may be null). */
    protected void onCommentSelected(FeedComment comment, FeedComment target) {
        fillReplyTarget(comment, target);
    }

    protected void fillReplyTarget(FeedComment comment, FeedComment target) {
        if (target != null) {
            comment.setToUserRealName(target.getRealName());
            comment.setToUserid(target.getUserid());
        }
    }

    protected void onSendSuccess() {
    }

    protected void onReset() {
    }

    protected void onInputHidden() {
    }

    protected View getRootView() {
        return rootView;
    }

    protected int getFeedCategory() {
        return feedItem == null ? 0 : feedItem.getCategory();
    }
}
