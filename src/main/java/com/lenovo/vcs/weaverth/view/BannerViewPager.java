/*
 * A banner carousel: a ViewPager shows pages built from a list of HeadPicInfo items, a row of dot
 * indicators tracks the current page, and a Handler moves to the next page every 5000 ms, wrapping
 * from the last page back to the first. setInfoList is the entry point. It swaps in the new list
 * and derives a URL list from it, which rebuilds the dots and reloads the adapter. It then returns
 * to page 0 and restarts the timer. Touches pause the timer and lifting the finger rearms it.
 * Attaching to a window rearms it, and detaching cancels it.
 */
package com.lenovo.vcs.weaverth.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.headpic.data.HeadPicInfo;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager extends RelativeLayout {
	ViewPager viewPager;
	BannerPagerAdapter adapter;
	private LinearLayout pageControl;
	private List<String> imageUrls = new ArrayList<String>();
	private ImageView[] indicators = null;
	private List<HeadPicInfo> infoList = new ArrayList<HeadPicInfo>();
	private Context context;

	/**
	 * Each tick re-posts itself only while the adapter has two or more pages, so with zero or one
	 * page the loop stops until setInfoList, a touch-up or a window attach posts message 0 again.
	 * Example: with 3 pages and item 2 showing, the tick sets item 0.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (adapter.getCount() >= 2) {
				if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
					viewPager.setCurrentItem(0);
				} else {
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				}

				handler.sendEmptyMessageDelayed(0, 5000);
			}
		}
	};

	public BannerViewPager(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public BannerViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * The views must be inflated before the adapter is attached to viewPager. The adapter is
	 * created with the same infoList object that refresh later hands it again.
	 */
	private void init() {
		initViews();
		adapter = new BannerPagerAdapter(context, this, infoList);
		viewPager.setAdapter(adapter);
		refresh();

	}

	/**
	 * The inflated layout must contain an AnimatorViewPager with id vp_banner and a LinearLayout
	 * with id ll_page_control.
	 */
	private void initViews() {
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		layoutInflater.inflate(R.layout.banner_view_pager, this, true);
		viewPager = (AnimatorViewPager) findViewById(R.id.vp_banner);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			public void onPageSelected(int position) {
				updateIndicators(position);
			}

			public void onPageScrolled(int position, float offset, int offsetPixels) {

			}

			public void onPageScrollStateChanged(int value) {

			}
		});
		// requestDisallowInterceptTouchEvent(true) stops parent views from taking over the drag.
		// Returning false lets the ViewPager still handle the event itself. Each touch-up removes
		// any pending tick before posting one, so repeated touches leave a single 5000 ms
		// countdown.
		viewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					handler.removeMessages(0);
					break;

				case MotionEvent.ACTION_MOVE:

					handler.removeMessages(0);
					break;

				case MotionEvent.ACTION_UP:

					handler.removeMessages(0);
					handler.sendEmptyMessageDelayed(0, 5000);
					break;

				}
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		pageControl = (LinearLayout) findViewById(R.id.ll_page_control);
	}

	/**
	 * The dots are rebuilt from imageUrls, while the pages come from infoList, so the two lists
	 * must stay the same length for dot i to match page i.
	 */
	private void refresh() {
		buildIndicators();
		adapter.setPicInfos(infoList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds one dot per URL, each with a 10 px margin on both sides, and marks the first one
	 * focused. With fewer than two URLs the row stays empty and indicators stays null, so
	 * updateIndicators does nothing.
	 */
	private void buildIndicators() {
		if (imageUrls != null) {
			pageControl.removeAllViews();
			indicators = null;
			if (imageUrls.size() >= 2) {
				indicators = new ImageView[imageUrls.size()];
				for (int i = 0; i < imageUrls.size(); i++) {
					ImageView imageView = new ImageView(getContext());
					RelativeLayout.LayoutParams params = new LayoutParams(10, 10);
					imageView.setLayoutParams(params);
					if (i == 0) {
						imageView.setBackgroundResource(R.drawable.page_indicator_focused);
					} else {
						imageView.setBackgroundResource(R.drawable.page_indicator_unfocused);
					}

					LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					parentParams.leftMargin = 10;
					parentParams.rightMargin = 10;
					pageControl.addView(imageView, parentParams);
					indicators[i] = imageView;
				}
			}
		}
	}

	final void updateIndicators(int position) {
		// Out-of-range positions are ignored, for example a page selected while the dots are
		// hidden because there are fewer than two URLs.
		if (indicators == null || position < 0 || position >= indicators.length) {
			return;
		}

		for (int i = 0; i < indicators.length; i++) {
			if (i == position) {
				indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				indicators[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}

	public void onPageDataChanged(int position, Object data) {

	}

	public void setImageList(List<String> imageUrls) {
		// A null list is ignored, and the previous URLs and dots are kept.
		if (imageUrls != null) {
			this.imageUrls = imageUrls;
			refresh();
		}
	}

	public void setInfoList(List<HeadPicInfo> list) {
		// The old list is cleared before the field is replaced, so a list given to an earlier call
		// is emptied by the next call, unless the same list is passed again.
		if (this.infoList != list) {
			this.infoList.clear();
		}
		this.infoList = list;
		// The URLs are taken in infoList order, so the dot count equals the item count.
		List<String> imageUrls = new ArrayList<String>();
		for (int i = 0; i < infoList.size(); i++) {
			imageUrls.add(infoList.get(i).getUrl());
		}
		setImageList(imageUrls);
		invalidate();
		// Returns to the first page and replaces any pending tick with a fresh 5000 ms delay.
		viewPager.setCurrentItem(0);
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 5000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.removeMessages(0);
		// Uses the same two-page condition as handleMessage, so a single-page banner never starts
		// cycling.
		if (adapter != null && adapter.getCount() >= 2) {
			handler.sendEmptyMessageDelayed(0, 5000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Pending ticks are dropped so the carousel stops paging while it is off screen.
		handler.removeMessages(0);
		super.onDetachedFromWindow();
	}

	public void setTabPositionForBI(int tabPosition) {
		if (adapter != null) {
			adapter.setBannerType(tabPosition);
		}
	}

}
