/*
 * Overscroll bounce for a ListView: the first inflated child moves as a whole when the user drags
 * past either end of its items, and springs back on release. Every event goes through a
 * GestureDetector whose onScroll halves the vertical distance and passes it to onDragScroll.
 * dispatchTouchEvent cancels the list's own handling while the list is displaced, and on ACTION_UP
 * starts ScrollBackAnimator from the list's current top. onLayout keeps that top, so a layout pass
 * does not undo the drag.
 */
package com.lenovo.vcs.weaverth.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

@SuppressLint("NewApi")
public class PulldownListView extends FrameLayout implements GestureDetector.OnGestureListener{
	public ListView listView;
	private GestureDetector g_detector;
    ScrollBackAnimator scroller   = new ScrollBackAnimator(this);

	public PulldownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		g_detector = new GestureDetector(context, this);
	}
	
	public PulldownListView(Context context) {
		super(context);
		g_detector = new GestureDetector(context, this);
	}
	


	/**
	 * Moves nothing and returns false when all items fit on screen or the list is scrolled
	 * somewhere mid-content. Dragging down at the top (dy below 0), or with the list already
	 * lowered, shifts it down; at the bottom end it shifts it up. For example, dy of -20 at the
	 * top moves the list's top to 20.
	 */
	final boolean onDragScroll(float dy){
		final int childNum = listView.getChildCount();
		if(childNum > 0){
			final View lastChild = listView.getChildAt( childNum -1);
			if( listView.getLastVisiblePosition() == listView.getCount() - 1 &&
					listView.getFirstVisiblePosition() == 0 &&
					lastChild.getBottom() < listView.getHeight()
					){
				return false;
			}
			
			final View firstChild = listView.getChildAt( 0 );
			boolean canDrag = false;
			if( ( dy < 0 && firstChild.getTop() == 0 && listView.getFirstVisiblePosition() == 0) || 
					listView.getTop() > 0){
				canDrag = true;
			}
			else if( listView.getLastVisiblePosition()  == listView.getCount() - 1 &&
					lastChild.getBottom() == listView.getHeight() ){
				canDrag = false;
			}else{
				return false;
			}
			
			listView.offsetTopAndBottom( (int)(-dy) );
			// A move that would carry the list back across 0 snaps its top to 0 and ends the drag
			// with false.
			if((canDrag && listView.getTop() < 0) || (!canDrag && listView.getTop() > 0)){
				listView.offsetTopAndBottom( -listView.getTop());
			}else{
			    invalidate();
			    return true;
			}
		}
		return false;
	}
	
	   @Override
	    public boolean dispatchTouchEvent(MotionEvent ev) {
	        int action = ev.getAction();
	        boolean ret = g_detector.onTouchEvent(ev);
	        switch (action) {
	            case MotionEvent.ACTION_MOVE:
	                if (ret) {
	                    ev.setAction(MotionEvent.ACTION_CANCEL);
	                	super.dispatchTouchEvent(ev);
	                    return true;
	                } else {
						// A move the detector did not take reaches the list only when the list is
						// not displaced; otherwise it is swallowed.
						if( listView.getTop() == 0 ){
							return super.dispatchTouchEvent(ev);
						}
	                }
	                break;
	            case MotionEvent.ACTION_UP:
	                if(listView.getTop() != 0){
	                    scroller.startScroll(listView.getTop(), 300);
	                    ev.setAction(MotionEvent.ACTION_CANCEL);
                		super.dispatchTouchEvent(ev);
                		return true;
	                }
	                return super.dispatchTouchEvent(ev);
	                
	            default:
					return super.dispatchTouchEvent(ev);
	        }
	        return true;
	    }

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listView = (ListView) this.getChildAt(0);
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		listView.layout(0, listView.getTop(), getMeasuredWidth(), listView.getTop() + listView.getMeasuredHeight() );
	}


	@Override
	public void onLongPress(MotionEvent e) {
		
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		distanceY *= 0.5f;
		return onDragScroll( distanceY );
	}


	@Override
	public void onShowPress(MotionEvent e) {
		
	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}


}
