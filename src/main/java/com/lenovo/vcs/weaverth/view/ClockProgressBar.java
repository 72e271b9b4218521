package com.lenovo.vcs.weaverth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Loading indicator of the message rows (R.id.load_control): a spinning progress bar.
 */
public class ClockProgressBar extends ProgressBar {

    /**
     * The only constructor takes attributes, so the bar is made from a layout.
     */
    public ClockProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts spinning; with once false it keeps spinning until stop(). */
    public void autoStart(boolean once) {
        setIndeterminate(true);
    }

    public void stop() {
        // Leaving indeterminate mode stops the spin and shows the bar's determinate progress.
        setIndeterminate(false);
    }
}
