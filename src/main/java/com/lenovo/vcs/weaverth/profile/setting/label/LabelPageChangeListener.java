/*
 * Keeps a page indicator in step with a ViewPager. On each page change it clears the old dot,
 * stores the new page in the LabelSelectView, lights the new dot and passes the index to an
 * optional listener.
 */
package com.lenovo.vcs.weaverth.profile.setting.label;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;

class LabelPageChangeListener implements OnPageChangeListener {

	final LabelSelectView selectView;

	LabelPageChangeListener(LabelSelectView selectView) {
		this.selectView = selectView;
	}

	@Override
	public void onPageSelected(int arg0) {
		Log.d("TMP", ">>>>arg0:" + arg0);
		// The old currentPage has to be cleared before it is overwritten; otherwise the previous
		// dot stays lit.
		selectView.setDotSelected(selectView.currentPage,
				false);
		selectView.currentPage = arg0;
		selectView.setDotSelected(selectView.currentPage,
				true);

		if (selectView.pageSelectListener != null) {
			selectView.pageSelectListener.onPageSelected(arg0);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

}
