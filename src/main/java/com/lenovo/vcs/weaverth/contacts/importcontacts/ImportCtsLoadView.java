/*
 * Custom view that draws a background image with a smaller loading image on top; while animating,
 * the small image orbits the background's centre. startAnimation records a start time and
 * invalidates, and each onDraw derives the angle from elapsed time and invalidates again, so
 * frames keep coming until stopAnimation clears the flag and the image is drawn centred. onLayout
 * creates the rectangles that onDraw reuses, so drawing relies on layout having run first.
 */
package com.lenovo.vcs.weaverth.contacts.importcontacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;

public class ImportCtsLoadView extends View{
	private int layoutLeft = 0;
	private int layoutTop = 0;
	private int layoutRight = 0;
	private int layoutBottom = 0;
	
	private float progress = 0;
	private float angle = 0;
	private Long now = 0l;
	private Long startTime = 0l;
	/**
	 * Length of one full orbit in milliseconds; setCircle sets it from seconds.
	 */
	private Long duration = 5000l;
	private boolean animating = false;
	
	private float offsetX = 0;
	private float offsetY = 0;
	private float radius = 30.0f;
	
	private Paint paint = new Paint(); 
	private Bitmap loadBitmap = null;
	private Bitmap bgBitmap = null;
	private RectF rectFTmp = null;
	
	private RectF loadRect = null;
	private Rect bgRect = null;
	private Rect rect = null;
	
	private int loadWidth = 0;
	private int loadHeight = 0;
	private int bgWidth = 0;
	private int bgHeight = 0;
		
	public ImportCtsLoadView(Context context) {
		this(context,null);
	}
	
	public ImportCtsLoadView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
	
	public ImportCtsLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		Resources res = context.getResources();
		loadBitmap = BitmapFactory.decodeResource(res, R.drawable.import_load);
		bgBitmap = BitmapFactory.decodeResource(res, R.drawable.import_bg);
		
		float scale = res.getDisplayMetrics().density;		
		
		bgWidth = bgBitmap.getWidth();
		bgHeight = bgBitmap.getHeight();
		
		loadWidth = loadBitmap.getWidth();
		loadHeight = loadBitmap.getHeight();
		
		// The decoded bitmap sizes are replaced by fixed dp sizes, and drawBitmap scales the
		// images into them. At density 2.0 the background is 300x300 px, the loader is 120x120 px,
		// and the radius is 30 px.
		bgWidth = (int)(150 * scale);
		bgHeight = (int)(150 * scale);
		loadWidth = (int)(60 * scale);
		loadHeight = (int)(60 * scale);
				
		radius = 15 * scale;
	}
	
	public void startAnimation(){
		animating = true;
		startTime = System.currentTimeMillis();
		invalidate();
	}
	
	public void stopAnimation(){
		animating = false;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		canvas.drawBitmap(bgBitmap, null, bgRect, paint);
		
		if(animating){
			// move the load image around a circle centred on the background, one turn per duration
			now = System.currentTimeMillis();
			// Example: 6250 ms elapsed with duration 5000 gives 1250 / 5000 = 0.25, so the angle
			// is π/2, offsetX is about 0 and offsetY is +radius. Screen y grows downward, so the
			// image passes the bottom of the circle and moves clockwise.
			progress = (float)((now - startTime) % duration) / duration; 
			angle = progress * (float)Math.PI * 2;
			
			offsetX = (float)(Math.cos(angle) * radius);
			offsetY = (float)(Math.sin(angle) * radius);
			
			// Centres the loader inside the background rect. At density 2.0 this is (300 - 120) /
			// 2 = 90, plus the offset; the integer halving happens before the float offset is
			// added.
			loadRect.top = (bgHeight - loadHeight) / 2 + offsetY;
			loadRect.bottom = loadRect.top + loadHeight;
			loadRect.left = (bgWidth - loadWidth) / 2 + offsetX;
			loadRect.right = loadRect.left + loadWidth;
			

			canvas.drawBitmap(loadBitmap, null,loadRect, paint);
			
			invalidate();
		}else{

			loadRect.top = (bgHeight - loadHeight) / 2;
			loadRect.bottom = loadRect.top + loadHeight;
			loadRect.left = (bgWidth - loadWidth) / 2;
			loadRect.right = loadRect.left + loadWidth;
			
			canvas.drawBitmap(loadBitmap, null, loadRect, paint);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
        layoutLeft = left;
        layoutTop = top;
        layoutRight = right;
        layoutBottom = bottom;
        
        // Both rects are anchored at the view's own origin rather than the parent coordinates
        // passed in. Drawing uses these fixed sizes, not the measured ones, so a smaller imposed
        // size clips the images.
        bgRect = new Rect(0, 0, bgWidth, bgHeight);     
        loadRect = new RectF(0, 0, loadWidth, loadHeight);
        Log.d("zczc","left:" + left + " top:" + top + " right:" + right + " bottom:" + bottom);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSizeAndState(bgWidth, widthMeasureSpec, 0);
		int height = resolveSizeAndState(bgHeight, heightMeasureSpec, 0);
		setMeasuredDimension(width, height);
	}
	
	public void setCircle(Long circle){
		// Seconds to milliseconds, for example 3 becomes 3000. It must be positive, because zero
		// makes the modulo in onDraw divide by zero.
		this.duration = circle * 1000;
	}
	
	public void setRound(int round){
		// Raw pixels, not scaled by density as the constructor default is.
		this.radius = round;
	}
}
