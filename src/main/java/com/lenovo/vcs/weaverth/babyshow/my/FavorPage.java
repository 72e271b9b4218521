/*
 * Shows a grid of show items taken from the shared BabyshowControl list, and handles the praise
 * and flower actions the grid raises. createView inflates the layout, builds a ShowGridAdapter
 * bound back to this page and fills it with the shared list. It must run before the other methods,
 * because reloadShows and the item actions use the adapter. loadFavorShows, praiseItem and
 * sendFlower each start a request, and the ResultCallback's onResult casts the payload and calls a
 * typed helper. On success each path rereads the shared list and refreshes the grid instead of
 * using the payload.
 */
package com.lenovo.vcs.weaverth.babyshow.my;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowControl;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowPraise;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.flower.FlowerManager;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.phone.popup.dialog.OnItemSelectedListener;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.score.ScoreManager;
import com.lenovo.vcs.weaverth.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FavorPage {
    private View containerView;
    private GridView gridView;
    private ShowGridAdapter adapter;
    private List<ShowInfo> shows;
    YouyueAbstratActivity activity;
    
    public FavorPage(YouyueAbstratActivity activity) {
        // The empty list keeps the field non-null until createView replaces it.
        shows = new ArrayList<ShowInfo>();
        this.activity = activity;
    }
    
    private void onPraiseResult(boolean success, int errorCode, ShowInfo show) {
        if (success) {
            reloadShows();
            
        } else {
            String tips = activity.getString(R.string.mom_praise_failed);
            // Error code 304 swaps in a different message; any other failure code shows the
            // general praise-failed text.
            if (errorCode == 304) {
                tips = activity.getString(R.string.mom_praise_frequent);
            }
            
            ToastUtil.showToast(activity, tips);
        }
    }
    
    private void onFavorShowsResult(boolean success, int errorCode,
            List<ShowInfo> shows) {
        // A success with a null list is ignored, and the grid keeps its current rows.
        if (success && shows != null) {
            reloadShows();
        }
    }
    
    final void reloadShows() {
        // The rows are reread from the list held by BabyshowControl; nothing from the callback
        // payload is used here.
        shows = BabyshowControl.getInstance().getShowInfos();
        adapter.setShows(shows);
        // The grid redraws only after notifyDataSetChanged, since setShows just swaps the list.
        adapter.notifyDataSetChanged();
    }
    
    @SuppressLint("InflateParams")
    public View createView() {
        containerView = LayoutInflater.from(activity).inflate(
                R.layout.activity_mom_favor_container, null, false);
        
        gridView = (GridView) containerView.findViewById(R.id.gv_gridview);
        adapter = new ShowGridAdapter(activity, this);
        
        shows = BabyshowControl.getInstance().getShowInfos();
        adapter.setShows(shows);
        gridView.setAdapter(adapter);
        
        return containerView;
    }
    
    public void praiseItem(final int position) {
        // The position comes from the adapter's click listener, and the item's object id
        // identifies the show in the request.
        ShowInfo show = (ShowInfo) adapter.getItem(position);
            
        BabyshowControl.getInstance().praiseNetByVersion(
                4, activity, 0,
                show.getObjectId(),
                new ResultCallback() {
                    public void onPraise(boolean success,
                            int errorCode, BabyshowPraise praise) {
                        // The handler only needs success and the error code, so no show is passed
                        // on.
                        onPraiseResult(success, errorCode, null);
                    };
                    
                    public void onResult(boolean success, int errorCode, Object object) {
                        // Requests report through onResult; the cast turns the untyped payload
                        // into the praise type that onPraise expects.
                        onPraise(success, errorCode, (BabyshowPraise) object);
                    };
                });
    }
    
    public void loadFavorShows() {
        BabyshowControl.getInstance().getFavorListNet(activity,
                4,
                new ResultCallback() {
            public void onFavorList(boolean success,
                    int errorCode, List<ShowInfo> shows) {
                onFavorShowsResult(success, errorCode,
                        shows);
            };
            
            public void onResult(boolean success, int errorCode, Object object) {
                // The cast is unchecked; a null payload is caught later by the null test in
                // onFavorShowsResult.
                onFavorList(success, errorCode, (List<ShowInfo>) object);
            };
        });
    }
    
    public void sendFlower(final int position) {
        ShowInfo show = (ShowInfo) adapter.getItem(position);
        // The final local lets the anonymous listeners below capture the show.
        final ShowInfo item = show;
        
        // The saved total score is read once, before the picker opens, and handed to
        // deliverFlower.
        final int score = ScoreManager.getInstance().getSavedTotalScore();
        FlowerManager.deliverFlower(activity, score,
                new OnItemSelectedListener() {
            // This position is the choice made in the flower picker, not the grid position; it
            // shadows the method's parameter and goes to sendNormalFlower.
            public void onSelected(int position) {
                FlowerManager.getInstance().sendNormalFlower(
                        activity, 
                        0,
                        position, item, new ResultCallback() {
                    
                    public void onSent(boolean success,
                            int errorCode, String result) {
                        if (success) {
                            // A failed send leaves the grid unchanged.
                            reloadShows();
                        }
                    }
                    
                    public void onResult(boolean success, int errorCode, Object object) {
                        onSent(success, errorCode, (String) object);
                    };
                });
            }
        });
    }
}
