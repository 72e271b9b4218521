/*
 * Adapts a list of feed items to a pull-to-refresh list, adding an optional unread-comment header
 * row at the top and a footer row at the end. Each row's view type comes from its item's type,
 * shifted by one position when the header is present. getView picks or reuses a view class for
 * that type, binds the item and, for most types, tags the view with the item. onFeedItemAction
 * later uses that tag to find a visible row and tell a video row it has completed. The adapter
 * also acts as the image loader and gallery listener for the rows it creates.
 */
package com.lenovo.vcs.weaverth.feed;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshListView;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

import java.util.ArrayList;
import java.util.List;

public class FeedListAdapter extends BaseFeedAdapter implements FeedItemListener,ImageLoaderCallback,JumpToGalleryListener
{
    /**
     * Max memory in kilobytes
     */
    private static final int MAX_MEMORY_KB = (int) (Runtime.getRuntime().maxMemory() / 1024);

    private YouyueAbstratActivity activity;

    private List<FeedItem> items = new ArrayList<FeedItem>();

    private PullToRefreshListView listView;

    /**
     * Any value above zero adds the header row at position 0 and shifts every item down by one
     * row.
     */
    private int newCommentCount;

    private View footerView;

    private int mediaWidth;
    
    private int pageIndex = 1;
    
    private String newCommentText;

    public FeedListAdapter(YouyueAbstratActivity activity, View footerView, int mediaWidth)
    {
        this.activity = activity;
        this.footerView = footerView;
        this.mediaWidth = mediaWidth;
    }

    /**
     * Only records the count and the text. The header shows or hides the next time the list
     * refreshes, for example after setFeedItems.
     */
    @Override
    public void updateItemStatus(int count, String path)
    {
        this.newCommentCount = count;
        this.newCommentText = path;
    }

    @Override
    public void loadImage(YouyueAbstratActivity activity, String url, ImageView imageView, POSTEFFECT postEffect)
    {
        CommonUtil.setImageByUrl(url, imageView.getDrawable(), imageView, postEffect);
    }

    public void setListView(PullToRefreshListView listView)
    {
        this.listView = listView;
    }

    @Override
    public void bindItem(FeedItem item)
    {
    }

