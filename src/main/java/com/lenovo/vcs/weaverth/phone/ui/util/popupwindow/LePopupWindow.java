/*
 * Wraps a caller's view in the inflated pop_window frame and sets the frame's width from
 * windowWidth in density-independent units. show then places the result below the anchor with its
 * right edge aligned to the anchor's.
 */
package com.lenovo.vcs.weaverth.phone.ui.util.popupwindow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;

public class LePopupWindow extends BasePopupWindow {

	private int width = 0;
	/**
	 * This field is static, so setWindowWidth changes the width for every LePopupWindow built
	 * afterwards; values of zero or less are ignored.
	 */
	private static int windowWidth = 132;

	public void build(View parent) {
		// width is kept in pixels for show; show needs build first, since BasePopupWindow shows
		// nothing without a content view.
		width = (int) (windowWidth * parent.getContext().getResources().getDisplayMetrics().density);

		View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_window, null);
		FrameLayout layout = (FrameLayout)root.findViewById(R.id.pop_window_container);
		RelativeLayout.LayoutParams ly = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		ly.width = width;
		ly.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layout.setLayoutParams(ly);
		// The parent argument must not already have a parent of its own, since addView rejects
		// such a child.
		layout.addView(parent);

		build(root, R.style.dialogWindowAnim, 0, 0);
	}
	
	public void setWindowWidth(int newWitth){
		if (newWitth > 0) {
			windowWidth = newWitth;
		}
	}
	
	public void show(View anchor){
		showBelowRight(anchor, width);
	}

}
