package com.lenovo.vctl.weaverth.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView used by the app's layouts.
 */
public class LeTextView extends TextView {
    public LeTextView(Context context) {
        super(context);
    }

    public LeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This adds nothing to TextView. The three constructors let layouts inflate it with or without
     * a default style.
     */
    public LeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
