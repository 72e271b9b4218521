/*
 * Supplies the pages of a ViewPager: position 0 is built by MomShowController, 1 by
 * FavorMomshowPage and any higher position by FlowerListPage. Each page's view is created and
 * loaded on first instantiation, then cached in pageViews and reused until destroyItem drops it.
 * After that, a new page object is built and loads again. The getters return null until their page
 * has been instantiated.
 */
package com.lenovo.vcs.weaverth.momshow;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

public class MomshowPagerAdapter extends PagerAdapter {
    private YouyueAbstratActivity activity;

    /**
     * The index is the pager position, and the array's length sets getCount, so adding a page
     * needs a new slot and a new branch.
     */
    private View[] pageViews = new View[3];

    private MomShowController firstPage;

    private FavorMomshowPage favorPage;

    private FlowerListPage flowerPage;

    public MomshowPagerAdapter(YouyueAbstratActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("InflateParams")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        // A cached view is returned without being added to the container again.
        if (pageViews[position] != null) {
            view = pageViews[position];
        } else {
            if (position == 0) {
                firstPage = new MomShowController(activity);
                view = firstPage.createView();
                firstPage.publishShow();
            } else if (position == 1) {
                favorPage = new FavorMomshowPage(activity);
                view = favorPage.createView();
                // loadShows follows createView because its callback refills the adapter that
                // createView builds.
                favorPage.loadShows();
            } else {
                flowerPage = new FlowerListPage(activity);
                view = flowerPage.createView();
                flowerPage.loadFlowers();
            }

            pageViews[position] = view;
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing and forgetting the view makes the next instantiateItem rebuild that page. The
        // page object fields are left set, so the getters keep returning the last instance.
        if (pageViews[position] != null) {
            container.removeView(pageViews[position]);
            pageViews[position] = null;
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == object;
    }

    @Override
    public int getCount() {
        return pageViews.length;
    }

    public MomShowController getFirstPage() {
        return firstPage;
    }

    public FavorMomshowPage getFavorPage() {
        return favorPage;
    }

    public FlowerListPage getFlowerPage() {
        return flowerPage;
    }

}
