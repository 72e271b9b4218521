/*
 * Base for the rank grid adapters. It keeps the caller's ShowInfo list, an inflater and the host
 * activity, and works out the cell size once when built. Subclasses supply getView. getCount
 * follows the list size. getItem always returns null and getItemId always returns 0, so these
 * cannot be used to look up entries.
 */
package com.lenovo.vcs.weaverth.momshow.rank;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.vcs.weaverth.cache.model.ShowInfo;

import java.util.List;

public abstract class ShowRankBaseAdapter extends BaseAdapter {
    
    /**
     * The caller's list. Size changes show up after notifyDataSetChanged.
     */
    protected List<ShowInfo> dataList = null;
    protected LayoutInflater inflater;
    protected Activity activity;
    protected int itemWidth = 0;
    protected int itemHeight = 0;
    protected final int pageSize = 60;

    /**
     * Max heap size in KB, read once when the class loads.
     */
    protected static final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);

    public ShowRankBaseAdapter(Activity activity, List<ShowInfo> dataList) {
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dataList = dataList;
        // computeItemWidth needs activity, which is set above. For example, a width of 1080 px
        // gives (int)(1080/2.15) = 502, and the height below is (int)(502*1.4788733) = 742.
        this.itemWidth = computeItemWidth();
        // item height keeps a fixed aspect ratio to the width
        this.itemHeight = (int) (itemWidth * 1.4788733f);
    }

    // two columns per screen width, leaving room for spacing
    protected int computeItemWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The cast cuts off the fraction.
        return (int) (metrics.widthPixels / 2.15f);
    }

    protected void setCountText(TextView textView, int count) {
        // Joining with "" turns the count into text. setText(int) alone would treat the count as a
        // resource id.
        textView.setText(count + "");
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return (dataList == null) ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
