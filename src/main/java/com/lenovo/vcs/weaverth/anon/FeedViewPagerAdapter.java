package com.lenovo.vcs.weaverth.anon;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.viewgenerator.FeedViewGenerator;

/**
 * The feed tab's two pages: the anonymous list (FEED_ANON_PAGE) and the stranger feed list
 * (FEED_SM_PAGE). Each page is inflated once, tagged with its position, and handed to the
 * generator, which builds the page's list helper on it.
 */
public class FeedViewPagerAdapter extends PagerAdapter {

	/**
	 * Always two pages, which also fixes getCount() at 2.
	 */
	private View[] pageViews = new View[2];

	private FeedViewGenerator host;

	public FeedViewPagerAdapter(FeedViewGenerator host) {
		this.host = host;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (pageViews[position] != null) {
			// A page that is already built is not inflated again; its tag is its key.
			return pageViews[position].getTag();
		}
		View view;
		if (position == FeedViewGenerator.FEED_ANON_PAGE) {
			view = host.getNavigationActivity().getLayoutInflater().inflate(R.layout.anon_pager_main, null);
		} else {
			view = host.getNavigationActivity().getLayoutInflater().inflate(R.layout.feed_pager_main, null);
		}
		// The tag is the boxed position, and isViewFromObject compares it with ==. Positions 0 and
		// 1 box to cached Integer instances, so the tag and the returned key are the same object.
		view.setTag(position);
		container.addView(view);
		pageViews[position] = view;
		if (position == FeedViewGenerator.FEED_ANON_PAGE) {
			host.initAnonPager(view);
		} else {
			host.initSMPager(view);
		}
		return position;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (pageViews[position] != null) {
			container.removeView(pageViews[position]);
			// Cleared, so the next instantiateItem inflates the page and sets it up again.
			pageViews[position] = null;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.getTag() == object;
	}

	@Override
	public int getCount() {
		return pageViews.length;
	}
}
