/*
 * Dims a view to half alpha while pressed. On release it calls onClick if the release point has
 * non-negative x and y relative to the view, and onCancel otherwise. There is no time limit, and
 * ACTION_CANCEL only restores alpha without calling onCancel.
 */
package com.lenovo.vcs.weaverth.misc;

import android.view.MotionEvent;
import android.view.View;

public abstract class HalfAlphaClickDetect2 implements View.OnTouchListener{

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setAlpha(0.5f);
        }
        if (event. getAction() == MotionEvent.ACTION_UP) {
            v.setAlpha(1f);
            if (event.getX()>=0 && event.getY()>=0) {
                onClick(v, event);
            }else {
                onCancel(v, event);
            }
        }
        if (event.getAction() ==  MotionEvent.ACTION_CANCEL) {
            v.setAlpha(1f);
        }
        return true;
    }
    protected abstract void onClick(View v, MotionEvent event) ;
    protected void onCancel(View v, MotionEvent event) {
        
    }
}
