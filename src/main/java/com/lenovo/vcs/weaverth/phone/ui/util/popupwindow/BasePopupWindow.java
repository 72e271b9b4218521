/*
 * Wraps PopupWindow with a one-call setup and helpers that place the popup relative to an anchor
 * view. build stores the content view, makes it close the popup on the back key, applies size and
 * animation, and turns on touch, focus and outside touches. The show methods do nothing until
 * build has stored a non-null view. The positioned helpers compute screen coordinates from the
 * anchor's on-screen location, so callers pass the popup's size in pixels.
 */
package com.lenovo.vcs.weaverth.phone.ui.util.popupwindow;

import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lenovo.vcs.weaverhelper.R;

public class BasePopupWindow extends PopupWindow{
	
	private View rootView = null;
	
	public void build(View view ,int animStyle , int width , int height){
		// Zero means keep the current animation style.
		if (animStyle != 0) {
			setAnimationStyle(animStyle);
		}

		if (view != null) {
			rootView = view;
			rootView.setFocusableInTouchMode(true);
			rootView.setFocusable(true);
			rootView.setOnKeyListener(new View.OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean ret = false;
					// Only the back key is consumed; other keys return false and go on to normal
					// handling.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dismiss();
						ret = true;
					}
					return ret;
				}
			});
			setContentView(view);
			// Zero for width or height means wrap content; any other value, including the
			// MATCH_PARENT constant, is passed on as is.
			if (width == 0) {
				setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				setWidth(width);
			}
			if (height == 0) {
				setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				setHeight(height);
			}
		}
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);

		// A transparent PaintDrawable becomes the window background, leaving only the content view
		// visible.
		setBackgroundDrawable(new PaintDrawable(view.getResources().getColor(R.color.transparent)));
	}
	
	public void showBelow(View anchor){
		if (rootView != null && anchor != null) {
			showAsDropDown(anchor);
		}
	}
	
	public void showBelowRight(View anchor,int popupWidth){
		if (rootView != null && anchor != null) {
			
			 int[] location = new int[2];  
			 anchor.getLocationOnScreen(location);  
			 
			// Right edges line up: x is anchor left plus anchor width minus popupWidth, and y is
			// the anchor bottom. An anchor at (100, 200) sized 300 by 50 with a 264-pixel popup
			// gives (136, 250).
			showAtLocation(anchor, Gravity.NO_GRAVITY , location[0]+anchor.getWidth() - popupWidth, location[1] + anchor.getHeight());
		}
	}
	
	public void showAbove(View anchor, int popupHeight){
		if (rootView != null && anchor != null) {
			
			 int[] location = new int[2];  
			 anchor.getLocationOnScreen(location);  
			 
			// The popup's top sits popupHeight above the anchor's top, left-aligned with it.
			showAtLocation(anchor, Gravity.NO_GRAVITY , location[0], location[1] - popupHeight);
		}
	}
	
	public void showLeft(View anchor, int popupWidth){
		if (rootView != null && anchor != null) {
			
			int[] location = new int[2];  
			anchor.getLocationOnScreen(location);
			
			// The popup ends at the anchor's left edge, with tops aligned.
			showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - popupWidth,  location[1]);
		}
	}
	
	public void showRight(View anchor){
		if (rootView != null && anchor != null) {
			int[] location = new int[2];  
			anchor.getLocationOnScreen(location); 
			
			// x is the anchor's right edge, with the top aligned to the anchor.
			showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth(),  location[1]);
		}
	}
	
}
