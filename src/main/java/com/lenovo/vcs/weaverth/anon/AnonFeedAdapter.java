/*
 * Supplies the rows of an anonymous feed list: an optional unread-comment header when the unread
 * count is positive, one row per feed item, and a footer last. getItemViewType maps each position
 * to a view type, and getView uses that type to reuse or build a matching item view and then bind
 * the item to it. The item list and unread count, set through setFeedItems and updateItemStatus,
 * drive both methods. Created item views get this adapter as their image loader, gallery listener
 * or video completion target, and onFeedItemAction finds a visible row again through its tag.
 */
package com.lenovo.vcs.weaverth.anon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lenovo.vcs.weaverth.feed.BaseFeedAdapter;
import com.lenovo.vcs.weaverth.feed.BaseFeedListItemView;
import com.lenovo.vcs.weaverth.feed.DefaultFeedView;
import com.lenovo.vcs.weaverth.feed.FeedItemListener;
import com.lenovo.vcs.weaverth.feed.ImageLoaderCallback;
import com.lenovo.vcs.weaverth.feed.JumpToGalleryListener;
import com.lenovo.vcs.weaverth.feed.VideoDownloadSequencer;
import com.lenovo.vcs.weaverth.feed.VideoFeedListItem;
import com.lenovo.vcs.weaverth.feed.VideoSyntheticItem;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshListView;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.util.ArrayList;
import java.util.List;

public class AnonFeedAdapter extends BaseFeedAdapter  implements FeedItemListener,ImageLoaderCallback,JumpToGalleryListener 
{

	private static final String logTag = AnonFeedAdapter.class.getSimpleName();
	/**
	 * Replaced by reference in setFeedItems, not copied; getView and getItemViewType index it with
	 * the header offset removed.
	 */
	private List<FeedItem> mItems = new ArrayList<FeedItem>();
	/**
	 * A single footer view, returned for the last row, whose visibility depends on the item count.
	 */
	private View mFooterView;
    private int mDisplayMode;
    /**
     * Any value above zero adds a header row at position 0 and shifts every item down by one.
     */
    private int mUnreadCount;
    private String mLastNewTxt;
    /**
     * Only onFeedItemAction uses it; until setListView is called, that method does nothing.
     */
    private PullToRefreshListView mListView;
    private YouyueAbstratActivity mActivity;
    
    private static final int cacheSizeKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
    private int unusedCounter = 1;
    
    public AnonFeedAdapter(YouyueAbstratActivity activity,View footerView,int displayMode){
        mActivity = activity;
        mFooterView = footerView;
        mDisplayMode = displayMode;
    }
    
    @Override
    public void updateItemStatus(int newCounts,String last) {
    	mUnreadCount = newCounts;
    	mLastNewTxt = last;
    }
    
	/**
     * {@inheritDoc}
     */
	@Override
	public void loadImage(YouyueAbstratActivity activity, String url, ImageView view,PostProcess.POSTEFFECT cornerType)
	{
        // Passes the view's current drawable along with the URL and corner type, so whatever is
        // showing is handed over as the placeholder.
        CommonUtil.setImageByUrl(url, view.getDrawable(), view,cornerType);
	}

	public void setListView(PullToRefreshListView listView) {
		mListView = listView;
	}


	@Override
	public void bindItem(FeedItem item) {
		
	}

	@Override
	public void setFeedItems(List<FeedItem> items) {
		mItems = items;
		notifyDataSetChanged();
	}

	@Override
	public void onFeedItemAction(FeedItem item) {
		// Searches only the children currently attached to the list, matching by reference against
		// the tag getView set. The first matching video row gets onCompletion and the scan stops,
		// so items scrolled off screen are not reached.
		if (item != null && mListView != null) {
			int childCount = mListView.getChildCount();
			for (int j = 0;j < childCount;j++) {
				View v = mListView.getChildAt(j);
				if (v.getTag() == item && v instanceof VideoFeedListItem) {
					((VideoFeedListItem) v).onCompletion();
					return;
				}
			}
		}
	}
	
	

