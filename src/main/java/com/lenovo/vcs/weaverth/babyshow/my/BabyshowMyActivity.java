/*
 * Hosts a three-page swipe screen with a back button and three tab labels, and keeps the
 * highlighted tab, the pager position and each page's data load in step. onCreate inflates the
 * layout and wires the views in initViews, then creates the BabyshowPagerAdapter and selects page
 * 0; initViews must run first because selectPage uses both the tabs and the pager. Tab taps and
 * swipes both end in selectPage. It moves the pager without animation, clears all three
 * highlights, sets the one for the new index and asks the matching page object, if the adapter has
 * built it, to reload its data. Activity results are passed to the first page only.
 */
package com.lenovo.vcs.weaverth.babyshow.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

public class BabyshowMyActivity extends YouyueAbstratActivity {
    private RelativeLayout backButton;

    private TextView myTab;
    private TextView favorTab;
    private TextView flowerTab;
    
    private ViewPager viewPager;
    
    private BabyshowPagerAdapter pagerAdapter;
    
    private void initViews() {
        backButton = (RelativeLayout) findViewById(R.id.rl_back);
        // Back closes the activity directly, without going through selectPage.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        
        myTab = (TextView) findViewById(R.id.tv_my);
        myTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMyTab();
            }
        });
        
        favorTab = (TextView) findViewById(R.id.tv_favor);
        favorTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFavorTab();
            }
        });
        
        flowerTab = (TextView) findViewById(R.id.tv_flower);
        flowerTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFlowerTab();
            }
        });
        
        viewPager = (ViewPager) findViewById(R.id.vp_viewpager);
        // only onPageSelected, called with the new page index, is acted on
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int position) {
                // The qualified call reaches the activity's method; an unqualified call here would
                // resolve to this listener's own onPageSelected and recurse.
                BabyshowMyActivity.this.onPageSelected(position);
            }
        });
    }
    
    final void onPageSelected(int position) {
        // A swipe has already moved the pager, so the setCurrentItem inside selectPage targets the
        // current item; the call is still needed for the highlight and the reload.
        selectPage(position);
    }
    
    final void selectMyTab() {
        // Tapping the tab of the page already shown does nothing, so it never starts a second
        // reload; for example, with current item 0 a tap on the first tab skips selectPage.
        if (viewPager.getCurrentItem() != 0) {
            selectPage(0);
        }
    }
    
    /**
     * Only indexes 0, 1 and 2 set a highlight and start a load; any other index leaves every tab
     * cleared.
     */
    private void selectPage(int position) {
        viewPager.setCurrentItem(position, false);
        
        // All three are cleared first so exactly one tab ends up highlighted for indexes 0 to 2.
        myTab.setSelected(false);
        favorTab.setSelected(false);
        flowerTab.setSelected(false);
        
        if (position == 0) {
            // The getters return null until the adapter's instantiateItem has built that page, so
            // no load is started for an unbuilt page; instantiateItem starts its own first load
            // when it builds one.
            MyShowController myPage = pagerAdapter.getMyPage();
            if (myPage != null) {
                myPage.loadShows();
            }
            
            myTab.setSelected(true);
        } else if (position == 1) {
            FavorPage favorPage = pagerAdapter.getFavorPage();
            if (favorPage != null) {
                favorPage.loadFavorShows();
            }
            
            favorTab.setSelected(true);
        } else if (position == 2) {
            FlowerPage flowerPage = pagerAdapter.getFlowerPage();
            if (flowerPage != null) {
                flowerPage.loadFlowers();
            }
            
            flowerTab.setSelected(true);
        }
    }
    
    final void selectFavorTab() {
        if (viewPager.getCurrentItem() != 1) {
            selectPage(1);
        }
    }
    
    final void selectFlowerTab() {
        if (viewPager.getCurrentItem() != 2) {
            selectPage(2);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first page receives the result, and nothing happens if it has not been built
        // yet.
        MyShowController myPage = pagerAdapter.getMyPage();
        if (myPage != null) {
            myPage.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mom_my_show);
        
        initViews();
        
        // The adapter is set before selectPage(0) so the pager has pages to switch to.
        pagerAdapter = new BabyshowPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        
        // This highlights the first tab at start-up; the reload inside selectPage only happens if
        // the adapter has already built the first page.
        selectPage(0);
    }
}
