/*
 * Layout that fades itself out some seconds after a countdown starts, unless the user touches it.
 * startcountdown posts a Dismiss runnable to the handler one second before the deadline, and that
 * runnable calls fade. fade starts the fade animation once, and onAnimationEnd then makes the view
 * invisible, which resets state to idle. Touch wrappers on child views cancel a running fade on
 * press. On release inside the bounds they run the click listener; otherwise they fade the view if
 * the deadline has passed.
 */
package com.lenovo.vctl.weaverth.phone.helper.misc;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.lenovo.vcs.weaverhelper.R;

public class TimerDismiss extends LinearLayout {
	private Handler handler = null ;
	private Animation fadeAnimation = null ;
	private int state = 0 ; // 0 -- idle, 1 -- dismissing
	private static final int fadingtime = 1 ;
	private int time2dismiss = -1 ;
	private long tsofcountdown ;
	private Dismiss previous ;
	
	public TimerDismiss(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler() ;
		fadeAnimation = AnimationUtils.loadAnimation(context,
				R.anim.simplefading);
	}
	
	@Override
	public void setVisibility(int visibility){
		super.setVisibility(visibility);
		// Hiding the view, including the hide at the end of the fade, lets fade run again.
		if(visibility != View.VISIBLE){
			state = 0 ;
		}
	}
	
	public void startcountdown(int t){
		// Only the newest Dismiss acts; an older one stays queued but does nothing once flagged.
		if(previous != null){
			previous.cancelled=true ;
		}
		tsofcountdown = System.currentTimeMillis(); 
		time2dismiss = t ;
		previous = new Dismiss() ;
		// Example: t = 5 posts the runnable after 4000 ms.
		handler.postDelayed(previous, 1000L * (t-fadingtime));
	}
	
	public void fade(){
		// The state check keeps a second call from restarting an animation already under way.
		if(state == 0){
			state = 1 ;
			fadeAnimation.reset();
			startAnimation(fadeAnimation) ;
		}	
	}
	
	@Override
	protected void onAnimationEnd(){
		super.onAnimationEnd();
		setVisibility(View.INVISIBLE);
	}
	
	public void setOnClickListener(OnClickListener listener, int i){
		View clickview = findViewById(i);
		if(clickview != null){
			if(listener != null){
				Wrapper w = new Wrapper() ;
				w.listener=listener ;
				clickview.setOnTouchListener(w);
			}else{
				clickview.setOnTouchListener(null);
			}
		}
	}
	
	private class Dismiss implements Runnable{
		
		private boolean cancelled = false ;
		@Override
		public void run() {
			if(! cancelled && getVisibility() == View.VISIBLE){
				fade();
			}
		}	
	}
	
	private boolean crash(float x, float y){
		if(x >=0 && x<= getWidth()){
			if(y>=0 && y<=getHeight()){
				return true ;
			}
		}
		return false ;
	}
	
	private class Wrapper implements OnTouchListener{

		private OnClickListener listener ;
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int id = event.getActionIndex() ;
			float x = event.getX(id),y=event.getY(id) ;
			if(event.getAction()  == MotionEvent.ACTION_DOWN ){
				if(state == 1){
					clearAnimation();
					state = 0 ;
				}
				v.setPressed(true);
			}

			if(event.getAction() == MotionEvent.ACTION_UP ){
				// x and y are relative to the touched child but are checked against this layout's
				// width and height.
				if(crash(x,y)){
					listener.onClick(v);
				}else{
					// Before any countdown, tsofcountdown is 0 and time2dismiss is -1, so this
					// test passes.
					if(System.currentTimeMillis()- tsofcountdown > (time2dismiss - fadingtime)*1000L){
						fade();
					}
				}
				v.setPressed(false);
			}
			
			// Consuming every event keeps the child's own click handling from running; the click
			// is delivered from the ACTION_UP branch above.
			return true ;
		}
		
	}

}
