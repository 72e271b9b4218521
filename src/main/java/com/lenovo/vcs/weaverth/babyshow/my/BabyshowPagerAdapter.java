/*
 * Supplies the three pages of the swipe screen. On first request for an index it builds the page
 * object and its view, starts that page's first load and caches the view. Each built page object
 * stays in its field for the getters even after its view is destroyed, and a later rebuild for the
 * same index replaces it with a new object.
 */
package com.lenovo.vcs.weaverth.babyshow.my;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

public class BabyshowPagerAdapter extends PagerAdapter {
    /**
     * These stay null until instantiateItem builds the matching index, so callers check them for
     * null before use.
     */
    private MyShowController myPage;
    private FavorPage favorPage;
    private FlowerPage flowerPage;
    private View[] pageViews;
    private YouyueAbstratActivity activity;

    public BabyshowPagerAdapter(YouyueAbstratActivity activity) {
        // The array length fixes the page count reported by getCount().
        pageViews = new View[3];
        this.activity = activity;
    }

    // Pages are built once and cached until they are destroyed
    @SuppressLint("InflateParams")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View pageView;
        // A cached view is already in the container, so it is returned without being added again.
        if (pageViews[position] != null) {
            pageView = pageViews[position];
            
        } else {
            if (position == 0) {
                myPage = new MyShowController(activity);
                pageView = myPage.createView();
                myPage.loadShows();
                
            } else if (position == 1) {
                favorPage = new FavorPage(activity);
                pageView = favorPage.createView();
                favorPage.loadFavorShows();
                
            } else {
                flowerPage = new FlowerPage(activity);
                pageView = flowerPage.createView();
                flowerPage.loadFlowers();
            }
            
            pageViews[position] = pageView;
            container.addView(pageView);
        }

        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (pageViews[position] != null) {
            container.removeView(pageViews[position]);
            // Clearing the slot makes the next instantiateItem for this index build a fresh page
            // object and view.
            pageViews[position] = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public int getCount() {
        return pageViews.length;
    }
    
    public MyShowController getMyPage() {
        return myPage;
    }
    
    public FavorPage getFavorPage() {
        return favorPage;
    }
    
    public FlowerPage getFlowerPage() {
        return flowerPage;
    }
}
