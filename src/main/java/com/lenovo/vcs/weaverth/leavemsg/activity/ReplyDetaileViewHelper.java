/*
 * Drives a reply-detail screen for one leave message. It reads the launching intent and shows the
 * message as the first list row, with its replies in the rows below. It also submits background
 * ops whose results come back through OnTaskFinished. Data arrives either as a parcelled
 * LeaveMessage or as ids that trigger a GetDetailLeaveMsgOp. Each successful detail result
 * replaces mFeedItem and is pushed into the adapter with setFeedItem, which rebuilds the shared
 * mFeedComments list. Model and view changes made from task results are posted with runOnUiThread,
 * and back or a successful delete returns counts and the list position to the caller.
 */
package com.lenovo.vcs.weaverth.leavemsg.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lenovo.vcs.emoj.expression.ExpressionEditView;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.ITaskListener;
import com.lenovo.vcs.weaverth.feed.MediaPlayerHelper;
import com.lenovo.vcs.weaverth.leavemsg.VideoDownloadSequencer;
import com.lenovo.vcs.weaverth.leavemsg.base.BaseLeaveMsgListItemView;
import com.lenovo.vcs.weaverth.leavemsg.base.BaseLeaveMsgViewHelper;
import com.lenovo.vcs.weaverth.leavemsg.base.BaseReplyInputHelper;
import com.lenovo.vcs.weaverth.leavemsg.base.LeaveMsgActionListener;
import com.lenovo.vcs.weaverth.leavemsg.base.ReplyDetailActionListener;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMsgReply;
import com.lenovo.vcs.weaverth.leavemsg.op.DeleteLeaveMsgOp;
import com.lenovo.vcs.weaverth.leavemsg.op.GetDetailLeaveMsgOp;
import com.lenovo.vcs.weaverth.leavemsg.op.PublishLeaveMsgTextOp;
import com.lenovo.vcs.weaverth.leavemsg.view.DefaultLeaveMsgItem;
import com.lenovo.vcs.weaverth.leavemsg.view.LevaeMsgDetailVideoItem;
import com.lenovo.vcs.weaverth.leavemsg.view.ReplyDetailItem;
import com.lenovo.vcs.weaverth.leavemsg.view.TextLeaveMsgItemView;
import com.lenovo.vcs.weaverth.leavemsg.view.VideoLeaveMsgItemView;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.share.ThirdPartyShare;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.view.BeforeImeRelativeLayout;
import com.lenovo.vcs.weaverth.view.Toggleable;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Extends the base reply-input helper, so the comment input box and its dialog come from the
 * parent class. This class supplies the list, the task-result handling and the listener callbacks
 * that the item views call.
 */
