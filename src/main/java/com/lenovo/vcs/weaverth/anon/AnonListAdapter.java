/*
 * Feeds an anonymous-feed list. Row 0 is an unread-comment header when mNewCommentCount is above
 * 0, then one row per FeedItem, then a footer row. getItemViewType sorts rows into kinds, and
 * getView reuses or builds the matching view class and binds the item. Text, picture and video
 * rows get the item as their tag, which the video stop and resume methods later match by
 * reference. Images loaded through downloadImage share one LruCache whose sizes are counted in
 * kilobytes.
 */
package com.lenovo.vcs.weaverth.anon;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lenovo.vcs.weaverth.feed.BaseFeedAdapter;
import com.lenovo.vcs.weaverth.feed.BaseFeedListItemView;
import com.lenovo.vcs.weaverth.feed.DefaultFeedItem;
import com.lenovo.vcs.weaverth.feed.DownloadImageInterface;
import com.lenovo.vcs.weaverth.feed.MediaPlayerHelper;
import com.lenovo.vcs.weaverth.feed.PicFeedListItem;
import com.lenovo.vcs.weaverth.feed.VideoDownloadSequencer;
import com.lenovo.vcs.weaverth.feed.VideoFeedListItem;
import com.lenovo.vcs.weaverth.feed.VideoSyntheticItem;
import com.lenovo.vcs.weaverth.feed.util.LruCache;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.profile.ProfileAction;
import com.lenovo.vcs.weaverth.profile.ProfileButtonOperation;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshListView;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.InnerImageLoader;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.List;

