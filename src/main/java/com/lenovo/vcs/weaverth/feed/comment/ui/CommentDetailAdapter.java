/*
 * Feeds a ListView with one feed item followed by its comments: row 0 shows the feed itself, and
 * each later row shows the helper.commentList entry at position minus one. setFeedItem rebuilds
 * that list from the feed and puts a type-4 placeholder first when anyone has praised the feed.
 * getItemViewType then chooses the row view that getView builds or reuses. The list and praiseFlag
 * live on the CommentDetaileViewHelper, which also supplies the activity, the ListView and the
 * listeners wired into each row. As a FeedItemListener, the adapter forwards feed actions to a
 * visible video row.
 */
package com.lenovo.vcs.weaverth.feed.comment.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.DefaultFeedView;
import com.lenovo.vcs.weaverth.feed.FeedItemListener;
import com.lenovo.vcs.weaverth.feed.PicFeedItemView;
import com.lenovo.vcs.weaverth.feed.VideoDownloadSequencer;
import com.lenovo.vcs.weaverth.feed.VideoFeedListItem;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
class CommentDetailAdapter extends BaseAdapter implements FeedItemListener {
    /**
     * Shared holder of commentList, praiseFlag, listView and activity; the adapter reads and
     * writes its fields directly.
     */
    final CommentDetaileViewHelper helper;

    private FeedItem feedItem;

    CommentDetailAdapter(CommentDetaileViewHelper feedcommentdetailviewhelper) {
        super();
        helper = feedcommentdetailviewhelper;
    }

    public FeedItem getFeedItem() {
        return feedItem;
    }

    public void setFeedItem(FeedItem feedItem) {
        this.feedItem = feedItem;
        // A fresh list on each call, so comments from an earlier feed never remain; the feed's own
        // list is copied into it, not shared.
        helper.commentList = new ArrayList();
        if (feedItem.getCommentList() != null
                && !feedItem.getCommentList().isEmpty()) {
            helper.commentList.addAll(feedItem.getCommentList());
          
        }
        // The praise row is a FeedComment with only commentType 4 set, inserted at index 0 and so
        // shown at position 1, under the feed.
        if (this.feedItem.getPraiseUser() != null && !this.feedItem.getPraiseUser().isEmpty()) {
        	FeedComment comment = new FeedComment();
        	comment.setCommentType(4);
			helper.commentList.add(0,comment);
		}
        notifyDataSetChanged();
    }

    @Override
    public void onFeedItemAction(FeedItem feeditem) {
        // Only children currently attached to the ListView are searched, matched by tag identity
        // with the given feed; the first video row found gets onCompletion and the search ends.
        if (feeditem == null || helper.listView == null) {
            return;
        }
        int count = helper.listView.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = helper.listView.getChildAt(i);
            if (childView.getTag() == feeditem && childView instanceof VideoFeedListItem) {
                ((VideoFeedListItem) childView).onCompletion();
                return;
            }
        }
    }

    @Override
    public int getCount() {
        // One row for the feed plus one per list entry; with no feed item set the list is empty,
        // and a null list still gives the single feed row.
        return feedItem == null ? 0
                : helper.commentList != null ? helper.commentList.size() + 1 : 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 returns the FeedItem and any other position a FeedComment, so callers must
        // check the type.
        return position == 0 ? feedItem : helper.commentList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // Feed types 1, 2 and 3 map to 100, 101 and 102, and any other feed type, such as a
            // link (4), to 103, so they cannot clash with comment types such as 2 and 4. 100 and
            // 103 fall to the default view.
            return feedItem.getType() == 1 ? 100
                    : feedItem.getType() == 2 ? 101
                            : feedItem.getType() == 3 ? 102
                                    : 103;
        }

		// Type 2 is drawn as a comment row and 4 as the praise row; any other value falls to the
		// default branch, which shows the feed item.
		FeedComment feedComment = (FeedComment) helper.commentList.get(position - 1);
		return feedComment.getCommentType();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        View returnView = null;
        switch (getItemViewType(position)) {
            case 2: {
            // itemType is the index into commentList, one less than the row position.
            final int itemType = position -1;
            if (convertView == null || !(convertView instanceof CommentDetailItemView)) {
                convertView = new CommentDetailItemView(helper.activity);
                ((CommentDetailItemView) convertView).setTaskListener(helper);
            }
            // Index 0 holds a comment only when no praise placeholder is present, so the
            // padding-free background appears on the first comment row only in that case.
            if (itemType == 0) {
                ((CommentDetailItemView)convertView).setBackgroundDrawable(helper.activity.getResources().getDrawable(R.drawable.comment_detail_bg_nopadding));
            } else {
                ((CommentDetailItemView)convertView).setBackgroundColor(helper.activity.getResources().getColor(R.color.feed_comment_bg));
            }
            
			((CommentDetailItemView) convertView).bindComment((FeedComment) helper.commentList
					.get(itemType),  (itemType + 1 - helper.praiseFlag));
			
			// Marks only the row bound to the list's final entry.
			if (helper.commentList.size() == (itemType+1)) {
				((CommentDetailItemView) convertView).setLastItem(true);
			}
			((CommentDetailItemView) convertView).setActionListener(helper);
			returnView = convertView;
			break;
		}
		case 4:{
			// Stores the praise row's position, normally 1, for comment rows, which pass itemType
			// + 1 - praiseFlag to bindComment: with praise present, the comment at position 3
			// passes 2 + 1 - 1 = 2. The value holds only once this row has been rendered.
			helper.praiseFlag = position;
			int praiseIndex = position -1;
			if (convertView == null || !(convertView instanceof PraiseDetailView)) {
				// Built only when the recycled view is not already a PraiseDetailView; setData
				// rebinds from the feed item on every call.
				convertView = new PraiseDetailView(helper.activity, false, 2);
			}
				
			((PraiseDetailView)convertView).setData(feedItem);
			returnView = convertView;
			break;
		}
        case 101: {
                // The divider style and onDetach are applied only when the view is first created;
                // a reused PicFeedItemView keeps them.
                if (convertView == null || !(convertView instanceof PicFeedItemView)) {
                    convertView = new PicFeedItemView(helper.activity, 3);
                    ((PicFeedItemView) convertView).onDetach();
                    ((PicFeedItemView)convertView).setDividerStyle(helper.activity.getResources().getDimensionPixelOffset(R.dimen.feed_detail_divider_height),
                            helper.activity.getResources().getColor(R.color.white));
                }
                returnView = convertView;
                ((PicFeedItemView) returnView).setNeedComment(false);
                ((PicFeedItemView) returnView).setActionListener(helper);
                ((PicFeedItemView) returnView).bindData(feedItem, 0);
                break;
            }
            case 102: {

                // A new FeedVideoItemView is built on every call, never reused, and gets the
                // adapter itself as its third argument.
                returnView = new FeedVideoItemView(helper.activity, 1, this);
                ((FeedVideoItemView) returnView).setHandler(VideoDownloadSequencer.getInstance());
                ((FeedVideoItemView) returnView).setActionListener(helper);
                ((FeedVideoItemView) returnView).setNeedComment(false);
                ((FeedVideoItemView) returnView).bindData(feedItem, 0);
              
                break;
            }
            // Reached for 100, 103 and any comment type other than 2 and 4; each binds the feed
            // item, not a comment.
            default:
                if (convertView == null || !(convertView instanceof DefaultFeedView)) {
                    convertView = new DefaultFeedView(helper.activity);
                }
                returnView = convertView;
                ((DefaultFeedView) returnView).bindData(feedItem, 0);
                break;
        }

        return returnView;
    }
}
