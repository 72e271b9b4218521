/*
 * Supplies the four pages of the rank ViewPager, leaving page construction to RankActivity and
 * caching each built view in pageViews. Each page is keyed by the Integer of its position, which
 * is stored as the view's tag and returned as the page key. isViewFromObject therefore matches a
 * view to its key by identity.
 */
package com.lenovo.vcs.weaverth.quizgame.rank.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class RankPagerAdapter extends PagerAdapter {

    private static final String TAG = RankPagerAdapter.class.getSimpleName();
    /**
     * The index is the page position, and a null slot means that page is not built now; the array
     * length of 4 is what getCount reports.
     */
    private View pageViews[] = new View[4];
    private RankActivity activity = null;

    public RankPagerAdapter(RankActivity activity) {

        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A page already built is not added again; its stored tag is returned as the key.
        if (pageViews[position] != null) {

            return pageViews[position].getTag();
        }


        if (position == 0) {

            View view = activity.createMessagePage();
            view.setTag(Integer.valueOf(position));
            container.addView(view);
            pageViews[position] = view;
            // Refreshing after the page is added means page 0 gets onTabSelected only if it is the
            // current item.
            activity.refreshMessagePage();
        } else if (position == 1) {

            View view = activity.createPage2();
            view.setTag(Integer.valueOf(position));
            container.addView(view);
            pageViews[position] = view;
            activity.refreshPage2();
        } else if (position == 2) {

            View view = activity.createPage3();
            view.setTag(Integer.valueOf(position));
            container.addView(view);
            pageViews[position] = view;
            activity.refreshPage3();
        } else if (position == 3) {

            View view = activity.createPage4();
            view.setTag(Integer.valueOf(position));
            container.addView(view);
            pageViews[position] = view;
            activity.refreshPage4();
        }

        // Autoboxing goes through Integer.valueOf, which returns the same cached object already
        // stored in the tag for positions 0 to 3.
        return position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        if (pageViews[position] != null) {

            container.removeView(pageViews[position]);
            // Clearing the slot lets the next instantiateItem for this position build a fresh
            // page.
            pageViews[position] = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // A reference comparison works here because Integer.valueOf caches small values, so the
        // tag and the key are one instance.
        return view.getTag() == object;
    }

    @Override
    public int getCount() {

        return pageViews.length;
    }

}
