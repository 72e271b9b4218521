/*
 * Scene element that draws a scrolling earth tile with a circle overlay, then a mask on top. Both
 * are centred on the scene, sized from its bounds, and driven by a single Tween. The constructor
 * decodes the bitmaps. The sprites are built only when the scene reports a non-zero measured size.
 * A start method creates a Tween only if none is running. Each draw advances the tween, the
 * TweenListener callbacks copy position, scale and alpha into fields, and draw then pushes those
 * fields to both sprites. onEnd drops the tween and notifies the caller's AnimationListener.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.sprite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.element.SceneElement;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.scene.LeBaseScene;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.anim.Tween;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.anim.TweenListener;
import com.lenovo.vcs.weaverth.relation.ui.chain.sprite2.BitmapSprite;
import com.lenovo.vcs.weaverth.relation.ui.chain.sprite2.ScrollingTileSprite;

/**
 * Acts as the TweenListener of its own animator, so onUpdate and onEnd are driven by draw's
 * animator.update call.
 */
public class RelationSpriteScene extends SceneElement implements TweenListener{
	private static final String TAG = RelationSpriteScene.class.getSimpleName();
	
	private Bitmap maskBitmap = null;
	private Bitmap earthBitmap = null;
	private Bitmap circleBitmap = null;
	
	private BitmapSprite	      maskSprite	   = null;
	private ScrollingTileSprite	  circleSprite	   = null;
	
	private int					  centerX		   = 0;
	private int					  centerY		   = 0;
	private int					  radius		   = 0;
	
	private float				  touchX		   = 0.0f;
	private float				  touchY		   = 0.0f;
	private float				  scale 		   = 1.00f;
	private float                 alpha            = 1.0f;
	
	/**
	 * Non-null only while an animation runs; this is also the guard that makes the start methods
	 * ignore overlapping requests.
	 */
	private Tween 				  animator		   = null;
	private AnimationListener	  listener		   = null;
	
	public RelationSpriteScene(LeBaseScene scene) {
		super(scene);
		
		loadBitmaps();
	}
	
	/**
	 * Centre is raised by half the bottom margin, and the radius reaches a bottom corner of the
	 * full height. Example: w=1080, h=1920, margin 200 gives centre (540, 860), and the radius is
	 * sqrt(540² + 1060²) ≈ 1189.
	 */
	private void computeGeometry(){
		//minus the bottom margin
		float bHeight = this.getScene().getResources().getDimension(R.dimen.relation_marginbottom);
		centerX	= getWidth() / 2;
		centerY = (int) (getHeight() / 2 - bHeight/2f);
		float triangleH1 = getWidth() / 2f * (getWidth() / 2f);
		float triangleH2 = (getHeight() / 2f + bHeight/2f) * (getHeight() / 2f + bHeight/2f);
		radius = (int)Math.sqrt(triangleH1 + triangleH2);
	}
	
	/**
	 * Decoded in the constructor, before any size is known; the sprites that use these bitmaps are
	 * built later in createSprites.
	 */
	private void loadBitmaps(){
		maskBitmap = BitmapFactory.decodeResource(this.getScene().getContext().getResources(), 
												R.drawable.relation_mask);
		earthBitmap = BitmapFactory.decodeResource(this.getScene().getContext().getResources(), 
												R.drawable.relation_earch);
		circleBitmap = BitmapFactory.decodeResource(this.getScene().getContext().getResources(), 
												R.drawable.relation_circle_earch);
	}
	
	private void createSprites(){
		maskSprite = new BitmapSprite(getScene(), this, centerX, 
										centerY, radius);
		maskSprite.setBitmap(maskBitmap);
		maskSprite.setScale(getScale());
		
		circleSprite = new ScrollingTileSprite(getScene(), this, centerX, centerY, radius);
		circleSprite.setTileBitmap(earthBitmap);
		circleSprite.setOverlayBitmap(circleBitmap);
		circleSprite.setScale(getScale());
		circleSprite.setOffset(0, 0);
	}
	

