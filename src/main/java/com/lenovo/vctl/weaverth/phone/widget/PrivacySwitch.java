/*
 * A two-state switch drawn from three bitmaps: an off background, an on background and a sliding
 * thumb. Touch events update thumbX and the dragging flag, then request a redraw. onDraw picks the
 * background by whether thumbX has passed half the on bitmap's width, and places the thumb under
 * the finger while dragging or at its end position otherwise. On release the same half-width rule
 * sets checked, and the listener is told, with key, only when the state flipped.
 */
package com.lenovo.vctl.weaverth.phone.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.lenovo.vcs.weaverhelper.R;

public class PrivacySwitch extends View implements OnTouchListener {
	
	private Bitmap onBitmap;
	private Bitmap offBitmap;
	private Bitmap thumbBitmap;
	/**
	 * Thumb-sized rectangles at the left (off) and right (on) ends of the track; only their left
	 * edges are used when drawing.
	 */
	private Rect offBounds;
	private Rect onBounds;
	private boolean enabled = true;
	/**
	 * Set by setChecked(true) and consumed on the next draw, which moves thumbX to the full track
	 * width.
	 */
	private boolean pendingPosition = false;
	private boolean checked = false;
	private boolean dragging = false;
	
	/**
	 * X position where the user started dragging
	 */
	private float downX = 0;
	
	/**
	 * Current X position of the thumb
	 */
	private float thumbX = 0;
	
	/**
	 * Gates the listener call on release, so the callback also needs this to be true, not only a
	 * changed state.
	 */
	private boolean notifyListener = false;
	
	private String key;
	
	private OnPrivacyChangeListener listener;
	
	public PrivacySwitch(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init();
	}
	
	void init() {
		onBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.privacy_on);
		offBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.privacy_off);
		thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.privacy);
		offBounds = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
		// The on position puts the thumb's right edge at the track's right edge: with a 100px
		// track and a 40px thumb, its left is 60.
		onBounds = new Rect(offBitmap.getWidth()-thumbBitmap.getWidth(), 0, offBitmap.getWidth(), thumbBitmap.getHeight());
		setOnTouchListener(this);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix mMatrix = new Matrix();
		Paint paint = new Paint();
		
		if (pendingPosition) {
			thumbX = onBitmap.getWidth();
			pendingPosition = false;
		}
		
		// With a 100px on bitmap, thumbX 49 draws the off background and 50 draws the on one.
		if (thumbX < onBitmap.getWidth()/2) {
			canvas.drawBitmap(offBitmap, mMatrix, paint);
		} else {
			canvas.drawBitmap(onBitmap, mMatrix, paint);
		}
		float xLeft;
		if (dragging) {
			// While dragging, the thumb is centred under the finger, and past the right edge it
			// stays pinned there.
			if (thumbX >= onBitmap.getWidth()) {
				xLeft = onBitmap.getWidth() - thumbBitmap.getWidth()/2;
			} else {
				xLeft = thumbX - thumbBitmap.getWidth()/2;
			}
		} else {
			if (checked) {
				xLeft = onBounds.left;
			} else {
				xLeft = offBounds.left;
			}
		}
		// Clamps the thumb inside the track: with a 100px track and a 40px thumb, a finger at 10
		// gives -10, which becomes 0, and a finger at 95 gives 75, which becomes 60.
		if (xLeft < 0) {
			xLeft = 0;
		} else if (xLeft > onBitmap.getWidth() - thumbBitmap.getWidth()) {
			xLeft = onBitmap.getWidth() - thumbBitmap.getWidth();
		}
		canvas.drawBitmap(thumbBitmap, xLeft, 0, paint);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!enabled) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A press outside the on bitmap returns false, so the view does not take the
				// gesture and later moves are not handled.
				if (event.getX() > onBitmap.getWidth() || event.getY() > onBitmap.getHeight()) return false;
				dragging = true;
				downX = event.getX();
				thumbX = downX;
				break;
			case MotionEvent.ACTION_MOVE:
				thumbX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				boolean oldState = checked;
				
				// Uses the same threshold as the background choice, so the state after release
				// matches what was last shown.
				if (thumbX >= onBitmap.getWidth()/2) {
					checked = true;
				} else {
					checked = false;
				}

				if (notifyListener && oldState != checked) {
					listener.onPrivacyChanged(key, checked);
				}
				break;
		}
		invalidate();
		return true;
	}
	
	/**
	 * Sets the state without notifying the listener.
	 */
	public void setChecked(boolean checked) {
		if (checked) {
			pendingPosition = true;
			this.checked = true;
			thumbX = onBitmap.getWidth();
		} else {
			pendingPosition = false;
			this.checked = false;
			thumbX =  0;
		}
		invalidate();
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		if (enabled) {
			this.enabled = true;
		} else {
			this.enabled = false;
		}
	}
}
