/*
 * Layout that can swallow every touch before it reaches its children, depending on a StateChecker.
 */
package com.lenovo.vcs.weaverth.profile.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class RootLinearLayout extends LinearLayout {

	StateChecker touchListener;
	
	public RootLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	public RootLinearLayout(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
	}
	 
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// When a checker is set and check() returns true, the event is reported as handled and
		// never dispatched; otherwise normal dispatch runs.
		if(touchListener!=null&&touchListener.check()){
			return true;
		}
		return super.dispatchTouchEvent(event); 
		
	}
	
	public void setListener(StateChecker l){
		touchListener=l;
	}

}
