/*
 * Shows one baby show with its comments and an input bar for posting comments and replies.
 * onCreate wires the title bar, the input with its emoji pager and the comment list; loadShowData
 * then reads the ShowInfo from the launching intent, attaches the adapter and fetches fresh
 * detail, after which loadComments submits the comment request. Changes come back through
 * onFeedEvent for posted and deleted comments, through the CommentMoreObservable update for extra
 * pages, and through the callback of a last-item load; both page paths end in appendComments. The
 * receiver and observer added in onCreate are removed in onDestroy.
 */
package com.lenovo.vcs.weaverth.babyshow.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.emoj.EmojiListener;
import com.lenovo.vcs.emoj.LeEmojViewPager;
import com.lenovo.vcs.emoj.expression.ExpressionEditView;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.op.CommentBatch;
import com.lenovo.vcs.weaverth.anon.op.CommentMoreObservable;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowControl;
import com.lenovo.vcs.weaverth.babyshow.op.ShowCommentOp;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.ActionConstants;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.feed.comment.ui.CommentActionListener;
import com.lenovo.vcs.weaverth.feed.op.AddCommentOp;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.pulltorefresh.OnLastItemVisibleListener;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshListView;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class BabyShowDetailActivityIV extends YouyueAbstratActivity implements
        TextWatcher, View.OnClickListener, CommentActionListener, FeedEventListener, Observer {

    protected static final String TAG = BabyShowDetailActivityIV.class.getSimpleName();

    /**
     * Replaced wholesale once the detail request succeeds; every later read goes through this
     * field.
     */
    ShowInfo showInfo;

    ExpressionEditView commentEditText;

    BabyShowDetailAdapter commentAdapter;

    /**
     * Comment being replied to; null means a comment on the show itself. Cleared after each send.
     */
    FeedComment replyComment;

    PullToRefreshListView commentListView;

    private View sendButton;

    ImageButton emojButton;
    LeEmojViewPager emojPager;
    View loadingView;
    /**
     * Blocks a second last-item request while one is pending; the request's callback sets it back.
     */
    boolean canLoadMore = true;

    /**
     * Starts with one placeholder of type -1, added in initCommentList, and is handed to the
     * adapter by reference, so changes here reach it. A size of 1 therefore means no extra
     * comments are held.
     */
    List<FeedComment> commentList = new ArrayList<FeedComment>();

    /**
     * Created with the activity on the main thread, so runnables posted to it run there.
     */
    Handler handler = new Handler();

    private PushBroadcastReceiver pushReceiver;

    private String trimText(String original) {
        return original.trim();
    }

    private void appendComments(List<FeedComment> comments) {
        // Null and empty pages fall through both checks and change nothing.
        if (comments == null || (comments != null && !comments.isEmpty())) {
            if (comments != null && !comments.isEmpty()) {
                // Appends into the list that showInfo already holds (a new one when it has none),
                // then calls setCommentList so the adapter rebuilds from the same ShowInfo object.
                // A page whose last comment already ends the list has been appended before.
                List<FeedComment> commentList = showInfo.getCommentList();
                if (commentList == null) {
                    commentList = new ArrayList<FeedComment>();
                } else if (!commentList.isEmpty() && commentList.get(commentList.size() - 1)
                        .getCommentId() == comments.get(comments.size() - 1).getCommentId()) {
                    return;
                }
                commentList.addAll(comments);
                showInfo.setCommentList(commentList);

                commentAdapter.setShowInfo(showInfo, false);

            }

        }

    }

    /**
     * Addresses the new comment to the selected comment's author; with no reply target the comment
     * carries no recipient.
     */
    private void setReplyTarget(FeedComment comment, FeedComment replyComment) {
        if (replyComment != null) {
            comment.setToUserRealName(replyComment.getRealName());
            comment.setToUserid(replyComment.getUserid());
        }
    }

    private void initTitleBar() {
        findViewById(R.id.title_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title_mid);
        title.setText(R.string.babyshow_detail_title);
    }

    private void initInput() {
        sendButton = findViewById(R.id.send);
        sendButton.setOnClickListener(this);

        commentEditText = (ExpressionEditView) findViewById(R.id.myEditText);
        commentEditText.addTextChangedListener(this);

        emojButton = (ImageButton) findViewById(R.id.emoj2);
        emojButton.setVisibility(View.VISIBLE);
        emojPager = (LeEmojViewPager) findViewById(R.id.emojpager);

        emojButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Toggles between emoji pager and soft keyboard: opening the pager hides the
                // keyboard first, closing it brings the keyboard back after 500 ms.
                if (emojPager.getVisibility() == View.GONE) {
                    hideKeyboard();
                    emojPager.setVisibility(View.VISIBLE);
                    emojButton.setBackgroundResource(R.drawable.emoj_button_hide);
                } else {
                    showKeyboardDelayed(500);
                    emojPager.setVisibility(View.GONE);
                    emojButton.setBackgroundResource(R.drawable.emoj_button_show);
                }

            }
        });

        emojPager.setClickListener(new EmojiListener() {

            @Override
            public void onEmojiClick(String emoji) {

                commentEditText.insertEmoji(emoji);
            }

            @Override
            public void onEmojiPreview(String emoji) {

            }

            @Override
            public void onDeleteClick() {
                commentEditText.deleteBackward();

            }

        });

        commentEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the text field closes the pager and resets the button; returning false
                // lets the field still handle the touch itself, such as placing the cursor.
                emojButton.setBackgroundResource(R.drawable.emoj_button_show);
                emojPager.setVisibility(View.GONE);
                return false;
            }
        });

        emojPager.loadType(0);

    }

    private void initCommentList() {

        loadingView = LayoutInflater.from(this).inflate(R.layout.vw_generic_loading, null);
        commentListView = (PullToRefreshListView) findViewById(R.id.comment_list);
        commentListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {

                // Loads only while no extra comments are held (just the placeholder) and no
                // request is pending; canLoadMore stays false until the callback runs.
                if (commentList.size() <= 1 && canLoadMore) {
                    canLoadMore = false;
                    long objectId = showInfo.getObjectId();
                    int first = 0;
                    if (showInfo.getCommentList() != null) {
                        // The count of comments already in showInfo is the offset of the next
                        // page; e.g. 40 held asks from 40.
                        first = showInfo.getCommentList().size();
                    }
                    Log.d(TAG, "firstNumber :" + first);
                    CommentMoreObservable.getInstance().loadMoreComments(
                            BabyShowDetailActivityIV.this, 4, objectId, first,
                            new ResultCallback() {

                                private void handleComments(boolean result, int errorCode,
                                        List<FeedComment> feedComment) {
                                    // Runs whatever the result flag says; a null page leaves the
                                    // list unchanged but still re-enables loading.
                                    loadingView.setVisibility(View.GONE);
                                    appendComments(feedComment);
                                    canLoadMore = true;
                                }

                                @Override
                                public void onResult(boolean result, int errorCode, Object data) {
                                    handleComments(result, errorCode, (List<FeedComment>) data);
                                }
                            });

                }

            }
        });

        // placeholder entry that stands for the "load more" row
        FeedComment loadMoreFooterComment = new FeedComment();
        loadMoreFooterComment.setCommentType(-1);
        commentList.add(loadMoreFooterComment);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.tool_bar);
        // 8 is the value of View.GONE, so the tool bar starts hidden.
        layout.setVisibility(8);

    }

    private void loadShowData() {
        showInfo = getIntent().getParcelableExtra("BabyshowInfo");
        boolean isOwner = false;
        String userId = "";
        // userId is assigned inside the condition, so it stays empty when login is refused, and
        // isOwner becomes true only when the signed-in user posted this show.
        if (LoginCheckUtil.getInstance().loginIfNeeded(this)
                && !TextUtils.isEmpty(userId = CommonUtil.getCurrentUserId())
                && !TextUtils.isEmpty(showInfo.getUserId()) && userId.equals(showInfo.getUserId())) {
            isOwner = true;

        }

        // The adapter gets commentList by reference plus the loading view, and first shows the
        // intent's ShowInfo while fresh detail is fetched.
        commentAdapter = new BabyShowDetailAdapter(this, loadingView, commentList, isOwner, userId);
        commentListView.setAdapter(commentAdapter);
        commentAdapter.setShowInfo(showInfo, false);
        BabyshowControl.getInstance().getShowDetail(this, 1, showInfo.getId(),
                new ResultCallback() {

                    private void handleShowDetail(boolean isOk, int errorCode, ShowInfo showInfo) {
                        // On failure the intent's ShowInfo stays in use and no comment load
                        // starts.
                        if (isOk) {
                            BabyShowDetailActivityIV.this.showInfo = showInfo;
                            loadComments();

                        }
                    }

                    @Override
                    public void onResult(boolean isOk, int errorCode, Object data) {
                        handleShowDetail(isOk, errorCode, (ShowInfo) data);
                    }
                });

    }

    final void loadComments() {
        ShowCommentOp op = new ShowCommentOp(this, 1, showInfo, this);
        ViewDealer.getVD().submit(op);
    }

    private void sendComment() {
        boolean loginIfNeeded = LoginCheckUtil.getInstance().loginThenStartWithOptions(this, null,
                false, 0, true, 0, 0);
        // Everything below needs a logged-in user; the network toast warns but does not stop the
        // attempt.
        if (loginIfNeeded) {
            if (!CommonUtil.checkNetwork(this)) {
                ToastUtil.showToast(this, getResources().getString(R.string.network_disabled));
            }
            String commentString = commentEditText.getText().toString();
            commentString = trimText(commentString);
            // Whitespace-only input trims to empty and sends nothing.
            if (!TextUtils.isEmpty(commentString)) {

                AccountServiceImpl asi = new AccountServiceImpl(
                        BabyShowDetailActivityIV.this);
                AccountDetailInfo accountInfo = asi.getCurrentAccount();
                FeedComment comment = new FeedComment();
                setReplyTarget(comment, replyComment);
                comment.setCategory(8);
                comment.setObjectId(showInfo.getObjectId());
                comment.setContent(commentString);
                // Long.valueOf throws NumberFormatException if the account's user id is not
                // numeric; the same holds for the show's user id below.
                comment.setUserid(Long.valueOf(accountInfo.getUserId()));
                comment.setRealName(accountInfo.getName());
                comment.setUserImgUrl(accountInfo.getPictrueUrl());

                // The activity is passed in as the op's listener, and storing is switched off
                // before submission.
                AddCommentOp op = new AddCommentOp(this, comment, this,
                        Long.valueOf(showInfo.getUserId()));
                op.setStore(false);
                ViewDealer.getVD().submit(op);
            }
        }
    }

    private void registerPushReceiver() {
        // Built once and reused, so the field stays set after the first registration.
        if (pushReceiver == null) {
            pushReceiver = new PushBroadcastReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lenovo.vcs.weaverth.contacts.comment.ok");
        registerReceiver(pushReceiver, filter);
    }

    private void unregisterPushReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this must stay paired with the registration in onCreate.
        unregisterReceiver(pushReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babyshow_detail);
        initTitleBar();
        initInput();
        initCommentList();

        loadShowData();

        registerPushReceiver();

        CommentMoreObservable.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        // Detaches observer and receiver before the activity goes away so neither keeps calling
        // into it.
        CommentMoreObservable.getInstance().deleteObserver(this);
        unregisterPushReceiver();
        ToastUtil.cancelToast();
        super.onDestroy();
    }

    public class PushBroadcastReceiver extends BroadcastReceiver {

        final BabyShowDetailActivityIV activity;

        public PushBroadcastReceiver(BabyShowDetailActivityIV activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Matches the single action registered in registerPushReceiver.
            if ("com.lenovo.vcs.weaverth.contacts.comment.ok".equals(action)) {

                intent.getStringExtra("tid");
                intent.getStringExtra("objid");

                activity.showInfo.getCommentList();
            }

        }

    }

    @Override
    public void onFeedEvent(int eventType, int arg, final Object data) {
        // Both comment events are posted to the main-thread handler because they change views;
        // case 45 instead runs on the caller's thread.
        switch (eventType) {
            case ActionConstants.ACTION_PUBLISH_FEED_COMMENT:
                this.handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Only a 200 result with data clears the input and hides the keyboard; the
                        // list update below runs either way.
                        if (arg == 200 && data != null) {
                            hideKeyboard();
                            commentEditText.setText("");
                        }
                        FeedComment comment = (FeedComment) data;
                        List<FeedComment> showComments = showInfo.getCommentList();
                        // show评论为空
                        if (showComments == null) {
                            List<FeedComment> commentList = new ArrayList<FeedComment>();
                            comment.setCommentType(8);
                            commentList.add(comment);
                            showInfo.setCommentList(commentList);
                        } else {
                            Log.d(TAG, " addcomment comment size  :" + showComments.size());
                            Log.d(TAG, " addcomment comment count  :" + showInfo.getCommCount());
                            // 最多显示40条评论
                            if (showComments.size() >= 40
                                    && showComments.size() != showInfo.getCommCount()) {
                                comment.setCommentType(8);
                                commentList.add(comment);
                            } else {
                                comment.setCommentType(8);
                                showComments.add(comment);
                                showInfo.setCommentList(showComments);
                            }

                        }

                        // Passes true here, while the page and refresh paths pass false.
                        commentAdapter.setShowInfo(showInfo, true);
                        // Waits 150 ms so the list has taken the new rows before scrolling to the
                        // last one.
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                commentListView.setSelection(commentAdapter.getCount() - 1);
                            }
                        }, 150);
                    }

                });

                break;
            case ActionConstants.ACTION_DELETE_DETAIL_COMMENT:
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FeedComment comment = (FeedComment) data;
                        // A type 10 comment is updated in place; any other type is removed from
                        // the adapter.
                        if (comment.getCommentType() == 10) {
                            commentAdapter.updateComment(comment);
                        } else {
                            commentAdapter.removeComment(comment);

                        }
                    }
                });

                break;
            case 45:
                commentAdapter.setShowInfo(showInfo, false);
                commentAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text of only spaces trims to length 0 and disables send.
        if (trimText(s.toString()).length() == 0) {
            sendButton.setEnabled(false);
        } else {
            sendButton.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onCommentSelected(FeedComment comment) {
        replyComment = comment;
        // A null selection clears the hint so the next comment goes to the show.
        if (comment == null) {

            commentEditText.setHint("");
            showKeyboardDelayed(200);

        } else {

            // The hint is the formatted reply string with the author's name, followed by a colon.
            commentEditText.setHint(String.format(getResources().getString(R.string.comment_feed_reply), comment.getRealName())
                    + ":");
            showKeyboardDelayed(200);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_back:
                hideKeyboard();
                onBackPressed();
                break;
            case R.id.send:
                sendComment();
                WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1068",
                        "E1340", "");
                // Cleared only after sendComment has read it, so a reply target covers exactly one
                // send.
                replyComment = null;
                break;
            default:
                break;
        }

    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
    }

    public void showKeyboardDelayed(int ms) {
        // Focus is taken right away; the keyboard request runs on the Timer's own thread after ms
        // milliseconds, and SHOW_FORCED asks it to stay open.
        commentEditText.requestFocus();
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) commentEditText.getContext()
                        .getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(commentEditText, InputMethodManager.SHOW_FORCED);
            }
        }, ms);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only CommentBatch notifications of type 2 are handled; anything else is ignored.
        if (data instanceof CommentBatch) {
            CommentBatch batch = (CommentBatch) data;
            int type = batch.getType();
            List<FeedComment> comments = batch.getComments();
            switch (type) {
                case 2:
                    if (commentList.size() > 1) {
                        // When extra comments are held and the batch ends with the same comment as
                        // commentList, commentList is reset to the lone placeholder before the
                        // batch goes to showInfo's list through appendComments.
                        if (comments.get(comments.size() - 1).getCommentId() == commentList
                                .get(commentList.size() - 1).getCommentId()) {
                            commentList.clear();
                            FeedComment loadMoreFooterComment = new FeedComment();
                            loadMoreFooterComment.setCommentType(-1);
                            commentList.add(loadMoreFooterComment);
                        }
                    }
                    appendComments(comments);
                    break;
                default:
                    break;
            }
        }
    }
}
