/*
 * Custom View that draws a flower bitmap near its bottom edge in one of two modes, chosen in
 * onDraw. While started is true and no animation runs, the flower drifts one pixel at a time
 * between the left and right padding. setAniming(true) starts a one-shot sequence that advances
 * once per frame. The flower rises toward the top while growing, holds, then falls back while
 * shrinking, and finally the CompletionCallback is called. Each frame reads the clock, updates the
 * shared animation fields and draws, and it calls invalidate to request the next frame while
 * motion continues.
 */
package com.lenovo.vcs.weaverth.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;

public class FlowerAnimView extends View {

	private Drawable flowerDrawable;

	private Bitmap flowerBitmap;

	private Bitmap scaledBitmap;
	
	private int viewHeight;

	private int viewWidth;
	
	/**
	 * The size is given in dp and converted to pixels once, in initFlower, where flowerBitmap is
	 * also built from it. A value assigned later changes the position maths but not the bitmap
	 * size.
	 */
	public float flowerWidth = 20;

	public float flowerHeight = 20;

	public float maxScale = 1.5f;

	public float minScale = 1.f;
	
	private float density = 0.f;
	
	public boolean animing = false;
	
	/**
	 * The state starts at STATE_INIT (0), so the first setAniming(true) begins an animation even
	 * though setAniming only resets the state from STATE_NONE.
	 */
	private int animState = 0;
	final private int STATE_INIT = 0;
	final private int STATE_RISING = 1;
	final private int STATE_FALLING = 4;
	final private int STATE_HOLD = 5;
	final private int STATE_DONE = 7;
	final private int STATE_NONE = -1;
	
	private float minY = 0.f;
	
	private float maxY = 0.f;
	
	/**
	 * -1 marks "not yet measured", and the first onDraw replaces it with the resting line
	 * viewHeight - flowerHeight - bottomMargin.
	 */
	private float startY = -1f;

	private float startOffset = 5.f;
	
	private float bottomMargin = 5.f;
	
	public int riseDuration = 600;
	
	public int fallDuration = 400;
	
	public int holdInterval = 200;
	
	public int frameInterval = 100;
	
	/**
	 * riseSpeed, fallSpeed and scaleSpeed are set when an animation starts (STATE_INIT), from the
	 * distances to cover and riseDuration or fallDuration.
	 */
	private float riseSpeed = 0.f;
	
	private float fallSpeed = 0.f;
	
	private float scaleSpeed = 0.f;
	
	/**
	 * The scale lost per millisecond of falling, set in STATE_HOLD to currentScale / fallDuration.
	 * At that rate the scale reaches zero after fallDuration ms.
	 */
	private float scaleDecay = 1.f;
	
	/**
	 * The clock reference for the current phase; RISING, HOLD and FALLING all measure their
	 * elapsed time from it.
	 */
	private long lastTick = 0l;
	
	private float savedWidth = 0.f;
	
	private float savedY = 0.f;
	
	private CompletionCallback listener;
	
	private Paint paint;
	
	private float currentScale = 0.f;
	
	public boolean started = false;
	
	private static final PaintFlagsDrawFilter DRAW_FILTER = new PaintFlagsDrawFilter(
			0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public FlowerAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		initFlower();
	}

