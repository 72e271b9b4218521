package com.lenovo.vcs.weaverth.videostream.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows how long the call has been connected, as mm:ss (h:mm:ss past an hour), counting from
 * start() and ticking every second until stop().
 */
public class TimerTextView extends TextView {

    /**
     * Taken from elapsedRealtime, so changes to the wall clock don't change the time shown, and
     * deep sleep still counts.
     */
    private long mStartTime;
    private boolean mRunning = false;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // A tick that runs after stop() posts nothing more.
            if (mRunning) {
                updateText();
                // Each text is worked out from mStartTime, so scheduling delay never adds up in
                // the value shown; a second can be skipped.
                postDelayed(this, 1000);
            }
        }
    };

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A second start while running keeps the first start time.
     */
    public void start() {
        if (!mRunning) {
            mRunning = true;
            mStartTime = SystemClock.elapsedRealtime();
            // Shows 00:00 at once instead of after the first second.
            updateText();
            postDelayed(mTick, 1000);
        }
    }

    public void stop() {
        // The last time stays shown; a later start() counts from zero again.
        mRunning = false;
        removeCallbacks(mTick);
    }

    private void updateText() {
        long seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000;
        // 3725 s shows 1:02:05 and 125 s shows 02:05. Locale.US keeps the digits ASCII in every
        // locale.
        if (seconds >= 3600) {
            setText(String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        } else {
            setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        }
    }
}