	@Override
	public int getCount() {
		// One extra row for the footer, plus one for the header when there are unread comments;
		// for example, 3 items with 2 unread give 5 rows.
		if(mUnreadCount > 0)
			return mItems.size() + 2;
		else
			return mItems.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the item count, such as the footer, yield null.
		if (position >= mItems.size())
			return null;
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    /**
     * Example with 3 items and a positive unread count: position 0 is the header (8), positions 1
     * to 3 become items 0 to 2, and position 4 becomes 3, which is not below size, so it is the
     * footer. size is incremented and then decremented back, so it ends as the item count.
     */
    @Override
    public int getItemViewType(int position) {
        int size = mItems.size();
        if (mUnreadCount > 0) {
            ++size;
            if (position == 0) {
                // unread comment header
                return 8;
            } else {
                --position;
                --size;
            }
        }
        // Types 19, 40 and 41 keep their own view type, any other type above 10 collapses to 4,
        // and types up to 10 are used as they are; 4 has no case in getView, so it gets a
        // DefaultFeedView. The footer's -1 is the AdapterView value for a type the list does not
        // recycle.
        if (position < size) {
        	if(mItems.get(position).getType() == 19){
        		return 19;
        	}else if(mItems.get(position).getType() == 40)
        	{
        		return 40;
        	}
        	else if(mItems.get(position).getType() == 41)
        	{
        		return 41;
        	}
        	else if(mItems.get(position).getType() > 10){
        		return 4;
        	} else {
	            return mItems.get(position).getType();
        	}
		}
        // footer
        return -1;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View convertView_ = null;
		if(mItems == null || position < 0)
			return convertView_;
		
		int size = mItems.size();
        // The type is computed from the raw position, before the header shift below, because
        // getItemViewType applies that shift itself.
        int type = getItemViewType(position);
        if (mUnreadCount > 0) {
            --position;
        }
        
        // After the shift, the footer sits at the position equal to the item count. It is hidden
        // while fewer than 40 items are loaded (for example, with 25 items it is returned as a
        // GONE view) and is shown from 40 items on.
        if ((mUnreadCount > 0 && position == (size + 1)) || position == size) {
			mFooterView.setVisibility(View.VISIBLE);
			if (size < 40) {
				mFooterView.setVisibility(View.GONE);
			} else {
				mFooterView.setVisibility(View.VISIBLE);
			}
			convertView_ = mFooterView;
		} else {
			// A recycled view is told it is being reused before the switch decides whether to keep
			// it; the switch keeps it only when it is an instance of the class the type needs and
			// otherwise builds a new view.
			if (convertView != null) {
				if (convertView instanceof BaseFeedListItemView) {
					((BaseFeedListItemView) convertView).onRecycle();
				} else if (convertView instanceof VideoSyntheticItem) {
					((VideoSyntheticItem) convertView).reloadBitmap();
				}
			}

			// Cases 1, 2, 3, 40 and 41 break out to the shared binding after the switch; every
			// other case binds on its own and returns early.
			switch (type) {
			case 1: // text
				if (convertView != null && convertView instanceof AnonTextItemView) {
					convertView_ = convertView;
				} else {
					// Listeners are attached only when a view is created, so a reused view keeps
					// the ones set here.
					convertView_ = new AnonTextItemView(mActivity, mDisplayMode);
					((AnonTextItemView) convertView_).setItemLongClick();
					((AnonTextItemView) convertView_).setItemClick();
					((AnonTextItemView) convertView_)
							.setActionListener(downloadListener);
					Logger.debug(logTag, "new text");
				}
				break;
			case 2: // picture
				if (convertView != null && convertView instanceof AnonPicItemView) {
					convertView_ = convertView;
				} else {
					// Picture rows also load images through this adapter and report gallery jumps
					// to it.
					convertView_ = new AnonPicItemView(mActivity, mDisplayMode);
					((AnonPicItemView) convertView_).setItemLongClick();
					((AnonPicItemView) convertView_).setItemClick();
					((BaseFeedListItemView) convertView_)
							.setDownloadImageInterface(this);
					((AnonPicItemView) convertView_)
							.setActionListener(downloadListener);
					((AnonPicItemView) convertView_).setJumpToGalleryListener(this);
					Logger.debug(logTag, "new pic");
				}
				break;
			case 3: // video
				if (convertView != null && convertView instanceof AnonVideoItemView) {
					convertView_ = convertView;
				} else {
					// Video rows additionally get this adapter as their feed item listener and the
					// shared VideoDownloadSequencer as their handler.
					convertView_ = new AnonVideoItemView(mActivity, mDisplayMode, this);
					((AnonVideoItemView) convertView_).setItemLongClick();
					((AnonVideoItemView) convertView_).setItemClick();
					((BaseFeedListItemView) convertView_).setDownloadImageInterface(this);
					((AnonVideoItemView) convertView_).setHandler(VideoDownloadSequencer.getInstance());
					((AnonVideoItemView) convertView_).setActionListener(downloadListener);
					Logger.debug(logTag, "new video");
				}
				break;
            case 40: // forward
				if (convertView != null && convertView instanceof AnonRepostItemView) {
					convertView_ = convertView;
				} else {
					convertView_ = new AnonRepostItemView(mActivity, mDisplayMode);
					((AnonRepostItemView) convertView_).setItemLongClick();
					((AnonRepostItemView) convertView_).setItemClick();
					((AnonRepostItemView) convertView_).setActionListener(downloadListener);
					Logger.debug(logTag, "TYPE_FORWARD");
				}
				break;
            case 41: // momshow share
				if (convertView != null && convertView instanceof AnonRepostView) {
					convertView_ = convertView;
				} else {
					convertView_ = new AnonRepostView(mActivity, mDisplayMode);
					((AnonRepostView) convertView_).setItemLongClick();
					((AnonRepostView) convertView_).setItemClick();
					((AnonRepostView) convertView_).setActionListener(downloadListener);
					Logger.debug(logTag, "TYPE_MOMSHOW_SHARE");
				}
				break;
            case 19: // bulletin
                // Bulletin rows are always built fresh with their item and never reuse
                // convertView.
                convertView_ = new BulletinListItemView(mActivity, mItems.get(position));
                ((BulletinListItemView) convertView_).setActionListener(downloadListener);
                Logger.debug(logTag, "TYPE_BULLETIN");
                return convertView_;
            case 8: // unread comment header
            	if (convertView != null && convertView instanceof AnonUnreadCommentItem) {
					convertView_ = convertView;
				}else{
					convertView_ = new AnonUnreadCommentItem(mActivity);
				}
            	((AnonUnreadCommentItem)convertView_).setNewCommentCount(mUnreadCount);
                return convertView_;
			case 9: // video being synthesized
				if (convertView != null && convertView instanceof VideoSyntheticItem) {
					convertView_ = convertView;
				} else {
					convertView_ = new VideoSyntheticItem(mActivity);
					((VideoSyntheticItem) convertView_).setDownloadImageInterface(this);
				}
                FeedItem item = mItems.get(position);
                // The tag is set here because this case returns before the shared binding below.
                convertView_.setTag(item);
                ((VideoSyntheticItem) convertView_).bindData(item,position);
                ((VideoSyntheticItem) convertView_).setVideoResendListener(downloadListener);
                return convertView_;
			default:
				if (convertView != null && convertView instanceof DefaultFeedView) {
					convertView_ = convertView;
				} else {
					convertView_ = new DefaultFeedView(mActivity); 
				}
				((DefaultFeedView)convertView_).bindData(mItems.get(position), position);
				return convertView_;
			}
			
			if (mItems != null && !mItems.isEmpty()) {
				// Records the row's item index on the item itself before binding.
				mItems.get(position).setPosition(position);
			}
			if (mItems != null && !mItems.isEmpty()) {
				((BaseFeedListItemView) convertView_).bindData(mItems
						.get(position), position);
				// The tag lets onFeedItemAction find this row by item reference.
				convertView_.setTag(mItems.get(position));
			}
		}
        return convertView_;
    }

	@Override
	public int getViewTypeCount() {
		// Must exceed the largest type returned, 41, because the list treats each type as an index
		// below this count.
		return 42;
	}
	
}
