/*
 * Keeps the container's tabs in step with swipes: each newly selected position selects the
 * matching tab and has the page at that index reload from the network, and scroll events are
 * ignored.
 */
package com.lenovo.vcs.weaverth.babyshow.main;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class BabyshowContainerPageListener implements OnPageChangeListener {

    final BabyshowContainer container;

    BabyshowContainerPageListener(BabyshowContainer c) {
        container = c;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        container.selectTab(position);
        BabyshowPagerView gv = container.pages.get(position);
        gv.refreshFromNet();
    }

}
