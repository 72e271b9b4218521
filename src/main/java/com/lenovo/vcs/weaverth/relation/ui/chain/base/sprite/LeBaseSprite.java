/*
 * A drawable item that owns at most one LeSpriteAnimation at a time and mirrors that animation's
 * frame values into its own alpha, scale and end point. A start method builds the animation,
 * registers the sprite as its listener and invalidates the scene. Each drawSelf then advances the
 * animation with the frame time and requests another frame. Percent callbacks copy the animated
 * values into the sprite fields, and the finish callback drops the animation and then notifies the
 * listener given at start. Subclasses draw using these fields after calling drawSelf.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.base.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.lenovo.vcs.weaverth.relation.ui.chain.base.animation.LeSpriteAnimation;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.layer.LeBaseLayer;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.scene.LeBaseScene;

public class LeBaseSprite implements LeSpriteAnimation.LeAnimationListener {
	
	/**
	 * Set only by a start call that actually creates an animation.
	 */
	private LeSpriteAnimationListener mAnimationListener = null;

	private LeBaseScene mLeScene = null;
	private LeBaseLayer mLeLayer = null;

	// sprite attr
	private boolean isSpriteShow = true;

	// anima class
	private LeSpriteAnimation mLeSpriteAnimation = null;
	private Object mSpriteTag = null;

	private String mSpriteId = "";
	private String mSpriteName = "";
	// sprite pointer
	private float mSpriteScale = 1.0f;
	private float mSpriteAlpha = 1.0f;
	private float mSpriteEndPointX = 0.0f;
	private float mSpriteEndPointY = 0.0f;
	private boolean isSpriteSelect = false;

	protected LeBaseSprite(LeBaseScene leScene, LeBaseLayer leLayer) {
		this.mLeScene = leScene;
		this.mLeLayer = leLayer;
	}

	/**
	 * called every frame.
	 * */
	public void drawSelf(Canvas canvas, Paint paint, long drawTime) {
		// update animation
		if (isShow()) {
			if (mLeSpriteAnimation != null) {
				mLeSpriteAnimation.runAnimation(drawTime);
				// This runs even on the finishing frame, after onAnimaFinish has already cleared
				// the field, so one more frame draws the final state.
				getLeScene().requestInvalidate();
			}

			// Maps alpha 0..1 onto the paint's 0..255 range; for example, 0.5 gives 127 after the
			// int cast.
			paint.setAlpha((int) ((getSpriteAlpha()) * 255));
		}
	}

	// anima
	public void startScaleAnimation( float fromScale , float toScale , int animaDuration , LeSpriteAnimationListener animationListener ) {
		// While an animation exists the call is ignored, listener included. The alpha and
		// line-progress start methods follow the same rule.
		if( mLeSpriteAnimation == null ) {
			this.mAnimationListener = animationListener;
			mLeSpriteAnimation = new LeSpriteAnimation();
			// Registering the sprite routes percent and finish callbacks here, where they update
			// the sprite fields and clear the animation.
			mLeSpriteAnimation.setAnimationListener(this);
			mLeSpriteAnimation.setAnimaScale(fromScale, toScale);
			mLeSpriteAnimation.setAnimaDuration(animaDuration);
			mLeSpriteAnimation.startAnimation();
			getLeScene().invalidate();
		}
	}
	
	public void startAlphaAnimation( float fromAlpha, float toAlpha , int animaDuration , LeSpriteAnimationListener animationListener  ) {
		if( mLeSpriteAnimation == null ) {
			this.mAnimationListener = animationListener;
			mLeSpriteAnimation = new LeSpriteAnimation();
			mLeSpriteAnimation.setAnimationListener(this);
			mLeSpriteAnimation.setAnimaAlpha(fromAlpha, toAlpha);
			mLeSpriteAnimation.setAnimaDuration(animaDuration);
			mLeSpriteAnimation.startAnimation();
			getLeScene().invalidate();
		}
	}
	
	public void startLineProgressAnimation( float startPointX , float startPointY , float endPointX , float endPointY , int animaDuration , LeSpriteAnimationListener animationListener ) {
		if( mLeSpriteAnimation == null ) {
			this.mAnimationListener = animationListener;
			mLeSpriteAnimation = new LeSpriteAnimation();
			mLeSpriteAnimation.setAnimationListener(this);
			mLeSpriteAnimation.setAnimaLineProgress(startPointX, startPointY, endPointX, endPointY);
			mLeSpriteAnimation.setAnimaDuration(animaDuration);
			mLeSpriteAnimation.startAnimation();
			getLeScene().invalidate();
		}
	}
	
	public LeSpriteAnimation getLeSpriteAnimation() {
		return mLeSpriteAnimation;
	}
	
	@Override
	public void onAnimaStart() {
		if( mAnimationListener != null ) {
			mAnimationListener.onSpriteAnimaStart();
		}
	}

	@Override
	public void onAnimaPercent( float percent ) {
		// Alpha below zero is clamped to 0; scale is copied unclamped. Line progress is mirrored
		// into the sprite end point, which line sprites draw to.
		if( mLeSpriteAnimation != null && mLeSpriteAnimation.isAlphaAnima() ) {
			float alpha = mLeSpriteAnimation.getCurrentAlpha();
			if( alpha <= 0 ) {
				alpha = 0;
			}
			setSpriteAlpha(alpha);
		}
	
		if( mLeSpriteAnimation != null && mLeSpriteAnimation.isScaleAnima() ) {
			float scale = mLeSpriteAnimation.getCurrentScale();
			setSpriteScale(scale);
		}
		
		if( mLeSpriteAnimation != null && mLeSpriteAnimation.isLineProgressAnima() ) {
			float[] point = mLeSpriteAnimation.getCurrentPoint();
			setSpriteEndPoint(point[0], point[1]);
		}
	}

	@Override
	public void onAnimaFinish() {
		LeSpriteAnimationListener listener = mAnimationListener;
		
		// Dropping the animation lets the next start call create a fresh one; the sprite listener
		// is called afterwards, so it can start the next animation.
		if( mLeSpriteAnimation != null ) {
			mLeSpriteAnimation = null;
		}
		
		if( listener != null ) {
			listener.onSpriteAnimaFinish();
		}
	}

	// touch event
	public boolean onClick(MotionEvent e) {
		// Both branches return false, so the base sprite never claims a click.
		if (!isShow()) {
			return false;
		}
		return false;
	}

	// sprites with the same id are equal
	@Override
	public boolean equals( Object o ) {
		if( (o instanceof LeBaseSprite) && ((LeBaseSprite)o).getId().equals( mSpriteId ) ) {
			return true;
		}
		// Any other case falls back to identity comparison.
		return super.equals(o);
	}
	
	// getter / setter
	public String getId() {
		return mSpriteId;
	}

	public void setId(String id) {
		this.mSpriteId = id;
	}

	public String getName() {
		return mSpriteName;
	}

	public void setName(String name) {
		this.mSpriteName = name;
	}

	public LeBaseScene getLeScene() {
		return mLeScene;
	}

	public boolean isShow() {
		return isSpriteShow;
	}

	public void setShow(boolean isShow) {
		this.isSpriteShow = isShow;
	}

	public LeBaseLayer getLeLayer() {
		return mLeLayer;
	}


	public float getSpriteScale() {
		return mSpriteScale;
	}

	public void setSpriteScale(float mSpriteScale) {
		this.mSpriteScale = mSpriteScale;
	}

	public float getSpriteAlpha() {
		return mSpriteAlpha;
	}

	public void setSpriteAlpha(float mSpriteAlpha) {
		this.mSpriteAlpha = mSpriteAlpha;
	}
	
	public Object getSpriteTag() {
		return this.mSpriteTag;
	}
	
	public void setSpriteTag( Object spiteTag ) {
		this.mSpriteTag = spiteTag;
	}
	
	public float[] getSpriteEndPoint() {
		float[] point = { mSpriteEndPointX , mSpriteEndPointY };
		return point;
	}
	
	public void setSpriteEndPoint( float mLeSpritePointX , float mLeSpritePointY ) {
		this.mSpriteEndPointX = mLeSpritePointX;
		this.mSpriteEndPointY = mLeSpritePointY;
	}
	
	public boolean isSpriteSelect() {
		return isSpriteSelect;
	}

	public void setSpriteSelect(boolean isSpriteSelect) {
		this.isSpriteSelect = isSpriteSelect;
		// Invalidates so the scene redraws with the new selection state.
		getLeScene().invalidate();
	}
	
	public interface LeSpriteAnimationListener {
		public void onSpriteAnimaStart();
		public void onSpriteAnimaFinish();
	}
	
	/**
	 * Fades from 1 to 0 over 300 time units, then hides the sprite from the finish callback. Like
	 * every start method, it does nothing while another animation is present.
	 */
	public void dismissSprite() {
		startAlphaAnimation(1, 0, 300, new LeSpriteAnimationListener() {
			
			@Override
			public void onSpriteAnimaStart() {
			}
			
			@Override
			public void onSpriteAnimaFinish() {
				setShow(false);
			}
		});
	}

}
