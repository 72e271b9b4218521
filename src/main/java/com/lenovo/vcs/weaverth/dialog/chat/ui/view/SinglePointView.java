/*
 * Linear layout that lets one finger at a time reach its children and reports soft keyboard
 * changes from height changes. A flag is cleared on the first finger down and set again on the
 * last finger up, and it decides whether extra finger-down events are dispatched. onMeasure
 * compares each new height with the previous measured height and calls the registered listener.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.lenovo.vctl.weaverth.base.util.Log;

public class SinglePointView extends LinearLayout {

    private static String TAG = "SinglePointView";

    public interface OnSoftKeyboardListener {
        abstract void onShown();

        abstract void onHidden();
    }

    /**
     * With no listener set, onMeasure skips the comparison entirely.
     */
    private OnSoftKeyboardListener onSoftKeyboardListener = null;
    private boolean canElseTouch = true;

    public SinglePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = true;

        // Between down and up the flag is false, so extra finger-down events are dropped while the
        // method still returns true.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            setCanElseTouch(false);
            Log.i(TAG, "record music onTouch ACTION_DOWN canElseTouch:" + canElseTouch);
            result = super.dispatchTouchEvent(ev);
        } else if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
            Log.i(TAG, "record music onTouch ACTION_POINTER_DOWN canElseTouch:" + canElseTouch);
            if(canElseTouch){
                result = super.dispatchTouchEvent(ev);
            }
        } else if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
            Log.i(TAG, "record music onTouch ACTION_POINTER_UP canElseTouch:" + canElseTouch);
            result = super.dispatchTouchEvent(ev);
        } else if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            setCanElseTouch(true);
            Log.i(TAG, "record music onTouch ACTION_UP canElseTouch:" + canElseTouch);
            result = super.dispatchTouchEvent(ev);
        } else {
            result = super.dispatchTouchEvent(ev);
        }

        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (onSoftKeyboardListener != null) {
            // This runs before super.onMeasure, so getMeasuredHeight still holds the previous
            // height. Measured 1200 then offered 700 calls onShown; 700 back to 1200 calls
            // onHidden; equal sizes call nothing. On the first measure the old height is 0, so any
            // positive size calls onHidden.
            final int newSpec = MeasureSpec.getSize(heightMeasureSpec);
            final int oldSpec = this.getMeasuredHeight();
            Log.w("initLayout", "newSpec is " + newSpec);
            Log.w("initLayout", "oldSpec is " + oldSpec);
            if (oldSpec > newSpec) {
                onSoftKeyboardListener.onShown();
            } else if (oldSpec < newSpec) {
                onSoftKeyboardListener.onHidden();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void setOnSoftKeyboardListener(OnSoftKeyboardListener onInputMethodListener) {
        onSoftKeyboardListener = onInputMethodListener;
    }

    private void setCanElseTouch(boolean is) {
        canElseTouch = is;
    }
}
