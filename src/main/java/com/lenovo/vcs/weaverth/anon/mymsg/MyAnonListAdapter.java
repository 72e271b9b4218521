/*
 * Feeds a pull-to-refresh list of anonymous posts as rows: an unread-comment header at position 0
 * only while mNewCommentCount is positive, then one row per FeedItem, then a footer row.
 * getItemViewType turns a position into a view type after removing the header offset, and getView
 * creates or reuses a row view of that type and binds the item to it. Bound rows are tagged with
 * their FeedItem, which lets the video callbacks find the visible row of a given item by identity
 * and stop or restart its playback. Image downloads go through a shared LRU bitmap cache sized
 * from the heap limit.
 */
package com.lenovo.vcs.weaverth.anon.mymsg;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lenovo.vcs.weaverth.anon.AnonListAdapter;
import com.lenovo.vcs.weaverth.anon.AnonUnreadCommentItem;
import com.lenovo.vcs.weaverth.feed.BaseFeedAdapter;
import com.lenovo.vcs.weaverth.feed.BaseFeedListItemView;
import com.lenovo.vcs.weaverth.feed.DefaultFeedItem;
import com.lenovo.vcs.weaverth.feed.DownloadImageInterface;
import com.lenovo.vcs.weaverth.feed.MediaPlayerHelper;
import com.lenovo.vcs.weaverth.feed.VideoDownloadSequencer;
import com.lenovo.vcs.weaverth.feed.VideoFeedListItem;
import com.lenovo.vcs.weaverth.feed.VideoSyntheticItem;
import com.lenovo.vcs.weaverth.feed.util.LruCache;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.profile.ProfileAction;
import com.lenovo.vcs.weaverth.profile.ProfileButtonOperation;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshListView;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.InnerImageLoader;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.List;

