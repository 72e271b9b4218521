/*
 * Supplies the three pages of the anonymous feed pager, each an inflated anon_pager_main layout
 * whose list logic the controller attaches through createListHelper. Inflated pages are cached in
 * pageViews by position. The key object handed to the ViewPager is the boxed position, also stored
 * as the page view's tag. destroyItem detaches and forgets a page, so the next instantiateItem for
 * that position inflates it again and builds a new helper.
 */
package com.lenovo.vcs.weaverth.anon;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.vcs.weaverhelper.R;

public class AnonPagerAdapter extends PagerAdapter {
	
	/**
	 * The array length fixes the page count at three, and a null slot means that page has not been
	 * inflated or was destroyed.
	 */
	private View[] pageViews = new View[] {
			null,
			null,
			null
	};
	
	private AnonTabController controller;
	
	public AnonPagerAdapter(AnonTabController controller) {
		this.controller = controller;
	}
	
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	View view = null;
    	// A cached page is not added to the container again; its tag is returned as the key.
    	if(pageViews[position] != null) {
    		view = pageViews[position];
    		
    		return view.getTag();
    	}
    	
    	if(position == 0) {
    		view = controller.getActivity().getLayoutInflater().inflate(R.layout.anon_pager_main, null);
    		view.setTag(position);
    		container.addView(view);
    		pageViews[position] = view;
    		controller.createListHelper(view, 0);
    	} else if(position == 1) {
    		view = controller.getActivity().getLayoutInflater().inflate(R.layout.anon_pager_main, null);
    		view.setTag(position);
    		container.addView(view);
    		pageViews[position] = view;
    		controller.createListHelper(view, 1);
    	} else if(position == 2) {
    		view = controller.getActivity().getLayoutInflater().inflate(R.layout.anon_pager_main, null);
    		view.setTag(position);
    		container.addView(view);
    		pageViews[position] = view;
    		controller.createListHelper(view, 2);
    	}
        
        return position;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    	if(pageViews[position] != null) {
    		container.removeView(pageViews[position]);
    		pageViews[position] = null;
    	}
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {

        // Tag and key both come from boxing the same position 0 to 2, which yields the same cached
        // Integer, so the identity check matches a page to its key.
        return view.getTag() == object;
    }
    
	@Override
	public int getCount() {
		return pageViews.length;
	}
}
