/*
 * Shows the ranking grid with pull-to-refresh. onAttach keeps the host activity, and onCreateView
 * inflates the container and calls initData. initData builds an empty list, makes the grid and an
 * adapter that share that list, fills the list from MomshowControl's in-memory hot list, then
 * starts a network fetch. A pull-down, a good network result and an Observer update all refill the
 * same list from memory, in place. The list object is never replaced, so the adapter keeps seeing
 * it. onAttach must run before onCreateView, because the dialog and the adapter both use the
 * activity.
 */
package com.lenovo.vcs.weaverth.momshow.rank;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.momshow.MomshowControl;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshBase;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshHeaderGridView;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshListener;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.view.GridViewWithHeaderAndFooter;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MomshowRankFragment extends Fragment implements Observer {
    private final String  tag  = "MomshowRankFragment";
    private View rootView;
    /**
     * Set in onAttach. The cast throws ClassCastException if the host is not a
     * YouyueAbstratActivity.
     */
    private YouyueAbstratActivity activity;
    
    /**
     * The same instance is handed to the adapter, so refills must use clear and addAll and not
     * assign a new list.
     */
    protected ArrayList<ShowInfo> showList;
    
    protected GridViewWithHeaderAndFooter gridView;
    protected ShowRankBaseAdapter adapter;
    
    PullToRefreshHeaderGridView pullRefreshGrid;
    
    /**
     * A new dialog is made on each show. Only the latest one can be dismissed.
     */
    private Dialog loadingDialog;
    
    
    public MomshowRankFragment() {
    }


    /**
     * The order matters. The list must exist before initView hands it to the adapter. initView
     * must run before the loads, since they call pullRefreshGrid and adapter.
     */
    private void initData() {
        showList = new ArrayList<ShowInfo>();
        this.initView();
        this.loadDataFromMemory();
        this.loadDataFromNetwork();
    }

    private void showLoadingDialog() {
        // Nothing is shown when the activity is not alive, so loadingDialog can stay null. The
        // dismiss step checks for that.
        if (activity.isAlive()) {
            this.loadingDialog = CommonUtil.createLoadingDialog(activity);
            this.loadingDialog.setCanceledOnTouchOutside(false);
            this.loadingDialog.show();
        }
    }
    
    private void dismissLoadingDialog() {
        if (activity.isAlive()) {
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.momshow_rank_container, null);
        this.initData();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (YouyueAbstratActivity) activity;
    }

    protected void initView() {
        this.pullRefreshGrid = (PullToRefreshHeaderGridView) rootView.findViewById(R.id.momshow_main_pullgrid);
        this.gridView = this.pullRefreshGrid.getRefreshableView();

        // 指定回调
        this.pullRefreshGrid.setOnRefreshListener(new PullToRefreshListener<GridViewWithHeaderAndFooter>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                // A pull-down runs the network fetch again. Its callback ends the refresh
                // indicator.
                loadDataFromNetwork();
            }

            @Override
            public void onPullUp(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
            }
        });
        this.adapter = new ShowRankGridAdapter(activity, showList);
        this.gridView.setAdapter(adapter);
    }
    
    public void loadDataFromMemory(){
        Logger.debug(tag, "getDataFromMem begin");
        this.showLoadingDialog();
        // getHotList is called in line, so the dialog is shown and dismissed inside this one call.
        List<ShowInfo> list = MomshowControl.getInstance().getHotList();
        this.dismissLoadingDialog();
        
        Logger.debug(tag, "getDataFromMem list = " + list);
        // A null list leaves the current items in place. The adapter is still notified.
        if(list != null && this.showList != null){
            this.showList.clear();
            this.showList.addAll(list);
        }
        
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void update(Observable observable, Object data) {
        this.loadDataFromMemory();
    }
    
    public void loadDataFromNetwork() {
        // Shows the refresh indicator until the callback runs.
        this.pullRefreshGrid.setRefreshing();
        MomshowControl.getInstance().getNetRankList(activity, new ResultCallback() {
            
            @Override
            public void onResult(boolean result, int errorCode, Object msg) {
                @SuppressWarnings("unchecked")
                List<ShowInfo> data = (List<ShowInfo>) msg;
                handleResult(result, errorCode, data);
            }

            private void handleResult(boolean result, int errorCode, List<ShowInfo> data) {
                Logger.debug(tag, "getDataFromNet2Refresh result =  " + result + ", data=" + data);
                // The data passed in is only logged. On success the grid is refilled from
                // MomshowControl's hot list instead. On failure the grid keeps what it had.
                if (result) {
                    loadDataFromMemory();
                }
                
                // Runs for both outcomes, so the indicator always stops.
                pullRefreshGrid.onRefreshComplete();
            }
            
        });
    }
}