public class AnonListAdapter extends BaseFeedAdapter implements VideoFeedListItem.OnStopCurrentVideoListener,
        DownloadImageInterface, PicFeedListItem.JumpToGallleryListener {
    private final static String TAG = AnonListAdapter.class.getSimpleName();

    public static final int TYPE_MYSELF = 0;
    public static final int TYPE_FRIEND = 1;
    private int mType;
    private static final int MIN_MEMORY_CACHE_COUNT = 15;
    /**
     * Heap limit in kilobytes; a 256 MB heap gives 262144.
     */
    private static final int MAX_MEMORY_CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() / 1024L);
    // 图片缓存技术的核心类，用于缓存加载过的图片
    private LruCache<String, BitmapDrawable> mMemoryCache;
    private List<FeedItem> mData = new ArrayList<FeedItem>();
    private int mProfilePageType = 1;
    private YouyueAbstratActivity mCotext;
    private View mFooterView;
    private int mNewCommentCount;
    private PullToRefreshListView mListView;
    private boolean mIsMyself;
    private String headUrl;
    private ProfileAction action;

    private ProfileButtonOperation.ButtonAction mProfileButtonViewAction;
    protected BaseFeedListItemView.GoodListener mGoodListener;

    public AnonListAdapter(YouyueAbstratActivity context, View view, int type) {
        mCotext = context;
        mFooterView = view;
        mType = type;
        // Capacity is an eighth of the heap in KB, capped at 1318. With 262144 KB, an eighth is
        // 32768, so 1318 wins. Only heaps below 10544 KB fall under the cap.
        mMemoryCache = new LruCache<String, BitmapDrawable>(Math.min(MAX_MEMORY_CACHE_SIZE / 8, 1318),
                MIN_MEMORY_CACHE_COUNT) {
            @Override
            protected int sizeOf(String key, BitmapDrawable bitmapDrawable) {
                int size = 0;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null) {
                    // Size is in KB to match the capacity unit, rounded down. A 100x100 ARGB_8888
                    // bitmap has 400 row bytes, so 400*100/1024 = 39. Bitmaps under 1 KB count as
                    // 0.
                    size = bitmap.getRowBytes() * bitmap.getHeight() / 1024;
                }
                return size;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue,
                                        BitmapDrawable newValue) {
                Log.d(TAG, "entryRemoved key = " + key);
                // When the cache drops an entry, the image loader's reference for the same key is
                // removed too.
                InnerImageLoader.removeBitmapReference(mCotext, key);
            }
        };

    }

    @Override
    public int getViewTypeCount() {
        // Every kind returned by getItemViewType must stay below 10, except -1, which ListView
        // treats as a row it does not recycle. A FeedItem type from 4 to 9 is passed through as
        // is.
        return 10;
    }

    public void setIsMyself(boolean isMyself) {
        mIsMyself = isMyself;
    }

    public void setListView(PullToRefreshListView listview) {
        mListView = listview;
    }

    @Override
    public void setmNewCommentCount(int newCommentCount, String headUrl) {
        mNewCommentCount = newCommentCount;
        this.headUrl = headUrl;
    }

    @Override
    public int getNewCommentCount() {
        return mNewCommentCount;
    }

    @Override
    public void updateBaseItem(FeedItem data) {

    }

    /**
     * 检查图片是否异常回收,防止加载图片异常
     *
     * @param value
     * @return true-无异常,可正常显示; false-异常,直接显示默认默认图片
     */
    public static boolean isValidBitmapDrawable(BitmapDrawable value) {
        return value != null && value.getBitmap() != null && !value.getBitmap().isRecycled();
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Sets the profile button view action.
     *
     * @param profileTopBtBarViewAction the action
     */
    public void setProfileButtonViewAction(ProfileButtonOperation.ButtonAction profileTopBtBarViewAction) {
        mProfileButtonViewAction = profileTopBtBarViewAction;
    }

    /**
     * Sets the action.
     *
     * @param action the new action
     */
    public void setAction(ProfileAction action) {
        this.action = action;
    }

    @Override
    public List<FeedItem> getData() {
        return mData;
    }

    @Override
    public void setData(List<FeedItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setGoodListener(BaseFeedListItemView.GoodListener listener) {
        mGoodListener = listener;
    }

    @Override
    public int getCount() {
        // One extra row for the footer and one more for the header. For example, 5 items with 3
        // new comments gives 7 rows.
        return (mNewCommentCount > 0) ? mData.size() + 2 : mData.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The position indexes mData directly, and any position at or past the data size returns
        // null.
        return position >= mData.size() ? null : (FeedItem)mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The header is 8. Item types of 10 and above are shown as 4, and footer rows return -1.
     */
    @Override
    public int getItemViewType(int position) {
        int size = mData.size();
        // With a header, position 3 maps to data index 2. That item gives 4 if its type is 12, its
        // own type if lower, and -1 if the index reaches the data size.
        if (mNewCommentCount > 0) {
            if (position == 0) {
                return 8;
            } else {
                position = position - 1;
            }
        }

        return (position < size && mData.get(position).getType() >= 10) ?
            4 : (position >= size) ? -1 : mData.get(position)
                .getType();
    }

    public boolean isPicItem(FeedItem data) {
        List<String> list = data.getPicUrl();
        return list != null && !list.isEmpty();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A negative position or missing data gives null instead of a view.
        if (mData == null || position < 0) {
            return null;
        }
        int size = mData.size();

        // The kind is taken before the header shift below, since getItemViewType applies its own
        // shift.
        int itemType = getItemViewType(position);

        // From here on, position is an index into mData.
        if (mNewCommentCount > 0) {
            position = position - 1;
        }

        // After the shift, the footer row always has index size, with or without a header.
        if ((mNewCommentCount > 0 && position == size + 1) || (position == size)) {
            mFooterView.setVisibility(View.VISIBLE);

            // The footer shows only once 40 or more items are loaded; with fewer it is hidden.
            if (size < 40) {
                mFooterView.setVisibility(View.GONE);
            } else {
                mFooterView.setVisibility(View.VISIBLE);
            }

            return mFooterView;

        }

        // 给convertView重新赋值（避免其它listview类型）、同时创建新的View
        switch (itemType) {
        // The header only needs the count and returns at once, with no feed item bound.
        case 8:
            if (convertView == null || !(convertView instanceof AnonUnreadCommentItem)) {
                convertView = new AnonUnreadCommentItem(mCotext);
            }
            ((AnonUnreadCommentItem)convertView).setNewCommentCount(mNewCommentCount);
            return convertView;
        // Listeners are attached only when a view is created; a recycled view keeps those it
        // already has.
        case 1:
            if (convertView == null || !(convertView instanceof AnonTextListItemView)) {
                convertView = new AnonTextListItemView(mCotext, mType);
                ((AnonTextListItemView)convertView).setParentLongClickListener();
                ((AnonTextListItemView)convertView).setActionListener(mActionListener);
                com.lenovo.vctl.weaverth.base.util.Log.d(TAG, "new text");
            }
            break;
        case 2:
            if (convertView == null || !(convertView instanceof AnonPicListItem)) {
                convertView = new AnonPicListItem(mCotext, mType);

                ((AnonPicListItem)convertView).setParentLongClickListener();
                ((BaseFeedListItemView)convertView).setDownloadImageInterface(this);
                ((AnonPicListItem)convertView).setActionListener(mActionListener);
                ((AnonPicListItem)convertView).setJumpToGalleryListener(this);
                com.lenovo.vctl.weaverth.base.util.Log.d(TAG, "new pic");
            }
            break;
        case 3:
            if (convertView == null || !(convertView instanceof AnonVideoListItem)) {
                // The video row gets this adapter as its stop listener and the shared download
                // handler from VideoDownloadSequencer.
                convertView = new AnonVideoListItem(mCotext, mType, this);
                ((AnonVideoListItem)convertView).setParentLongClickListener();
                ((BaseFeedListItemView)convertView).setDownloadImageInterface(this);
                ((AnonVideoListItem)convertView).setHandler(VideoDownloadSequencer.getHandler());
                ((AnonVideoListItem)convertView).setActionListener(mActionListener);
                com.lenovo.vctl.weaverth.base.util.Log.d(TAG, "new video");
            }
            break;

        // Type 9 binds its item here and returns, skipping the common binding after the switch.
        case 9: {

            if (convertView == null || !(convertView instanceof VideoSyntheticItem)) {
                convertView = new VideoSyntheticItem(mCotext);
                ((VideoSyntheticItem)convertView).setDownloadImageInterface(this);
            }
            FeedItem data = (FeedItem)mData.get(position);
            convertView.setTag(data);
            ((VideoSyntheticItem)convertView).setData(data, position);
            ((VideoSyntheticItem)convertView).setVideoResendListener(mActionListener);
            return convertView;
        }

        // Any other kind lands here, including 4. So a feed of type 12 becomes kind 4 and is drawn
        // as a DefaultFeedItem.
        default:
            if (convertView == null || !(convertView instanceof DefaultFeedItem)) {
                convertView = new DefaultFeedItem(mCotext);
            }

            ((DefaultFeedItem)convertView).setData(mData.get(position), position);
            return convertView;
        }

        // Only types 1, 2 and 3 reach this point. Each item learns its data index, and the tag set
        // below is what onStopCurrentVideo and resumePlay compare against.
        if (mData != null && !mData.isEmpty()) {
            mData.get(position).setPosition(position);
        }
        if (mData == null || mData.isEmpty()) {
            return convertView;
        }
        ((BaseFeedListItemView)convertView).setData(mData.get(position), position);
        convertView.setTag(mData.get(position));

        return convertView;
    }

    /**
     * Gets the profile page type.
     *
     * @return the profile page type
     */
    public int getProfilePageType() {
        return mProfilePageType;
    }

    /**
     * Sets the profile page type.
     *
     * @param mProfilePageType the new profile page type
     */
    public void setProfilePageType(int mProfilePageType) {
        this.mProfilePageType = mProfilePageType;
    }

    @Override
    public void onStopCurrentVideo() {
        // Stop and clear run only while something plays. The playing tag is then read from the
        // same helper instance and cast to FeedItem.
        MediaPlayerHelper h = MediaPlayerHelper.getInstance();
        if (h.isPlaying()) {
            MediaPlayerHelper.getInstance().stop();
            MediaPlayerHelper.getInstance().clear();
            FeedItem f = (FeedItem)h.getPlayingTag();
            if (f != null) {
                onStopCurrentVideo(f);
            }
        }
    }

    @Override
    public void onStopCurrentDownload() {
        // Only the first downloading item is stopped; an empty or null array does nothing.
        FeedItem[] items = (FeedItem[])VideoDownloadSequencer.getHandler().getDownloadingItems();
        if (items != null && items.length > 0) {
            FeedItem f = (FeedItem)items[0];
            if (f != null) {
                onStopCurrentVideo(f);
            }
        }
    }

    @Override
    public void onStopCurrentVideo(FeedItem data) {
        if (data == null || mListView == null) {
            return;
        }
        // Only child views currently in the list are searched. If the matching row is scrolled out
        // of view, nothing is told to stop.
        int size = mListView.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = mListView.getChildAt(i);
            Object tag = view.getTag();
            // The first child whose tag is this exact item and that is a video row completes
            // playback, and the search ends.
            if (tag == data && view instanceof VideoFeedListItem) {

                ((VideoFeedListItem)view).onCompletion();
                return;
            }
        }
    }

    @Override
    public void resumePlay(FeedItem data) {
        if (mListView == null) {
            return;
        }
        int size = mListView.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = mListView.getChildAt(i);
            Object tag = view.getTag();
            // Same lookup as onStopCurrentVideo, but a match starts a new playback.
            if (tag == data && view instanceof VideoFeedListItem) {
                ((VideoFeedListItem)view).playNewVideo();
                return;
            }
        }
    }

    @Override
    public void downloadImage(YouyueAbstratActivity context, String url, ImageView item2ImgVew,
            PostProcess.POSTEFFECT effect) {
        // The view's current drawable and the adapter's shared memory cache are passed along, so
        // images are cached across rows.
        CommonUtil.setImageDrawableByUrlNeedRecycle(context, url,
                item2ImgVew.getDrawable(), item2ImgVew, effect, null, null, null, mMemoryCache);

    }

    @Override
    public ArrayList<FeedItem> getDataForGallery(int position) {
        ArrayList<FeedItem> galleryData = new ArrayList<FeedItem>();
        int count = mData.size();
        // Collects picture items (type 2) from the given data index to the end, setting each one's
        // comment count from its comment list when the list exists. With types [2,1,2,2,3,2] and
        // position 3, indices 3 and 5 are returned.
        for (int i = position; i < count; i++) {
            FeedItem item = mData.get(i);
            if (item.getType() == 2) {
                List<FeedComment> commentList = item.getCommentList();
                if (commentList != null) {
                    item.setCommentCount(commentList.size());
                }
                galleryData.add(item);
            }
        }
        return galleryData;
    }
}
