package com.lenovo.vcs.weaverth.videostream.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots between the two portraits of an audio call; a lit dot runs along it, from this side
 * to the other when the link goes out (setOut(true)), the other way when it comes in.
 */
public class AudioLinkAnimationView extends View {

    private static final int DOTS = 5;
    /**
     * One dot per 300 ms, so a run over the 5 dots takes 1.5 s.
     */
    private static final long STEP_MS = 300;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mOut = true;
    private int mStep = 0;

    private final Runnable mAdvance = new Runnable() {
        @Override
        public void run() {
            // Stays in 0..DOTS-1 and wraps from 4 back to 0.
            mStep = (mStep + 1) % DOTS;
            invalidate();
            // Once the view is not visible, nothing is posted again; setVisibility(VISIBLE)
            // restarts the run.
            if (getVisibility() == VISIBLE) {
                postDelayed(this, STEP_MS);
            }
        }
    };

    public AudioLinkAnimationView(Context context) {
        super(context);
    }

    public AudioLinkAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioLinkAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOut(boolean out) {
        mOut = out;
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Removing first keeps at most one mAdvance pending, so repeated VISIBLE calls don't speed
        // the run up.
        removeCallbacks(mAdvance);
        if (visibility == VISIBLE) {
            postDelayed(mAdvance, STEP_MS);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // DOTS + 1 gaps put the dots at gap*1..gap*5. Width 600 gives gap 100 and dots at 100 to
        // 500.
        float gap = getWidth() / (float) (DOTS + 1);
        float radius = Math.min(gap, getHeight()) / 6f;
        // An incoming link mirrors the index: step 0 lights dot 4.
        int lit = mOut ? mStep : DOTS - 1 - mStep;
        for (int i = 0; i < DOTS; i++) {
            mPaint.setColor(i == lit ? 0xFFFFFFFF : 0x66FFFFFF);
            canvas.drawCircle(gap * (i + 1), getHeight() / 2f, radius, mPaint);
        }
    }
}
