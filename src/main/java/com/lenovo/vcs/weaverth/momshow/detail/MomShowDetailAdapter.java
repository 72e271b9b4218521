/*
 * Turns a ShowInfo into list rows: row 0 is the post header, then one row per comment, then a
 * loading footer. It keeps its own copy of the show's comment list and, when that copy has reached
 * 40 and more comments exist, appends the activity's shared list, with its placeholder and extra
 * comments, after it. getItemViewType takes each comment's type value as its row type, and getView
 * reuses a convertView only when it is already the right view class.
 */
package com.lenovo.vcs.weaverth.momshow.detail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverth.babyshow.detail.BabyShowCommentView;
import com.lenovo.vcs.weaverth.babyshow.detail.LoadMoreView;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vctl.weaverth.model.FeedComment;

import java.util.ArrayList;
import java.util.List;

public class MomShowDetailAdapter extends BaseAdapter{
	private MomShowDetailActivity activity;
	/**
	 * The activity's list held by reference, so comments the activity adds to it appear at the
	 * next setShowInfo.
	 */
	private List<FeedComment> activityComments;
	/**
	 * Rows between header and footer; setShowInfo refills it from the show's list.
	 */
	private List<FeedComment> comments;
	private ShowInfo showInfo;
	private View footerView;
    private final int VIEW_TYPE_HEADER = 2;
    private final int VIEW_TYPE_FOOTER = 1;
    /**
     * When true the footer stays hidden whatever the comment count.
     */
    boolean hideFooter = false;
    private boolean isOwner = false;
    private String currentUserId = "";

	
	
	
	public MomShowDetailAdapter(MomShowDetailActivity activity,View footer,List<FeedComment> comments) {
		super();
		this.activity = activity;
		this.footerView = footer;
		this.activityComments = comments;
		this.comments = new ArrayList<FeedComment>();
		
	}
	
	public MomShowDetailAdapter(MomShowDetailActivity activity,
								View footer,
								List<FeedComment> comments, 
								boolean isOwner, 
								String currentUserId) {
		this(activity, footer, comments);
		this.isOwner = isOwner;
		this.currentUserId = currentUserId;
	}

	public void setShowInfo(ShowInfo show, boolean hideFooter) {
		this.hideFooter = hideFooter;
		this.showInfo = show;

		// A null or empty comment list leaves the previous rows in place.
		if(showInfo.getCommentList() != null && !showInfo.getCommentList().isEmpty()){
			comments.clear();
			comments.addAll(this.showInfo.getCommentList());
		}
		// E.g. 40 own comments, a total count of 55 and a shared list holding the placeholder plus
		// extras: 40 < 54, so the shared list is appended and its placeholder becomes a load-more
		// row.
		if(showInfo.getCommentList() != null && !showInfo.getCommentList().isEmpty()
				&& this.activityComments != null && comments.size() >= 40 && this.activityComments.size() > 1 && comments.size() < (this.showInfo.getCommCount()-1)){
        	Log.d("MomShowDetailAdapter", "setFeedItem  comment size: " + showInfo.getCommentList().size());
        	Log.d("MomShowDetailAdapter", "setFeedItem  comment count: " + showInfo.getCommCount());
			comments.addAll(this.activityComments);
		}
		
		notifyDataSetChanged();
	}
	
	public void removeComment(FeedComment feedComment) {
		comments.remove(feedComment);		
		notifyDataSetChanged();
	}
	
	public void updateComment(FeedComment feedComment) {
		for(int i = 0;i<comments.size();i++){
			FeedComment comment = comments.get(i);
			// A comment matches only when both tid and comment id agree; only the first match is
			// replaced.
			if(comment.getTid().equals(feedComment.getTid())&& comment.getCommentId()==feedComment.getCommentId()){
				comments.set(i, feedComment);
				break;
			}
		}
		
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		// Comments plus the header and footer rows; zero until setShowInfo has been called.
		return showInfo == null? 0: (comments != null ? comments.size() + 2: 1);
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
    public int getItemViewType(int position) {	
    	int type = 0;
    	// Row 0 is the header; positions past the comments get -1, the same type as the
    	// placeholder, and getView returns the footer for the first of them.
    	if(position == 0){
    		return VIEW_TYPE_HEADER;
    	}else if(position-1 >= comments.size() ){
    		return -1;
    	}else{
    		type = comments.get(position-1).getCommentType();
    	}
    	return type;
    }
	 
	@Override
	public int getViewTypeCount() {
		// Must exceed every non-negative type returned: header 2 and comment types 9, 10 and 20.
		// The -1 type equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so those rows are not recycled.
		return 30;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		
		View v = convertView;
		Log.d("MomShowDetailAdapter", "getView  position :" + position);
		Log.d("MomShowDetailAdapter", "getView   type    :" + type);
		
		// the row after the last comment is the loading footer
		if(comments != null && (comments.size()+1 == position)){
			Log.d("MomShowDetailAdapter", "comment size :" + comments.size() + " position :" + position);
			// The footer shows only with at least 40 comments, no extra entries in the shared list
			// and hideFooter false; e.g. 39 comments hides it.
			footerView.setVisibility(View.VISIBLE);
			
			if(comments.size() < 40){
				footerView.setVisibility(View.GONE);
			}else{
				footerView.setVisibility(View.VISIBLE);
				if((activityComments != null && activityComments.size() > 1) || hideFooter){
					footerView.setVisibility(View.GONE);
				}else{
					footerView.setVisibility(View.VISIBLE);
				}

			}
		
			return footerView;
		}
		
		switch (type) {
		
		case 	VIEW_TYPE_HEADER:
			// A recycled view is reused only when it is already of the needed class; otherwise a
			// new one is built.
			if(v != null && v instanceof MomshowItemView){
				
			}else{
				v = new MomshowItemView(this.activity);
			}
			((MomshowItemView) v).setCommentDetailActionListener(this.activity);
			((MomshowItemView) v).setData(showInfo);
			break;
		case 	9:
		case 	10:
		case 	20:
			// Marks rows written by the current user, comparing the id string with the comment's
			// numeric user id as text.
			boolean isSelf = false;
			
			FeedComment comment = comments.get(position-1);
			if(!TextUtils.isEmpty(currentUserId) 
					&& currentUserId.equals(""+comment.getUserid())) {
				isSelf = true;
			}
			
			if(v != null && v instanceof BabyShowCommentView) {
				
			}else {
				v = new BabyShowCommentView(this.activity, isOwner, isSelf);
			}
			
			((BabyShowCommentView) v).setTaskListener(this.activity);
			((BabyShowCommentView) v).setActionListener(this.activity);
			((BabyShowCommentView) v).bindComment(comment, position-1+1);
			
			break;
		// Placeholder entries render as a LoadMoreView bound to the whole post.
		case -1:
			if(v!= null && v instanceof LoadMoreView ){
				
			}else{
				v = new LoadMoreView(this.activity);
			}
			
	        ((LoadMoreView) v).setData(showInfo);
			break;
		default:
			Log.d("MomShowDetailAdapter", "type default :");
			Log.d("MomShowDetailAdapter", "type default is " + type);
			break;
		}		
		return v;
	}

}