	public FlowerAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		initFlower();
	}

	private Bitmap scaleBitmap(Bitmap bitmap, float scaleW, float scaleH) {
		Matrix matrix = new Matrix();
		matrix.postScale(scaleW, scaleH);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	private Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// Opaque drawables are rendered into RGB_565, which has no alpha channel, and all others
		// into ARGB_8888 to keep their transparency.
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
						: Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	private Bitmap scaleDrawableToBitmap(Drawable drawable, float scaleW,
			float scaleH) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap oldbmp = drawableToBitmap(drawable);
		Matrix matrix = new Matrix();
		// These factors map the intrinsic size onto the requested pixel size. For example, a
		// drawable 60 px wide with scaleW 40 gets a factor of 40 / 60 ≈ 0.67.
		float scaleWidth = (scaleW / width);
		float scaleHeight = (scaleH / height);
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height,
				matrix, true);
		if(!oldbmp.isRecycled()){
		    
		}
		return newbmp;
	}

	private void initFlower() {
		density = this.getResources().getDisplayMetrics().density;
		this.flowerWidth = this.flowerWidth * density;
		this.flowerHeight = this.flowerHeight * density;
		
		// For example, with density 2 the flower is 40 px wide, so startOffset = 10 + 40 * 1.5 / 2
		// = 40 px.
		this.startOffset = this.startOffset * density + (this.flowerWidth*this.maxScale)/2.0f;
		
		this.bottomMargin = this.bottomMargin * density;
		
		flowerDrawable = getResources().getDrawable(
				R.drawable.profile_flower_disable);
		flowerBitmap = scaleDrawableToBitmap(flowerDrawable, flowerWidth,
				flowerHeight);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
	}

	
	private int phase = 0;
	
	private float drawX = 0.f;
	
	private int stepInterval = 50;
	
	private long lastStepTime = 0l;
	
	// Moves the flower one pixel per step back and forth between the side edges.
	private void drawFlowerAnim(Canvas canvas, float x, float y, Paint paint){
		
		// phase 0 starts the drift at the given centre x and moves left first; -1 then steps left
		// and 1 steps right.
		if(phase == 0){
			drawX = x;
			phase = -1;
			lastStepTime = System.currentTimeMillis();
		}else
		
		if(phase == -1){
			long interval = Math.abs(System.currentTimeMillis() - lastStepTime);
			// The flower moves at most one pixel per call, once more than stepInterval (50 ms) has
			// passed. So the drift never exceeds about 20 px per second, however long the gap
			// between frames.
			if(interval > this.stepInterval){
				int times = (int)(interval / this.stepInterval);
				times = Math.min(1, times);
				lastStepTime = System.currentTimeMillis();
				drawX = drawX - 1;
				if(drawX <= edgePadding){
					phase = 1;
				}
			}
		}else 
			
		if(phase == 1){
			long interval = Math.abs(System.currentTimeMillis() - lastStepTime);
			if(interval > this.stepInterval){
				int times = (int)(interval / this.stepInterval);
				times = Math.min(1, times);
				lastStepTime = System.currentTimeMillis();
				drawX = drawX + 1;
				// This bound keeps the whole bitmap edgePadding away from the right edge. For
				// example, a width of 400 with flowerWidth 40 turns back at 350.
				if(drawX >= viewWidth - flowerWidth - edgePadding ){
					phase = -1;
				}
			}
		}
		
		canvas.drawBitmap(flowerBitmap,
				drawX, y, paint);
		
		// Requesting another frame on every call keeps the drift running for as long as this mode
		// is drawn.
		invalidate();
	}
	
	private int edgePadding = 10;

	
	private void getWH()
	{
		viewHeight = getHeight();
		viewWidth = getWidth();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		viewHeight = getHeight();
		viewWidth = getWidth();

		canvas.setDrawFilter(DRAW_FILTER);

		float offsetX = flowerWidth;
		float offsetY = startY;
		
		if(this.startY == -1f){
			this.startY = viewHeight - flowerHeight - bottomMargin;
		}

		// Drift mode needs started to be true and animing to be false. While animing, started is
		// cleared, so the drift ends as soon as a sequence begins.
		if (!animing && started) { // not animing
			drawFlowerAnim(canvas, (viewWidth - offsetX) / 2.0f, this.startY, paint);
		} else {
			if (animing) {
				this.started = false;
				switch (this.animState) {
				case STATE_NONE:
					this.animing = false;
					if (listener != null) {
						listener.onComplete();
					}
					break;
				case STATE_INIT:
					animState = STATE_RISING;
					// The flower rises from its resting line to minY and falls back to it.
					lastTick = System.currentTimeMillis();
					maxY = this.startY;
					// Speeds are per millisecond. For example, startY 300 and minY 0 give
					// riseSpeed 300 / 600 = 0.5, fallSpeed 300 / 400 = 0.75 and scaleSpeed 0.5 /
					// 600.
					riseSpeed = (maxY - minY) / riseDuration;
					scaleSpeed = (maxScale - minScale) / riseDuration;
					fallSpeed = (maxY - minY) / fallDuration;
					break;
					
				case STATE_RISING: {
					// interval counts from lastTick, which stays fixed while rising, and its
					// distance is subtracted from the already-moved startY on each frame.
					long interval = System.currentTimeMillis() - lastTick;
					float newWidth = minScale + scaleSpeed * interval;
					boolean status1 = false;
					boolean status2 = false;
					
					float pointY = this.startY;
					this.startY = this.startY - riseSpeed * interval;
					// Reaching minY switches to HOLD and restores the previous frame's y, so the
					// stored y never goes above minY.
					if(this.startY <= minY){
						animState = STATE_HOLD;
						this.startY = pointY;
						this.savedY = this.startY;
						status1 = true;
					}
					if(newWidth >= maxScale){
						newWidth = maxScale;
						status2 = true;
					}
					currentScale = newWidth;
					newWidth = newWidth * flowerWidth;
					offsetX = newWidth;
					// lastTick is restarted for the hold only when full size and the top are
					// reached in the same frame.
					if(status2){
						if(status1){
							savedWidth = newWidth;
							lastTick = System.currentTimeMillis();
						}
					}else{
						savedWidth = newWidth;
					}
					if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
					    scaledBitmap = null;
					}

					// Each frame rescales the base flowerBitmap rather than the previous frame's
					// bitmap.
					scaledBitmap = scaleBitmap(flowerBitmap, currentScale,
							currentScale);
					break;
				}
				case STATE_HOLD:
					offsetX = this.savedWidth;
					offsetY = this.savedY;
					// The hold keeps the last rise size and position until holdInterval ms have
					// passed since lastTick.
					this.scaleDecay = this.currentScale / this.fallDuration;
					if(System.currentTimeMillis() - this.lastTick > this.holdInterval){
						this.lastTick = System.currentTimeMillis();
						this.animState = STATE_FALLING;
					}
					break;
				case STATE_FALLING: {
					long interval = System.currentTimeMillis() - lastTick;
					float newWidth = savedWidth;
					boolean status1 = false;
					this.startY = this.savedY + fallSpeed * interval;
					if(this.startY >= maxY){
						animState = STATE_DONE;
						this.startY = maxY;
						savedY = this.startY;
						status1 = true;
					}else{
						savedY = this.startY;
					}
					float scale = currentScale - scaleDecay * interval;
					newWidth = scale * flowerWidth;
					offsetX = newWidth;
					// This shifts the bitmap up by half its extra width. For example, flowerWidth
					// 40 at scale 1.5 is 60 px wide and is drawn 10 px higher.
					offsetY = savedY - (newWidth - flowerWidth) / 2.0f;
					// savedWidth follows the shrink only while the scale is above minScale. Below
					// that it is kept, except on the landing frame.
					if(minScale < scale){
						savedWidth = newWidth;
					}else{
						lastTick = System.currentTimeMillis();
						if(status1) savedWidth = newWidth;
					}
					
					if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                        scaledBitmap = null;
                    }
					scaledBitmap = scaleBitmap(flowerBitmap, scale,
							scale);
					break;
				}
				// DONE and NONE each last one frame. So onComplete fires two frames after the
				// flower lands, and animing turns false at that point.
				case STATE_DONE:
					this.animState = STATE_NONE;
					break;
				default:
					break;
				}
			}
			// The bitmap is centred horizontally on the current width. offsetX starts as
			// flowerWidth and is replaced by the animated width in RISING, HOLD and FALLING.
			float offsetx = (viewWidth - offsetX) / 2.0f;	
			if(animState == holdInterval||animState == STATE_HOLD||animState==STATE_DONE||animState==STATE_FALLING||animState == STATE_RISING)
			{
				if(scaledBitmap != null){
					canvas.drawBitmap(scaledBitmap,
							offsetx, offsetY, paint);
				}
			}else if(animState == STATE_NONE)
			{
				canvas.drawBitmap(flowerBitmap,
						offsetx, this.startY, paint);
                invalidate();
                // After the sequence, the drift restarts from this centre, but only once started
                // is set to true again.
                this.phase = 0;
                this.drawX = offsetx;
                this.started = false;
                
			}else if(animState == STATE_INIT){
				canvas.drawBitmap(flowerBitmap,
						offsetx, this.startY, paint);
			}
				

			if (this.animing)
				invalidate();
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}



	public void setAniming(boolean animing) {
		// Only STATE_NONE is moved to STATE_INIT. A call during a running sequence just lets it
		// continue, and passing false freezes the sequence at its current state.
		if (animing && this.animState == STATE_NONE) {
			this.animState = STATE_INIT;
		}
		this.animing = animing;
	}

	public void setFlowerAnimViewListener(CompletionCallback listener) {
		this.listener = listener;
	}
}
