/*
 * Runs a signed-in feed list page: the constructor wires a pull-to-refresh list, a FeedListAdapter
 * and a FeedListDataHelper, registers a broadcast receiver, shows cached feeds from the database
 * and sets visibility from login state. Pulling down reloads feeds, and reaching the last row
 * fetches more. The data helper reports back through onFeedListLoaded, onCommentsLoaded and
 * onLoadFailed, which switch between the loading, empty and list views. The empty view comes from
 * a ViewStub inflated on first use and is then reused. The receiver registered in the constructor
 * stays registered until unregisterNetworkChangeReceiver is called.
 */
package com.lenovo.vcs.weaverth.feed.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.BaseFeedListItemView;
import com.lenovo.vcs.weaverth.feed.FeedActionListener;
import com.lenovo.vcs.weaverth.feed.FeedCommentDialog;
import com.lenovo.vcs.weaverth.feed.FeedListAdapter;
import com.lenovo.vcs.weaverth.feed.FeedUiHelper;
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
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vcs.weaverth.view.FeedListView;
import com.lenovo.vcs.weaverth.view.messagedialog.MsgAnimAction;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;

import java.util.List;

public class FeedListUIHelper extends FeedUiHelper
		implements View.OnClickListener, FeedActionListener, MsgAnimAction, FeedListView {

	private RelativeLayout backLayout;
	private View feedContainer;
	/**
	 * Feed chosen in onItemAction and read by the dialog's confirm callback; each new onItemAction
	 * overwrites it.
	 */
	FeedItem pendingDeleteItem;
	/**
	 * Comment input dialog built in initPresenter; onCommentAdded dereferences it, so
	 * initPresenter must run first, as the constructor ensures.
	 */
	protected FeedCommentDialog presenter;
	private NetworkChangeReceiver networkChangeReceiver;

	public FeedListUIHelper(YouyueAbstratActivity activity, View view) {
		this.activity = activity;
		rootView = view;
		// The receiver's helper field is set before registration so that onReceive can read
		// helper.activity on the first broadcast.
		networkChangeReceiver = new NetworkChangeReceiver();
		networkChangeReceiver.helper = this;
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("com.lenovo.vctl.weaverth.action.click.official");
		// Registered on the application context, so it must be removed through
		// unregisterNetworkChangeReceiver using the same context.
		activity.getApplicationContext().registerReceiver(networkChangeReceiver, filter);
		feedContainer = rootView.findViewById(R.id.feed_container);
		initMenuButton();

		// The load-failure view doubles as a retry button; onClick reloads feeds when it is
		// tapped.
		loadingView = rootView.findViewById(R.id.load_fail);
		loadingView.setOnClickListener(this);

		backLayout = (RelativeLayout) rootView.findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);

		refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
		listView = refreshListView.getRefreshableView();
		refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				String label = getLastUpdateTime();
				// The pull header shows the stored last-update time before loadFeeds starts the
				// reload.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				dataHelper.loadFeeds();
			}
		});
		refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The adapter is refreshed only when scrolling stops, not on every scroll step.
				if (scrollState == SCROLL_STATE_IDLE) {
					adapter.notifyDataSetChanged();
				}
			}
		});

		handler = new Handler();
		tipView = LayoutInflater.from(activity).inflate(R.layout.vw_generic_loading, null);
		tipView.setOnClickListener(this);
		// The generic loading view is passed to the adapter, and clicks on it are routed to this
		// class's onClick.
		adapter = new FeedListAdapter(activity, tipView, 0);
		// After getInstance, the setters bind the data helper to this adapter, activity and UI
		// listener.
		dataHelper = FeedListDataHelper.getInstance(this, activity, adapter);
		dataHelper.setAdapter(adapter);
		dataHelper.setActivity(activity);
		dataHelper.setUiListener(this);

		adapter.setActionListener(this);
		// The data helper also acts as the adapter's download listener.
		adapter.setDownloadListener(dataHelper);
		((FeedListAdapter) adapter).setListView(refreshListView);
		refreshListView.setAdapter(adapter);

		// Cached feeds appear at once; the first server fetch waits for selectThisTab, a pull or a
		// retry.
		dataHelper.loadFeedsFromDb();

		refreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// 加载更多
				dataHelper.refreshFeeds();
				Log.d("feeddev", "get more...");
			}
		});

		// A signed-out user never sees the list; updateViewState below shows the not-signed-in
		// empty view instead.
		if (!LoginCheckUtil.getInstance().isLoggedIn()) {
			refreshListView.setVisibility(View.GONE);
		} else {
			refreshListView.setVisibility(View.VISIBLE);
		}
		initPresenter();
		// Runs after initPresenter so that every field read by the view-state logic is already
		// set.
		updateViewState();

	}

	@Override
	public void scrollToTopAndStopRefresh() {
		// Posted to the Handler created in the constructor, so the view changes run on that
		// handler's thread. Nothing happens while the adapter is empty; otherwise the empty view
		// is hidden, the list jumps to row 0 and the refresh indicator starts.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (adapter != null && adapter.getCount() > 0) {
					if (emptyView != null) {
						emptyView.setVisibility(View.GONE);
					}
					refreshListView.setVisibility(View.VISIBLE);
					refreshListView.setSelection(0);
					refreshListView.setRefreshing(true);
				}
			}
		});
	}

	@Override
	protected void initMenuButton() {
		rootView.findViewById(R.id.menu_btn_publish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The publish screen opens only when the login check returns true, and its result
				// comes back under request code 1001.
				if (LoginCheckUtil.getInstance().loginForResult(activity, -1, R.drawable.login_hint_default, R.string.login_hint_default)) {
					Intent intent = new Intent("com.lenovo.vcs.weaverth.feed.ui.PublishFeedActivity");
					activity.startActivityForResult(intent, 1001);
				}
			}
		});
	}

	@Override
	public void onItemAction(final FeedItem item) {
		pendingDeleteItem = item;
		// The left (cancel) button does nothing; only the right button deletes, passing both the
		// id and the object id of pendingDeleteItem.
		DialogUtil.showTwoButtonDialog(activity, R.string.feed_delete_confirm, R.string.yes, 0, R.string.cancel, 0, new ConfirmCallback() {
			@Override
			public void onRightClicked() {
				dataHelper.deleteFeed(pendingDeleteItem.getId(), pendingDeleteItem.getObjectId());
			}

			@Override
			public void onLeftClicked() {
			}
		});
	}

	@Override
	public void onCommentAdded(FeedItem feedItem, FeedComment comment) {
		// The comment box is bound and the event recorded only if the login check passes;
		// otherwise the user is routed through login instead.
		if (LoginCheckUtil.getInstance().loginThenStartWithOptions(activity,
				CommonUtil.getIntentToNavActivity(0, false, 26), false,
				0, true, R.drawable.login_hint_default, R.string.login_hint_default)) {
			presenter.bindInputTarget(feedItem, comment, true);
			WeaverBiRecorder.getInstance(activity).recordSimpleAct("P1054", "E1317", "");
		}
	}

	@Override
	public void onCommentsLoaded(FeedItem item, List<FeedComment> commentList) {
		// Only the rows currently on screen are searched. The first row whose feed tid matches has
		// its comments refreshed and the loop stops. If the feed is scrolled off screen, nothing
		// here is updated.
		int pos;
		int listChildCount = ((ListView)refreshListView.getRefreshableView()).getChildCount();
		for (pos = 0; pos < listChildCount; pos++) {
			View child = ((ListView)refreshListView.getRefreshableView()).getChildAt(pos);
			if (child instanceof BaseFeedListItemView) {
				FeedItem feedItem = ((BaseFeedListItemView) child).getData();
				if (item != null && feedItem != null
						&& item.getTid().equals(feedItem.getTid())) {
					((BaseFeedListItemView) child).refreshComments(commentList);
					return;
				}
			}
		}
	}

	@Override
	public void onLoadFailed(String tips) {
		ToastUtil.showToast(activity, tips);
	}

	@Override
	public void onFeedListLoaded(List<FeedItem> items) {
		// Results that arrive after sign-out are ignored so the signed-out empty view is kept.
		if (!LoginCheckUtil.getInstance().isLoggedIn()) {
			return;
		}
		// A null or empty result hides the loading view and shows the empty view. The first time,
		// the stub is inflated and its text set to feed_empty. The list's own visibility is left
		// unchanged.
		if (items == null || items.isEmpty()) {
			loadingView.setVisibility(View.GONE);
			if (emptyView != null) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				ViewStub emptyStub = (ViewStub) rootView.findViewById(R.id.viewstub_empty);
				emptyStub.inflate();
				emptyView = rootView.findViewById(R.id.feed_empty);
				TextView textView = (TextView) rootView.findViewById(R.id.tv_content);
				textView.setText(activity.getResources().getString(R.string.feed_empty));
			}
		} else {
			loadingView.setVisibility(View.GONE);
			refreshListView.setVisibility(View.VISIBLE);
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected String getIntentAction(int type) {
		// Type 3 maps to the video publish action, type 2 to the picture publish action, and any
		// other type gives null.
		if (type == 3) {
			return "com.lenovo.vcs.weaverth.feed.ui.PublishFeedVideoActivity";
		} else if (type == 2) {
			return "com.lenovo.vcs.weaverth.feed.ui.PublishPicFeedActivity";
		} else {
			return null;
		}
	}

	public void updateViewState() {
		// The login branch returns, so the network branch below only runs for a logged-in
		// user.
		if (!LoginCheckUtil.getInstance().isLoggedIn()) {
			if (emptyView != null) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				ViewStub emptyStub = (ViewStub) rootView.findViewById(R.id.viewstub_empty);
				emptyStub.inflate();
				emptyView = rootView.findViewById(R.id.feed_empty);
				TextView textView = (TextView) rootView.findViewById(R.id.tv_content);
				textView.setText(activity.getResources().getString(R.string.feed_notlogin_tip));
			}
			refreshListView.showLoading();
			refreshListView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			return;
		}
		// With no network, the disabled-network state is shown and the list shows its loading
		// state; with a network, the loading view is hidden and the list is shown.
		if (!CommonUtil.checkNetwork(activity)) {
			showNetworkDisabled();
			refreshListView.showLoading();
		} else {
			refreshListView.setRefreshing(false);
			loadingView.setVisibility(View.GONE);
			refreshListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected int getMenuItemType(int pos) {
		// Positions 0 and 1 map to themselves; any other position falls back to type 0.
		switch (pos) {
		case 0:
			return 0;
		case 1:
			return 1;
		}

		return 0;
	}

	public String getLastUpdateTime() {
		// Reads the saved refresh timestamp, which defaults to 0 when none has been stored, and
		// CommonUtil formats it into the header label.
		long lastTime = YouyueApplication.getInstance().getSharedPreferences(
				"feed_preference", Context.MODE_PRIVATE).getLong("feed_update_date", 0L);
		return CommonUtil.handleUpdateTime(lastTime);
	}

	public void initPresenter() {
		presenter = new FeedCommentDialog(activity, this, 2);
		// The dialog shares this page's data helper, so comments it posts go through the same
		// helper that loads the feeds.
		presenter.setDataHelper(dataHelper);
	}

	/**
	 * Called when this page becomes the visible feed page. Signed in, the feeds are fetched from
	 * the server the first time; it returns whether the list is shown.
	 */
	public boolean selectThisTab() {
		// Returning false here leaves firstShown unset, so the first selection after sign-in still
		// triggers the server fetch.
		if (!LoginCheckUtil.getInstance().isLoggedIn()) {
			return false;
		}
		// Feeds are fetched from the server once per helper instance; later selections return true
		// without reloading.
		if (!firstShown) {
			firstShown = true;
			dataHelper.loadFeeds();
		}
		return true;
	}

	private boolean firstShown;

	public void unregisterNetworkChangeReceiver() {
		// Pairs with the constructor's registration; calling it a second time makes Android throw
		// IllegalArgumentException for an unregistered receiver.
		activity.getApplicationContext().unregisterReceiver(networkChangeReceiver);
	}

	public void reloadFeeds() {
		// The cast relies on the constructor having set dataHelper from
		// FeedListDataHelper.getInstance.
		FeedListDataHelper dataHelper2 = (FeedListDataHelper) dataHelper;
		dataHelper2.loadUserId();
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
        // Any toast still showing is cancelled once the message animation has finished showing.
        ToastUtil.cancelToast();
    }


    @Override
    public String getFeedType() {
        return "P1053";
    }


    @Override
    protected void onVideoMenuClicked() {
        // The BI event uses getFeedType() as its page code, as does onPhotoMenuClicked below.
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(getFeedType(), "E1239", "P1047");
    }


    @Override
    protected void onPhotoMenuClicked() {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(getFeedType(), "E1225", "P1043");
    }


    @Override
    protected void onAnonMenuClicked() {
    }


    @Override
    protected int getFeedCategory() {
        return 4;
    }

    @Override
	public void onClick(View v) {
		// The popup background is ignored. The retry view resets the view state and reloads feeds,
		// and the back layout closes the activity.
		if (v.getId() == R.id.layout_popup_background) {
			// clicks on the popup background are ignored
		} else if (v.getId() == R.id.load_fail) {
			refreshListView.setRefreshing(false);
			loadingView.setVisibility(View.GONE);
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
			refreshListView.setVisibility(View.VISIBLE);
			dataHelper.loadFeeds();
		} else if (v.getId() == R.id.rl_back) {
			activity.finish();
		}
	}

	@Override
	public void showListView() {
		// When signed out, the list and loading views are hidden and the empty view is shown,
		// inflated with the feed_empty text on first use. When signed in, the superclass decides.
		if (!LoginCheckUtil.getInstance().isLoggedIn()) {
			loadingView.setVisibility(View.GONE);
			refreshListView.setVisibility(View.GONE);
			if (emptyView != null) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				ViewStub emptyStub = (ViewStub) rootView.findViewById(R.id.viewstub_empty);
				emptyStub.inflate();
				emptyView = rootView.findViewById(R.id.feed_empty);
				TextView textView = (TextView) rootView.findViewById(R.id.tv_content);
				textView.setText(activity.getResources().getString(R.string.feed_empty));
			}
		} else {
			super.showListView();
		}
	}

	/**
	 * A static nested class that reaches its page only through the helper field the constructor
	 * assigns.
	 */
	public static class NetworkChangeReceiver extends BroadcastReceiver {
		FeedListUIHelper helper;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// The helper that registers this receiver sets the field first.
			if (helper.activity == null) {
				return;
			}

			// Every broadcast is dropped while no account is signed in.
			if (new AccountTokenHelper(helper.activity).getCurrentAccount() == null) {
				return;
			}

			// A connectivity change refreshes the network warning bar, and the official-click
			// action shows the click_official text as a toast through onLoadFailed.
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				if (new AccountTokenHelper(helper.activity).getCurrentAccount() != null) {
					CommonUtil.checkNetworkForYellowBar(context);
				}
			} else if ("com.lenovo.vctl.weaverth.action.click.official".equals(action)) {
				helper.onLoadFailed(YouyueApplication.getInstance().getString(R.string.click_official));
			}
		}
	}

}
