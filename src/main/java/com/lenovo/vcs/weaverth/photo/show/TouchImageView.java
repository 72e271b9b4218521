package com.lenovo.vcs.weaverth.photo.show;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import java.util.Timer;

/**
 * Image that zooms with a pinch or a double tap and pans while zoomed. A single tap is only
 * confirmed once the double-tap time has passed (TapTimerTask, then TapHandler); a long press asks
 * the host to save the picture.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 3f;

    final TapHandler tapHandler = new TapHandler(this);

    OnClickListener clickListener;

    private PhotoShowCallback listener;

    private final Matrix matrix = new Matrix();

    private float scale = 1f;

    private Timer tapTimer;

    private ScaleGestureDetector scaleDetector;

    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each scale event multiplies the current scale by its factor.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Restarts the wait on each tap. TapTimerTask fires after the double-tap timeout
                // unless a double tap cancels it first.
                cancelTap();
                tapTimer = new Timer();
                // The Timer runs on its own thread, and TapHandler brings the confirmed tap back
                // to the view.
                tapTimer.schedule(new TapTimerTask(TouchImageView.this), ViewConfiguration.getDoubleTapTimeout());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                cancelTap();
                // When zoomed in, the factor returns to 1 (at scale 2.5 it is 0.4); otherwise it
                // doubles, from 1 to 2.
                zoomBy(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onSaveRequested();
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Panning works only while zoomed in; at scale 1 the scroll is consumed and
                // nothing moves.
                if (scale > 1f) {
                    matrix.postTranslate(-dx, -dy);
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    private void cancelTap() {
        if (tapTimer != null) {
            tapTimer.cancel();
            tapTimer = null;
        }
    }

    /**
     * Scales about the given point, keeping the scale between 1 and MAX_SCALE.
     */
    void zoomBy(float factor, float x, float y) {
        // Clamped to the range 1 to 3: at 2.5 with a factor of 2, next is 3, and the matrix is
        // scaled by 3/2.5 = 1.2.
        float next = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        // The first zoom copies the matrix the old scale type produced, so the picture does not
        // jump when switching to MATRIX.
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        matrix.postScale(next / scale, next / scale, x, y);
        scale = next;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // here.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Clicks are reported once a tap is confirmed, not on touch up.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is not passed to super, so the view never fires it on touch up; the tap
        // handling uses it.
        clickListener = l;
    }

    public void setListener(PhotoShowCallback listener) {
        this.listener = listener;
    }

    public PhotoShowCallback getListener() {
        return listener;
    }
}
