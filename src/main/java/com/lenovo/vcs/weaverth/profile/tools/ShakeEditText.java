/*
 * Edit text that plays a shake animation on demand and reports its start and end through an
 * ActionCallback. The callback gets onSecondary when the shake starts and onPrimary when it
 * finishes. Only one shake runs at a time.
 */
package com.lenovo.vcs.weaverth.profile.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.lenovo.vcs.weaverhelper.R;

public class ShakeEditText extends EditText {

	ActionCallback shakeAnim;

	boolean animating=false;
	
	public ShakeEditText(Context context) {
		super(context);
	}

	public ShakeEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ShakeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * While a shake is running, further calls are ignored. The animating flag is set here at once
	 * and cleared in onAnimationEnd, so a new shake can begin only after the current one ends.
	 */
	public synchronized  void  shake() {
		if(!animating){
			animating=true;
			final Animation anim = AnimationUtils
					.loadAnimation(getContext(), R.anim.shake_edittest_x);
			startAnimation(anim);
			// Attached after startAnimation; the animation only begins on the next draw, so the
			// start callback still fires.
			anim.setAnimationListener( new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    if (null != shakeAnim) {
                    	shakeAnim.onSecondary();
                    }
                    animating=true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (null != shakeAnim) {
                    	shakeAnim.onPrimary();
                    }
                    animating=false;
                   
                }

            });
		}

	}

	public ActionCallback getShakeAnimAction() {
		return shakeAnim;
	}

	public void setShakeAnimAction(ActionCallback action) {
		this.shakeAnim = action;
	}

}
