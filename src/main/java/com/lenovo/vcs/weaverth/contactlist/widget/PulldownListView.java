/*
 * Wraps a ListView, its first child, in a frame that lets the user drag the whole list past its
 * top or bottom edge and snaps it back on release. A GestureDetector sees every touch first; its
 * scroll callback moves the list by half the finger distance through interceptMove, which only
 * acts at an edge. On ACTION_UP a displaced list is animated back to top 0 by FlingRunnable over
 * 300 ms. Child rows get ACTION_CANCEL whenever the list itself moved, so a drag does not also
 * press a row.
 */
package com.lenovo.vcs.weaverth.contactlist.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * mListView is taken from the first child after inflation, so every touch and layout needs that
 * child to be a ListView.
 */
@SuppressLint("NewApi")
public class PulldownListView extends FrameLayout implements
		GestureDetector.OnGestureListener{
	public ListView mListView;
	private GestureDetector mDetector;
	
	LinearLayout header;
	
	/**
	 * When created in code, mListView is not picked up from inflation and must be set by the
	 * caller.
	 */
	public PulldownListView(Context context) {
		super(context);
		mDetector = new GestureDetector(context, this);
	}
	
	public PulldownListView(Context context, AttributeSet att) {
		super(context, att);
		mDetector = new GestureDetector(context, this);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Lays out only the list, at its current top rather than at 0, so a drag offset made with
		// offsetTopAndBottom survives a layout pass.
		mListView.layout(0, mListView.getTop(), getMeasuredWidth(), mListView.getTop() + mListView.getMeasuredHeight());
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		boolean r = false;
		int action = e.getAction();
		// The detector sees each event first; it returns true on a move only when onScroll
		// actually displaced the list.
		boolean intercepted = mDetector.onTouchEvent(e);
		switch (action) {
		case MotionEvent.ACTION_UP:
			// Releasing while the list is displaced starts the return animation and turns the
			// event into a cancel for the rows, so no row click fires.
			if (mListView.getTop() != 0) {
				mLingRunnable.flingUp(mListView.getTop(), 300);
				e.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(e);
				r = true;
				break;
			}
			return super.dispatchTouchEvent(e);
		case MotionEvent.ACTION_MOVE:
			if(intercepted){
				e.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(e);
				r = true;
				break;
			}
			// A move that did not shift the list this time is still swallowed while the list is
			// off its rest position.
			if (mListView.getTop() != 0) {
				r = true;
				break;
			}
			return super.dispatchTouchEvent(e);
		default:
			return super.dispatchTouchEvent(e);
		}
		return r;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mListView = (ListView)getChildAt(0);
	}
	
	/**
	 * deta is the scroll step, positive when the finger moves up, and the list is offset by -deta.
	 * A list whose rows all fit on screen is never moved. Pull-down applies at the very top when
	 * the finger moves down, or while the list is already below 0; pull-up applies when the last
	 * row sits flush with the bottom. Returns true only when the list stays displaced.
	 */
	private boolean interceptMove(float deta) {
		boolean r = false;
		int childrenCount = mListView.getChildCount();
		if (childrenCount > 0) {
			View lastView = mListView.getChildAt(childrenCount - 1);
			
			if (mListView.getLastVisiblePosition() == mListView.getCount() - 1 &&
					mListView.getFirstVisiblePosition() == 0 &&
					lastView.getBottom() < mListView.getHeight()){
				return r;
			}
			boolean isPullDown;
			View view = mListView.getChildAt(0);
			if ((deta < 0 && 
					 view.getTop() == 0 &&
					 mListView.getFirstVisiblePosition() == 0) || 
					 mListView.getTop() > 0){
				isPullDown = true;
			} else if (mListView.getLastVisiblePosition() == mListView.getCount() - 1 &&
					lastView.getBottom() == mListView.getHeight()){
				isPullDown = false;
			} else {
				return r;
			}
			mListView.offsetTopAndBottom((int)-deta);
			// An offset that would cross the rest position is clamped back to top 0. For example,
			// in pull-down with top=5 and deta=8, top becomes -3 and is reset to 0, returning
			// false.
			if ((!isPullDown && mListView.getTop() > 0) || 
					(isPullDown && mListView.getTop() < 0)) {
				int offset = -mListView.getTop();
				mListView.offsetTopAndBottom(offset);
			} else {
				invalidate();
				r = true;
			}
		}
		return r;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Halving the distance makes the list follow the finger at half speed while dragged past
		// an edge.
		return interceptMove((float)(distanceY * 0.5));
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	
	FlingRunnable mLingRunnable = new FlingRunnable();
	public class FlingRunnable implements Runnable {
		private Scroller mScroller;
		private int mLastFingY;
		
		public FlingRunnable() {
			mScroller = new Scroller(getContext());
		}

		@Override
		public void run() {
			// Each frame feeds the Scroller's step through interceptMove, so the same edge rules
			// and zero clamp apply. For example, flingUp(60, 300) offsets the list by 60 in total,
			// back to top 0.
			boolean flag = mScroller.computeScrollOffset();
			if (flag) {
				int delta = mScroller.getCurrY() - mLastFingY;
				interceptMove(delta);
				mLastFingY = mScroller.getCurrY();
				post(this);
			} else {
				removeCallbacks(this);
			}
		}
		
		private void flingUp(int distance, int duration) {
			// Any running animation is removed first, so only one return animation posts frames at
			// a time.
			removeCallbacks(this);
			
			mLastFingY = 0;
			mScroller.startScroll(0, 0, 0, distance, duration);
			post(this);
		}
	
	}
}