public class MyAnonListAdapter extends BaseFeedAdapter implements VideoFeedListItem.OnStopCurrentVideoListener,
        DownloadImageInterface {

    /**
     * The tag uses AnonListAdapter's name, so this adapter's log lines appear under that class.
     */
    private static final String TAG = AnonListAdapter.class.getSimpleName();

    /**
     * Heap limit in kilobytes; the constructor gives the cache an eighth of it, for example a 256
     * MB heap gives 262144 KB and a 32768 KB cache.
     */
    private static final int MAX_MEMORY_CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() / 1024);

    private static final int MIN_MEMORY_CACHE_COUNT = 17;

    /**
     * Replaced as a whole by setData; getView indexes it with the position minus the header row
     * when there is one.
     */
    private List<FeedItem> mData = new ArrayList<FeedItem>();

    private YouyueAbstratActivity mCotext;

    public static final int TYPE_MYSELF = 0;

    public static final int TYPE_FRIEND = 1;

    private ProfileAction action;

    private boolean mIsMyself;

    private PullToRefreshListView mListView;

    private int mType;

    private View mFooterView;

    private ProfileButtonOperation.ButtonAction mProfileButtonViewAction;

    private LruCache<String, BitmapDrawable> mMemoryCache;

    /**
     * A positive count adds the header row and shifts every data position down by one.
     */
    private int mNewCommentCount;

    private String headUrl;

    protected BaseFeedListItemView.GoodListener mGoodListener;

    public MyAnonListAdapter(YouyueAbstratActivity context, View view,
            int type) {
        mCotext = context;
        mFooterView = view;
        mType = type;
        mMemoryCache = new LruCache<String, BitmapDrawable>(MAX_MEMORY_CACHE_SIZE / 8,
                MIN_MEMORY_CACHE_COUNT) {
            @Override
            protected int sizeOf(String key, BitmapDrawable bitmapDrawable) {
                Bitmap bitmap = bitmapDrawable.getBitmap();
                // Size in KB as row bytes times height; a 200 by 100 ARGB_8888 bitmap has 800 row
                // bytes, so 80000 bytes, counted as 78. A drawable without a bitmap counts as 0.
                return null != bitmap ? bitmap.getRowBytes() * bitmap.getHeight() / 1024 : 0;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key,
                    BitmapDrawable oldValue, BitmapDrawable newValue) {
                // Runs both on eviction and on replacement, since the evicted flag is not checked,
                // and tells the image loader to drop its reference for that key.
                InnerImageLoader.removeBitmapReference(mCotext, key);
            }
        };
    }

    @Override
    public int getViewTypeCount() {
        // Data rows give types below 10, because item types of 10 and above collapse to 4.
        return 10;
    };

    public void setIsMyself(boolean isMyself) {
        mIsMyself = isMyself;
    }

    public void setListView(PullToRefreshListView listview) {
        mListView = listview;
    }

    @Override
    public void setmNewCommentCount(int mNewCommentCount, String headUrl) {
        this.mNewCommentCount = mNewCommentCount;
        this.headUrl = headUrl;
    }

    @Override
    public int getNewCommentCount() {
        return mNewCommentCount;
    }

    @Override
    public void updateBaseItem(FeedItem data) {

    }

    public static void doIfNeedToRecycle(BitmapDrawable bitmapDrawable) {
    }

    /**
     * True only for a non-null drawable whose bitmap exists and is not recycled.
     */
    public static boolean isValidBitmapDrawable(BitmapDrawable bitmapDrawable) {
        if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null
                && !bitmapDrawable.getBitmap().isRecycled()) {
            return true;
        } else {
            return false;
        }
    }

    public void setType(int type) {
        mType = type;
    }

    public void setProfileButtonViewAction(final ProfileButtonOperation.ButtonAction profileTopBtBarViewAction) {
        mProfileButtonViewAction = profileTopBtBarViewAction;
    }

    public void setAction(ProfileAction action) {
        this.action = action;
    }

    @Override
    public List<FeedItem> getData() {
        return mData;
    }

    @Override
    public void setData(List<FeedItem> list) {
        mData = list;
        notifyDataSetChanged();
    }

    public void setGoodListener(final BaseFeedListItemView.GoodListener listener) {
        this.mGoodListener = listener;
    }

    @Override
    public int getCount() {
        // One extra row for the footer, plus one for the header: 5 items with 3 new comments give
        // 7 rows, with none 6.
        return mNewCommentCount > 0 ? mData.size() + 2 : mData.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the list size, such as the footer, return null.
        if (position >= mData.size()) {
            return null;
        }
        return (FeedItem) mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items and a header, position 0 gives 8, position 2 looks at item 1, and position
        // 4 falls past the data and gives -1.
        int mDataCount = mData.size();
        if (mNewCommentCount > 0) {
            mDataCount++;
            // the unread-message header occupies the first row
            if (position == 0) {
                return 8;
            } else {
                --position;
            }
            --mDataCount;
        }
        // Item types of 10 and above all map to view type 4; positions past the data give -1 for
        // the footer row.
        if (position < mDataCount && mData.get(position).getType() >= 10) {
            return 4;
        } else if (position >= mDataCount) {
            return -1;
        } else {
            return mData.get(position).getType();
        }
    }

    public boolean isPicItem(FeedItem vo) {
        List<String> pics = vo.getPicUrl();
        if (pics != null && !pics.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (mData == null || position < 0) {
            return null;
        }
        int mDataCount = mData.size();
        View target;
        // The footer is the last row, at the data size or one past it when the header is shown.
        if (mNewCommentCount > 0 ? position == mDataCount + 1 : position == mDataCount) {
            // The footer stays hidden until at least 40 items are loaded.
            if (mDataCount < 40) {
                mFooterView.setVisibility(View.GONE);
            } else {
                mFooterView.setVisibility(View.VISIBLE);
            }
            return mFooterView;
        }
        // The type is computed from the unshifted position, because getItemViewType removes the
        // header offset itself.
        int type = getItemViewType(position);
        if (mNewCommentCount > 0) {
            --position;
        }
        switch (type) {
            case 1:// text feed
                // A recycled view is reused only when it has the right class; otherwise a new one
                // is made and its listeners are set once.
                if (view == null || !(view instanceof MyAnonTextListItemView)) {
                    view = new MyAnonTextListItemView(mCotext, mType);
                    ((MyAnonTextListItemView)view).setParentLongClickListener();
                    ((MyAnonTextListItemView)view).setActionListener(mActionListener);
                    Log.d(TAG, "new text");
                }
                target = view;
                break;
            case 2:// picture feed
                if (view == null || !(view instanceof MyAnonPicListItem)) {
                    view = new MyAnonPicListItem(mCotext, mType);
                    ((MyAnonPicListItem)view).setParentLongClickListener();
                    ((MyAnonPicListItem)view).setDownloadImageInterface(this);
                    ((MyAnonPicListItem)view).setActionListener(mActionListener);
                    Log.d(TAG, "new pic");
                }

                target = view;
                break;
            case 3:// video feed
                if (view == null || !(view instanceof MyAnonVideoListItem)) {
                    view = new MyAnonVideoListItem(mCotext, mType, this);
                    ((MyAnonVideoListItem)view).setParentLongClickListener();
                    ((MyAnonVideoListItem)view).setDownloadImageInterface(this);
                    ((MyAnonVideoListItem)view).setHandler(VideoDownloadSequencer.getHandler());
                    ((MyAnonVideoListItem)view).setActionListener(mActionListener);
                    Log.d(TAG, "new video");
                }
                target = view;
                break;
            case 8:// unread-message header
                if (view == null || !(view instanceof AnonUnreadCommentItem)) {
                    view = new AnonUnreadCommentItem(mCotext);
                }
                // The header is refreshed with the current count on every bind and returned early,
                // since no FeedItem belongs to it.
                final AnonUnreadCommentItem unRead = (AnonUnreadCommentItem) view;
                int commentCount = getNewCommentCount();
                unRead.setNewCommentCount(commentCount);
                return view;
            case 9:// synthetic video item
                // Synthetic video rows are tagged and bound here and returned early, skipping the
                // shared binding below.
                if (view != null && view instanceof VideoSyntheticItem) {
                    target = view;
                } else {
                    VideoSyntheticItem syntheticItem = new VideoSyntheticItem(mCotext);
                    syntheticItem.setDownloadImageInterface(this);
                    target = syntheticItem;
                }
                FeedItem data1 = mData.get(position);
                target.setTag(data1);

                ((VideoSyntheticItem) target).setData(data1, position);
                ((VideoSyntheticItem) target).setVideoResendListener(mActionListener);
                return target;
            default:
                // Type 4, the collapsed types, and any other type land here and return early with
                // their own binding.
                if (view == null || !(view instanceof DefaultFeedItem)) {
                    view = new DefaultFeedItem(mCotext);
                }
                target = view;
                ((DefaultFeedItem) target).setData(mData.get(position), position);
                return target;
        }
        // Only text, picture and video rows reach this point; the item stores its shifted index
        // before the view is bound.
        if (mData != null && !mData.isEmpty()) {
            mData.get(position).setPosition(position);
        }
        if (mData != null && !mData.isEmpty()) {
            ((BaseFeedListItemView) target).setData(mData.get(position), position);
            // This tag is what onStopCurrentVideo and resumePlay compare against when they look
            // for an item's row.
            target.setTag(mData.get(position));
        }
        return target;
    }

    public int getProfilePageType() {
        return mProfilePageType;
    }

    public void setProfilePageType(int mProfilePageType) {
        this.mProfilePageType = mProfilePageType;
    }

    /**
     * Defaults to 1 and is only read and written through the two accessors above.
     */
    private int mProfilePageType = 1;

    @Override
    public void onStopCurrentVideo() {
        MediaPlayerHelper helper = MediaPlayerHelper.getInstance();
        // Acts only while something is playing: it stops and clears the player, then takes the
        // playing tag as a FeedItem to find its row.
        if (helper.isPlaying()) {
            MediaPlayerHelper.getInstance().stop();
            MediaPlayerHelper.getInstance().clear();
            FeedItem feedItem = (FeedItem) helper.getPlayingTag();
            if (feedItem != null) {
                onStopCurrentVideo(feedItem);
            }
        }
    }

    @Override
    public void onStopCurrentDownload() {
        // Only the first downloading item is used; an empty or null array does nothing.
        FeedItem feedItem[] = (FeedItem[])VideoDownloadSequencer.getHandler().getDownloadingItems();
        if (feedItem != null && feedItem.length > 0) {
            FeedItem item = feedItem[0];
            if (item != null) {
                onStopCurrentVideo(item);
            }
        }
    }

    @Override
    public void onStopCurrentVideo(FeedItem target) {
        // Only attached child views are scanned and the tag is compared by identity, so an item
        // scrolled off screen finds no row and nothing happens; the first match gets onCompletion.
        if (target != null && mListView != null) {
            int count = mListView.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = mListView.getChildAt(i);
                Object tag = view.getTag();
                if (tag == target && view instanceof VideoFeedListItem) {
                    ((VideoFeedListItem) view).onCompletion();
                    return;
                }
            }
        }
    }

    @Override
    public void resumePlay(FeedItem target) {
        // Same identity search as onStopCurrentVideo, but the matching row starts a new playback.
        if (mListView != null) {
            int count = mListView.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = mListView.getChildAt(i);
                Object tag = view.getTag();
                if (tag == target && view instanceof VideoFeedListItem) {
                    ((VideoFeedListItem) view).playNewVideo();
                    return;
                }
            }
        }
    }

    @Override
    public void downloadImage(YouyueAbstratActivity context, String url, ImageView imageview,
            PostProcess.POSTEFFECT effect) {
        // Passes the view's current drawable and this adapter's memory cache, so any entries
        // stored there fall under the size limit and removal hook set up in the constructor.
        CommonUtil.setImageDrawableByUrlNeedRecycle(context, url,
                imageview.getDrawable(), imageview,
                effect, null, null, null, mMemoryCache);
    }
}
