/*
 * A ViewPager adapter whose pages are the views that callers put into the list returned by getLst.
 * instantiateItem stamps each page's VpItemTag with its position. It removes a child already
 * carrying that index, then adds the view, which also serves as the page key. Because
 * getItemPosition always answers POSITION_NONE, every notifyDataSetChanged rebuilds all pages from
 * the list. No page state is saved.
 */
package com.lenovo.vcs.weaverth.phone.ui.surprise.menu;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lenovo.vcs.weaverth.phone.ui.surprise.LeTool;

import java.util.ArrayList;
import java.util.List;

public class LePagerAdapter extends PagerAdapter {
	
	private List<View> lst = new ArrayList<View>();

	/**
	 * @return the lst
	 */
	public List<View> getLst() {
		return lst;
	}
	
	@Override
	public int getCount() {
		return lst.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// The view returned by instantiateItem is the key, so identity is enough.
		return (view == obj);
	}
	
	/**
	 * With POSITION_NONE every page counts as removed, so it is destroyed and instantiated again
	 * from lst.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	@Override
	public void startUpdate(View view) {
		super.startUpdate(view);
	}
	
	@Override
	public void finishUpdate(View view) {
		super.finishUpdate(view);
	}
	
	@Override
	public void destroyItem(View container, int position, Object obj) {
		LeTool.log("LePagerAdapter.destroyItem( " + position + " )");
		try {
			ViewPager viewPager = (ViewPager)container;
			// Removes the view that instantiateItem returned for this page, so changes to lst
			// between instantiate and destroy do not matter.
			viewPager.removeView((View)obj);
		} catch (Exception e) {
			LeTool.log("LePagerAdapter.destroyItem( " + position + " )");
			e.printStackTrace();
		}
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		LeTool.log("LePagerAdapter.instantiateItem( " + position + " )");
		Object obj = null;
		try {
			// If position is out of range this throws and is caught, and null is returned as the
			// key.
			obj = lst.get(position);
			ViewPager viewPager = (ViewPager)container;
			View atv = (View)obj;
			LeSpViewPager.VpItemTag tag = (LeSpViewPager.VpItemTag)atv.getTag();
			// A view without a VpItemTag keeps no index, so the duplicate check below cannot match
			// it.
			if (tag != null) {
				//设置显示item的序号
				tag.lstIndex = position;
			}
			//查重，删除已有相同窗口
			for (int i = 0; i < viewPager
					.getChildCount(); i++) {
				// Only the first child whose lstIndex equals position is removed, because the loop
				// breaks after it.
				View view = viewPager.getChildAt(i);
				if (view != null) {
					LeSpViewPager.VpItemTag dest = (LeSpViewPager.VpItemTag) view
							.getTag();
					if (dest != null)
						if (dest.lstIndex == position) {
							viewPager.removeView(view);
							LeTool.log("LePagerAdapter.instantiateItem.removeView( " + position + " )");
							break;
						}
				}
			}
			viewPager.addView(atv);
		} catch (Exception e) {
			LeTool.log("LePagerAdapter.instantiateItem( " + position + " ):" + e.toString());
			e.printStackTrace();
		}
		return obj;
	}
	
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		super.restoreState(state, loader);
	}
	
	@Override
	public Parcelable saveState() {
		// Returning null means nothing is restored, so pages come only from lst.
		return null;
	}
	
}