@SuppressWarnings("deprecation")
public class ReplyDetaileViewHelper extends BaseReplyInputHelper implements
        LeaveMsgActionListener, ITaskListener, ReplyDetailActionListener,
        BaseReplyInputHelper.AddCommentInterface {

    public static final String MSG_CATEGORY = "category";
    /**
     * Push launches carry the message id as a string under MSG_ID, which is parsed with
     * Long.valueOf. The object id under MSG_OBJECTID is passed on unchanged as a string.
     */
    public static final String MSG_ID = "id";
    public static final String MSG_OBJECTID = "objectId";
    public static final String EXTRA_HAS_PRAISED = "has_praised";
    /**
     * Values of EXTRA_FROM that select how initData loads the message. A missing extra counts as
     * FROM_LIST_DETAIL, and any unlisted value is read as a launch that carries a reply under
     * EXTRA_COMMENT.
     */
    public static final int FROM_LIST_DETAIL = 0;
    public static final int FROM_PUSH_LEAVEMSG = 1;
    public static final int FROM_PUSH_MSGREPLY = 2;

    /**
     * EXTRA_FROM, EXTRA_COMMENT, EXTRA_LMSG_ITEM and EXTRA_FEED_POSITION are read from the
     * launching intent. The praise, comment and share extras, plus the position, are written into
     * the result intent.
     */
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_COMMENT = "feed_comment";
    public static final String EXTRA_FEED_POSITION = "feed_position";
    public static final String EXTRA_LMSG_ITEM = "leavemsg_item";
    public static final String EXTRA_PRAISE_COUNT = "praise_count";
    public static final String EXTRA_COMMENT_COUNT = "comment_count";
    public static final String EXTRA_SHARE_COUNT = "share_count";

    /**
     * Delay handed to showSoftInput by both reply entry points, each time after showDialog has
     * been called.
     */
    private static final int SOFT_INPUT_DELAY = 200;
    /**
     * Row kinds compared in getView. Row 0 uses the message's own type and every later row uses
     * its reply's comment type, so these values must match what those model getters return.
     */
    private static final int TYPE_COMMENT = 0;
    private static final int TYPE_FEED_TEXT = 1;
    private static final int TYPE_FEED_IMG = 2;
    private static final int TYPE_FEED_VIDEO = 3;
    private static final int TYPE_PRAISE = 4;

    private ListView mListView;
    private ReplyDetailAdapter mAdapter;
    private View mBackView;
    private YouyueAbstratActivity mActivity;
    private List<LeaveMsgReply> mFeedComments;
    /**
     * Position of the last row rendered as TYPE_PRAISE. getView subtracts it from each reply's
     * position to number the replies: with no praise row, a reply at position 3 is numbered 3, and
     * after a praise row at position 1 it is numbered 2.
     */
    private int temPosition = 0;
    private PushCommentChangeReceiver mPushCommentReceiver;
    private View mRootView;
    private ExpressionEditView mEditView;
    /**
     * Replies handed back through putAddComment, keyed by their tid. A second reply with the same
     * tid replaces the first.
     */
    private Hashtable<String, LeaveMsgReply> commentTable;
    private boolean mIsDestory;
    private Handler mHandler;
    private View mInput;
    /**
     * Position of this message in the caller's list, read from EXTRA_FEED_POSITION (-1 when
     * absent). It is echoed back in both kinds of result intent.
     */
    private int mPosition;
    /**
     * Loading dialog created only for push launches. It is dismissed on the UI thread after any
     * task result arrives.
     */
    private volatile Dialog progressDialog;

    public ReplyDetaileViewHelper(YouyueAbstratActivity activity,
            BaseLeaveMsgViewHelper viewHelper, View rootview) {
        super(activity, viewHelper, rootview);

        // mRootView must be set before clearEditText and initOtherView, because both look up views
        // through it.
        mRootView = rootview;
        clearEditText();
        mActivity = activity;
        // initOtherView must run before initData, which uses mListView and mInput.
        initOtherView();

        initData();

        commentTable = new Hashtable<String, LeaveMsgReply>();
        // Registers this helper as the parent's add-comment callback, so new replies reach
        // putAddComment.
        setAddCommentInterface(this);
        mHandler = new Handler();
    }

    public void onResume() {
    }

    public void onPause() {
        // Stops the shared player so no video keeps playing while the screen is paused.
        MediaPlayerHelper.getInstance().stop();
    }

    /**
     * With no loaded message the activity just finishes and the caller gets no result data.
     * Otherwise the praise state and counts, which may have changed on this screen, are returned
     * with the list position so the caller can update its row.
     */
    public void onBackPressed() {
        Intent data = new Intent();
        if (mFeedItem == null) {
            mActivity.finish();
        } else {
            data.putExtra(EXTRA_HAS_PRAISED, mFeedItem.getHasPraised());
            data.putExtra(EXTRA_PRAISE_COUNT, mFeedItem.getUserpraise());
            data.putExtra(EXTRA_COMMENT_COUNT, mFeedItem.getCommentCount());
            data.putExtra(EXTRA_SHARE_COUNT, mFeedItem.getShareCount());
            data.putExtra(EXTRA_FEED_POSITION, mPosition);
            mActivity.setResult(Activity.RESULT_OK, data);
            mActivity.finish();
        }
    }

    private void initOtherView() {

        mListView = (ListView) mRootView.findViewById(R.id.comment_list);
        mBackView = mRootView.findViewById(R.id.top_back);
        mInput = mRootView.findViewById(R.id.input);
        mEditView = (ExpressionEditView) mRootView.findViewById(R.id.myEditText);
        // Back first hides the keyboard, then finishes through onBackPressed so the result data is
        // still set.
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                onBackPressed();
            }
        });

    }

    /**
     * The delete op reports to OnTaskFinished. There, only a 200 response finishes the activity
     * with the object id and the position.
     */
    public void deleteFeed(long id, long objid) {
        DeleteLeaveMsgOp op = new DeleteLeaveMsgOp(mContext, id, this, objid);
        ViewDealer.getVD().submit(op);
    }

    private void initData() {
        mAdapter = new ReplyDetailAdapter();

        mListView.setAdapter(mAdapter);
        mListView.setBackgroundColor(Color.WHITE);

        // Keeps video playback tied to the top of the list.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                MediaPlayerHelper h = MediaPlayerHelper.getInstance();
                // Once the first visible row is no longer row 0 and the player is playing,
                // playback is stopped and reset. The top attached child is then told its video
                // completed, so its view leaves the playing state.
                if (firstVisibleItem != 0 && h.isPlaying()) {
                    MediaPlayerHelper.getInstance().stop();
                    MediaPlayerHelper.getInstance().reset();
                    View videoview = mListView.getChildAt(0);
                    if (videoview instanceof VideoLeaveMsgItemView) {
                        ((VideoLeaveMsgItemView) videoview).onCompletion();
                    }

                }

            }
        });

        Intent data = mActivity.getIntent();
        if (data != null) {
            // A missing EXTRA_FROM is treated as a launch from the list.
            int from = data.getIntExtra(EXTRA_FROM, FROM_LIST_DETAIL);
            if (from == FROM_LIST_DETAIL) {
                mFeedItem = (LeaveMessage) data
                        .getParcelableExtra(EXTRA_LMSG_ITEM);
                if (mFeedItem != null) {
                    // An id of -1 hides the reply input, and such a message is never refreshed
                    // from the server. The detail op is also skipped when the tid is empty, so the
                    // parcelled copy is all that is shown.
                    if (mFeedItem.getId() == -1) {
                        mInput.setVisibility(View.GONE);
                    }
                    mAdapter.setFeedItem(mFeedItem);
                    mPosition = data.getIntExtra(EXTRA_FEED_POSITION, -1);
                    if (mFeedItem.getId() != -1 && !TextUtils.isEmpty(mFeedItem.getTid())){
                        GetDetailLeaveMsgOp op = new GetDetailLeaveMsgOp(mActivity,
                                String.valueOf(mFeedItem.getObjectId()), mFeedItem.getId()
                                , mFeedItem.getCategory(), this, mFeedItem);
                        ViewDealer.getVD().submit(op);
                    }
                } 
            } else if (from == FROM_PUSH_LEAVEMSG) {
                // Push launches carry only ids, so the adapter has no message yet and getCount
                // returns 0. The dialog stays up until the detail op reports back.
                progressDialog = CommonUtil
                        .showBackCancelDialogForLoginNew(mActivity);
                // Long.valueOf throws NumberFormatException if the string is null or not numeric.
                long id = Long.valueOf(data.getStringExtra(MSG_ID));
                String objectId = data.getStringExtra(MSG_OBJECTID);
                GetDetailLeaveMsgOp op = new GetDetailLeaveMsgOp(mActivity,
                        objectId, id, 6, this, null);
                ViewDealer.getVD().submit(op);
            } else if (from == FROM_PUSH_MSGREPLY) {
                progressDialog = CommonUtil
                        .showBackCancelDialogForLoginNew(mActivity);
                long id = Long.valueOf(data.getStringExtra(MSG_ID));
                String objectId = data.getStringExtra(MSG_OBJECTID);
                GetDetailLeaveMsgOp op = new GetDetailLeaveMsgOp(mActivity,
                        objectId, id, 6, this,
                        null);
                ViewDealer.getVD().submit(op);
            } else {
                // The reply's object id, id and type identify the parent message to fetch. The
                // list stays empty until the op returns.
                LeaveMsgReply mCommentData = data
                        .getParcelableExtra(EXTRA_COMMENT);

                GetDetailLeaveMsgOp op = new GetDetailLeaveMsgOp(mActivity,
                        String.valueOf(mCommentData.getObjectId()),
                        mCommentData.getId(), mCommentData.getType(), this,
                        null);
                ViewDealer.getVD().submit(op);
            }
        }
    }

    @Override
    protected View initView() {

        return mRootView;
    }

    @Override
    protected void hideDialog() {

    }

    /**
     * The base helper handles the result first. Then any loading dialog is dismissed and the
     * action code decides what follows.
     */
    @Override
    public void OnTaskFinished(final int action, final int responseCode,
            final Object result) {
        super.OnTaskFinished(action, responseCode, result);
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        // action codes: 15 message detail, 5 delete message, 9 transmit video,
        // 21 delete comment, 22 remove comment
        if (action == 15) {
            // A non-null result is the fresh message. It replaces mFeedItem, reloads the adapter
            // and makes the input visible, even when the incoming copy had id -1.
            if (result != null) {
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mFeedItem = (LeaveMessage) result;
                        mAdapter.setFeedItem(mFeedItem);
                        mInput.setVisibility(View.VISIBLE);
                    }
                });

            } else {
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // One specific response code selects the detailmsg_deteled text, and every
                        // other failure shows the generic detail error.
                        if (responseCode == 4664) {
                            showToast(mActivity.getResources().getString(
                                    R.string.detailmsg_deteled));
                        } else {
                            showToast(mActivity.getResources().getString(
                                    R.string.getdetail_error));
                        }
                    }
                });
            }
        } else if (action == 5) {
            // Only a 200 response finishes the screen. The result carries the object id, a fixed
            // extra_type of 1 and the position, so the caller can act on that row; other codes
            // leave the screen as it is.
            if (responseCode == 200) {
                Intent data = new Intent();
                data.putExtra("extra_objid",
                        mFeedItem.getObjectId());
                data.putExtra("extra_type", 1);
                data.putExtra(EXTRA_FEED_POSITION, mPosition);
                mActivity.setResult(Activity.RESULT_OK, data);
                mActivity.finish();
            }
        } else if (action == 9) {
            final LeaveMessage feed = (LeaveMessage) result;
            String msg;
            // An isSuccess value of 0 counts as success. The toast text is chosen on the calling
            // thread, and the share count is raised on the UI thread.
            if (feed.isSuccess() == 0) {
                msg = mActivity.getResources().getString(
                        R.string.feed_video_transmit_success_inner);
            } else {
                msg = mActivity.getResources().getString(
                        R.string.feed_video_transmit_fail);
            }
            final String toast = msg;
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (feed.isSuccess() == 0) {
                        mFeedItem.setShareCount(mFeedItem.getShareCount() + 1);
                    }
                    showToast(toast);

                }
            });

        } else if (action == 21) {
            if (responseCode == 200) {
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The result is the removed reply object, taken out of the message's list
                        // by equality. The count then drops by one, and setFeedItem rebuilds
                        // mFeedComments so the row disappears.
                        mFeedItem.getCommentList().remove(result);
                        mFeedItem.setCommentCount(mFeedItem.getCommentCount() - 1);
                        mAdapter.setFeedItem(mFeedItem);
                    }
                });

            } else {
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showToast(mActivity.getResources().getString(
                                R.string.comment_delete_failed));
                    }
                });
            }
        } else if (action == 22) {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (mFeedItem != null ) {
                    }
                }
            });
        }

    }

    /**
     * Hook for the base helper. It re-pushes mFeedItem into the adapter on the UI thread, which
     * copies the reply list again and refreshes the rows.
     */
    @Override
    protected void notifyDataSetChanged() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                mAdapter.setFeedItem(mFeedItem);

            }
        });
    }

    /**
     * Row 0 shows the message and row n shows mFeedComments at index n-1. The adapter keeps its
     * own reference to the message, separate from the helper's mFeedItem.
     */
    private class ReplyDetailAdapter extends BaseAdapter implements
            VideoLeaveMsgItemView.OnStopCurrentVideoListener {

        private LeaveMessage mFeedItem;

        public LeaveMessage getFeedItem() {
            return mFeedItem;
        }

        /**
         * feedItem must not be null. A null or empty reply list leaves an empty copy, so only the
         * message row remains.
         */
        public void setFeedItem(LeaveMessage feedItem) {
            mFeedItem = feedItem;
            mFeedComments = new ArrayList<LeaveMsgReply>();

            if (feedItem.getCommentList() != null && !feedItem.getCommentList().isEmpty()) {
                mFeedComments.addAll(feedItem.getCommentList());
            }
            notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            // No message gives 0 rows; otherwise there is one message row plus one per reply, so 3
            // replies give 4 rows.
            return mFeedItem == null ? 0 : mFeedComments != null ? mFeedComments
                    .size() + 1 : 1;
        }

        @Override
        public Object getItem(int position) {

            return mFeedComments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // getViewTypeCount is not overridden, so a recycled convertView may be of any row
            // kind. That is why getView checks each convertView's class before reusing it.
            return position == 0 ? mFeedItem.getType() : mFeedComments.get(
                    position - 1).getCommentType();
        }

        /**
         * Appends to the displayed copy only. The message's own reply list and counts stay
         * unchanged, and no refresh is triggered.
         */
        public void addComment(LeaveMsgReply comment) {
            mFeedComments.add(comment);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            View view = null;
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_FEED_TEXT:
                    // A recycled view of another kind is replaced. The text item gets this helper
                    // as its action listener, so its actions call back here.
                    if (convertView == null
                            || !(convertView instanceof TextLeaveMsgItemView)) {
                        convertView = view = new TextLeaveMsgItemView(
                                mActivity, 3);
                        ((TextLeaveMsgItemView) view).setParentClickListenerNull();
                    } else {
                        view = convertView;
                    }
                    ((TextLeaveMsgItemView) view).setNeedComment(false);
                    ((TextLeaveMsgItemView) view).setActionListener(ReplyDetaileViewHelper.this);
                    ((TextLeaveMsgItemView) view).setNeedDelete(false);
                    ((TextLeaveMsgItemView) view).setHideLine(true);
                    ((TextLeaveMsgItemView) view).setData(mFeedItem, 0);
                    break;
                case TYPE_FEED_VIDEO:

                    // The video row is built anew on every call rather than reusing convertView.
                    // It gets this adapter as its stop-video listener and the download sequencer's
                    // shared handler.
                    convertView = view = new LevaeMsgDetailVideoItem(
                            mActivity, 3, this);
                    ((LevaeMsgDetailVideoItem) view).setHandler(VideoDownloadSequencer
                            .getHandler());
                    ((BaseLeaveMsgListItemView) view).setActionListener(ReplyDetaileViewHelper.this);
                    ((LevaeMsgDetailVideoItem) view).setNeedComment(false);
                    ((LevaeMsgDetailVideoItem) view).setNeedDelete(false);
                    ((LevaeMsgDetailVideoItem) view).setHideLine(true);
                    ((LevaeMsgDetailVideoItem) view).setData(mFeedItem, 0);
                    break;

                case TYPE_FEED_IMG:
                // Image rows and rows of type 5 share the default item view, filled with the
                // message itself.
                case 5:
                    if (convertView == null
                            || !(convertView instanceof DefaultLeaveMsgItem)) {
                        convertView = new DefaultLeaveMsgItem(
                                mActivity);
                    }
                    ((DefaultLeaveMsgItem) convertView).setData(mFeedItem, 0);
                    break;
                case TYPE_PRAISE:
                    // A praise-type row only records its position, which later feeds the reply
                    // numbering.
                    temPosition = position;
                    break;
                case TYPE_COMMENT:
                    // Reply rows index the copy at position-1, and their displayed number is
                    // position minus temPosition.
                    int commentIndex = position - 1;
                    if (convertView == null
                            || !(convertView instanceof ReplyDetailItem)) {
                        convertView = new ReplyDetailItem(
                                mActivity);
                        ((ReplyDetailItem) convertView).setTaskListener(ReplyDetaileViewHelper.this);
                    }
                    ((ReplyDetailItem) convertView).setData(
                            mFeedComments.get(commentIndex), commentIndex + 1
                                    - temPosition);
                    // The last reply in the list is told to hide its separator line.
                    if (mFeedComments.size() == commentIndex + 1) {
                        ((ReplyDetailItem) convertView).hintLine(true);
                    }

                    ((ReplyDetailItem) convertView).setActionListener(ReplyDetaileViewHelper.this);
                    break;
                // Unknown types fall back to the default item, filled with the message.
                default:

                    if (convertView == null
                            || !(convertView instanceof DefaultLeaveMsgItem)) {
                        convertView = new DefaultLeaveMsgItem(
                                mActivity);
                    }
                    ((DefaultLeaveMsgItem) convertView).setData(mFeedItem, 0);
                    break;
            }
            return convertView;
        }

        @Override
        public void onStopCurrentVideo() {
            MediaPlayerHelper h = MediaPlayerHelper.getInstance();
            if (h.isPlaying()) {
                MediaPlayerHelper.getInstance().stop();
                MediaPlayerHelper.getInstance().reset();

                LeaveMessage f = (LeaveMessage) h.getTag();
                if (f != null) {
                    onStopCurrentVideo(f);
                }
            }
        }

        @Override
        public void onStopCurrentVideo(LeaveMessage data) {
            // Rows match by reference between their tag and the given message, and only attached
            // children are searched. A scrolled-off row is therefore not updated, and the search
            // stops at the first match.
            if (data == null || mListView == null ) {
                return;
            }
            int size = mListView.getChildCount();
            for (int i = 0; i < size; i++) {
                View view = mListView.getChildAt(i);
                Object tag = view.getTag();
                if (tag == data && view instanceof LevaeMsgDetailVideoItem) {
                    ((LevaeMsgDetailVideoItem) view)
                            .onCompletion();
                    break;
                }
            }
        }

        @Override
        public void onStopCurrentDownload() {
            // Only the first item the download sequencer reports is handled. Its row, if attached,
            // is marked completed.
            LeaveMessage[] items = (LeaveMessage[]) VideoDownloadSequencer
                    .getHandler().getDownloadingItems();
            if (items != null && items.length > 0) {
                LeaveMessage f = items[0];
                if (f != null) {
                    onStopCurrentVideo(f);
                }
            }
        }

        @Override
        public void resumePlay(LeaveMessage data) {
            if (mListView == null || mListView.getCount() == 0) {
                return;
            }
            View view = mListView.getChildAt(0);
            if (view instanceof LevaeMsgDetailVideoItem) {
                ((LevaeMsgDetailVideoItem) view).playNewVideo();
            }
        }
    }

    @Override
    public void resendVideoFeed(LeaveMessage feed) {

    }

    @Override
    public void deleteVideoFeed(LeaveMessage feed, boolean isFail, int position) {

    }

    /**
     * Opens the reply input for the adapter's message with no reply target, then asks for the
     * keyboard after SOFT_INPUT_DELAY. Both arguments are ignored.
     */
    @Override
    public void publishComment(LeaveMessage feedItem, LeaveMsgReply feedComment) {
        showDialog(mAdapter.getFeedItem(), null, false);
        showSoftInput(SOFT_INPUT_DELAY);
    }

    @Override
    public void shareFeed(LeaveMessage feedItem, int position) {

    }

    @Override
    public void doDood(LeaveMessage item) {

    }

    @Override
    public void cancleGood(LeaveMessage item) {

    }

    /**
     * Same as publishComment, but the input is opened against the given reply.
     */
    @Override
    public void showShoftInput(LeaveMsgReply feedComment) {
        showDialog(mAdapter.getFeedItem(), feedComment, false);
        showSoftInput(SOFT_INPUT_DELAY);
    }

    @Override
    protected void clearEditText() {
        BeforeImeRelativeLayout beforeImeLayout = (BeforeImeRelativeLayout) mRootView
                .findViewById(R.id.before_ime_layout);
        beforeImeLayout.setBeforeIMEListener(new Toggleable() {

            @Override
            public void reset() {
                // The hint is cleared before the IME acts. Returning false from
                // canSwipe leaves back-press handling to the default.
                mEditView.setHint("");
            }

            @Override
            public boolean canSwipe() {
                return false;
            }
        });
    }

    public class PushCommentChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }

    }

    /**
     * Every result goes to the Weibo share handler first. For request code 8 with RESULT_OK, the
     * shared video message and its two share flags are passed to transmitVideoFeed.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ThirdPartyShare.getInstance(mActivity).onWeiboActivityResult(requestCode,
                resultCode, data);

        if (requestCode == 8
                && resultCode == Activity.RESULT_OK) {
            LeaveMessage feed = data
                    .getParcelableExtra("share_video_info");
            transmitVideoFeed(feed,
                    data.getBooleanExtra("weixin", false),
                    data.getBooleanExtra("weibo", false));
        }
    }

    /**
     * Builds a new message that copies the original's type, content, media, location and owner
     * fields, with id -1 and the current time as its timestamp. It is submitted as a publish op
     * tagged with the original's object id, which reports back through OnTaskFinished.
     */
    public void transmitVideoFeed(LeaveMessage feedItem, boolean isWxShare,
            boolean isWbShare) {
        LeaveMessage feed = new LeaveMessage();
        feed.setId(-1);
        feed.setType(feedItem.getType());
        feed.setContent(feedItem.getContent());
        feed.setWbShare(isWbShare);
        feed.setWxShare(isWxShare);
        feed.setCategory(feedItem.getCategory());
        feed.setTimestap(System.currentTimeMillis());
        feed.setVideoSize(feedItem.getVideoSize());
        feed.setTiemLength(feedItem.getTiemLength());
        feed.setPicUrl(feedItem.getPicUrl());
        feed.setVideoUrl(feedItem.getVideoUrl());
        feed.setRatio(feedItem.getRatio());
        feed.setZoomLevel(feedItem.getZoomLevel());
        feed.setLatitude(feedItem.getLatitude());
        feed.setLongitude(feedItem.getLongitude());
        feed.setMapDesc(feedItem.getMapDesc());
        feed.setUid(feedItem.getUid());
        feed.setMobileNo(feedItem.getMobileNo());

        PublishLeaveMsgTextOp op = new PublishLeaveMsgTextOp(mContext, feed,
                this, feedItem.getType(), true,
                false, 0, feedItem.getObjectId());
        ViewDealer.getVD().submit(op);
    }

    @Override
    public void resendFeed(LeaveMessage item) {

    }

    @Override
    public void putAddComment(LeaveMsgReply comment, LeaveMessage feed) {
        commentTable.put(comment.getTid(), comment);

    }

    /**
     * Only raises the destroyed flag; nothing is released here.
     */
    public void onDestroy() {
        mIsDestory = true;
    }
}
