/*
 * Base custom View that holds an ordered list of SceneElement objects and drives them. Each draw
 * pass clips to the measured bounds and asks every element, in list order, to draw itself with one
 * shared paint and one timestamp. Each measure pass records the measured size and then notifies
 * every element. Touch input goes through a GestureDetector backed by a SceneGestureListener built
 * with this scene, and the dispatch methods forward down, move and up events to the elements. A
 * main-looper Handler and an invalidate counter are exposed for code that schedules redraws.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.base.scene;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lenovo.vcs.weaverth.relation.ui.chain.base.gesture.SceneGestureListener;
import com.lenovo.vcs.weaverth.relation.ui.chain.base.element.SceneElement;

import java.util.ArrayList;
import java.util.List;

public abstract class LeBaseScene extends View {

	private static final String TAG = LeBaseScene.class.getSimpleName();

	private Paint paint = new Paint();
	private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	/**
	 * Public and changed directly by callers; list order decides both draw order and which element
	 * gets the first chance at a touch.
	 */
	public List<SceneElement> sceneItems = new ArrayList<SceneElement>();
	/**
	 * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
	 */
	public Handler handler = null;
	private int sceneWidth = 0;
	private int sceneHeight = 0;
	private long startTime = 0;
	private SceneGestureListener gestureListener = null;
	private GestureDetector gestureDetector = null;
	/**
	 * Counts redraw requests made through increaseInvalidateCount while an animation steps; here
	 * it is only bumped, reset and read.
	 */
	private int invalidateCount = 0;

	public LeBaseScene(Context context) {
		super(context);
		initPaint();
		initGesture();
		initHandler();
	}

	public LeBaseScene(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
		initGesture();
		initHandler();
	}

	public LeBaseScene(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
		initGesture();
		initHandler();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);
	}

	private void initHandler() {
		handler = new Handler(Looper.getMainLooper());
	}

	private void initGesture() {
		// The listener is given this scene so it can reach the scene and its elements.
		gestureListener = new SceneGestureListener(getContext(), this);
		gestureDetector = new GestureDetector(getContext(), gestureListener);
	}

	public void setSceneSize(int width, int height) {
		sceneWidth = width;
		sceneHeight = height;

	}

	public void addSceneItem(SceneElement item) {
		sceneItems.add(item);
	}

	/**
	 * Offers the down event to elements in order and stops at the first one that claims it;
	 * returns false for an empty list or when no element claims it.
	 */
	public boolean dispatchTouchDown(MotionEvent event) {
		boolean result = false;
		int length = sceneItems.size();
		for (int i = 0; i < length; i++) {
			if (sceneItems.get(i).onTouchDown(event)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Unlike down and move, every element receives the up event, even after one of them claimed
	 * the down.
	 */
	public void dispatchTouchUp(MotionEvent event) {
		int length = sceneItems.size();
		for (int i = 0; i < length; i++) {
			sceneItems.get(i).onTouchUp(event);
		}
	}

	/**
	 * Move events go to each element's onTouchEvent, again stopping at the first that returns
	 * true.
	 */
	public boolean dispatchTouchMove(MotionEvent event) {
		boolean result = false;
		int length = sceneItems.size();
		for (int i = 0; i < length; i++) {
			if (sceneItems.get(i).onTouchEvent(event)) {
				result = true;
				break;
			}
		}
		return result;
	}

	public void updateItems() {
		int length = sceneItems.size();
		for (int i = 0; i < length; i++) {
			sceneItems.get(i).onRelease();
		}
	}

	public void increaseInvalidateCount() {
		invalidateCount++;
	}

	public void resetInvalidateCount() {
		invalidateCount = 0;
	}

	public int getRequestInvalidateCount() {
		return invalidateCount;
	}

	public int getSceneHeight() {
		return sceneHeight;
	}

	public int getSceneWidth() {
		return sceneWidth;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.setDrawFilter(drawFilter);
		Rect bound = new Rect(0, 0, this.getMeasuredWidth(),
				this.getMeasuredHeight());
		canvas.clipRect(bound);
		// One timestamp per frame is shared by all elements, so their animations advance in step.
		long currentTime = System.currentTimeMillis();
		int elementCount = sceneItems.size();
		// Elements draw in list order, so later ones paint over earlier ones.
		for (int i = 0; i < elementCount; i++) {
			sceneItems.get(i).draw(canvas, paint, currentTime);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The pixel size is stored before elements are notified; the elements themselves receive
		// the raw measure specs, not the sizes.
		setSceneSize(getMeasuredWidth(), getMeasuredHeight());
		int size = sceneItems.size();
		for (int i = 0; i < size; i++) {
			sceneItems.get(i).onSceneSizeChanged(widthMeasureSpec,
					heightMeasureSpec);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On ACTION_UP the listener is told first, and the event still goes to the detector; the
		// return value is the detector's.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			gestureListener.dispatchLongPress(event);
		}
		return gestureDetector.onTouchEvent(event);
	}
}
