/*
 * Serves four pages to a ViewPager, one per slot of pageViews, building each page lazily on first
 * request and handing it to the FeedViewGenerator host so the host can fill it. Each page view is
 * tagged with its position, and that boxed position is the key object the pager passes back to
 * isViewFromObject and destroyItem. destroyItem removes the view and clears its slot, so the next
 * instantiateItem for that position builds a fresh view and calls the host again.
 */
package com.lenovo.vcs.weaverth.anon;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.viewgenerator.FeedViewGenerator;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class AnonPagerAdapter2 extends PagerAdapter {

    private static final String TAG = AnonPagerAdapter2.class.getSimpleName();

    /**
     * Holds the live view for each position; its length sets getCount, so positions run from 0 to
     * 3.
     */
    private View[] pageViews = new View[4];

    private FeedViewGenerator host = null;

    public AnonPagerAdapter2(FeedViewGenerator view) {
        host = view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.log("jdoe: ", "---instantiateItem---" + " position: " + position);
        // A page still in its slot is already in the container, so only its key is returned and
        // nothing is added twice.
        if (pageViews[position] != null) {
            return pageViews[position].getTag();
        }

        if (position == 0) {
            View view = host.getActivity().getLayoutInflater()
                    .inflate(R.layout.activity_anon_container, null);
            view.setTag(position);
            container.addView(view);
            pageViews[position] = view;
            host.setFeedView(view);
        } else if (position == 1) {
            View view = host.getActivity().getLayoutInflater()
                    .inflate(R.layout.activity_group_container, null);
            // This page is stored in pageViews, so destroyItem removes it before it is inflated
            // again.
            view.setTag(position);
            container.addView(view);
            pageViews[position] = view;
            host.setGroupView(view);
        } else if (position == 2) {
            // The message page comes ready-built from the host, and its refresh runs only after
            // the view is attached and stored.
            View view = host.createMessagePager();
            view.setTag(position);
            container.addView(view);
            pageViews[position] = view;
            host.refreshMessagePager();
        } else if (position == 3) {
            Logger.log("jdoe: ", "---instantiateItem---" + " position: " + position);
            View view = host.getActivity().getLayoutInflater()
                    .inflate(R.layout.activity_discovery_container, null);
            view.setTag(position);
            container.addView(view);
            pageViews[position] = view;

            host.setSecondaryView(view);
        }

        return position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (pageViews[position] != null) {
            container.removeView(pageViews[position]);
            pageViews[position] = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Compares by identity; both sides are autoboxed small Integers, which Java caches, so the
        // same position yields the same object.
        return view.getTag() == object;
    }

    @Override
    public int getCount() {
        return pageViews.length;
    }
}
