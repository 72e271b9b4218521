/*
 * Builds and drives the screen listing the user's anonymous feeds. The constructor wires a
 * pull-to-refresh list to an AnonFeedAdapter and a MyAnonFeedHelper, and that data helper loads,
 * pages and deletes feeds. Its results come back through the listener callbacks here, which show
 * toasts, refresh comment rows or open other activities. The constructor's order matters:
 * initListView must create dataHelper before initFeedHelper hands it to the comment dialog and
 * before loadUserId runs. release sets destroyed, resets the shared media player and drops the
 * data helper, so dataHelper is null afterwards.
 */
package com.lenovo.vcs.weaverth.anon.mymsg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.AnonFeedAdapter;
import com.lenovo.vcs.weaverth.anon.publish.PublishAnonActivity;
import com.lenovo.vcs.weaverth.feed.BaseFeedListItemView;
import com.lenovo.vcs.weaverth.feed.FeedActionListener;
import com.lenovo.vcs.weaverth.feed.FeedCommentDialog;
import com.lenovo.vcs.weaverth.feed.FeedUiHelper;
import com.lenovo.vcs.weaverth.feed.MediaPlayerHelper;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.pulltorefresh.OnLastItemVisibleListener;
import com.lenovo.vcs.weaverth.pulltorefresh.OnRefreshListener;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshBase;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshListView;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ConfirmCallback;
import com.lenovo.vcs.weaverth.util.DialogUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vcs.weaverth.view.FeedListView;
import com.lenovo.vcs.weaverth.view.messagedialog.MsgAnimAction;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;

import java.util.List;

