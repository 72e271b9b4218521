/*
 * Base adapter for the baby-show grid lists, holding a list of BabyshowInfo items that subclasses
 * render. The constructor measures the screen once to fix a column width and an item height that
 * subclasses can use to size cells. praise sends a like request through BabyshowControl, tagged
 * with the subclass's getListType. On success it bumps the item's count, re-sorts the list,
 * recomputes ranks and redraws. The items list is held by reference, so the sort in praise also
 * reorders the caller's list.
 */
package com.lenovo.vcs.weaverth.babyshow.main;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowControl;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.babyshow.op.BabyshowListOp;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;

public abstract class BabyMainListAdapter extends BaseAdapter {
    protected Activity activity;
    protected ArrayList<BabyshowInfo> items = null;
    protected LayoutInflater inflater;
    protected int mode = 0;
    protected int columnWidth = 0;
    protected int itemHeight = 0;
    /**
     * Largest heap the VM may use, in kilobytes; for example a 256 MB limit gives 262144.
     */
    protected static final int maxMemoryKb = (int) (Runtime.getRuntime()
            .maxMemory() / 1024);
    protected final int pageSize = 60;

    public BabyMainListAdapter(Activity activity, ArrayList<BabyshowInfo> items, int mode) {
        this.mode = mode;
        this.activity = activity;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        // The column width must be computed before itemHeight, which derives from it. The activity
        // must already be set, because computeColumnWidth reads its window manager.
        this.columnWidth = computeColumnWidth();
        // Worked example: a 502 px column gives (int)(502 * 1.4788733) = 742 px, with the fraction
        // dropped.
        this.itemHeight = (int) (columnWidth * 1.4788733f);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so an adapter built with null items shows no rows.
        return items == null ? 0 : items.size();
    }

    protected abstract int getListType();

    protected void praise(final int position, long showId, final TextView view) {
        // The item is taken before the request is sent. The callback raises that item's current
        // count by one, whatever its position is by then.
        final BabyshowInfo info = items.get(position);

        BabyshowControl.getInstance().praiseNetByVersion(getListType(), activity, 1, showId,
                new ResultCallback() {
                    @Override
                    public void onResult(boolean success, int resultCode,
                            Object result) {
                        // Result code 0 is the only successful praise. The passed view is updated
                        // directly with the new count before the list is sorted, so it shows the
                        // value even if the item then moves to another position.
                        if (success && resultCode == 0) {
                            info.setPraiseCount(info.getPraiseCount() + 1);
                            // A successful praise means at least one user praised, so a zero or
                            // negative user count is raised to 1.
                            if (info.getPraiseUserCount() <= 0) {
                                info.setPraiseUserCount(1);
                            }
                            showPraiseCount(view,
                                    info.getPraiseCount());
                            // Sorting uses BabyshowInfo's natural order, and ranks are then
                            // recomputed over the reordered list. notifyDataSetChanged comes last
                            // so rows redraw in the new order with the new ranks.
                            Collections.sort(items);
                            BabyshowListOp.generateUserRankIII(items);
                            notifyDataSetChanged();
                        } else if (success && resultCode==-1){
                            ToastUtil.showToast(activity, activity.getResources().getString(
                                    R.string.baby_main_praise_time_limited));
                        } else if (success && resultCode==-2){
                            ToastUtil.showToast(activity, activity.getResources().getString(
                                    R.string.baby_main_praise_del));
                        } else if (success && resultCode==-3){
                            ToastUtil.showToast(activity, "抱歉！活动已过期, 请更新版本");
                        } else {
                            ToastUtil.showToast(activity, activity.getResources().getString(
                                    R.string.baby_main_praise_fail));
                        }
                    }
                });
    }

    protected void showPraiseCount(TextView view, int cnt) {
        view.setText(cnt + "");
    }

    protected int computeColumnWidth() {

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Divides the screen width by 2.15; for example 1080 px gives (int)(1080 / 2.15) = 502.
        return (int) (dm.widthPixels / 2.15f);
    }
}
