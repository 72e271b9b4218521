/*
 * Backs a pull-to-refresh list of leave messages: an optional unread-comment header row, one row
 * per LeaveMessage, then a footer row. getItemViewType maps a list position to a row kind, and
 * getView builds or reuses the matching item view, binds the message and tags the view with it.
 * The video callbacks use that tag to find the on-screen row for a message by identity and stop or
 * resume it. Item views load images through downloadImage, which puts bitmaps in a per-adapter LRU
 * cache sized from the heap. setmNewCommentCount decides whether the header row exists, so it
 * changes getCount and every position shift.
 */
package com.lenovo.vcs.weaverth.leavemsg.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.DownloadImageInterface;
import com.lenovo.vcs.weaverth.feed.MediaPlayerHelper;
import com.lenovo.vcs.weaverth.feed.comment.ui.UnReadCommentActivity;
import com.lenovo.vcs.weaverth.feed.util.LruCache;
import com.lenovo.vcs.weaverth.leavemsg.VideoDownloadSequencer;
import com.lenovo.vcs.weaverth.leavemsg.base.BaseLeaveMsgListItemView;
import com.lenovo.vcs.weaverth.leavemsg.base.LeaveMsgActionListener;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vcs.weaverth.leavemsg.view.DefaultLeaveMsgItem;
import com.lenovo.vcs.weaverth.leavemsg.view.ReplyCountView;
import com.lenovo.vcs.weaverth.leavemsg.view.TextLeaveMsgItemView;
import com.lenovo.vcs.weaverth.leavemsg.view.VideoLeaveMsgItemView;
import com.lenovo.vcs.weaverth.leavemsg.view.VideoSyntheticItem;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.profile.ProfileAction;
import com.lenovo.vcs.weaverth.profile.ProfileButtonOperation;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshListView;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.InnerImageLoader;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.ArrayList;
import java.util.List;

