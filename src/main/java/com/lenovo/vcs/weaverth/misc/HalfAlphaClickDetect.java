/*
 * Touch listener that dims a view to half alpha while pressed and restores it on release or
 * cancel. A press shorter than the tap timeout is reported as onClick; a longer press or a
 * cancelled gesture is reported as onCancel.
 */
package com.lenovo.vcs.weaverth.misc;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class HalfAlphaClickDetect implements View.OnTouchListener{

    /**
     * Time of the last ACTION_DOWN in milliseconds, or -1 when no press is open.
     */
    long downTs = -1;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setAlpha(0.5f);
            downTs = System.currentTimeMillis();;
        }
        if (event. getAction() == MotionEvent.ACTION_UP) {
            v.setAlpha(1f);
            long upTs = System.currentTimeMillis();
            if (Math.abs(upTs - downTs) < ViewConfiguration.getTapTimeout()) {
                onClick(v, event);
            } else {
                onCancel(v, event);
            }
            downTs = -1;
        }
        if (event.getAction() ==  MotionEvent.ACTION_CANCEL) {
            v.setAlpha(1f);
            onCancel(v, event);
            downTs = -1;
        }
        return true;
    }
    protected abstract void onClick(View v, MotionEvent event) ;
    protected void onCancel(View v, MotionEvent event) {
        
    }
}
