/*
 * Interpolates alpha, scale and a point moving along a straight line over a set duration, driven
 * by the caller's draw timestamps rather than its own timer. A caller picks one or more tracks
 * with the setAnima methods, calls startAnimation, then passes each frame's drawTime to
 * runAnimation. The first run after a start records that frame's time as the start time. Each
 * frame writes the current values for the getters to read and reports the fraction to the
 * listener. Once the fraction passes 1, the end values are written, every track flag is cleared
 * and the listener hears finish.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.base.animation;

import com.lenovo.vctl.weaverth.base.util.Log;

public class LeSpriteAnimation {
	private static final String TAG = LeSpriteAnimation.class.getSimpleName();

	LeAnimationListener mSpriteAnimationListener = null; 
	// animation
	private boolean isAnimaRuning = false;
	/**
	 * Length of one run, in the same units as the drawTime values passed to runAnimation.
	 */
	private int mAnimaDuration = 1000;
	private long mAnimaStartTime = 0L;

	// anima alpha
	private boolean isAlphaAnima = false;
	private float fromAlpha = 1.0f;
	private float toAlpha = 1.0f;
	private float currentAlpha = 1.0f;

	// anima scale
	private boolean isScaleAnima = false;
	private float fromScale = 1.0f;
	private float toScale = 1.0f;
	private float currentScale = 1.0f;

	// anima progress
	private boolean isLineProgressAnima = false;
	private float mPointStartX = 0.0f;
	private float mPointStartY = 0.0f;
	private float mPointEndX = 0.0f;
	private float mPointEndY = 0.0f;
	private float mCurrentPointX = 0.0f;
	private float mCurrentPointY = 0.0f;

	public void setAnimationListener(LeAnimationListener spriteAnimationListener) {
		this.mSpriteAnimationListener = spriteAnimationListener;
	}
	
	public void setAnimaAlpha(float fromAlpha, float toAlpha) {
		isAlphaAnima = true;
		this.fromAlpha = fromAlpha;
		this.toAlpha = toAlpha;
		if (fromAlpha <= 0) {
			currentAlpha = 0;
		}
		currentAlpha = fromAlpha;
	}
	
	public void setAnimaScale(float fromScale, float toScale) {
		isScaleAnima = true;
		this.fromScale = fromScale;
		this.toScale = toScale;
		currentScale = fromScale;
	}
	
	public void setAnimaLineProgress(float startX, float startY, float endX, float endY) {
		isLineProgressAnima = true;
		this.mPointStartX = startX;
		this.mPointStartY = startY;
		this.mPointEndX = endX;
		this.mPointEndY = endY;
		
		this.mCurrentPointX = startX;
		this.mCurrentPointY = startY;
	}

	public void startAnimation() {
		// -1 marks that the start time is taken from the next drawn frame
		mAnimaStartTime = -1L;
		isAnimaRuning = true;//to trigger the run
	}

	/**
	 * Advances one frame. Example: with duration 1000 and the first call at 5000, a call at 5250
	 * gives percent 0.25, so an alpha track from 1 to 0 reads 0.75. The first frame always has
	 * percent 0, so the current values equal the from values.
	 */
	public void runAnimation(long drawTime) {
		if (!isAnimaRuning)
			return;

		if (mAnimaStartTime == -1L) {
			mAnimaStartTime = drawTime;
			isAnimaRuning = true;
			
			if( mSpriteAnimationListener != null ) {
				mSpriteAnimationListener.onAnimaStart();
			}
		}

		long runTime = drawTime - mAnimaStartTime;
		float percent = (float) runTime / mAnimaDuration;
		// Only a fraction strictly above 1 ends the run; exactly 1 still goes through
		// changeFrameData. The end values are written before the flags are cleared, because
		// changeLastFrameData checks them, and the listener hears finish only after the state is
		// reset.
		if (percent > 1.0f) {
			// have run finish. change the last frame data.
			changeLastFrameData();

			// change anima status
			isAnimaRuning = false;
			isAlphaAnima = false;
			isScaleAnima = false;
			isLineProgressAnima = false;
			
			if( mSpriteAnimationListener != null ) {
				mSpriteAnimationListener.onAnimaFinish();
			}
		} else {
			changeFrameData(percent);
		}
	}

	/**
	 * Alpha and scale move linearly; only the line point is eased. When a line track is active,
	 * percent is replaced by the eased value, so the listener then receives the eased fraction
	 * instead of the linear one.
	 */
	private void changeFrameData(float percent) {
		if (isAlphaAnima) {
			currentAlpha = fromAlpha + (toAlpha - fromAlpha) * percent;
		}

		if (isScaleAnima) {
			currentScale = fromScale + (toScale - fromScale) * percent;
		}
		
		if( isLineProgressAnima ) {
			percent = getInterpolation(percent);
			mCurrentPointX = mPointStartX + ( mPointEndX - mPointStartX ) * percent ;
			mCurrentPointY = mPointStartY + ( mPointEndY - mPointStartY ) * percent ;
		}
		
		if( mSpriteAnimationListener != null ) {
			mSpriteAnimationListener.onAnimaPercent(percent);
		}
	}

	private void changeLastFrameData() {
		Log.d(TAG,"----changeLastFrameData--- ");
		
		if (isAlphaAnima) {
			currentAlpha = toAlpha;
		}

		if (isScaleAnima) {
			currentScale = toScale;
		}
		
		if( isLineProgressAnima ) {
			mCurrentPointX = mPointEndX;
			mCurrentPointY = mPointEndY;
		}
		
		if( mSpriteAnimationListener != null ) {
			mSpriteAnimationListener.onAnimaPercent(1.0f);
		}
	}

	// getter / setter
	public void setAnimaDuration(int mAnimaDuration) {
		this.mAnimaDuration = mAnimaDuration;
	}

	public float getCurrentAlpha() {
		return currentAlpha;
	}

	public float getCurrentScale() {
		return currentScale;
	}
	
	/**
	 * A new array on each call, so changing it does not move the animated point.
	 */
	public float[] getCurrentPoint() {
		float[] point = { mCurrentPointX, mCurrentPointY };
		return point;
	}

	public boolean isAnimaRuning() {
		return isAnimaRuning;
	}
	
	public boolean isAlphaAnima() {
		return isAlphaAnima;
	}
	
	public boolean isScaleAnima() {
		return isScaleAnima;
	}
	
	public boolean isLineProgressAnima() {
		return isLineProgressAnima;
	}
	
	public interface LeAnimationListener {
		public void onAnimaStart();
		public void onAnimaFinish();
		public void onAnimaPercent( float percent );
	}
	
	// interpolation
	public float getInterpolation(float input) {
		return (float)(Math.cos( (input + 1) * Math.PI ) / 2.0f) + 0.5f;
	}
}
