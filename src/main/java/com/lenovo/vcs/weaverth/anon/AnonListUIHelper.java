/*
 * Drives one tab of the anonymous feed list. The constructor wires a pull-to-refresh list with a
 * banner header, the publish, personal-messages and retry buttons, and a data helper chosen by
 * tabType, then loads feeds already stored locally. Pulling down reloads feeds and banner
 * pictures. Reaching the last item requests more feeds once, and hideTipView allows the next
 * request. refreshOnFirstShow starts the first network load. Feed actions from the adapter come
 * back here as delete confirmations, comment-detail launches and in-place comment refreshes.
 * release stops playback, destroys the data helper and leaves dataHelper null.
 */
package com.lenovo.vcs.weaverth.anon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.mymsg.MyAnonMsgActivity;
import com.lenovo.vcs.weaverth.feed.BaseFeedListItemView;
import com.lenovo.vcs.weaverth.feed.FeedActionListener;
import com.lenovo.vcs.weaverth.feed.FeedCommentDialog;
import com.lenovo.vcs.weaverth.feed.FeedUiHelper;
import com.lenovo.vcs.weaverth.feed.MediaPlayerHelper;
import com.lenovo.vcs.weaverth.feed.VideoSyntheticItem;
import com.lenovo.vcs.weaverth.headpic.data.HeadPicInfo;
import com.lenovo.vcs.weaverth.headpic.op.HeadPicCallback;
import com.lenovo.vcs.weaverth.headpic.op.HeadPicOp;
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
import com.lenovo.vcs.weaverth.view.BannerViewPager;
import com.lenovo.vcs.weaverth.view.FeedListView;
import com.lenovo.vcs.weaverth.view.messagedialog.MsgAnimAction;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.anon.publish.PublishAnonActivity;

import java.util.List;

