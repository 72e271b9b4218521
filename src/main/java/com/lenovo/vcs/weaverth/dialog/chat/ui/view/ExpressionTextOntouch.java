/*
 * Touch listener for a chat message text view that drives a gesture detector to open the message
 * menu on long press. A down event resets the helper's list-moving flag, re-enables link clicks
 * and presses the row. A long press turns link clicks off, and the up event reaches the detector
 * only while links are still clickable, so the up that ends a long press is not passed on.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.view;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatViewHelper;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;

public class ExpressionTextOntouch implements View.OnTouchListener {

	public static final String TAG = "ExpressionTextOntouch";
	public TextView view = null;
	public GestureDetector mGestureDetector = null;
	public View rootView = null;
	public LeChatInfo info;
	
	public ExpressionTextOntouch(Context ctx,TextView textView,View root,LeChatInfo chatInfo){
		view = textView;
		rootView = root;
		mGestureDetector = new GestureDetector(ctx, new DefaultGestureListener());
		info = chatInfo;
	}
	
	public void setLeChatinfo(LeChatInfo chatInfo){
		info = chatInfo;
	}
	
	private class DefaultGestureListener extends GestureDetector.SimpleOnGestureListener {
		
		/**
		 * Returning true keeps the detector tracking the gesture so a long press can fire.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return super.onSingleTapUp(e);
		}
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public void onShowPress(MotionEvent e) {
			super.onShowPress(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

			return super.onScroll(e1, e2, distanceX, distanceY);
		}
		
		@Override
		public void onLongPress(MotionEvent e) {
			LeChatViewHelper lc = LeChatViewHelper.getInstance();
			// A moving list only releases the pressed row; no menu opens.
			if(LeChatViewHelper.isListMoving){
				//listView is moving at this time,ignore any click event.
				if(rootView != null){
					rootView.setPressed(false);
				}
			}
			else{
				view.setLinksClickable(false);
				// Only entries of type 1 open the menu, with 0 as the second argument.
				if(lc != null && info != null && info.getType() == 1){
					lc.initMenu(info,0);
				}
				Log.w(TAG, "onLongPress" + e.getY());
			}
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		boolean result = true;
		
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				LeChatViewHelper lc = LeChatViewHelper.getInstance();
				if(lc != null){
					LeChatViewHelper.isListMoving = false;
				}
				view.setLinksClickable(true);
				if(rootView != null){
					rootView.setPressed(true);
				}
				result = mGestureDetector.onTouchEvent(event);
				break;
				
			case MotionEvent.ACTION_UP:
				if(rootView != null){
					rootView.setPressed(false);
				}
				if(view.getLinksClickable()){
					result = mGestureDetector.onTouchEvent(event);
				}
				break;
				
			// Move and other events return false and never reach the detector, so only the up
			// event can cancel a pending long press.
			default :
				result = false;
				break;
			
		}
		return result;
	}

}
