/*
 * Feeds a fixed list of prebuilt page views to a ViewPager. Each page's key object is the view
 * itself, so instantiateItem attaches the view, destroyItem detaches it, and isViewFromObject
 * matches by identity. No pager state is saved or restored.
 */
package com.lenovo.vcs.weaverth.profile.setting.label;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

public class LabelPagerAdapter extends PagerAdapter {

	public List<LabelPageContentView> pages;

	public LabelPagerAdapter(List<LabelPageContentView> pages) {
		this.pages = pages;
	}

	public LabelPageContentView getPage(int position) {
		// Returns null for a position past the end instead of throwing; a negative position still
		// goes to the list.
		return position >= pages.size() ? null : pages.get(position);
	}

	public List<LabelPageContentView> getPages() {
		return pages;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position), 0);

		return pages.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// This identity test holds because instantiateItem returns the page view itself as the
		// key.
		return arg0 == arg1;
	}

	@Override
	public Parcelable saveState() {
		// Returning null means nothing is saved across state restoration; the pages always come
		// from the list passed to the constructor.
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public void startUpdate(View container) {

	}

}