    /**
     * The list is kept by reference, not copied, so later changes by the caller appear at the next
     * refresh.
     */
    @Override
    public void setFeedItems(List<FeedItem> items)
    {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Searches only the rows currently attached to the list and compares tags by identity, so the
     * item must be the same instance that getView bound. An item whose row is off screen is
     * ignored.
     */
    @Override
    public void onFeedItemAction(FeedItem item)
    {

        if (item == null || listView == null)
        {
            return;
        }

        final int childCount = listView.getChildCount();

        for (int i = 0; i < childCount; i++)
        {
            View childView = listView.getChildAt(i);

            if (childView.getTag() == item && childView instanceof VideoFeedListItem)
            {
                ((VideoFeedListItem) childView).onCompletion();
                return;
            }
        }
    }

    /**
     * Adds one row for the footer, plus one for the header when comments are pending. For example,
     * 3 items and 2 new comments give 5 rows: the header, three items and the footer.
     */
    @Override
    public int getCount()
    {
        return newCommentCount > 0 ? items.size() + 2 : items.size() + 1;
    }

    @Override
    public Object getItem(int pos)
    {
        if (pos >= items.size())
        {
            return null;
        }
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos)
    {
        return pos;
    }

    /**
     * With the header, position 0 is type 8 and later positions move back by one; the count's
     * increment and decrement cancel out. The footer row yields -1, which equals
     * AdapterView.ITEM_VIEW_TYPE_IGNORE, so the footer is never recycled. Example: with 3 items
     * and a header, position 4 becomes 3, which is not below 3, so the result is -1.
     */
    @Override
    public int getItemViewType(int pos)
    {
        int count = items.size();
        if (newCommentCount > 0)
        {
            count++;
            if (pos == 0)
            {
                return 8;
            }
            pos--;
            count--;
        }
        Log.d("FeedListAdapter",pos >= count ? -1 + "" : items.get(pos).getType()+"");
        return pos >= count ? -1 : items.get(pos).getType();
    }

    /**
     * The type is taken from the unshifted position before pos is moved back for the header. The
     * header row therefore reaches case 8 with pos -1, which that case never reads.
     */
    @Override
    public View getView(int pos, View itemView, ViewGroup parent)
    {
        View resultView = null;
        if (items != null && pos >= 0)
        {
            int feedItemCount = items.size();
            int type = getItemViewType(pos);
            if (newCommentCount > 0)
            {
                pos--;
            }
            // With the header, the footer row arrives here as pos == feedItemCount after the
            // shift. Without the header, the same test matches the last row directly.
            if ((newCommentCount > 0 && pos == feedItemCount + 1) || pos == feedItemCount)
            {
                footerView.setVisibility(View.VISIBLE);
                // The footer is shown only once at least 40 items are loaded.
                if (feedItemCount < 40) {
                    footerView.setVisibility(View.GONE);
                }else{
                    footerView.setVisibility(View.VISIBLE);
                }
                resultView = footerView;
            }
            else
            {
                switch (type)
                {
                // Any type other than 2, 3, 8 or 9 gets a DefaultFeedView. It is returned here
                // without a tag and without a setPosition call.
                default:
                    if (itemView == null || !(itemView instanceof DefaultFeedView))
                    {
                        itemView = new DefaultFeedView(activity);
                    }
                    ((DefaultFeedView)itemView).bindData(items.get(pos),pos);
                    return itemView;
                // A new picture row gets this adapter as its image loader and gallery listener. A
                // reused row keeps what it was given when it was created. Both then fall through
                // to the common binding below.
                case 2:
                    if (itemView == null || !(itemView instanceof PicFeedItemView))
                    {
                        resultView = new PicFeedItemView(activity, mediaWidth);
                        ((PicFeedItemView) resultView).setDownloadImageInterface(this);
                        ((PicFeedItemView)resultView).setJumpToGalleryListener(this);
                        ((PicFeedItemView) resultView).setActionListener(downloadListener);
                        Logger.debug("FeedListAdapter", "new pic");
                       
                    }
                    else
                    {
                        resultView = itemView;
                    }
                    break;
                // A video row also receives the VideoDownloadSequencer singleton as its handler.
                case 3:
                    if (itemView == null || !(itemView instanceof VideoFeedListItem))
                    {
                        resultView = new VideoFeedListItem(activity, mediaWidth, this);
                        ((BaseFeedListItemView) resultView).setDownloadImageInterface(this);
                        ((VideoFeedListItem) resultView).setHandler(VideoDownloadSequencer.getInstance());

                        ((VideoFeedListItem) resultView).setActionListener(downloadListener);
                        Logger.debug("FeedListAdapter", "new video");
                       
                    }
                    else
                    {
                        resultView = itemView;
                    }
                    break;
                case 8:
                    if (itemView == null || !(itemView instanceof UnReadCommentView))
                    {
                        resultView = new UnReadCommentView(activity);
                    }
                    else
                    {
                        resultView = itemView;
                    }
                    ((UnReadCommentView) resultView).setNewCommentCount(newCommentCount);
                    return resultView;
                // A synthetic video row binds and tags itself here, then returns without the
                // common binding.
                case 9:
                    if (itemView == null || !(itemView instanceof VideoSyntheticItem))
                    {
                        resultView = new VideoSyntheticItem(activity);
                        ((VideoSyntheticItem)resultView).setDownloadImageInterface(this);
                    }
                    else
                    {
                        resultView = itemView;
                    }
                    FeedItem videoItem = items.get(pos);
                    resultView.setTag(videoItem);
                    ((VideoSyntheticItem)resultView).bindData(videoItem, pos);
                    ((VideoSyntheticItem)resultView).setVideoResendListener(downloadListener);
                    return resultView;
                }
                // Reached only for types 2 and 3. The item first receives its position in the
                // list, not counting the header, and then the row binds it. The tag set last is
                // what onFeedItemAction matches.
                if (items != null && !items.isEmpty())
                {
                    items.get(pos).setPosition(pos);
                }
                if (items != null && !items.isEmpty())
                {
                    ((BaseFeedListItemView) resultView).bindData(items.get(pos), pos);
                    resultView.setTag(items.get(pos));
                }
            }
        }
        return resultView;
    }

    /**
     * Every value from getItemViewType other than -1 must stay below 10, so item types must lie
     * between 0 and 9.
     */
    @Override
    public int getViewTypeCount()
    {
        return 10;
    }

}
