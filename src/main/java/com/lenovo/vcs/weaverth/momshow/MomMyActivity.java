/*
 * Shows three tabs ("my", "favor", "flower") over a ViewPager. Tab clicks and page swipes both end
 * in selectTab. selectTab moves the pager, highlights the matching tab and asks that page's object
 * from MomshowPagerAdapter to refresh itself. Each tab click first records an event through
 * WeaverBiRecorder, and activity results go only to the first page. onCreate must build the
 * adapter before the first selectTab call, because selectTab reads it.
 */
package com.lenovo.vcs.weaverth.momshow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;

public class MomMyActivity extends YouyueAbstratActivity {
    private RelativeLayout backButton = null;
    /**
     * Stays null until onCreate creates it, so selectTab and onActivityResult rely on onCreate
     * having run.
     */
    private MomshowPagerAdapter pagerAdapter = null;
    private ViewPager viewPager = null;
    private TextView myTab = null;
    private TextView favorTab = null;
    private TextView flowerTab = null;

    private void initViews() {
        backButton = (RelativeLayout)findViewById(R.id.rl_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        myTab = (TextView)findViewById(R.id.tv_my);
        myTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMyTabClicked();
            }
        });

        favorTab = (TextView)findViewById(R.id.tv_favor);
        favorTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFavorTabClicked();
            }
        });

        flowerTab = (TextView)findViewById(R.id.tv_flower);
        flowerTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFlowerTabClicked();
            }
        });

        viewPager = (ViewPager)findViewById(R.id.vp_viewpager);
        // onPageSelected receives the newly selected page; the other two are left empty.
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Sends swipe-driven page changes through the same path as tab clicks, so the
                // highlight and the page refresh follow swiping too.
                MomMyActivity.this.onPageSelected(i);
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    final void onPageSelected(int position) {
        selectTab(position);
    }

    final void onMyTabClicked() {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1108", "E1652", "P1108");
        // The event is recorded on every click, but selectTab runs only when the pager is not
        // already on page 0, so clicking the current tab again does not republish.
        if (viewPager.getCurrentItem() != 0) {
            selectTab(0);
        }
    }

    private void selectTab(int index) {
        // Passing false jumps to the page without the scroll animation.
        viewPager.setCurrentItem(index, false);

        // All three highlights are cleared first. For index 0 to 2 exactly one tab ends up
        // selected; any other index leaves none selected.
        myTab.setSelected(false);
        favorTab.setSelected(false);
        flowerTab.setSelected(false);

        if (index == 0) {
            MomShowController page = pagerAdapter.getFirstPage();
            // A page the adapter has not provided comes back null, and then only the tab highlight
            // changes.
            if (null != page) {
                page.publishShow();
            }
            myTab.setSelected(true);
        } else  if (index == 1) {
            FavorMomshowPage page = pagerAdapter.getFavorPage();
            if (null != page) {
                page.loadShows();
            }
            favorTab.setSelected(true);
        } else if (index == 2) {
            FlowerListPage page = pagerAdapter.getFlowerPage();
            if (null != page) {
                page.loadFlowers();
            }
            flowerTab.setSelected(true);
        }
    }

    final void onFavorTabClicked() {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1108", "E1653", "P1109");
        if (viewPager.getCurrentItem() != 1) {
            selectTab(1);
        }
    }

    final void onFlowerTabClicked() {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1108", "E1654", "P1110");
        if (viewPager.getCurrentItem() != 2) {
            selectTab(2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first page receives results. The favor and flower pages never see them, and
        // nothing happens while that page is null.
        MomShowController page = pagerAdapter.getFirstPage();
        if (null != page) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mom_my_show);

        initViews();

        // Must come after initViews, which assigns viewPager, and before selectTab(0), which
        // dereferences pagerAdapter.
        pagerAdapter = new MomshowPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        selectTab(0);
    }
}
