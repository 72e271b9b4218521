/*
 * Drives the anonymous feed screen's three tabs, keeping the tab buttons, the ViewPager and one
 * AnonListUIHelper per page in step. A tab click selects the tab and moves the pager; a page
 * change, from a swipe or from that move, selects the matching tab and stores the page in the
 * static currentTab. currentTab then routes activity results and handleBackPressed to that page's
 * helper. Helpers are created by AnonPagerAdapter through createListHelper when a page is
 * inflated, so every helper use is guarded against null.
 */
package com.lenovo.vcs.weaverth.anon;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

public class AnonTabController {
	public static final String TAG = AnonTabController.class.getSimpleName();
	
	/**
	 * Static, and reset to 0 by each new controller when its tabs are set up. It selects which
	 * helper receives activity results and back handling.
	 */
	public static int currentTab = 0;
	
	private RelativeLayout newTabLayout;
	private RelativeLayout hotTabLayout;
	private RelativeLayout randomTabLayout;
	
	private View newTabView;
	private View hotTabView;
	private View randomTabView;
	
	AnonListUIHelper newListHelper = null;
	AnonListUIHelper hotListHelper = null;
	AnonListUIHelper randomListHelper = null;
	
	private FeedViewPager viewPager = null;
	
	private AnonPagerAdapter pagerAdapter = null;
	
	protected YouyueAbstratActivity activity = null;
	
	protected View rootView = null;
	
	/**
	 * Set once per controller and cleared by the first consumeFirstLoad call.
	 */
	private boolean firstLoad = true;
	
	public AnonTabController(YouyueAbstratActivity context, View rootView) {
		this.activity = context;
		this.rootView = rootView;
		// Tab views must be looked up before initPager, because initTabs selects the first tab
		// through them.
		bindTabClicks();
		initPager();
	}
	
	 final void selectNewTab(boolean fromTouch) {
		// Each select method writes its own value into the static FeedDataManager.DEFAULT_TYPE,
		// then sets the selected state of both the layout and the inner view of all three tabs.
		FeedDataManager.DEFAULT_TYPE = 2;
		newTabLayout.setSelected(true);
		newTabView.setSelected(true);
		hotTabLayout.setSelected(false);
		hotTabView.setSelected(false);
		randomTabLayout.setSelected(false);
		randomTabView.setSelected(false);
	}
	 
	 final void selectHotTab(boolean fromTouch) {
		FeedDataManager.DEFAULT_TYPE = 10;
		newTabLayout.setSelected(false);
		newTabView.setSelected(false);
		hotTabLayout.setSelected(true);
		hotTabView.setSelected(true);
		randomTabLayout.setSelected(false);
		randomTabView.setSelected(false);
	}
	 
	 final void selectRandomTab(boolean fromTouch) {
		FeedDataManager.DEFAULT_TYPE = 11;
		newTabLayout.setSelected(false);
		newTabView.setSelected(false);
		hotTabLayout.setSelected(false);
		hotTabView.setSelected(false);
		randomTabLayout.setSelected(true);
		randomTabView.setSelected(true);
	}
	