	/**
	 * The delta is passed to the listener unchanged. A position tween moves the touch point, which
	 * scrolls the tile. A scale tween sets the scale and fades out below 0.6.
	 */
	@Override
	public void onUpdate(float delta) {
		if(listener != null)
			listener.onAnimationProgress(delta);
		if((animator != null)&&(animator.isPositionEnabled())){
			float[] touches = animator.getPosition();
			setTouchPoint(touches[0], touches[1]);
		}
		if((animator != null)&&(animator.isScaleEnabled())){			
			float s = animator.getScale();
			setScale(s);
			// Alpha is about s/0.6, so it stays continuous at 0.6 (giving 1.0); for example, s=0.3
			// gives 0.5.
			if(s <= 0.6f)
				setAlpha(2 * s * 0.8333333f);
			else
				setAlpha(1.0f);
		}
	}
	
	public void setTouchPoint(float x, float y){
		touchX = x;
		touchY = y;
	}
	
	/**
	 * Animates the touch position from (x1, y1) to (x2, y2) over d. The call is ignored, listener
	 * included, while another tween is active.
	 */
	public void startExpandFromRect(float x1, float y1, float x2, float y2, int d, AnimationListener l){
		if(animator == null){
			animator = new Tween();
			animator.setListener(this);
			listener = l;
			
			animator.setPositionRange(x1, y1, x2, y2);
			animator.setDuration(d);
			animator.start();
			getScene().invalidate();
		}
	}
	
	/**
	 * Same guard as the rect variant, but animates scale from "from" to "to", which also drives
	 * the alpha fade.
	 */
	public void startExpandFromPoint(float from, float to, int d, AnimationListener l){
		if(animator == null){
			animator = new Tween();
			animator.setListener(this);
			listener = l;
			
			animator.setScaleRange(from, to);
			animator.setDuration(d);
			animator.start();
			getScene().invalidate();
		}
	}
	
	@Override
	public void onStart() {

	}

	/**
	 * The animator is cleared before the listener runs, so a listener may start a new expansion
	 * from inside onAnimationEnd.
	 */
	@Override
	public void onEnd() {
		if(animator != null)
			animator = null;
		if(listener != null)
			listener.onAnimationEnd();
	}
	
    @Override
    public void onSceneSizeChanged(int width, int height) {
    	super.onSceneSizeChanged(width, height);
    	// Before measurement the geometry is skipped and the sprites stay null, and draw then
    	// skips them.
    	if(getScene().getMeasuredWidth() != 0){
    		computeGeometry();
    		createSprites();
    	}
    }

	@Override
	public void draw(Canvas canvas, Paint paint, long elapsedMillis) {
		super.draw(canvas, paint, elapsedMillis);
		
		// Advancing the tween fires onUpdate and, when finished, onEnd. Raising the scene's
		// invalidate count keeps frames coming while it runs.
		if(animator != null){
			animator.update(elapsedMillis);	
			getScene().increaseInvalidateCount();
		}
		
		// Drawn before the mask so that the mask ends up on top. Each frame it gets the latest
		// touch offset, scale and alpha.
		if(circleSprite != null){
			circleSprite.setOffset(getTouchX(), getTouchY());
			circleSprite.setScale(getScale());
			circleSprite.setAlpha(getAlpha());
			circleSprite.draw(canvas, paint, elapsedMillis);
		}
		
		if(maskSprite != null){
			maskSprite.setScale(getScale());
			maskSprite.setAlpha(getAlpha());
			maskSprite.draw(canvas, paint, elapsedMillis);
		}
		
	}
	
	public void setScale(float s){
		scale = s;
	}
	
	/**
	 * Releases the base element first and then drops the scene's bitmap references.
	 */
	@Override
	public void onRelease() {
		super.onRelease();
		releaseBitmaps();
	}
	
	public void setAlpha(float a){
		alpha = a;
	}
	
	public float getTouchX() {
		return touchX;
	}

	public float getTouchY() {
		return touchY;
	}
	
	public float getScale(){
		return scale;
	}
	
	public void releaseBitmaps(){
		
        if(maskBitmap != null) {
			maskBitmap = null;
		}
		if(earthBitmap != null) {
			earthBitmap = null;
		}
	}
	
	public float getAlpha(){
		return alpha;
	}

}
