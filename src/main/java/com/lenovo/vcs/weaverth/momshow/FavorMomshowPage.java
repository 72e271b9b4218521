/*
 * Shows the user's favored shows in a two-column grid and handles the praise and flower actions
 * started from its items. createView builds the grid and fills it from the list MomshowControl
 * already holds. loadShows then asks MomshowControl to fetch the list, and on success the grid is
 * refilled from MomshowControl rather than from the callback data. MomshowAdapter calls praiseItem
 * and sendFlower, and when their requests succeed they refill the grid the same way. createView
 * must run first, since every other path uses the adapter it creates.
 */
package com.lenovo.vcs.weaverth.momshow;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.flower.FlowerManager;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.phone.popup.dialog.OnItemSelectedListener;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.score.ScoreManager;
import com.lenovo.vcs.weaverth.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FavorMomshowPage {
    YouyueAbstratActivity activity;

    private View containerView;

    private GridView gridView;

    private MomshowAdapter adapter;

    /**
     * This field is replaced on every refill rather than changed in place, and it is the same list
     * object handed to the adapter.
     */
    private List<ShowInfo> items = new ArrayList<ShowInfo>();

    public FavorMomshowPage(YouyueAbstratActivity activity) {
        this.activity = activity;
    }

    /**
     * On failure a message is picked by the returned code: 304, 901 and 903 each map to their own
     * string, and any other code keeps the generic praise-failed text.
     */
    private void showPraiseResult(boolean result, int code, ShowInfo info) {
        if (result) {
            reloadItems();
        } else {
            String msg = activity.getString(R.string.mom_praise_failed);
            if (code == 304) {
                msg = activity.getString(R.string.mom_praise_frequent);
            } else if (code == 901) {
                msg = activity.getString(R.string.mom_deleted);
            } else if (code == 903) {
                msg = activity.getString(R.string.mom_praise_outofdate);
            }
            ToastUtil.showToast(activity, msg);
        }
    }

    /**
     * The fetched list is only checked for null, because what is shown comes from
     * MomshowControl.getFavorList(). A failed or null result therefore leaves the grid unchanged.
     */
    private void handleListResult(boolean result, int code, List<ShowInfo> data) {
        if (result && data != null) {
            reloadItems();
        }
    }

    /**
     * Re-reads the favor list and tells the grid to redraw. If the list is null, the adapter
     * ignores it and keeps its old items.
     */
    final void reloadItems() {
        items = MomshowControl.getInstance().getFavorList();
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    public View createView() {
        containerView = LayoutInflater.from(activity).inflate(R.layout.activity_mom_favor_container,
                null, false);
        gridView = (GridView) containerView.findViewById(R.id.gv_gridview);
        adapter = new MomshowAdapter(activity, this);
        items = MomshowControl.getInstance().getFavorList();
        adapter.setItems(items);
        gridView.setAdapter(adapter);
        return containerView;
    }

    public void praiseItem(int position) {
        // The position is the one captured when the tapped cell was last bound by the adapter.
        ShowInfo info = (ShowInfo) adapter.getItem(position);
        MomshowControl.getInstance().praiseShow(activity, info, new ResultCallback() {

            @Override
            public void onResult(boolean result, int code, Object data) {
                showPraiseResult(result, code, (ShowInfo) data);
            }
        });
    }

    public void loadShows() {
        MomshowControl.getInstance().loadFavorList(activity, new ResultCallback() {

            @Override
            public void onResult(boolean result, int code, Object data) {
                handleListResult(result, code, (List<ShowInfo>) data);
            }
        });
    }

    public void sendFlower(int position) {
        // The item is captured before the flower picker opens, so the later send targets the
        // tapped item even if the list is refilled in the meantime.
        final ShowInfo info = (ShowInfo) adapter.getItem(position);
        // The saved score is read once and handed to the picker, and the index the user picks is
        // then passed on to sendSpecialFlower.
        int totalScore = ScoreManager.getInstance().getSavedTotalScore();
        FlowerManager.deliverFlower(activity, totalScore, new OnItemSelectedListener() {

            @Override
            public void onSelected(int which) {
                FlowerManager.getInstance().sendSpecialFlower(activity, which, 0, info,
                        new ResultCallback() {

                            @Override
                            public void onResult(boolean result, int code, Object data) {
                                if (result) {
                                    reloadItems();
                                }
                            }
                        });
            }
        });
    }
}