	private void bindTabClicks() {
		// 最新
		newTabView = rootView.findViewById(R.id.anon_btn_new);
		newTabLayout = (RelativeLayout) rootView
				.findViewById(R.id.anon_btn_layout_new);			
		newTabLayout
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						selectNewTab(true);
						// Moving the pager first lets the page listener update currentTab before
						// the helper is notified.
						showNewPage();
						if(newListHelper != null) {
							newListHelper.onTabSelected();
						}
					}
				});

		// 最热
		hotTabView = rootView.findViewById(R.id.anon_btn_hot);
		hotTabLayout = (RelativeLayout) rootView
				.findViewById(R.id.anon_btn_layout_hot);
		hotTabLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectHotTab(true);
				showHotPage();
				if(hotListHelper != null) {
					hotListHelper.onTabSelected();
				}
			}
		});

		// 随机
		randomTabView = rootView.findViewById(R.id.anon_btn_random);
		randomTabLayout = (RelativeLayout) rootView
				.findViewById(R.id.anon_btn_layout_random);
		randomTabLayout
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						selectRandomTab(true);
						showRandomPage();
						if(randomListHelper != null) {
							randomListHelper.onTabSelected();
						}
					}
				});
	}
	
	private void initPager() {
		viewPager = (FeedViewPager) rootView.findViewById(R.id.anon_view_pager);
		
		// With three pages, a limit of 3 on each side keeps every page that has been created alive
		// while the user pages between them.
		viewPager.setOffscreenPageLimit(3);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageSelected(int position) {

				switch (position) {
				case 0:
					selectNewTab(true);
					AnonTabController.currentTab = 0;
					// Selecting a page runs handleBackPressed, which gives that page's helper its
					// first-show refresh.
					handleBackPressed();
					break;
				case 1:
					selectHotTab(true);
					AnonTabController.currentTab = 1;
					handleBackPressed();
					break;
				case 2:
					selectRandomTab(true);
					AnonTabController.currentTab = 2;
					handleBackPressed();
					break;
				}
			}
		});
		
		// The adapter calls back into this controller to create each page's helper.
		pagerAdapter = new AnonPagerAdapter(this);
		
		viewPager.setAdapter(pagerAdapter);
		
		initTabs();
	}
	
	private void initTabs() {
		// page 0's helper can still be null here if the pager has not instantiated its pages yet,
		// so loadFeeds is guarded.
		showNewPage();
		selectNewTab(true);
		AnonTabController.currentTab = 0;

		if (newListHelper != null) {
			newListHelper.loadFeeds();
		}
	}
	
	final void showNewPage() {
		if (viewPager != null) {
			viewPager.setCurrentItem(0);
		}
	}

	final void showHotPage() {
		if (viewPager != null) {
			viewPager.setCurrentItem(1);
		}
	}

	final void showRandomPage() {
		if (viewPager != null) {
			viewPager.setCurrentItem(2);
		}
	}

	public Activity getActivity() {
		return activity;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go only to the helper of the page in currentTab; results for any other page are
		// not delivered.
		switch (currentTab) {
		case 0:
			if (newListHelper != null) {
				newListHelper.onActivityResult(requestCode, resultCode, data);
			}
			break;
		case 1:
			if (hotListHelper != null) {
				hotListHelper.onActivityResult(requestCode, resultCode, data);
			}
			break;
		case 2:
			if (randomListHelper != null) {
				randomListHelper.onActivityResult(requestCode, resultCode, data);
			}
			break;
		}
	}

	/**
	 * Creating a helper for a position that already has one replaces the earlier helper.
	 */
	public void createListHelper(View view, int position) {
		//下面初始化在加载页面的时候才做
		switch (position) {
		case 0:
			newListHelper = new AnonListUIHelper(activity, view, position);
			break;
		case 1:
			hotListHelper = new AnonListUIHelper(activity, view, position);
			break;
		case 2:
			randomListHelper = new AnonListUIHelper(activity, view, position);
			break;
		}
	}
	
	public void onDestroyAll() {
		if(newListHelper != null) {
			newListHelper.release();
		}
		
		if(hotListHelper != null) {
			hotListHelper.release();
		}
		
		if(randomListHelper != null) {
			randomListHelper.release();
		}
	}
	
	public void onResume() {
		
	}
	
	public boolean handleBackPressed() {
		// Returns true only when the current page's helper did a first-show refresh. On the random
		// page a normal feed load runs when no refresh happened.
		boolean hadRefresh = false;
		Log.d(TAG, currentTab + "");
		switch (currentTab) {
		case 0:
			if(newListHelper != null) {
				hadRefresh = newListHelper.refreshOnFirstShow();
			}
			break;
		case 1:
			if(hotListHelper != null) {
				hadRefresh = hotListHelper.refreshOnFirstShow();
			}
			break;
		case 2:
			if(randomListHelper != null) {
				if(randomListHelper.refreshOnFirstShow()) {
					hadRefresh = true;
				} else {
					randomListHelper.loadFeeds();
				}
			}
			break;
		}
		return hadRefresh;
	}
	
	public void reloadFirstList() {
		// Only takes effect while page 0 is current.
		if(currentTab == 0) {
			newListHelper.refreshList();
		}
	}
	
	public boolean consumeFirstLoad() {
		boolean need = false;
		
		// Returns true on the first call only, e.g. true, then false for every later call.
		if(firstLoad) {
			need = true;
			firstLoad = false;
		}
		
		return need;
	}
}
