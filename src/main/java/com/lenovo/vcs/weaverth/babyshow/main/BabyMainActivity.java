/*
 * Shows two baby-show lists in a ViewPager: page 0 holds the newest entries and page 1 the hot
 * entries, and the hot grid carries a banner of head pictures as its header. The first time a page
 * is selected, it shows the list cached by BabyshowControl and then replaces it with a network
 * result. When the new list is scrolled to its end, it loads the next page using the last item's
 * id. Both lists are fields handed to their grid adapters, changed in place and then notified. The
 * activity observes BabyshowControl and repaints the visible grid when a change names one of its
 * items.
 */
package com.lenovo.vcs.weaverth.babyshow.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowControl;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.headpic.data.HeadPicInfo;
import com.lenovo.vcs.weaverth.headpic.op.HeadPicCallback;
import com.lenovo.vcs.weaverth.headpic.op.HeadPicOp;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.pulltorefresh.OnLastItemVisibleListener;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshBase;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshHeaderGridView;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshListener;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vcs.weaverth.view.BannerViewPager;
import com.lenovo.vcs.weaverth.view.GridViewWithHeaderAndFooter;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class BabyMainActivity extends YouyueAbstratActivity implements Observer {

    private View hotTab = null;
    private View newTab = null;

    private View hotFooter = null;
    private View newFooter = null;

    private ViewPager pager = null;
    private BabyMainPagerAdapter pagerAdapter = null;

    // hot list
    private PullToRefreshHeaderGridView hotPullGrid = null;
    private GridViewWithHeaderAndFooter hotGrid = null;
    BannerViewPager bannerView;
    List<HeadPicInfo> headPics;
    private BabyMainGridAdapter hotAdapter = null;

    private PullToRefreshHeaderGridView newPullGrid = null;
    private GridViewWithHeaderAndFooter newGrid = null;
    private BabyMainGridAdapter newAdapter = null;

    /**
     * Paging size for the new list: scroll-to-end paging starts only once newInfos holds at least
     * this many items.
     */
    int pageSize = 20;

    /**
     * Set on a page's first selection by startHotLoad or startNewLoad and never cleared, so the
     * local-then-network load runs once per page for the life of the activity.
     */
    private boolean hotLoaded = false;
    private boolean newLoaded = false;

    ArrayList<BabyshowInfo> hotInfos = new ArrayList<BabyshowInfo>();
    ArrayList<BabyshowInfo> newInfos = new ArrayList<BabyshowInfo>();

    /**
     * Id of the item last used as a paging cursor by loadNewByVersion; asking again with the same
     * value sends no request.
     */
    private int version = 0;
    /**
     * False until the first onResume, so the first resume does not reload; the initial load comes
     * from the page-selection path instead.
     */
    boolean firstResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_main);

        bindTitleViews();
        initBanner();
        initLoadingViews();
        initPager();
        initJoinButton();

        // Paired with deleteObserver in onDestroy; without that, the singleton would keep
        // notifying, and keep a reference to, this activity after it is destroyed.
        BabyshowControl.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastUtil.cancelToast();
        BabyshowControl.getInstance().deleteObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes reload only the visible page from the local cache; position 0 is the new
        // list and position 1 the hot list.
        if (firstResume) {
            switch (pager.getCurrentItem()) {
            case 0:
                loadNewLocal();
                break;
            case 1:
                loadHotLocal();
                break;
            }
        } else {
            firstResume = true;
        }

    }

    @Override
    public void update(Observable observable, final Object data) {
        // Observable may notify on any thread, so the change is handed to the main looper, where
        // the adapters and views may be touched.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                onDataChanged(data);
            }
        });
    }

    private void onDataChanged(Object data) {
        // Only IndexedTimestamp notifications are handled, and those with index 1 are dropped.
        if (data instanceof IndexedTimestamp) {
            if (((IndexedTimestamp) data).index == 1) {
                return;
            }

            // The timestamp is matched against each item's object id in the visible page's list
            // only, and the adapter is notified once per match; e.g. with the new page shown and
            // one item whose object id equals the timestamp, newAdapter repaints once.
            long ts = ((IndexedTimestamp) data).timestamp;
            switch (pager.getCurrentItem()) {
            case 0:
                for (int i = 0; i < newInfos.size(); i++) {
                    if (newInfos.get(i).getObjectId() == ts) {
                        newAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 1:
                for (int i = 0; i < hotInfos.size(); i++) {
                    if (hotInfos.get(i).getObjectId() == ts) {
                        hotAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
        }
    }

    private void bindTitleViews() {
        findViewById(R.id.bm_title_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.bm_title_right_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BabyMainUtils.gotoMyBabyShow(BabyMainActivity.this);
            }
        });

        hotTab = findViewById(R.id.bm_title_hot_textview);
        hotTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showHotPage();
            }
        });

        newTab = findViewById(R.id.bm_title_new_textview);
        newTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showNewPage();
            }
        });
    }

    /**
     * Creates the banner that initHotGrid later adds as the hot grid's header, so it must exist
     * before the pager builds its pages.
     */
    private void initBanner() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = (int) (dm.widthPixels * 0.30555555f);

        bannerView = new BannerViewPager(this);
        // Head pictures load asynchronously; refreshBanner only touches the banner itself, so the
        // callback may fire before or after the pager builds the hot page.
        loadHeadPics();
    }

    /**
     * Both footers are inflated without a parent and start with their discuss_more view INVISIBLE;
     * initHotGrid and initNewGrid attach them, so this must run before initPager.
     */
    private void initLoadingViews() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        hotFooter = mInflater.inflate(R.layout.vw_generic_loading, null);
        setHotFooterVisibility(View.INVISIBLE);

        newFooter = mInflater.inflate(R.layout.vw_generic_loading, null);
        setNewFooterVisibility(View.INVISIBLE);
    }

    private void initPager() {
        pager = (ViewPager) findViewById(R.id.bm_view_pager);
        // Swipes and tab clicks both end up here: position 0 marks the new tab and starts its
        // first load, position 1 does the same for hot.
        pager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                case 0:
                    selectNewTab();
                    onNewSelected();
                    break;
                case 1:
                    selectHotTab();
                    onHotSelected();
                    break;
                default:
                    break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        pagerAdapter = new BabyMainPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
    }

    /**
     * Jumps without animation; when the page actually changes, the listener set in initPager
     * updates the tab and starts the first load. The null check covers a call before initPager has
     * set pager.
     */
    final void showHotPage() {
        if (pager != null) {
            pager.setCurrentItem(1, false);
        }
    }

    final void showNewPage() {
        if (pager != null) {
            pager.setCurrentItem(0, false);
        }
    }

    /**
     * Records the tab event and leaves exactly one of the two tabs in the selected state.
     */
    final void selectHotTab() {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1062", "E1323",
                "P1063");

        hotTab.setSelected(true);
        newTab.setSelected(false);
    }

    final void selectNewTab() {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1062", "E1324",
                "P1064");

        hotTab.setSelected(false);
        newTab.setSelected(true);
    }

    /**
     * startHotLoad returns true only on the first call; the cached list then appears at once and
     * the network request replaces it, while later selections keep what is already shown.
     */
    final void onHotSelected() {
        if (startHotLoad()) {
            selectHotTab();
            loadHotLocal();
            loadHotNet();
        }
    }

    final void onNewSelected() {
        if (startNewLoad()) {
            selectNewTab();
            loadNewLocal();
            loadNewNet();
        }
    }

    final void loadHotNet() {
        // A failed request is dropped and the list left as it is; a success replaces the whole hot
        // list.
        BabyshowControl.getInstance().getListNetDefault(this, new ResultCallback() {

            @Override
            public void onResult(boolean result, int reasonCode, Object data) {
                handleResult(result, reasonCode, (List<BabyshowInfo>) data);
            }

            void handleResult(boolean result, int reasonCode, List<BabyshowInfo> infos) {
                if (result) {
                    updateHotList(infos);
                }
            }

        });
    }

    /**
     * A null or empty cache leaves the grid unchanged instead of clearing it.
     */
    private void loadHotLocal() {
        List<BabyshowInfo> infos = BabyshowControl.getInstance().getHotListLocal();
        if (infos != null && infos.size() > 0) {
            updateHotList(infos);
        }
    }

    final void loadNewNet() {
        // Version 0 asks for the first page, and the result replaces the list (refresh true).
        BabyshowControl.getInstance().getNewListNet(this, 0, new ResultCallback() {

            @Override
            public void onResult(boolean result, int reasonCode, Object data) {
                handleResult(result, reasonCode, (List<BabyshowInfo>) data);
            }

            void handleResult(boolean result, int reasonCode, List<BabyshowInfo> infos) {
                if (result) {
                    updateNewList(infos, true);
                }
            }

        });
    }

    /**
     * Appends the page that follows the given item id. E.g. if the last item's id is 57, the first
     * call stores 57 and sends a request, and further end-of-list callbacks with 57 return at once
     * until an appended page changes the last item.
     */
    final void loadNewByVersion(int version) {
        Log.d("babymain: ", "--getNewNetData2Add--" + version);
        if (this.version != version) {
            this.version = version;
            BabyshowControl.getInstance().getNewListNet(this, version, new ResultCallback() {

                @Override
                public void onResult(boolean result, int reasonCode, Object data) {
                    handleResult(result, reasonCode, (List<BabyshowInfo>) data);
                }

                void handleResult(boolean result, int reasonCode, List<BabyshowInfo> infos) {
                    Log.d("babymain: ", "--onResult--");
                    if (result) {
                        updateNewList(infos, false);
                    }
                }

            });
        }
    }

    private void loadNewLocal() {
        List<BabyshowInfo> infos = BabyshowControl.getInstance().getNewListLocal();
        if (infos != null && infos.size() > 0) {
            updateNewList(infos, true);
        }
    }

    private void loadHeadPics() {
        // Head pictures are fetched through ViewDealer; the callback stores them in headPics and
        // hands them to refreshBanner.
        HeadPicOp op = new HeadPicOp(this, 3, new HeadPicCallback() {

            @Override
            public void onResult(int count, List<HeadPicInfo> infoList) {
                headPics = infoList;
                refreshBanner();
            }
        });
        ViewDealer.getVD().submit(op);
    }

    final void refreshBanner() {
        // With no head pictures the empty banner is hidden instead of showing an empty pager; its
        // header row stays, so the grids' item positions keep their offset.
        if (headPics == null || headPics.size() == 0) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setInfoList(headPics);
        }
    }

    protected void initJoinButton() {
        findViewById(R.id.bm_join_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BabyMainUtils.choosePhoto(BabyMainActivity.this);
            }
        });
    }

    public void setHotFooterVisibility(int visibility) {
        // Accepts only View.VISIBLE (0), GONE (8) and INVISIBLE (4); other values, or a call
        // before initLoadingViews has inflated the footer, do nothing. Only the inner discuss_more
        // view changes, and the footer row itself stays attached.
        if ((visibility == 0 || visibility == 8 || visibility == 4) && null != hotFooter) {
            View v = hotFooter.findViewById(R.id.discuss_more);
            v.setVisibility(visibility);
        }
    }

    /**
     * Builds the hot page inside the given page view: a banner header, a loading footer, an
     * adapter over hotInfos and a pull-to-refresh that reloads from the network.
     */
    protected void initHotGrid(View view) {
        hotPullGrid = (PullToRefreshHeaderGridView) view.findViewById(R.id.bm_hot_pullgrid);
        hotGrid = (GridViewWithHeaderAndFooter) hotPullGrid.getRefreshableView();
        hotGrid.addFooterView(hotFooter);
        hotGrid.addHeaderView(bannerView);

        hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Positions 0 and 1 belong to the header row, so an item's index is its position
                // minus 2: position 2 opens hotInfos.get(0). Type 1 marks the hot list, as in the
                // adapter.
                if (position == 0 || position == 1) {
                    return;
                }
                // click item
                WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1063",
                        "E1330", "P1067");
                openBabyDetail(hotInfos.get(position - 2), 1);
            }
        });

        hotPullGrid.setOnRefreshListener(new PullToRefreshListener<GridViewWithHeaderAndFooter>() {

            @Override
            public void onPullUp(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
            }

            @Override
            public void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                loadHotNet();
            }
        });

        // The hot list has no paging, so both pull-up and end-of-list do nothing.
        hotPullGrid.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
            }
        });

        hotAdapter = new BabyMainGridAdapter(this, hotInfos, 1);
        hotGrid.setAdapter(hotAdapter);

        // ViewPager does not report the initially shown page through onPageSelected, so the first
        // load of page 0 is started here, 200 ms later. By then initNewGrid must have run, because
        // updateNewList uses newPullGrid and newAdapter without null checks.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onNewSelected();
            }
        }, 200);
    }

    public void openBabyDetail(BabyshowInfo info, int type) {
        BabyMainUtils.gotoBabyDetail(this, info, type);
    }

    public void setNewFooterVisibility(int visibility) {
        if ((visibility == 0 || visibility == 8 || visibility == 4) && null != newFooter) {
            View v = newFooter.findViewById(R.id.discuss_more);
            v.setVisibility(visibility);
        }
    }

    protected void initNewGrid(View view) {
        newPullGrid = (PullToRefreshHeaderGridView) view.findViewById(R.id.bm_new_pullgrid);
        newGrid = (GridViewWithHeaderAndFooter) newPullGrid.getRefreshableView();
        // An empty header gives this grid the same header offset as the hot grid, so the
        // position-minus-2 mapping below holds for both.
        newGrid.addHeaderView(new View(this));
        newGrid.addFooterView(newFooter);

        newGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                if (position == 0 || position == 1) {
                    return;
                }
                // click item
                WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1064",
                        "E1332", "P1068");
                openBabyDetail(newInfos.get(position - 2), 0);
            }
        });

        newPullGrid.setOnRefreshListener(new PullToRefreshListener<GridViewWithHeaderAndFooter>() {

            @Override
            public void onPullUp(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
            }

            @Override
            public void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                loadNewNet();
            }

        });

        newPullGrid.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Pages only once the list holds at least pageSize items; e.g. with 12 items the
                // first page came back short and nothing more is asked for. The last item's id is
                // the cursor, and the footer stays visible until updateNewList appends.
                if (newInfos.size() >= pageSize) {
                    setNewFooterVisibility(View.VISIBLE);
                    BabyshowInfo info = newInfos.get(newInfos.size() - 1);
                    loadNewByVersion(info.getId());
                }
            }
        });

        newAdapter = new BabyMainGridAdapter(this, newInfos, 0);
        newGrid.setAdapter(newAdapter);
    }

    public boolean startHotLoad() {
        // The flag is set before the network check, so an offline first visit still counts as
        // loaded. True is returned either way, so the caller still shows the cache and tries the
        // network. The grid null checks cover a call made before the page is built.
        if (!hotLoaded) {
            hotLoaded = true;

            if (!CommonUtil.checkNetwork(this)) {
                showNetworkError();

                if (hotPullGrid != null) {
                    hotPullGrid.onRefreshComplete();
                }
            } else {
                if (hotPullGrid != null) {
                    hotPullGrid.setRefreshing();
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Same one-shot rule as startHotLoad, applied to the new page and its flag.
     */
    public boolean startNewLoad() {
        if (!newLoaded) {
            newLoaded = true;

            if (!CommonUtil.checkNetwork(this)) {
                showNetworkError();

                if (newPullGrid != null) {
                    newPullGrid.onRefreshComplete();
                }
            } else {
                if (newPullGrid != null) {
                    newPullGrid.setRefreshing();
                }
            }
            return true;
        }

        return false;
    }

    private void updateHotList(List<BabyshowInfo> infos) {
        // The refresh indicator stops on every call, even with empty data, and an empty result
        // keeps the old list. The list is refilled in place because hotInfos is the instance given
        // to hotAdapter.
        hotPullGrid.onRefreshComplete();

        if (null == infos || infos.size() == 0) {
        } else {
            hotInfos.clear();
            hotInfos.addAll(infos);
            hotAdapter.notifyDataSetChanged();
        }
    }

    /**
     * refresh true replaces the list (first page, local cache or pull-to-refresh); false appends a
     * following page and hides the paging footer. Empty input leaves newInfos unchanged in both
     * modes.
     */
    private void updateNewList(List<BabyshowInfo> infos, boolean refresh) {
        Log.d("babymain: ", "---updateNewUI---");
        if (refresh) {
            newPullGrid.onRefreshComplete();

            if (null == infos || infos.size() == 0) {

            } else {
                newInfos.clear();
                newInfos.addAll(infos);
                newAdapter.notifyDataSetChanged();
            }
        } else {
            setNewFooterVisibility(View.INVISIBLE);
            if (null == infos || infos.size() == 0) {
            } else {
                for (int i = 0; i < infos.size(); i++) {
                    newInfos.add(infos.get(i));
                }
                newAdapter.notifyDataSetChanged();
            }
        }

    }

    public void showNetworkError() {
        ToastUtil.showToast(this, getResources().getString(R.string.network_disabled));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 carries the chosen photo paths under select_url. A non-empty list goes to the
        // publish screen, started by its action name under request 2, with flags marking this page
        // as its origin.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ArrayList<String> photoSrc = data.getStringArrayListExtra("select_url");
            if (photoSrc != null && photoSrc.size() > 0) {
                Intent intent = new Intent("com.lenovo.vcs.weaverth.feed.ui.PublishPicFeedActivity");
                intent.putStringArrayListExtra("select_url", photoSrc);
                intent.putExtra("fromBaby", true);
                intent.putExtra("fromBabyMain", true);
                startActivityForResult(intent, 2);
            }
        }
        // After a successful publish (request 2), opens the same page as the title's right button.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            BabyMainUtils.gotoMyBabyShow(this);
        }
    }
}