public class AnonListUIHelper extends FeedUiHelper implements android.view.View.OnClickListener,
        FeedActionListener, MsgAnimAction, FeedListView {

    private static final String TAG = AnonListUIHelper.class.getSimpleName();

    /**
     * Chooses the data helper in initList: 0 default, 1 hot, 2 random. Any other value skips the
     * assignment.
     */
    public int tabType = 0;

    protected FeedCommentDialog feedLoader;

    /**
     * Gate for load-more. The last-item listener clears it when it requests feeds, and hideTipView
     * sets it again, so repeated scrolling to the end issues at most one request until the tip
     * view is hidden.
     */
    boolean canLoadMore = true;

    private View feedContainer;

    /**
     * 是否初次加载
     */
    private boolean firstLoadDone;

    private boolean released;

    /**
     * Feed last passed to onItemAction. The delete confirmation reads this field when its button
     * is pressed, not the value captured at dialog time, so a newer onItemAction changes which
     * feed is deleted.
     */
    FeedItem feedItem;

    BannerViewPager bannerView;

    /**
     * Pictures from the latest HeadPicOp result. A null or empty list makes updateBanner remove
     * the banner header.
     */
    List<HeadPicInfo> headPics;

    /**
     * Call order matters: initList creates adapter and dataHelper, initFeedLoader hands that
     * helper to the comment dialog, and loading from the database comes last, once the adapter and
     * listeners are attached.
     */
    public AnonListUIHelper(YouyueAbstratActivity activity, View rootView, int tabType) {
        this.activity = activity;
        this.rootView = rootView;
        this.tabType = tabType;

        feedContainer = this.rootView.findViewById(R.id.feed_container);

        menuIcons = new int[]{
                R.drawable.menu_text,
                R.drawable.menu_video, R.drawable.menu_pic
        };

        handler = new Handler();

        initList();

        bindMyselfButton();
        initMenuButton();
        initLoadFailView();
        initFeedLoader();
        loadHeadPics();

        // 加载本地已有Feeds
        dataHelper.loadFeedsFromDb();
    }

    private void bindMyselfButton() {
        rootView.findViewById(R.id.menu_btn_myself).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMyAnonMessages();
                // This runs after openMyAnonMessages has recorded its own event, so one tap
                // records two events.
                WeaverBiRecorder.getInstance(activity).recordSimpleAct("P1054", "E1476", "");
            }
        });

    }

    /**
     * Hands the intent to LoginCheckUtil with a login hint drawable and string instead of starting
     * the activity directly. The event is recorded on every call.
     */
    final void openMyAnonMessages() {
        Intent intent = new Intent(activity, MyAnonMsgActivity.class);
        LoginCheckUtil.getInstance().loginThenStartForResult(activity, intent, R.drawable.login_hint_default, R.string.login_hint_default);
        WeaverBiRecorder.getInstance(activity).recordSimpleAct("P1054", "E1430", "P1057");
    }

    /**
     * Builds the list stack in order: banner header, refresh listener, tip view and adapter, the
     * tab's data helper, then the load-more and recycler hooks.
     */
    private void initList() {
        bannerView = new BannerViewPager(activity);
        bannerView.setTabPositionForBI(1);
        refreshListView = (PullToRefreshListView)rootView.findViewById(R.id.pull_refresh_list);
        listView = (ListView)refreshListView.getRefreshableView();
        // The banner is added as a header before the adapter is set. updateBanner may later take
        // it out again.
        refreshListView.addHeaderView(bannerView);
        refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull refresh updates the last-updated label, then reloads both the feeds and
                // the banner pictures.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getLastUpdateDate());
                dataHelper.loadFeeds();
                loadHeadPics();
            }
        });

        tipView = LayoutInflater.from(activity).inflate(R.layout.vw_generic_loading, null);
        tipView.setOnClickListener(this);
        adapter = new AnonFeedAdapter(activity, tipView, 0);
        switch (this.tabType) {
            case 0:
                dataHelper = AnonListDataHelper.getDefault(this, activity, adapter);
                dataHelper.setAdapter(adapter);
                dataHelper.setActivity(activity);
                dataHelper.setUiListener(this);
                break;
            case 1:
                dataHelper = AnonListDataHelper.getHot(this, activity, adapter);
                dataHelper.setAdapter(adapter);
                dataHelper.setActivity(activity);
                dataHelper.setUiListener(this);
                break;
            case 2:
                dataHelper = AnonListDataHelper.getRandom(this, activity, adapter);
                dataHelper.setAdapter(adapter);
                dataHelper.setActivity(activity);
                dataHelper.setUiListener(this);
                break;
            default:
                break;
        }

        // The adapter reports feed actions to this class and download events to the data helper.
        // setListView needs the concrete AnonFeedAdapter type.
        adapter.setActionListener(this);
        adapter.setDownloadListener(dataHelper);
        ((AnonFeedAdapter)adapter).setListView(refreshListView);
        refreshListView.setAdapter(adapter);
        // Fires each time the last row becomes visible. canLoadMore turns repeated firings into
        // one refreshFeeds call.
        refreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
            public void onLastItemVisible() {
                if (canLoadMore) {
                    canLoadMore = false;
                    dataHelper.refreshFeeds();
                    Log.d("chenyi", "get more...");
                }
            }
        });
        // When a row moves to the scrap heap, feed rows get onExtraBind and video rows release
        // their bitmap. Other views, such as the banner, are ignored.
        refreshListView.setRecyclerListener(new AbsListView.RecyclerListener() {

            @Override
            public void onMovedToScrapHeap(View view) {
                Log.d("recycle", "recycle view: " + view);
                if (view instanceof BaseFeedListItemView) {
                    Log.d("recycle", "recycle BaseFeedListItemView");
                    ((BaseFeedListItemView)view).onExtraBind();
                } else if (view instanceof VideoSyntheticItem) {
                    Log.d("recycle", "recycle VideoSyntheticItem");
                    ((VideoSyntheticItem)view).recycleBitmap();
                }
            }
        });
    }

    private void initLoadFailView() {
        loadingView = rootView.findViewById(R.id.load_fail);
        loadingView.setOnClickListener(this);
    }

    /**
     * Submits a HeadPicOp through ViewDealer. Its callback stores the returned list whatever
     * respCode is, then updates the banner.
     */
    final void loadHeadPics() {
        HeadPicOp op = new HeadPicOp(activity, 1, new HeadPicCallback() {
            @Override
            public void onResult(int respCode, List<HeadPicInfo> pics) {
                headPics = pics;
                updateBanner();
            }
        });
        ViewDealer.getVD().submit(op);
    }

    /**
     * With no pictures the banner header is removed from the list. Otherwise it is made visible
     * and given the new list.
     */
    final void updateBanner() {
        if (headPics == null || headPics.size() == 0) {
            refreshListView.removeHeaderView(bannerView);
        } else {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setInfoList(headPics);
        }
    }

    /**
     * loginThenStartWithOptions returns whether to open the publish screen. When it returns true,
     * PublishAnonActivity starts with request code 1000. The event is recorded on every tap.
     */
    @Override
    protected void initMenuButton() {
        rootView.findViewById(R.id.menu_btn_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean show = LoginCheckUtil.getInstance().loginThenStartWithOptions(activity,
                        CommonUtil.getIntentToNavActivity(0,
                                true, -1),
                        false, 0, true, R.drawable.login_hint_anno, R.string.login_hint_anno);
                if (show) {
                    Intent intent = new Intent(activity, PublishAnonActivity.class);
                    activity.startActivityForResult(intent, 1000);
                }
                WeaverBiRecorder.getInstance(activity).recordSimpleAct("P1054", "E1626", "P1102");
            }
        });
    }

    /**
     * Allows the next load-more request once the tip view is hidden, pairing with the clearing in
     * the last-item listener.
     */
    @Override
    public void hideTipView(int responseCode) {
        super.hideTipView(responseCode);
        canLoadMore = true;
    }

    /**
     * Asks for confirmation before deleting. The right button deletes by the stored feed's id and
     * objectId, and the left button does nothing.
     */
    @Override
    public void onItemAction(final FeedItem feedItem) {
        this.feedItem = feedItem;
        DialogUtil.showTwoButtonDialog(activity, R.string.feed_delete_confirm, R.string.yes, 0,
                R.string.cancel, 0, new ConfirmCallback() {

                    @Override
                    public void onRightClicked() {
                        dataHelper.deleteFeed(AnonListUIHelper.this.feedItem.getId(),
                                AnonListUIHelper.this.feedItem.getObjectId());
                    }

                    @Override
                    public void onLeftClicked() {

                    }

                });
    }

    /**
     * Opens the comment detail screen through an action string, passing the feed item as an extra,
     * then records an event.
     */
    @Override
    public void onCommentAdded(FeedItem feedItem, FeedComment comment) {
        Intent it = new Intent("com.lenovo.vcs.weaverth.anon.comment.AnonCommentDetailActivity");
        it.putExtra("feed_item", feedItem);
        activity.startActivity(it);

        WeaverBiRecorder.getInstance(activity).recordSimpleAct("P1054", "E1314", "");
    }

    /**
     * Only rows currently attached to the ListView are scanned. Rows are matched on tid, and the
     * first match refreshes its comments. A feed scrolled off screen gets no update, and the
     * banner header is skipped because it is not a BaseFeedListItemView.
     */
    @Override
    public void onCommentsLoaded(FeedItem feedItem, List<FeedComment> comments) {
        int count = ((ListView)refreshListView.getRefreshableView()).getChildCount();
        for (int i = 0; i < count; i++) {
            View v = ((ListView)refreshListView.getRefreshableView()).getChildAt(i);
            if (v instanceof BaseFeedListItemView) {
                FeedItem item = ((BaseFeedListItemView)v).getData();
                if (feedItem != null && item != null
                        && feedItem.getTid().equals(item.getTid())) {
                    ((BaseFeedListItemView)v).refreshComments(comments);
                    break;
                }
            }
        }
    }

    @Override
    public void onLoadFailed(String errorMsg) {
        ToastUtil.showToast(activity, errorMsg);
    }

    /**
     * Maps menu flags to publish action strings: 3 video, 2 picture, 1 text. Any other flag
     * returns null.
     */
    @Override
    protected String getIntentAction(int flag) {
        String action = null;
        if (flag == 3) {
            action = "com.lenovo.vcs.weaverth.anon.publish.PublishAnonVideoActivity";
        } else if (flag == 2) {
            action = "com.lenovo.vcs.weaverth.anon.publish.PublishAnonPicActivity";
        } else if (flag == 1) {
            action = "com.lenovo.vcs.weaverth.anon.publish.PublishAnonTextActivity";
        }

        return action;
    }

    /**
     * Must run after initList, because it passes the current dataHelper to the comment dialog.
     */
    public void initFeedLoader() {
        feedLoader = new FeedCommentDialog(activity, this, 600);
        feedLoader.setDataHelper(dataHelper);
    }

    /**
     * Reorders menu positions into item types. Positions outside 0 to 2 fall back to 0, the same
     * as position 1.
     */
    @Override
    protected int getMenuItemType(int position) {
        switch (position) {
            case 0:
                return 2;
            case 1:
                return 0;
            case 2:
                return 1;
            default:
                break;
        }
        return 0;
    }

    /**
     * 触发加载.
     * 
     * @return 已触发:返回true;不处理:返回false
     */
    public boolean refreshOnFirstShow() {
        // firstLoadDone is set before the network check, so an offline first show is never retried
        // by a later call. Recovery then comes from pull-to-refresh or the load-fail view.
        if (!firstLoadDone) {
            firstLoadDone = true;
            // When online, the failure view is hidden and the list shown before loading starts,
            // and true reports that a load was triggered.
            if (CommonUtil.checkNetwork(activity)) {
                // setRefreshing only shows the spinner; the load is started here.
                refreshListView.setRefreshing(false);
                loadingView.setVisibility(View.GONE);
                refreshListView.setVisibility(View.VISIBLE);
                dataHelper.loadFeeds();
                return true;
            } else {
                // When offline, the network-disabled state and the list's loading state are shown,
                // and the method returns false.
                showNetworkDisabled();
                refreshListView.showLoading();
            }
        }

        return false;
    }

    /**
     * Reads the stored update time, defaulting to 0 if none was saved, and lets CommonUtil format
     * it for the refresh label.
     */
    public String getLastUpdateDate() {
        SharedPreferences preferences = YouyueApplication.getInstance()
                .getSharedPreferences("feed_preference", Context.MODE_PRIVATE);
        long lastModify = preferences.getLong("feed_update_date", 0);
        return CommonUtil.handleUpdateTime(lastModify);
    }

    @Override
    public void onPositionChanged(int position) {
    }

    @Override
    public void onCloseStart() {

    }

    @Override
    public void onCloseEnd() {

    }

    @Override
    public void onShowStart() {

    }

    @Override
    public void onShowEnd() {
        // Clears any pending toast once the message dialog has finished showing.
        ToastUtil.cancelToast();
    }

    @Override
    public String getFeedType() {
        return "P1053";
    }

    @Override
    protected void onVideoMenuClicked() {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("E1287", "E1345", "");
    }

    @Override
    protected void onPhotoMenuClicked() {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("E1287", "E1358", "");
    }

    @Override
    protected void onAnonMenuClicked() {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("E1287", "E1346", "");
    }

    /**
     * Does nothing until refreshOnFirstShow has run, or while the list is missing.
     */
    public void scrollToTop2() {
        if (firstLoadDone && listView != null) {
            listView.setSelection(0);
        }
    }

    /**
     * Resets shared media playback first, then destroys the data helper and clears the reference,
     * so dataHelper is null from here on.
     */
    public void release() {
        released = true;
        MediaPlayerHelper.getInstance().reset();

        if (dataHelper != null) {
            dataHelper.destroy();
        }

        dataHelper = null;
    }

    @Override
    protected int getFeedCategory() {
        return 3;
    }

    /**
     * Only views whose id is load_fail act here. They hide the failure view, show the list and
     * reload feeds, the same steps as the online path of refreshOnFirstShow.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.layout_popup_background && v.getId() == R.id.load_fail) {
            refreshListView.setRefreshing(false);
            loadingView.setVisibility(View.GONE);
            refreshListView.setVisibility(View.VISIBLE);
            dataHelper.loadFeeds();
        }
    }

    /**
     * Broadcast receiver that works through its helper field, which must be assigned before a
     * broadcast arrives. It returns early when there is no activity or current account token. A
     * connectivity change runs the yellow-bar network check, and the official-click action shows a
     * toast through onLoadFailed.
     */
    public static class NetworkChangeReceiver extends BroadcastReceiver {

        AnonListUIHelper helper;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (helper.activity == null) {
                return;
            }
            String token = new AccountTokenHelper(helper.activity).getCurrentToken();
            if (token == null) {
                return;
            }

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                token = new AccountTokenHelper(helper.activity).getCurrentToken();
                if (token != null) {
                    CommonUtil.checkNetworkForYellowBar(context);
                }
            } else if ("com.lenovo.vctl.weaverth.action.click.official".equals(action)) {
                helper.onLoadFailed(YouyueApplication.getInstance().getString(R.string.click_official));
            }
        }
    }

}
