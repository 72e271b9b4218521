/*
 * Detects when the app has gone to the background by counting resumed screens and checking that
 * count five seconds after each pause, on its own handler thread.
 */
package com.lenovo.vcs.weaverth.util;

import android.os.Handler;
import android.os.HandlerThread;

import com.lenovo.vctl.weaverth.base.util.Log;

public class BackgroudHelper {

    private static BackgroudHelper INSTANCE;

    private Handler mHandler;

    private OnBackgroudListener mOnBackgroudListener;

    /**
     * Resumes minus pauses; zero means no screen is currently in the foreground.
     */
    private int mNum = 0;

    public interface OnBackgroudListener {
        public void onBackground();
    }

    private BackgroudHelper() {
        HandlerThread t = new HandlerThread("BackgroudHelper");
        t.start();
        mHandler = new Handler(t.getLooper());
    }

    public static BackgroudHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (BackgroudHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BackgroudHelper();
                }
            }
        }
        return INSTANCE;
    }

    public synchronized void onResume(OnBackgroudListener l) {
        mNum++;
    }

    public synchronized void onPause(OnBackgroudListener l) {
        mNum--;
        mHandler.removeCallbacks(mRunnable);
        // Each pause cancels any pending check and restarts the five-second wait, so only the
        // check after the last pause runs, and a resume within that time keeps the count above
        // zero.
        mHandler.postDelayed(mRunnable, 5000);
        // The listener passed with the most recent pause is the one told about going to the
        // background.
        mOnBackgroudListener = l;
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (getInstance().isBackground()) {
                Log.d("BackgroudHelper", "isBackground");
                if (mOnBackgroudListener != null) {
                    mOnBackgroudListener.onBackground();
                }
            }
        }
    };

    private synchronized boolean isBackground() {
        return mNum == 0;
    }
}
