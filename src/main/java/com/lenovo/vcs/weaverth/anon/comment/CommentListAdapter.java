/*
 * Feeds the comment detail list. Row 0 shows the post itself, the next rows show helper.comments
 * in order, and the last row is a footer view. Most of its state lives in
 * AnonCommentDetaileViewHelper: it reads comments, pendingComments, listView, activity, account
 * and extraCount there, and setFeedItem2 rebuilds the helper's comment list. setFeedItem2 must run
 * before rows are drawn, since getCount stays 0 while no post is set and getItemViewType reads the
 * post type. Post types map to view types 100 to 105 so they cannot clash with comment types,
 * which pass through unchanged.
 */
package com.lenovo.vcs.weaverth.anon.comment;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverth.anon.AnonPicItemView;
import com.lenovo.vcs.weaverth.anon.AnonRepostItemView;
import com.lenovo.vcs.weaverth.anon.AnonRepostView;
import com.lenovo.vcs.weaverth.anon.AnonTextItemView;
import com.lenovo.vcs.weaverth.anon.AnonVideoItemView;
import com.lenovo.vcs.weaverth.anon.DetailBulletinListItemView;
import com.lenovo.vcs.weaverth.feed.DefaultFeedView;
import com.lenovo.vcs.weaverth.feed.FeedItemListener;
import com.lenovo.vcs.weaverth.feed.VideoDownloadSequencer;
import com.lenovo.vcs.weaverth.feed.VideoFeedListItem;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;

import java.util.ArrayList;

class CommentListAdapter extends BaseAdapter implements FeedItemListener {

    private FeedItem feedItem;

    /**
     * Set by setFeedItem2; when true, the footer stays hidden even with 40 or more comments.
     */
    private boolean commentsEnd = false;

    final AnonCommentDetaileViewHelper helper;

    /**
     * Returned as-is for the last row; its visibility is recalculated each time that row is drawn.
     */
    private View footerView;

    public CommentListAdapter(AnonCommentDetaileViewHelper helper, View footerView) {
        this.helper = helper;
        this.footerView = footerView;
    }

    public FeedItem getFeedItem() {
        return feedItem;
    }

