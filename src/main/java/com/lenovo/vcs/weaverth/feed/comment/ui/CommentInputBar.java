package com.lenovo.vcs.weaverth.feed.comment.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.ActionConstants;
import com.lenovo.vcs.weaverth.feed.BaseFeedDataHelper;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.feed.FeedUiHelper;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;

/**
 * The comment input of a feed screen: bound to a feed (and the comment being answered), its send,
 * emoji and option views go to a CommentBarClickListener, which sends the typed text as a comment
 * of that feed and hears the answer here (event 11). Once the server has taken it (and given its
 * tid), the sent comment goes to the sent listener, by default the data helper. Subclasses give
 * the input's view and the comment type.
 */
public abstract class CommentInputBar implements FeedEventListener {

    protected Context context;

    protected FeedUiHelper feedUiHelper;

    protected BaseFeedDataHelper dataHelper;

    protected View rootView;

    protected Dialog dialog;

    protected View toolBar;

    protected EditText editText;

    protected View sendButton;

    protected View emojButton;

    protected View emojiPager;

    /** The anonymous options, where the input has them: repost the comment, show my account. */
    protected CheckBox anonRepostCheckBox;

    protected CheckBox anonShowCheckBox;

    protected TextView anonymousMark;

    protected TextView setMark;

    protected ImageButton editAliasButton;

    /** The anonymous mark (alias) a comment is sent under in anonymous mode. */
    protected String draft;

    /** Whether a comment is sent under the mark. */
    protected boolean anonymousMode;

    /** The feed the input is bound to. */
    protected FeedItem feedItem;

    /** The comment being answered, or null. */
    protected FeedComment replyTo;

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
            editText = (EditText) root.findViewById(R.id.myEditText);
            emojiPager = root.findViewById(R.id.emojpager);
            toolBar = root.findViewById(R.id.anon_tool_bar);
            anonymousMark = (TextView) root.findViewById(R.id.anonymous_use_mark);
            setMark = (TextView) root.findViewById(R.id.set_mark);
            editAliasButton = (ImageButton) root.findViewById(R.id.edit_alias);
            anonRepostCheckBox = (CheckBox) root.findViewById(R.id.cb_anon_repost);
            anonShowCheckBox = (CheckBox) root.findViewById(R.id.cb_anon_show);
            sendButton = root.findViewById(R.id.send);
            emojButton = root.findViewById(R.id.emoj);
            CommentBarClickListener listener = new CommentBarClickListener(this);
            for (View v : new View[] {sendButton, emojButton, root.findViewById(R.id.ll_anon_repost),
                    root.findViewById(R.id.ll_anon_show)}) {
                if (v != null) {
                    v.setOnClickListener(listener);
                }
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
        replyTo = target;
        if (show) {
            if (dialog != null) {
                dialog.show();
            }
            scheduleKeyboardShow(200);
        }
    }

    /** The text to send as a comment, or null when it is blank (nothing is sent). */
    static String prepareContent(CommentInputBar bar, String text) {
        if (TextUtils.isEmpty(text) || text.trim().length() == 0) {
            return null;
        }
        return text;
    }

    /** The signed-in account, whose gender a women-only feed is checked against. */
    protected AccountDetailInfo getCurrentAccount() {
        return new AccountServiceImpl(context).getCurrentAccount();
    }

    /**
     * The answer to a comment sent (event 11, the comment): send takes a tap again; once the server
     * has taken it (200, and given its tid), the input is cleared and the sent listener hears of it
     * on this input's thread.
     */
    @Override
    public void onFeedEvent(int what, final int code, final Object obj) {
        if (what != ActionConstants.ACTION_PUBLISH_FEED_COMMENT) {
            return;
        }
        final FeedItem item = feedItem;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (sendButton != null) {
                    sendButton.setEnabled(true);
                }
                if (code == 200) {
                    if (sentListener != null) {
                        sentListener.onCommentSent((FeedComment) obj, item);
                    }
                    if (editText != null) {
                        editText.setText("");
                    }
                    onSendSuccess();
                }
            }
        });
    }

    public void hideEmojiPanel() {
        if (emojiPager != null) {
            emojiPager.setVisibility(View.GONE);
        }
    }

    /** Shows the soft keyboard on the input after delay ms. */
    public void scheduleKeyboardShow(int delay) {
        if (editText == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, 0);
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
