/*
 * Supplies a two-page view pager whose pages are inflated lazily on first request and cached in
 * pageViews. Page 0 comes from the new layout and page 1 from the hot layout. After inflating and
 * adding a page, the adapter hands it to the owning BabyMainActivity's initNewGrid or initHotGrid
 * to fill its grid. Each page's tag is its position boxed as an Integer, and that same boxed
 * position is the key returned to the pager.
 */
package com.lenovo.vcs.weaverth.babyshow.main;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.vcs.weaverhelper.R;

public class BabyMainPagerAdapter extends PagerAdapter {
    @SuppressWarnings("unused")
    private static final String TAG = BabyMainPagerAdapter.class.getSimpleName();
    private BabyMainActivity activity = null;
    private View[] pageViews = new View[2];

    public BabyMainPagerAdapter(BabyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (pageViews[position] == null) {
            View page = null;
            if (position == 1) {
                page = activity.getLayoutInflater().inflate(
                        R.layout.baby_main_hot_pager, null);
                page.setTag(position);
                container.addView(page);
                pageViews[position] = page;
                activity.initHotGrid(page);
            } else if (position == 0) {
                page = activity.getLayoutInflater().inflate(
                        R.layout.baby_main_new_pager, null);
                page.setTag(position);
                container.addView(page);
                pageViews[position] = page;
                activity.initNewGrid(page);
            }
            // Returning position boxes 0 or 1 through Integer.valueOf, which hands back cached
            // instances. This key is therefore the same object as the page's tag, so the identity
            // test in isViewFromObject matches.
            return position;
        } else {
            return pageViews[position].getTag();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (pageViews[position] != null) {
            container.removeView(pageViews[position]);
            // Clearing the slot means the page is inflated and initialised again the next time the
            // pager asks for it.
            pageViews[position] = null;
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.getTag() == object;
    }

    @Override
    public int getCount() {
        // Always 2, the length of the cache array.
        return this.pageViews.length;
    }

}
