/*
 * Pages a fixed list of prebuilt views in a ViewPager, adding a page's view to the container when
 * it is instantiated and removing it when it is destroyed.
 */
package com.lenovo.vcs.emoj;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ExpressionPagerAdapter extends PagerAdapter {

    /**
     * Kept by reference, so the page count follows this list's size, and a change to it needs
     * notifyDataSetChanged.
     */
    private ArrayList<View> views;

    public ExpressionPagerAdapter(ArrayList<View> views) {
        super();
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return (arg0 == arg1);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }
}