    /**
     * Replaces helper.comments with a new list filled from the post's comment list; feedItem must
     * not be null here.
     */
    public void setFeedItem2(FeedItem feedItem, boolean commentsEnd) {
        this.commentsEnd = commentsEnd;
        this.feedItem = feedItem;
        helper.comments = new ArrayList<FeedComment>();
        if (null != feedItem.getCommentList() && !feedItem.getCommentList().isEmpty()) {
            Log.d("AnonCommentDetaileViewHelper", "setFeedItem : " + feedItem.getCommentList().size());
            helper.comments.addAll(feedItem.getCommentList());
        }

        // Pending comments are appended only when at least 40 are loaded, more than one is
        // pending, and the loaded count is below the post's comment count minus one. For example,
        // 40 loaded, a count of 100 and 5 pending give 45 comments.
        if (helper.comments.size() >= 40 && helper.pendingComments.size() > 1
                && helper.comments.size() < (this.feedItem.getCommentCount() - 1)) {
            Log.d("AnonCommentDetaileViewHelper", "setFeedItem  comment size: " + feedItem.getCommentList().size());
            Log.d("AnonCommentDetaileViewHelper", "setFeedItem  comment count: " + this.feedItem.getCommentCount());
            helper.comments.addAll(helper.pendingComments);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onFeedItemAction(FeedItem feedItem) {
        // Finds the visible row tagged with this same FeedItem instance (reference equality). If
        // that row is a video row, it is told its playback completed; only the first match is
        // handled.
        if (feedItem != null && helper.listView != null) {
            int count = helper.listView.getChildCount();
            for (int i = 0; i < count; i++) {
                View listItem = helper.listView.getChildAt(i);
                if (listItem.getTag() == feedItem && listItem instanceof VideoFeedListItem) {
                    VideoFeedListItem videoItem = (VideoFeedListItem) listItem;
                    videoItem.onCompletion();
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        // One row for the post, one per comment and one for the footer, so 3 comments give 5 rows;
        // with no post the list is empty.
        int count = 0;
        if (feedItem != null) {
            if (helper.comments != null) {
                count += (helper.comments.size() + 1);
            }
            count++;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return helper.comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Row 0 maps the post type; post types without a mapping are returned unchanged.
        if (position == 0) {
            // 帖子本身的类型映射到 100 以上的视图类型
            if (feedItem.getType() == 1) {
                type = 100;
            } else if (feedItem.getType() == 2) {
                type = 101;
            } else if (feedItem.getType() == 3) {
                type = 102;
            } else if (feedItem.getType() == 19) {
                type = 103;
            } else if (feedItem.getType() == 40) {
                type = 104;
            } else if (feedItem.getType() == 41) {
                type = 105;
            } else {
                type = feedItem.getType();
            }
        } else {
            // Comment rows are offset by one because row 0 is the post; an index past the last
            // comment yields -1.
            int index = position - 1;
            if (index < helper.comments.size()) {
                FeedComment comment = helper.comments.get(index);
                type = comment.getCommentType();
            } else {
                // 加载更多
                type = -1;
            }
        }
        return type;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int viewType = getItemViewType(position);
        // An unmapped post type on row 0 is drawn by the default view, never as a comment.
        if (position == 0 && viewType < 100) {
            viewType = Integer.MIN_VALUE;
        }
        // The footer sits at position comments.size() + 1, e.g. position 4 with 3 comments, and is
        // returned before the type switch.
        if (helper.comments != null && helper.comments.size() + 1 == position) {
            Log.d("AnonCommentDetaileViewHelper", "position==FeedComments.size()");
            footerView.setVisibility(View.VISIBLE);
            // Visible only when at least 40 comments are loaded, at most one is pending and the
            // end has not been reached; 39 comments, or the end flag, hide it.
            if (helper.comments.size() < 40) {
                footerView.setVisibility(View.GONE);
            } else {
                if (helper.pendingComments.size() > 1 || commentsEnd) {
                    footerView.setVisibility(View.GONE);
                } else {
                    footerView.setVisibility(View.VISIBLE);
                }
            }
            return footerView;
        }
        switch (viewType) {
            case 100:
                // A recycled view is reused only if it has the expected class, since the type
                // switch alone does not guarantee that.
                if (convertView != null && (convertView instanceof AnonTextItemView)) {
                    view = convertView;
                } else {
                    view = new AnonTextItemView(helper.activity, 3);
                }
                ((AnonTextItemView) view).setNeedComment(false);
                ((AnonTextItemView) view).setActionListener(helper);
                ((AnonTextItemView) view).bindData(feedItem, 0);
                // Sort controls depend on having more than one comment and on the post's
                // allow-gender value being "0".
                boolean showMore = helper.comments.size() > 1;
                boolean isFree = "0".equals(feedItem.getAllowGender());
                ((AnonTextItemView) view).setSortVisibility(showMore, isFree);
                break;

            case 101:
                if (convertView != null && (convertView instanceof AnonPicItemView)) {
                    view = convertView;
                } else {
                    view = new AnonPicItemView(helper.activity, 3);
                }
                ((AnonPicItemView) view).setNeedComment(false);
                ((AnonPicItemView) view).setActionListener(helper);
                ((AnonPicItemView) view).bindData(feedItem, 0);
                showMore = helper.comments.size() > 1;
                isFree = "0".equals(feedItem.getAllowGender());
                ((AnonPicItemView) view).setSortVisibility(showMore, isFree);
                break;

            case 104:
                if (convertView != null && (convertView instanceof AnonRepostItemView)) {
                    view = convertView;
                } else {
                    view = new AnonRepostItemView(helper.activity, 3);
                    Log.d("AnonCommentDetaileViewHelper", "TYPE_FORWARD");
                }
                ((AnonRepostItemView) view).bindData(feedItem, 0);
                ((AnonRepostItemView) view).setActionListener(helper);
                showMore = helper.comments.size() > 1;
                isFree = "0".equals(feedItem.getAllowGender());
                ((AnonRepostItemView) view).setSortVisibility(showMore, isFree);

                break;
            case 105:
                if (convertView != null && (convertView instanceof AnonRepostView)) {
                    view = convertView;
                } else {
                    view = new AnonRepostView(helper.activity, 41);
                }
                ((AnonRepostView) view).bindData(feedItem, 0);
                ((AnonRepostView) view).setActionListener(helper);
                showMore = helper.comments.size() > 1;
                isFree = "0".equals(feedItem.getAllowGender());
                ((AnonRepostView) view).setSortVisibility(showMore, isFree);

                Log.d("AnonCommentDetaileViewHelper", "TYPE_MOMSHOW_SHARE");
                break;

            // Video and bulletin headers are built anew on every call instead of reusing
            // convertView.
            case 102:
                view = new AnonVideoItemView(helper.activity, 1, this);
                ((AnonVideoItemView) view).setHandler(VideoDownloadSequencer.getInstance());
                ((AnonVideoItemView) view).setActionListener(helper);
                ((AnonVideoItemView) view).setNeedComment(false);
                ((AnonVideoItemView) view).bindData(feedItem, 0);
                ((AnonVideoItemView) view).setSortVisibility(helper.comments.size() > 1,
                        "0".equals(feedItem.getAllowGender()));
                break;

            case 103:
                view = new DetailBulletinListItemView(helper.activity, feedItem);
                ((DetailBulletinListItemView) view).setActionListener(helper);
                break;

            // Comment types 7, 9, 10 and 19 share CommentItemView; any other comment type falls to
            // the default case and draws the post in a DefaultFeedView.
            case 7:
            case 9:
            case 10:
            case 19:
                FeedComment comment = null;
                int index = position - 1;
                if (convertView != null && (convertView instanceof CommentItemView)) {
                    view = convertView;
                } else {
                    // The task listener is set only when the view is created; a reused view keeps
                    // the one it already has.
                    view = new CommentItemView(helper.activity, helper.account);
                    ((CommentItemView) view).setTaskListener(helper);
                }
                ((CommentItemView) view).setFeedItem(getFeedItem());
                // setFeedItem above must come before bind, which reads the post's author id. The
                // position passed is shifted by helper.extraCount: row 5 with extraCount 2 gives
                // 4.
                comment = (FeedComment) helper.comments.get(index);
                ((CommentItemView) view).bind(comment, index + 1 - helper.extraCount);
                ((CommentItemView) view).setActionListener(helper);
                break;

            case -1:
                // setData runs on every bind and resets the row to its tap-to-load state.
                if (convertView != null && (convertView instanceof LoadingItemView)) {
                    view = convertView;
                } else {
                    view = new LoadingItemView(helper.activity);
                }
                ((LoadingItemView) view).setData(feedItem);
                break;

            default:
                // Also reached from row 0 for post types without a mapping.
                if (convertView != null && (convertView instanceof DefaultFeedView)) {
                    view = convertView;
                } else {
                    view = new DefaultFeedView(helper.activity);
                }
                ((DefaultFeedView) view).bindData(feedItem, 0);
                break;
        }
        return view;
    }

}
