/*
 * Feeds a list with one header row showing the BabyshowInfo, then one row per comment, then a
 * single footer row. setFeedItem copies the info's comments into displayComments and may add the
 * caller's visibleComments. getCount, getItemViewType and getView all index into that one list,
 * with the header shifting positions by one. getView returns the shared footerView for the last
 * position and otherwise builds or recycles a header, comment or load-more view by its view type.
 */
package com.lenovo.vcs.weaverth.babyshow.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vctl.weaverth.model.FeedComment;

import java.util.ArrayList;
import java.util.List;

public class BabyShowCommentAdapter extends BaseAdapter {

    private static final String TAG = BabyShowCommentAdapter.class.getSimpleName();

    private BabyshowInfo babyshowInfo;

    /**
     * Held by reference from the constructor, not copied; its size decides both whether it is
     * merged in setFeedItem and whether the footer shows.
     */
    private List<FeedComment> visibleComments;
    /**
     * The rows shown between header and footer; it is created in the constructor and afterwards
     * only cleared, refilled or shrunk, so it is never null.
     */
    private List<FeedComment> displayComments;

    /**
     * View type for position 0 only; comment rows use each comment's own type instead.
     */
    private final int headerType = 2;
    private final int footerType = 1;
    private BabyShowDetailActivityIV activity;

    /**
     * Set by setFeedItem; when true, getView hides the footer even with 40 or more comments.
     */
    boolean isLoadingMore = false;

    private View footerView;
    public BabyShowCommentAdapter(BabyShowDetailActivityIV activity, View footerView, List<FeedComment> visibleComments) {
        this.activity = activity;
        this.footerView = footerView;
        this.visibleComments = visibleComments;
        displayComments = new ArrayList<FeedComment>();
    }

    public void setFeedItem(BabyshowInfo feedItem, boolean isLoadingMore) {
        this.isLoadingMore = isLoadingMore;
        this.babyshowInfo = feedItem;
        // When the info has no comments, displayComments keeps its previous rows instead of being
        // cleared.
        if (babyshowInfo.getCommentList() != null && !babyshowInfo.getCommentList().isEmpty()) {
            displayComments.clear();
            displayComments.addAll(babyshowInfo.getCommentList());
        }
        if (visibleComments != null && babyshowInfo.getCommentList() != null
                && !babyshowInfo.getCommentList().isEmpty()) {

            // Merges visibleComments only from 40 shown comments on, when visibleComments has more
            // than one entry and more than one comment is still unshown; e.g. 40 shown, count 50,
            // 2 visible entries: 40 < 49, so both are appended, giving 42 rows.
            if (displayComments.size() >= 40 && (visibleComments.size() > 1
                    && displayComments.size() < babyshowInfo.getCommCount() - 1)) {
                Log.d(TAG, "setFeedItem  comment size: " + babyshowInfo.getCommentList().size());
                Log.d(TAG, "setFeedItem  comment count: " + babyshowInfo.getCommCount());
                displayComments.addAll(visibleComments);
            }
        }
        this.notifyDataSetChanged();
    }

    public void removeComment(FeedComment comment) {
        displayComments.remove(comment);

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One header, the comments and one footer: 3 comments give 5 rows at positions 0 to 4.
        // There are no rows until setFeedItem supplies an info.
        return babyshowInfo == null ? 0 : displayComments == null ? 1 : displayComments.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        // Positions are shifted past the header; the header and footer rows have no comment.
        return (position >= 1 && position <= displayComments.size()) ? displayComments.get(position - 1) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        if (position == 0) {
             viewType = headerType;
        }else {
            // Positions past the comments get -1, the value of AdapterView.ITEM_VIEW_TYPE_IGNORE,
            // so the list does not recycle those views by type.
            if (position - 1 >= displayComments.size()) {
                viewType = -1;
            }else {
                viewType =  displayComments.get(position - 1).getCommentType();
            }
        }


        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view = null;
        Log.d(TAG, "getView  position :"+ position);
        Log.d(TAG, "getView   type    :"+ type);
        // The last position (size + 1) always yields footerView, before the type switch is
        // consulted.
        if (displayComments!=null &&displayComments.size() + 1 == position) {
            Log.d(TAG, "comment size :" + displayComments.size() + " position :" + position);
            footerView.setVisibility(View.VISIBLE);
            // Under 40 comments the footer stays hidden; from 40 on it is hidden while
            // visibleComments holds more than one entry or a load is running, and shown otherwise.
            if (displayComments.size() < 40) {

                footerView.setVisibility(View.GONE);
            }else {

                footerView.setVisibility(View.VISIBLE);

                if ((visibleComments != null && visibleComments.size() > 1) || isLoadingMore) {
                    footerView.setVisibility(View.GONE);
                }else {
                    footerView.setVisibility(View.VISIBLE);
                }
            }
            return footerView;
        }
        switch (type) {
        case headerType:
            if (convertView != null && convertView instanceof BabyShowItemView){
               view = (BabyShowItemView) convertView;
            }else {
                view =  new BabyShowItemView(activity);
            }

            ((BabyShowItemView)view).setCommentDetailActionListener(activity);
            ((BabyShowItemView)view).setData(babyshowInfo);
            return view;
        // Types 8 and 9 both render as comment rows; index + 1 passes the comment's 1-based place
        // in the list.
        case 8:
        case 9:
            int index = position - 1;
            if (convertView != null && convertView instanceof BabyShowCommentView){
               view = (BabyShowCommentView) convertView;
            }else {
                view = new BabyShowCommentView(activity);
            }
            ((BabyShowCommentView)view).setTaskListener(activity);
            ((BabyShowCommentView)view).setActionListener(activity);
            ((BabyShowCommentView)view).bindComment(displayComments.get(index),
                    index + 1);
            return view;
        case -1:
            if (convertView != null && convertView instanceof LoadMoreView){
              view = (LoadMoreView) convertView;
           }else {
               view = new LoadMoreView(activity);
           }
            ((LoadMoreView)view).setData(babyshowInfo);
           return view;
        // Any other type falls back to the recycled convertView as passed in.
        default:
            Log.d(TAG, "type default :");
            Log.d(TAG, "type default is " + type);


        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed every recyclable type a row reports; the largest used here is 9.
        return 10;
    }

}
