/*
 * Lets a caller register a listener that receives a view on draw.
 */
package com.lenovo.vcs.weaverth.misc;

import android.view.View;

public interface DrawChanceDetect {

    static interface onDrawTimeListener {
        void onDraw(View v);
    }
    void setDrawListener(onDrawTimeListener l);
}