public class LeaveMsgListAdapter extends BaseAdapter implements
		VideoLeaveMsgItemView.OnStopCurrentVideoListener,
		DownloadImageInterface {

	/**
	 * Evaluates to 17 and is passed as the cache's second constructor argument.
	 */
	private static final int MIN_MEMORY_CACHE_COUNT = 25 - 8;
	public final static int TYPE_MYSELF = 0;
	public final static int TYPE_FRIEND = 1;
	private YouyueAbstratActivity mCotext;
	private AbstractActivity activity;
	private PullToRefreshListView mListView;
	protected BaseLeaveMsgListItemView.GoodListener mGoodListener;
	private BaseLeaveMsgListItemView.BiInterface mBiListener;
	/**
	 * Starts empty so getCount works before any setData call.
	 */
	private List<LeaveMessage> mData = new ArrayList<LeaveMessage>();
	private View mFooterView;
	private int mType;
	private int mProfilePageType = TYPE_FRIEND;
	private LeaveMsgActionListener mActionListener;
	private boolean mIsMyself;
	private ProfileAction action;
	private ProfileButtonOperation.ButtonAction mProfileButtonViewAction;
	private LruCache<String, BitmapDrawable> mMemoryCache;
	/**
	 * When above zero, adds a header row at position 0 and shifts every message down by one
	 * position.
	 */
	private int mNewCommentCount;
	/**
	 * Heap ceiling in kilobytes. The cache gets one eighth of it, so a 256 MB heap gives 262144 KB
	 * and a 32768 KB cache limit.
	 */
	private static final int MAX_MEMORY_CACHE_SIZE = (int) (Runtime.getRuntime()
			.maxMemory() / 1024);
	private String headUrl;

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	public void setIsMyself(boolean isMine) {
		mIsMyself = isMine;
	}

	public void setListView(PullToRefreshListView listview) {
		this.mListView = listview;
	}

	public void setBiListener(BaseLeaveMsgListItemView.BiInterface listener) {
		this.mBiListener = listener;
	}

	/**
	 * The count goes into the header text and headurl into its avatar. The list is not notified
	 * here, so the header appears or disappears only on the next setData or notifyDataSetChanged.
	 */
	public void setmNewCommentCount(int count, String headurl) {
		this.mNewCommentCount = count;
		headUrl = headurl;
	}

	public int getNewCommentCount() {
		return mNewCommentCount;
	}

	public void updateBaseItem(LeaveMessage data) {
	}

	public void setActionListener(LeaveMsgActionListener listener) {
		this.mActionListener = listener;
	}

	public static void doIfNeedToRecycle(BitmapDrawable drawable) {
	}
	
	/**
	 * Returns false for a null drawable, a null bitmap or a recycled bitmap, so only a drawable
	 * holding a live bitmap passes.
	 */
	public static boolean isValidBitmapDrawable(BitmapDrawable drawable){
		if (drawable == null) {
            return false;
        }
		
		if (drawable.getBitmap() == null || drawable.getBitmap().isRecycled()) {
            return false;
        }
		
		return true;
	}

	public void setType(int type) {
		mType = type;
	}

	public void setActivity(AbstractActivity activity) {
		this.activity = activity;
	}

	public void setProfileButtonViewAction(
			ProfileButtonOperation.ButtonAction profileTopBtBarViewAction) {
		this.mProfileButtonViewAction = profileTopBtBarViewAction;
	}

	public void setAction(ProfileAction action) {
		this.action = action;
	}

	public List<LeaveMessage> getData() {
		return mData;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later edits to that list show up in the
	 * adapter.
	 */
	public synchronized void setData(List<LeaveMessage> clsName) {
		mData = clsName;
		this.notifyDataSetChanged();
	}

	public void setGoodListener(BaseLeaveMsgListItemView.GoodListener listener) {
		mGoodListener = listener;
	}

	public LeaveMsgListAdapter(YouyueAbstratActivity context,
			View footerView, int type) {
		mCotext = context;
		mFooterView = footerView;
		mType = type;
		// Capacity is in kilobytes, the same unit that sizeOf reports.
		mMemoryCache = new LruCache<String, BitmapDrawable>(
				MAX_MEMORY_CACHE_SIZE / 8, MIN_MEMORY_CACHE_COUNT) {

			@Override
			protected int sizeOf(String key, BitmapDrawable value) {

				Bitmap bitamap = value.getBitmap();
				int size = 0;
				if (bitamap != null) {
					// A 100x100 ARGB_8888 bitmap has 400 row bytes, so 400 * 100 / 1024 counts as
					// 39 KB. A drawable without a bitmap counts as 0.
					size = (bitamap.getRowBytes() * bitamap.getHeight()) / 1024;
				}

				return size;
			}

			@Override
			protected void entryRemoved(boolean evicted, String key,
					BitmapDrawable oldValue,

					BitmapDrawable newValue) {
				Log.d("tester", "entryRemoved key...." + key);

				// Runs for every removed key whether it was evicted or replaced, because the
				// evicted flag is ignored.
				InnerImageLoader.removeBitmapReference(mCotext, key);
			}

		};

	}

	@Override
	public int getCount() {
		// With 5 messages and 3 new comments there are 7 rows: header, 5 messages, footer. Without
		// new comments there are 6.
		if (mNewCommentCount > 0) {
			return mData.size() + 2;
		} else {
			return mData.size() + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		if (position >= mData.size()) {
			return null;
		}
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		int dataSize = mData.size();
		// With new comments and 5 messages: position 0 gives 8, position 3 gives the type of
		// message index 2, and position 6 becomes index 5, which is at least 5, so it gives -1 for
		// the footer.
		if (mNewCommentCount > 0) {
			dataSize = dataSize + 1;
			if (position == 0) {
				return 8;
			}
			position = position - 1;
			dataSize = dataSize - 1;
		}
		if (position >= dataSize) {
			return -1;
		}
		return mData.get(position).getType();
	}

	public boolean isPicItem(LeaveMessage data) {
		List<String> picUrls = data.getPicUrl();
		if (picUrls != null && !picUrls.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (mData == null || position < 0) {
			return null;
		}

		int dataSize = mData.size();
		// The footer always sits at the last position, which is one further down when the header
		// row exists.
		if ((mNewCommentCount > 0 && position == dataSize + 1)
				|| (mNewCommentCount <= 0 && position == dataSize)) {
			// The "more" control shows only once 40 or more messages are loaded: 39 hides it, 40
			// shows it.
			if (dataSize < 40) {
				mFooterView.findViewById(R.id.discuss_more).setVisibility(
						View.GONE);
			} else {
				mFooterView.findViewById(R.id.discuss_more).setVisibility(
						View.VISIBLE);
			}
			return mFooterView;
		}

		final int itemType = getItemViewType(position);
		// Shift past the unread-comment header row
		final int p = mNewCommentCount > 0 ? position - 1 : position;
		
		switch (itemType) {
		case 1:
			// A recycled text view is reused. Its image loader and BI listener are set only on
			// creation, while the action and flags are set on every bind.
			if (convertView == null || (!(convertView instanceof TextLeaveMsgItemView))) {
				convertView = new TextLeaveMsgItemView(mCotext, mType);
				((TextLeaveMsgItemView) convertView).setDownloadImageInterface(this);
				((TextLeaveMsgItemView) convertView).setBiListener(mBiListener);
			}
			((TextLeaveMsgItemView) convertView).setActionListener(mActionListener);
			((TextLeaveMsgItemView) convertView).setNeedComment(true);
			((TextLeaveMsgItemView) convertView).setNeedDelete(true);
			break;
		case 3:
			// Video rows always get a fresh view, even when convertView is already a video view.
			// Playback and download scheduling go through the shared VideoDownloadSequencer
			// handler.
			convertView = new VideoLeaveMsgItemView(mCotext, mType, this);
			((BaseLeaveMsgListItemView) convertView).setDownloadImageInterface(this);
			((VideoLeaveMsgItemView) convertView).setHandler(VideoDownloadSequencer.getHandler());
			((VideoLeaveMsgItemView) convertView).setBiListener(mBiListener);
			((VideoLeaveMsgItemView) convertView).setActionListener(mActionListener);
			((VideoLeaveMsgItemView) convertView).setNeedComment(true);
			((VideoLeaveMsgItemView) convertView).setNeedDelete(true);
			break;
		case 9:
			if (convertView == null || !(convertView instanceof VideoSyntheticItem) ) {
				convertView = new VideoSyntheticItem(mCotext);
				((VideoSyntheticItem)convertView).setDownloadImageInterface(this);
			}
			LeaveMessage data = mData.get(p);
			convertView.setTag(data);
			((VideoSyntheticItem)convertView).setData(data, p);
			((VideoSyntheticItem)convertView).setVideoResendListener(mActionListener);
			// Returns before the shared binding below, so this row gets no reply-detail click
			// listener.
			return convertView;
		case 8:
			// Header row, built fresh each time, showing the unread count and the avatar from
			// setmNewCommentCount.
			convertView = new ReplyCountView(mCotext, mType);
			ImageView headImg = (ImageView) convertView.findViewById(R.id.head_img_view);
			headImg.setBackgroundResource(R.drawable.contactlist_item_detail_profilebtn);
			// The avatar is loaded, with rounded corners, only for a non-empty headUrl. Otherwise
			// the profile-button background stays visible.
			if (!TextUtils.isEmpty(headUrl)) {
				CommonUtil.setImageDrawableByUrl(mCotext, headUrl, headImg.getDrawable(), headImg,
						PostProcess.POSTEFFECT.ROUNDCORNERED, null,null,null);
			}
			TextView comentCountView = (TextView) convertView.findViewById(R.id.comment_count_view);
			String countNumber = mCotext.getString(R.string.contacts_comment_first_str) + mNewCommentCount
					+ mCotext.getString(R.string.contacts_comment_end_str);
			comentCountView.setText(countNumber);
			// Tapping the header opens UnReadCommentActivity with a right-in slide animation.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(mCotext, UnReadCommentActivity.class);
					mCotext.startActivity(it);
					mCotext.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_lift_out);
				}
			});
			return convertView;
		default:
			// Any other type, including unknown ones, uses the default item, binds here and
			// returns early.
			if (convertView == null || (!(convertView instanceof DefaultLeaveMsgItem))) {
				convertView = new DefaultLeaveMsgItem(mCotext);
			}
			((DefaultLeaveMsgItem) convertView).setData(mData.get(p),
					p);
			((DefaultLeaveMsgItem) convertView).setNeedComment(true);
			return convertView;
		}
		// Only text (1) and video (3) rows reach this shared binding.
		if (mData != null && !mData.isEmpty()) {
			mData.get(p).setPosition(p);
		}
		if (mData != null && !mData.isEmpty()) {
			((BaseLeaveMsgListItemView) convertView).setData(mData.get(p), p);
			// The view is tagged with the message object itself. onStopCurrentVideo and resumePlay
			// compare tags by reference to find the row.
			convertView.setTag(mData.get(p));
		}
		final LeaveMessage feed = mData.get(p);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (feed != null) {
					if(itemType ==9){
						return;
					}
					// Resolved by action string, with the whole message passed under
					// "leavemsg_item", so LeaveMessage must be Parcelable or Serializable for
					// putExtra to accept it.
					Intent intent = new Intent(
							"com.lenovo.vcs.weaverth.leavemsg.start.ReplyDetailActivity");
					intent.putExtra("leavemsg_item", feed);
					mCotext.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	public int getProfilePageType() {
		return mProfilePageType;
	}

	public void setProfilePageType(int type) {
		mProfilePageType = type;
	}

	@Override
	public void onStopCurrentVideo() {
		// Acts only while something is playing. The helper's tag holds the message whose video was
		// playing, and its row is then told playback completed.
		MediaPlayerHelper helper = MediaPlayerHelper.getInstance();
		if (helper.isPlaying()) {
			MediaPlayerHelper.getInstance().stop();
			MediaPlayerHelper.getInstance().reset();
			LeaveMessage data = (LeaveMessage) helper.getTag();
			if (data != null) {
				onStopCurrentVideo(data);
			}
		}
	}

	@Override
	public void onStopCurrentDownload() {
		// Only the first downloading item is handled; any others are left alone.
		LeaveMessage[] items = (LeaveMessage[]) VideoDownloadSequencer.getHandler().getDownloadingItems();
		if (items != null && items.length > 0) {
			LeaveMessage currentDwon = items[0];
			if (currentDwon != null) {
				onStopCurrentVideo(currentDwon);
			}
		}
	}

	@Override
	public void onStopCurrentVideo(LeaveMessage data) {
		if (data == null || mListView == null) {
			return;
		}
		int count = mListView.getChildCount();
		View view = null;
		// Only the list's current children are searched, so a message whose row has scrolled off
		// screen is not found and nothing happens.
		for (int i = 0; i < count; i++) {
			view = mListView.getChildAt(i);
			Object tag = view.getTag();
			if (tag == data && view instanceof VideoLeaveMsgItemView) {
				((VideoLeaveMsgItemView) view).onCompletion();
				break;
			}
		}
	}

	@Override
	public void resumePlay(LeaveMessage data) {
		if (mListView == null) {
			return;
		}
		int count = mListView.getChildCount();
		View view = null;
		// Resumes on the first visible video row tagged with this exact message object. Nothing
		// happens if none is on screen.
		for (int i = 0; i < count; i++) {
			view = mListView.getChildAt(i);
			Object tag = view.getTag();
			if (tag == data && view instanceof VideoLeaveMsgItemView) {
				((VideoLeaveMsgItemView) view).playNewVideo();
				return;
			}
		}

	}

	@Override
	public void downloadImage(YouyueAbstratActivity context, String url,
			ImageView imageview, PostProcess.POSTEFFECT efffect) {
		// Passes the adapter's cache, so loaded bitmaps count against its kilobyte limit and
		// eviction releases the loader's reference.
		CommonUtil.setImageDrawableByUrlNeedRecycle(context, url,
				imageview.getDrawable(), imageview, efffect, null,null,null, mMemoryCache);
		
	}

	 
}
