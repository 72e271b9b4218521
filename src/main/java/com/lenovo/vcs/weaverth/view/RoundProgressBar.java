package com.lenovo.vcs.weaverth.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress indicator of the media and feed views: a faint ring with an arc over it, from
 * the top clockwise, for progress / max (max 100 unless set).
 */
public class RoundProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress = 0;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 3 dp stroke: density 2 gives 6 px.
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0x40FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(Color.WHITE);
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * Synchronized with postInvalidate, so it may be called off the UI thread; onDraw reads under
     * the same lock.
     */
    public synchronized void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    /** Values past 0 or max are drawn as empty or full. */
    public synchronized void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke, so the whole stroke stays inside the padding.
        float half = ringPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawOval(oval, ringPaint);
        float fraction;
        synchronized (this) {
            // max <= 0 draws no arc. 25 of 100 gives 0.25, a 90-degree arc.
            fraction = max <= 0 ? 0 : Math.max(0, Math.min(1, (float) progress / max));
        }
        // -90 starts at the top; a positive sweep runs clockwise.
        canvas.drawArc(oval, -90, 360 * fraction, false, arcPaint);
    }
}