public class MyAnonListUIHelper extends FeedUiHelper implements OnClickListener, FeedActionListener,
		MsgAnimAction, FeedListView {

	private static final String TAG = MyAnonListUIHelper.class.getSimpleName();
	protected FeedCommentDialog feedHelper;
	FeedItem selectedItem;
	private boolean destroyed;
	private View feedContainer;

	/**
	 * loadingView, adapter and dataHelper are all assigned by the init calls here, so the cast to
	 * MyAnonFeedHelper on the last line relies on initListView having run first.
	 */
	public MyAnonListUIHelper(YouyueAbstratActivity context, View rootView) {
		super();
		this.activity = context;
		this.rootView = rootView;
		feedContainer = this.rootView.findViewById(R.id.feed_container);
		// The icon order here, text, video then picture, is the index order that getMenuItemType
		// maps to item types.
		menuIcons = new int[] { R.drawable.menu_text,  R.drawable.menu_video, R.drawable.menu_pic };
		handler = new Handler();
		initLoadFailView();
		initListView();
		initMenuButton();
		initFeedHelper();
		((MyAnonFeedHelper) dataHelper).loadUserId();
	}

	private void initLoadFailView() {
		loadingView = rootView.findViewById(R.id.load_fail);
		loadingView.setOnClickListener(this);
	}

	private void initListView() {
		refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);

		// The view is inflated with no parent, and its clicks go to onClick, where no case matches
		// unless its id does.
		tipView = LayoutInflater.from(activity).inflate(R.layout.vw_generic_loading, null);
		tipView.setOnClickListener(this);

		adapter = new AnonFeedAdapter(activity, tipView, 0);
		dataHelper = new MyAnonFeedHelper(this, activity, adapter);
		adapter.setActionListener(this);

		// dataHelper also acts as the adapter's download listener, so the adapter and the helper
		// reference each other.
		adapter.setDownloadListener(dataHelper);
		((AnonFeedAdapter) adapter).setListView(refreshListView);
		refreshListView.setAdapter(adapter);
		refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The label comes from the stored last-update time, so it shows when the list was
				// last refreshed, not the current time.
				String label = getLastUpdateText();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// 初始化首页数据
				dataHelper.loadFeeds();

			}
		});
		refreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			// 滑到底部加载更多
			@Override
			public void onLastItemVisible() {
				// Reaching the bottom calls refreshFeeds, while pulling down calls loadFeeds.
				dataHelper.refreshFeeds();
				Log.d("anonlist", "get more...");
			}
		});

	}

	@Override
	protected void initMenuButton() {
		rootView.findViewById(R.id.menu_btn_publish).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, PublishAnonActivity.class);
				// The publish screen is opened with request code 1000.
				activity.startActivityForResult(intent, 1000);
			}
		});
	}


	public void handlePicResult(Intent data) {

	}


	@Override
	public void onItemAction(FeedItem item) {
		// The item is kept in a field so the dialog callback can read it after the user confirms.
		// Only onRightClicked deletes, passing both the feed id and the object id; onLeftClicked
		// does nothing.
		selectedItem = item;
		DialogUtil.showTwoButtonDialog(
				activity,
				R.string.feed_delete_confirm,
				R.string.yes,
				0,
				R.string.cancel,
				0,
				new ConfirmCallback() {
					@Override
					public void onRightClicked() {

						dataHelper.deleteFeed(selectedItem.getId(), selectedItem.getObjectId());
					}

					@Override
					public void onLeftClicked() {

					}
				});
	}

	@Override
	public void onCommentAdded(final FeedItem item, FeedComment comment) {
		// The comment target is bound on the dialog before the detail activity is opened by action
		// string, with the item passed under "feed_item".
		feedHelper.bindInputTarget(item, comment, true);
		Intent intent = new Intent("com.lenovo.vcs.weaverth.anon.comment.AnonCommentDetailActivity");
		intent.putExtra("feed_item", item);
		activity.startActivity(intent);
	}

	@Override
	public void onCommentsLoaded(FeedItem item, List<FeedComment> comments) {
		// Only the rows currently attached to the ListView are searched. If the matching item is
		// scrolled off screen, or item is null, no row is refreshed. The search stops at the first
		// row whose tid matches.
		int count = ((ListView) refreshListView.getRefreshableView()).getChildCount();
		for (int i = 0; i < count; i++) {
			View view = ((ListView) refreshListView.getRefreshableView()).getChildAt(i);
			if (view instanceof BaseFeedListItemView) {
				FeedItem data = ((BaseFeedListItemView) view).getData();
				if (item != null && data != null && item.getTid().equals(data.getTid())) {
					((BaseFeedListItemView) view).refreshComments(comments);
					break;
				}
			}
		}
	}

	@Override
	public void onLoadFailed(String errorMsg) {
		ToastUtil.showToast(activity, errorMsg);
	}

	@Override
	protected String getIntentAction(int type) {
		// For example, type 2 returns the picture action; any type other than 1, 2 or 3 returns
		// null.
		if (type == 3) {
			return "com.lenovo.vcs.weaverth.anon.publish.PublishAnonVideoActivity";

		} else if (type == 2) {
			return "com.lenovo.vcs.weaverth.anon.publish.PublishAnonPicActivity";
		} else if (type == 1) {
			return "com.lenovo.vcs.weaverth.anon.publish.PublishAnonTextActivity";
		}
		return null;

	}
	public void checkNetworkAndLoad() {
		// With no network, the disabled view is shown and any refresh in progress is ended.
		// Otherwise the list is set refreshing and shown, with the fail view hidden.
		if (!CommonUtil.checkNetwork(activity)) {
			showNetworkDisabled();
			refreshListView.onRefreshComplete();
		} else {
			refreshListView.setRefreshing(false);
			loadingView.setVisibility(View.GONE);
			refreshListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected int getMenuItemType(int menuIndex) {
		// For example, index 0 (the text icon) gives type 2, and any index outside 0 to 2 falls
		// back to 0.
		switch (menuIndex) {
		case 0:
			return 2;
		case 1:
			return 0;
		case 2:
			return 1;
		default:
			return 0;

		}

	}

	public static class NetworkChangeReceiver extends BroadcastReceiver {

		MyAnonListUIHelper helper;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The receiver stops early if the helper has no activity or no account is signed in. A
			// connectivity change updates the yellow network bar, and the official-click action
			// shows its string through onLoadFailed as a toast.
			if (helper.activity == null) {
				return;
			}
			if (new AccountTokenHelper(helper.activity).getCurrentAccount() == null) {
				return;
			}
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				if (new AccountTokenHelper(helper.activity).getCurrentAccount() != null) {
					CommonUtil.checkNetworkForYellowBar(context);
				}
			} else if ("com.lenovo.vctl.weaverth.action.click.official".equals(action)) {
				helper.onLoadFailed(YouyueApplication.getInstance().getString(R.string.click_official));
			}
		}

	}



	public void initFeedHelper() {
		feedHelper = new FeedCommentDialog(activity, this,600);
		// The dialog shares the list's data helper, so comments sent from it use the same helper.
		feedHelper.setDataHelper(dataHelper);
	}
	public String getLastUpdateText() {
		// Reads "feed_update_date" from "feed_preference", falling back to 0 when nothing has been
		// stored.
		long lastUpdatedTime = YouyueApplication.getInstance().getSharedPreferences("feed_preference", Context.MODE_PRIVATE)
				.getLong("feed_update_date", 0);
		return CommonUtil.handleUpdateTime(lastUpdatedTime);
	}
	public void release() {
		// dataHelper.destroy runs before the field is cleared, and the null check lets release be
		// called more than once.
		destroyed = true;
		MediaPlayerHelper.getInstance().reset();
		if (dataHelper != null) {
			dataHelper.destroy();
		}
		dataHelper = null;

	}


	@Override
	public void onCloseStart() {


	}

	@Override
	public void onShowStart() {

	}

	@Override
	public void onCloseEnd() {


	}

	@Override
	public void onShowEnd() {
		// Any toast still showing is cancelled once the message dialog's show animation ends.
		ToastUtil.cancelToast();
	}



	@Override
	public String getFeedType() {
		return "P1053";
	}

	@Override
	protected int getFeedCategory() {
		return 5;
	}


	@Override
	protected void onVideoMenuClicked() {
		
	}

	@Override
	protected void onPhotoMenuClicked() {
	}



	@Override
	protected void onAnonMenuClicked() {
	}



	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
	    // 错误页面重新加载事件
		    case R.id.load_fail:
		    	// Retrying from the fail view repeats the network-available path of
		    	// checkNetworkAndLoad, without checking the network first.
		    	refreshListView.setRefreshing(false);
				loadingView.setVisibility(View.GONE);
				refreshListView.setVisibility(View.VISIBLE);
		        break;
		    case R.id.layout_popup_background:
		    	break;
			default:
		        break;
	    }
	}



}
