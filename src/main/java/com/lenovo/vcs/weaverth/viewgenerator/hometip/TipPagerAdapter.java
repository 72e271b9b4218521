/*
 * Serves a fixed array of prebuilt image pages to a ViewPager and reports a tap on a page to one
 * ItemClickListener with that page's position. The tips list only sets the count, so it must be as
 * long as the pages array.
 */
package com.lenovo.vcs.weaverth.viewgenerator.hometip;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lenovo.vcs.weaverth.view.CropImageView;

import java.util.List;

public class TipPagerAdapter extends PagerAdapter {
	
	private List<TipItem> tips;
	private CropImageView[] pages;	
	ItemClickListener listener;
	
	public TipPagerAdapter(List<TipItem> tips, CropImageView[] pages) {
		this.tips = tips;
		this.pages = pages;
	}

	@Override
	public Object instantiateItem(View view, final int position) {
		((ViewPager) view).addView(this.pages[position], 0);
		// A new click listener is set each time the page is added; position is captured, and the
		// listener field is read at tap time, so a listener set later still receives taps.
		this.pages[position].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(v, position);
				}
			}
		});
	
		return this.pages[position];
	}

	/**
	 * Removes the same prebuilt view that instantiateItem added; the view stays in pages for
	 * reuse.
	 */
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(this.pages[arg1]);
	}

	public void setOnItemClickListener(ItemClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public int getCount() {
		return this.tips.size();
	}

}
