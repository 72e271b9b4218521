/*
 * Feeds the show detail list. Position 0 is a header view built from the ShowInfo, positions 1 to
 * n are comment rows, and the last position is a shared load-more footer view. setShowInfo must be
 * called before anything is displayed, since getCount stays 0 while showInfo is null; it copies
 * the show's comments, may append the extra list, and refreshes. removeComment and updateComment
 * edit the same list and refresh. Comment rows take their view type from the comment's own type,
 * and the footer's visibility is decided again each time its row is drawn.
 */
package com.lenovo.vcs.weaverth.babyshow.detail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vctl.weaverth.model.FeedComment;

import java.util.ArrayList;
import java.util.List;

public class BabyShowDetailAdapter extends BaseAdapter {
    private final int headerType = 2;
    private final int footerType = 1;

    private BabyShowDetailActivityIV activity;
    private ShowInfo showInfo;
    private List<FeedComment> comments;
    private List<FeedComment> extraComments;
    private View footerView;
    /**
     * Set by setShowInfo; when true, the footer is hidden even with 40 or more comments.
     */
    boolean commentsFull = false;
    private boolean isOwnerView = false;
    /**
     * Compared with each comment's user id to flag the viewer's own comments; while it is empty,
     * no comment counts as the viewer's own.
     */
    private String currentUserId = "";

    public BabyShowDetailAdapter(BabyShowDetailActivityIV context, View footerView,
                                 List<FeedComment> extraComments) {
        this.activity = context;
        this.footerView = footerView;
        this.extraComments = extraComments;

        this.comments = new ArrayList<FeedComment>();
    }

    public BabyShowDetailAdapter(BabyShowDetailActivityIV context, View footerView,
                                 List<FeedComment> extraComments, boolean ownerView, String userId) {
        this(context, footerView, extraComments);
        isOwnerView = ownerView;
        currentUserId = userId;
    }

    public void setShowInfo(ShowInfo showInfo, boolean commentsFull) {
        this.commentsFull = commentsFull;
        this.showInfo = showInfo;
        // A null or empty comment list leaves the previously held comments in place instead of
        // clearing them.
        if (showInfo.getCommentList() != null && !showInfo.getCommentList().isEmpty()) {
            comments.clear();
            comments.addAll(showInfo.getCommentList());
        }
        // Extras are appended only when the first page holds at least 40 comments, more than one
        // extra is held, and the show reports more comments than are loaded plus one. Example: 40
        // loaded, commCount 100 and 20 extras give 60 comments.
        if (showInfo.getCommentList() != null && !showInfo.getCommentList().isEmpty()
                && extraComments != null && comments.size() >= 40 && extraComments.size() > 1 && comments.size() < showInfo.getCommCount()-1){
            Log.d("BabyShowDetailAdapterIV", "setFeedItem  comment size: " + showInfo.getCommentList().size());
            Log.d("BabyShowDetailAdapterIV", "setFeedItem  comment count: " + showInfo.getCommCount());
            comments.addAll(extraComments);
        }
        notifyDataSetChanged();
    }

    public void removeComment(FeedComment comment) {
        comments.remove(comment);
        notifyDataSetChanged();
    }

    public void updateComment(FeedComment comment) {
        for (int i = 0; i < comments.size(); i++) {
            FeedComment c = comments.get(i);
            // A match needs both the same tid and the same commentId. Only the first match is
            // replaced, and the list refreshes even when nothing matches.
            if (c.getTid().equals(comment.getTid())
                    && c.getCommentId() == comment.getCommentId()) {
                comments.set(i, comment);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Header plus comments plus footer: 3 comments give 5 rows, with the footer at position 4.
        return showInfo==null?0:(comments != null ? (comments.size() + 2) : 1);
    }

    @Override
    public Object getItem(int position) {
        // Positions are shifted past the header; the header and footer rows have no comment.
        return (position >= 1 && position <= comments.size()) ? comments.get(position - 1) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 11;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // Position 0 is the header, a position past the last comment gets -1, and any other row
        // takes its comment's own type.
        if (position == 0) {
            type = headerType;
        } else {
            int relativePosition = position - 1;
            if (relativePosition >= comments.size()) {
                type = -1;
            } else {
                FeedComment comment = comments.get(relativePosition);
                type = comment.getCommentType();
            }
        }

        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        int type = getItemViewType(position);
        Log.d("BabyShowDetailAdapterIV", "getView  position :" + position);
        Log.d("BabyShowDetailAdapterIV", "getView   type    :" + type);
        if (comments != null) {
            // The row after the last comment is the "load more" footer
            if ((comments.size()+1) == position) {
                Log.d("BabyShowDetailAdapterIV", "comment size :" + comments.size() + " position :" + position);
                footerView.setVisibility(View.VISIBLE);
                // Fewer than 40 comments hides the footer. With 40 or more it stays visible unless
                // more than one extra was loaded or commentsFull is set; for example, 45 comments
                // with no extras and commentsFull false show it.
                if (comments.size()<40) {
                    footerView.setVisibility(View.GONE);
                } else {
                    footerView.setVisibility(View.VISIBLE);
                    if ((extraComments != null && extraComments.size() > 1) || commentsFull) {
                        footerView.setVisibility(View.GONE);
                    } else {
                        footerView.setVisibility(View.VISIBLE);
                    }
                }
                // The same footerView instance is returned every time, without regard to
                // convertView.
                view = footerView;
                return view;
            }
        }

        switch (type) {
            case -1:
                // Each case reuses convertView only when it already has the right class; otherwise
                // it creates a new view.
                if (convertView != null && (convertView instanceof LoadMoreView)) {
                    view = convertView;
                } else {
                    view = new LoadMoreView(activity);
                }

                ((LoadMoreView) view).setData(showInfo);
                break;

            case headerType:
                if (convertView != null && (convertView instanceof BabyDetailItemView)) {
                    view = convertView;
                } else {
                    view = new BabyDetailItemView(activity);
                }
                ((BabyDetailItemView) view).setCommentDetailActionListener(activity);
                ((BabyDetailItemView) view).setData(showInfo);
                break;
            case 8:
            case 9:
            case 10:
                int relativePosition = position - 1;
                FeedComment comment = comments.get(relativePosition);
                String commentUserId = ""+comment.getUserid();
                boolean myComment = false;
                // Ids are compared as strings, so the viewer's id must be in the same decimal form
                // as the comment's user id.
                if (!TextUtils.isEmpty(currentUserId) && currentUserId.equals(commentUserId)) {
                    myComment = true;
                }
                // A recycled comment view takes this comment's self flag; the owner flag is the
                // same for every row.
                if (convertView != null && (convertView instanceof BabyShowCommentView)) {
                    view = convertView;
                    ((BabyShowCommentView) view).isSelf = myComment;
                } else {
                    view = new BabyShowCommentView(activity, isOwnerView, myComment);
                }
                ((BabyShowCommentView) view).setTaskListener(activity);
                ((BabyShowCommentView) view).setActionListener(activity);
                ((BabyShowCommentView) view).bindComment(comment, relativePosition + 1);
                break;
            default:
                Log.d("BabyShowDetailAdapterIV", "type default :");
                Log.d("BabyShowDetailAdapterIV", "type default is " + type);
                // Unknown types return convertView as is, which may be null.
                view = convertView;
                break;
        }

        return view;
    }
}
