/*
 * Shows one list type of baby shows for one version in a pull-to-refresh grid, with a banner
 * header and a loading footer. Creating the view builds the footer, banner and grid, shows the
 * list cached in BabyshowControl, starts a network refresh, then registers as observer and config
 * receiver. A pull or a config broadcast fetches the first page and replaces the list. Reaching
 * the bottom on types 0 and 2 fetches the next page from the last item's id and rereads the cache,
 * as observer updates do. dataList is the adapter's own list, so it is changed in place and then
 * notified.
 */
package com.lenovo.vcs.weaverth.babyshow.main;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowControl;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.headpic.data.HeadPicInfo;
import com.lenovo.vcs.weaverth.headpic.op.HeadPicCallback;
import com.lenovo.vcs.weaverth.headpic.op.HeadPicOp;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.pulltorefresh.OnLastItemVisibleListener;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshBase;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshHeaderGridView;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshListener;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vcs.weaverth.view.BannerViewPager;
import com.lenovo.vcs.weaverth.view.GridViewWithHeaderAndFooter;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class BabyshowPagerView extends Fragment implements Observer {

    private final String TAG = "BabyshowPagerView";

    private View contentView;

    Activity activity;

    protected BabyMainListAdapter gridAdapter;

    protected GridViewWithHeaderAndFooter gridView;

    protected View loadingView;

    protected ArrayList<BabyshowInfo> dataList;

    PullToRefreshHeaderGridView refreshLayout;

    BannerViewPager bannerPager;

    List<HeadPicInfo> headPics;

    int type;

    int version;

    /**
     * The fragment manager builds a saved page again through this constructor; onAttach then reads
     * the type and version back from the arguments.
     */
    public BabyshowPagerView() {
    }

    /**
     * Keeps the values in fields and also in the arguments, so a page rebuilt through the empty
     * constructor gets the same type and version in onAttach.
     */
    public BabyshowPagerView(int pageType, int showVersion) {
        type = pageType;
        version = showVersion;
        Bundle args = new Bundle();
        args.putInt("type", pageType);
        args.putInt("version", showVersion);
        setArguments(args);
    }

    final void loadMore() {
        // Stops with the footer hidden when there is no list, when the list holds one item or
        // none, or when the last id equals the id already requested, because the last request
        // added nothing. For example, a list ending in id 57 sends 57 once; if the list still ends
        // in 57 afterwards, the next call stops here.
        if (dataList == null || dataList.size() <= 1 || lastId == dataList.get(dataList.size() - 1).getId()) {
            // over the end
            setFooterVisibility(View.INVISIBLE);
            return;
        }
        lastId = dataList.get(dataList.size() - 1).getId();

        BabyshowControl.getInstance().getListByType(activity, version, type, lastId, new ResultCallback() {
            public void handleAddResult(boolean result, int code, List<BabyshowInfo> data) {
                Logger.debug(TAG, "getDataFromNet2Add type = " + type + ", result =  " + result
                        + ", data=" + data);
                // On success the list is reread from BabyshowControl's memory rather than taken
                // from data, and the footer is hidden whatever the outcome.
                if (result) {
                    reloadFromMemory();
                }
                setFooterVisibility(View.INVISIBLE);
            }

            @Override
            public void onResult(boolean result, int code, Object data) {
                handleAddResult(result, code, (List<BabyshowInfo>) data);
            }
        });

    }

    /**
     * Id of the last item sent as the load-more cursor; it stays 0 until the first load-more.
     */
    private int lastId;

    private ConfigRefreshReceiver configReceiver;

    /**
     * The broadcast triggers a network refresh and BabyshowControl notifications reread memory;
     * release undoes both.
     */
    private void registerListeners() {
        configReceiver = new ConfigRefreshReceiver(this);
        activity.registerReceiver(configReceiver, new IntentFilter("com.lenovo.vcs.weaverth.profile.home.op.CheckConfigOp.refresh"));
        
        BabyshowControl.getInstance().addObserver(this);
    }

    /**
     * Order matters: dataList, loadingView and bannerPager must exist before initGrid gives them
     * to the adapter, footer and header, and refreshFromNet needs the refreshLayout that initGrid
     * sets.
     */
    private void setUpViews() {
        dataList = new ArrayList<BabyshowInfo>();
        initLoadingView();
        initBanner();
        initGrid();
        reloadFromMemory();
        refreshFromNet();
        registerListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Version 4 gets its own layout, and every other value uses the iii layout.
        switch (version) {
        case 4:
            contentView = inflater.inflate(R.layout.baby_main_container_iv, null);
            break;
        case 3:
        default:
            contentView = inflater.inflate(R.layout.baby_main_container_iii, null);
            break;
        }
        setUpViews();
        return contentView;
    }

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        activity = a;
        type = getArguments().getInt("type");
        version = getArguments().getInt("version");
    }

    public void setData(List<BabyshowInfo> list) {
        // A null list keeps the current items, but the adapter is still notified.
        if (list != null && dataList != null) {
            dataList.clear();
            dataList.addAll(list);
        }

        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    public void setFooterVisibility(int visibility) {
        // Values other than the three visibility constants are ignored, and only the discuss_more
        // child changes, so the footer row itself stays in the grid.
        if (visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE) {
            if (loadingView != null) {
                View content = loadingView.findViewById(R.id.discuss_more);
                content.setVisibility(visibility);
            }
        }
    }

    public void release() {
        ToastUtil.cancelToast();
        BabyshowControl.getInstance().deleteObserver(this);
        // Nulling the receiver makes a second release skip unregisterReceiver, which throws for a
        // receiver that is no longer registered.
        if (configReceiver != null) {
            activity.unregisterReceiver(configReceiver);
            configReceiver = null;
        }
    }

    protected void initGrid() {
        // The pull grid id follows the version, matching the layout inflated in onCreateView.
        if (version == 4) {
            refreshLayout = (PullToRefreshHeaderGridView) contentView
                    .findViewById(R.id.bm_main_pullgrid_iv);
        } else {
            refreshLayout = (PullToRefreshHeaderGridView) contentView
                    .findViewById(R.id.bm_main_pullgrid_iii);
        }
        gridView = (GridViewWithHeaderAndFooter) refreshLayout.getRefreshableView();
        gridView.addFooterView(loadingView);
        gridView.addHeaderView(bannerPager);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View item, int position, long id) {
                Logger.debug(TAG, "onItemClick position = " + position);
                // header rows occupy whole rows of the grid
                int headerCount = gridView.getHeaderViewCount() * gridView.getNumColumns();
                // Taps on banner rows or on the footer fall outside the data and are ignored. With
                // one header and 2 columns, headerCount is 2, so position 5 opens dataList item 3.
                if (position < headerCount || position - headerCount >= dataList.size()) {
                    return;
                }
                BabyshowInfo shows = dataList.get(position - headerCount);
                // Versions below 4 open the praise screen, and version 4 and above open the detail
                // screen.
                if (version < 4) {
                    BabyMainUtils.gotoPraiseByVersion(version, activity, shows, type);
                } else {
                    BabyMainUtils.gotoBabyDetail(activity, shows, version);
                }
                WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1063",
                        "E1330", "P1067");
            }
        });

        refreshLayout.setOnRefreshListener(new PullToRefreshListener<GridViewWithHeaderAndFooter>() {

            @Override
            public void onPullUp(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
            }

            @Override
            public void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                refreshFromNet();
            }
        });
        refreshLayout.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                Logger.debug(TAG, "onLastItemVisible");
                // Only types 0 and 2 page further; the footer shows while loadMore runs, and
                // loadMore hides it when done or at the end.
                if (type == 0 || type == 2) {
                    setFooterVisibility(View.VISIBLE);
                    loadMore();
                }
            }
        });

        if (version == 4) {
            gridAdapter = new BabyMainGridAdapterIV(activity, dataList, type);
        } else {
            gridAdapter = new BabyMainGridAdapterIII(activity, dataList, type);
        }
        gridView.setAdapter(gridAdapter);
    }

    @Override
    public void update(Observable observable, Object data) {
        reloadFromMemory();
    }

    public void reloadFromMemory() {
        Logger.debug(TAG, "getDataFromMem begin type = " + type);
        List<BabyshowInfo> list = BabyshowControl.getInstance().getListMem(version, type);
        Logger.debug(TAG, "getDataFromMem type = " + type + ", list = " + list);
        // A null cached list leaves the current items in place.
        if (list != null && dataList != null) {
            dataList.clear();
            dataList.addAll(list);
        }
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    public void refreshFromNet() {
        // Needs the refreshLayout set by initGrid. Cursor 0 asks for the first page, success
        // replaces the list, and the spinner stops whatever the outcome.
        refreshLayout.setRefreshing();
        BabyshowControl.getInstance().getListByType(activity, version, type, 0, new ResultCallback() {
            public void handleRefreshResult(boolean result, int code, List<BabyshowInfo> data) {
                Logger.debug(TAG, "getDataFromNet2Refresh type = " + type + "result =  " + result
                        + ", data=" + data);
                if (result) {
                    setData(data);
                }
                refreshLayout.onRefreshComplete();
            }

            @Override
            public void onResult(boolean result, int code, Object data) {
                handleRefreshResult(result, code, (List<BabyshowInfo>) data);
            }
        });
    }

    protected void initLoadingView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent because the grid takes it as a footer view, and its loading
        // content starts invisible.
        loadingView = inflater.inflate(R.layout.vw_generic_loading, null);
        setFooterVisibility(View.INVISIBLE);
    }

    protected void initBanner() {
        bannerPager = new BannerViewPager(activity);
        bannerPager.setPadding(0, 20, 0, 0);
        bannerPager.setTabPositionForBI(3);
        HeadPicOp op = new HeadPicOp(activity, 3, new HeadPicCallback() {

            @Override
            public void onResult(int code, List<HeadPicInfo> result) {
                headPics = result;
                // With no head pictures the banner is removed from the grid's headers, and the
                // click handler sees this through getHeaderViewCount. Otherwise the banner is
                // shown and filled.
                if (headPics == null || headPics.size() == 0) {
                    if (gridView != null && bannerPager != null) {
                        gridView.removeHeaderView(bannerPager);
                    }
                    return;
                }
                bannerPager.setVisibility(View.VISIBLE);
                bannerPager.setInfoList(headPics);
            }
        });
        ViewDealer.getVD().submit(op);
    }

}
