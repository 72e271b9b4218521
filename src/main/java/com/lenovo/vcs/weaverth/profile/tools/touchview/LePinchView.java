/*
 * Image view that zooms with two fingers, pans with one, and hides itself on a plain tap.
 * setImageSize picks the starting zoom and the zoom limits from the image and view sizes.
 * onTouchEvent updates the scale and the pan ratios, and updateBounds recomputes how far the
 * scaled image overflows the view. onDraw then applies the pan and the scale about the view
 * centre. Scaling is set up only once both the image size and the laid-out view size are non-zero,
 * and each new image or layout change resets the zoom to minScale.
 */
package com.lenovo.vcs.weaverth.profile.tools.touchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class LePinchView extends ImageView {
	private static final int dimColor = Color.argb(0x96, 0, 0, 0);
	/**
	 * Anti-aliasing and bitmap filtering keep the zoomed image smooth.
	 */
	private static final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);
	
	private int viewWidth = 0; //control's width.
	private int viewHeight = 0; //control's height.
	private int imageWidth = 0; //inner image's width.
	private int imageHeight = 0; //inner image's height.
	
	private float scale = 1.0f; //current scaling.
    private float maxScale = 1.0f; //max scaling.
    private float minScale = 1.0f; //min scaling,not above 1.0f.
    
    /**
     * The overflow is how far the scaled image exceeds the view on that axis. It is zero when the
     * image fits, which disables panning on that axis.
     */
    private float maxOffsetX = 0.0f; //image's maximum offset horizontal.
    private float maxOffsetY = 0.0f; //image's maximum offset vertical.
    
    /**
     * onTouchEvent keeps these within -0.5 to 0.5, because scaling about the centre splits the
     * overflow evenly between both sides.
     */
    private float panRatioX = 0.0f; //pan horizontal ratio.
    private float panRatioY = 0.0f; //pan vertical ratio.
	
    /**
     * Finger spacing divided by ten at the last accepted zoom step. Zero means no baseline has
     * been taken yet.
     */
    private float lastPinchDistance = 0.0f;
	private float lastTouchX = 0.0f;
	private float lastTouchY = 0.0f;

	private GestureMode gestureMode = GestureMode.none; // pinch/move/none
	private TouchState touchState = TouchState.none;
	
	private PinchViewListener pinchListener;
	
	public LePinchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public LePinchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("TMP", "LePinchView>>>>>>>>>>>>>>>>.setOnClickListener");
				dismiss();
			}
		});
	}
	
	/**
	 * Example: scale 2, an image 500 wide and a view 800 wide give maxOffsetX 200, so a pan can
	 * shift at most 100 each way. If the image fits, the pan is recentred.
	 */
	private void updateBounds(){
		if(scale * imageWidth > viewWidth){
	        maxOffsetX = scale * imageWidth - viewWidth;
		}else{
			maxOffsetX = 0.0f;
			panRatioX = 0.0f;
		}
		if(scale * imageHeight > viewHeight){
	        maxOffsetY = scale * imageHeight - viewHeight;
		}else{
			maxOffsetY = 0.0f;
			panRatioY = 0.0f;
		}
	}
	
	/**
	 * The listener is told first, and then the view hides and drops its bitmap. The stored image
	 * sizes keep their old values.
	 */
	public void dismiss(){
		if(pinchListener != null)
			pinchListener.dismiss();
		this.setVisibility(View.INVISIBLE);
		this.setImageBitmap(null);
	}
	
	/**
	 * assign image's width and height,initial,confirm scaling.
	 * @param width
	 * @param height
	 */
	public void setImageSize(int width, int height) {
		this.imageWidth = width;
		this.imageHeight = height;
		if(width == 0 || height == 0) return;
        if(viewWidth == 0 || viewHeight == 0) return;
		// Example: view 1080x1920 and image 500x500 give wRatio 2.16 and hRatio 3.84. 500*2.16 is
		// not above 1920, but 500*3.84 exceeds 1080, so scalingStart is 2.16, maxScale is 6.48,
		// and minScale and scale are both 1.
		float scalingStart;
		float wRatio = viewWidth * 1.0f / width;
		float hRatio = viewHeight * 1.0f / height;
		if(height * wRatio > viewHeight){
			scalingStart = viewHeight * 1.0f / imageHeight;
		}else if(width * hRatio > viewWidth){
			scalingStart = viewWidth * 1.0f / imageWidth;
		}else{
			scalingStart = Math.max(hRatio, wRatio);
		}
		maxScale = scalingStart * 3;
		minScale = Math.min(scalingStart, 1.0f);
		scale = minScale;
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		int count = canvas.save();
        // The translation comes before the scale, so the pan offset is in view pixels and is not
        // multiplied by the zoom.
        canvas.translate(panRatioX * maxOffsetX, panRatioY * maxOffsetY);
	    float px = (float)(viewWidth / 2), py = (float)(viewHeight / 2);
	    canvas.scale(scale, scale, px, py);
	    super.onDraw(canvas);
	    canvas.restoreToCount(count);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if(changed){
			// Sizing is rerun here because it returns early while the view size is still zero.
			viewWidth = right - getPaddingRight() - left - getPaddingLeft();
			viewHeight = bottom - getPaddingBottom() - top - getPaddingTop();
			setImageSize(imageWidth, imageHeight);
		}
	}
	
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
        // Only a one-finger down records the start point and arms a tap. Clearing
        // lastPinchDistance makes the next pinch take a fresh baseline.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
        	lastPinchDistance = 0.0f;
        	if(event.getPointerCount() == 1){
        		if(gestureMode == GestureMode.none){
        			lastTouchX = event.getX();
        			lastTouchY = event.getY();
        		}
        		if(touchState == TouchState.none){
        			touchState = TouchState.down;
        		}
        	}else{
        		touchState = TouchState.none;
        	}
        }else if(event.getAction() == MotionEvent.ACTION_MOVE){
        	int mx = (int)Math.abs((event.getX() - lastTouchX));
        	int my = (int)Math.abs((event.getY() - lastTouchY));
        	Log.d("TMP", "mx="+mx+";   my="+my);
        	// Movement on either axis turns a possible tap into a drag, so lifting the finger will
        	// not dismiss the view.
        	if(mx > 0 || my > 0){
        		touchState = TouchState.none;
        	}
        	if(event.getPointerCount() == 1){
        		if(gestureMode == GestureMode.none || gestureMode == GestureMode.move){
        			gestureMode = GestureMode.move;
        			// The finger delta is added to the current offset and applied only if the
        			// result stays within half the overflow: X allows exactly half, Y strictly
        			// less. The last touch point moves on either way. Example: maxOffsetX 200, pan
        			// 0 and a finger move of 150 give tX 150, which exceeds 100, so the pan stays
        			// put.
        			float tX = event.getX() - lastTouchX;
                	tX += panRatioX * maxOffsetX;
                	if(maxOffsetX == 0.0f){
                		if(panRatioX != 0.0f){
                			panRatioX = 0.0f;
                			invalidate();
                		}
                	}else if(Math.abs(tX) <= maxOffsetX / 2.0f){
						panRatioX = 1f * tX / maxOffsetX;
                		invalidate();
                	}
                	
                	lastTouchX = event.getX();
                	float tY = event.getY() - lastTouchY;
                	tY += panRatioY * maxOffsetY;
                	if(maxOffsetY == 0.0f){
                		if(panRatioY != 0.0f){
                			panRatioY = 0.0f;
                			invalidate();
                		}
                	}else if(Math.abs(tY) < maxOffsetY / 2.0f){
                		panRatioY = 1f * tY / maxOffsetY;
                		invalidate();
                	}
                	lastTouchY = event.getY();
                	DebugLog.log("tX=" + tX + "   tY=" + tY);
        		}else if(gestureMode == GestureMode.pinch){
        			
        		}
        		
        	}else if(event.getPointerCount() == 2){
        		gestureMode = GestureMode.pinch;
        		float x = event.getX(0) - event.getX(1);
        		float y = event.getY(0) - event.getY(1);
        		// Only the ratio to the baseline matters. Example: scale 1, baseline 30 and new
        		// spacing 36 give scaleNew 1.2.
        		float distance = (float)Math.sqrt(x * x + y * y) / 10f;
        		if(lastPinchDistance == 0f){
        			lastPinchDistance = distance;
        		}else{
        			float scaleNew = scale * distance / lastPinchDistance;
        			if(scaleNew != 0f){
        				// A result outside the limits snaps to that limit once. While the zoom is
        				// clamped the baseline does not change, so the fingers must move back past
        				// the spacing at which the limit was hit before the zoom changes again.
        				if(scaleNew < minScale){
            				if(scale != minScale){
                				scale = minScale;
                    			invalidate();
                    			lastPinchDistance = distance;
                    			updateBounds();
            				}
            			}else if(scaleNew < maxScale){
                			scale = scaleNew;
                			invalidate();
                			lastPinchDistance = distance;
                			updateBounds();
                		}else if(scaleNew > maxScale){
            				if(scale != maxScale){
                				scale = maxScale;
                    			invalidate();
                    			lastPinchDistance = distance;
                    			updateBounds();
            				}
            			}
        			}
        		}
        	}
        }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
        	// Lifting the last pointer ends the gesture. If no movement cleared the tap state, the
        	// touch counts as a tap and dismisses the view.
        	if(event.getPointerCount() == 1){
        		gestureMode = GestureMode.none;
        		if(touchState == TouchState.down){
        			this.dismiss();
        		}
        	}
        }
        // Every event is consumed, and ImageView's own touch handling is never run.
        return true;
    }
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// A null bitmap, as set by dismiss, leaves the sizes and the scale unchanged.
		if(bm != null){
			this.setImageSize(bm.getWidth(), bm.getHeight());
			invalidate();
		}
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if(drawable != null){
			this.setImageSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			invalidate();
		}
	}
	
	/**
	 * set dismiss listener
	 * @param listener
	 */
	public void setLePinchViewAction(PinchViewListener listener){
		this.pinchListener = listener;
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Showing the view again recentres the image but keeps the zoom.
		if(visibility == View.VISIBLE){
			panRatioX = 0.0f;
			panRatioY = 0.0f;
		}
	}
}
