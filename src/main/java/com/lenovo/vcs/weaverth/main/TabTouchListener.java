/*
 * Handles clicks, as detected by its superclass, on the navigation tab indicators. It finds the
 * view's position in the activity's tabIndicators, records an analytics action for the first two
 * positions, and switches the activity to that tab.
 */
package com.lenovo.vcs.weaverth.main;

import android.view.MotionEvent;
import android.view.View;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.misc.HalfAlphaClickDetect2;

public class TabTouchListener extends HalfAlphaClickDetect2 {
    
    final NavigationActivity activity; 
    
    public TabTouchListener(NavigationActivity a) {
        activity = a; 
    }

    @Override
    protected void onClick(View v, MotionEvent motionEvent)  {
        int index = activity.tabIndicators.indexOf(v);
        // Only positions 0 and 1 are recorded; any other index passes on without an analytics
        // call.
        switch (index) {
        case 0:
            WeaverBiRecorder.getInstance(activity).recordAct("", "PHONE", "P1053", "E1007", "", "", "", true);
            break;
        case 1:
            WeaverBiRecorder.getInstance(activity).recordAct("", "PHONE", "P1018", "E1286", "", "", "", true);
            break;
        default:
            break;
        }
        // indexes past the last tab fall back to it
        if (index > 2) index = 2;
        // After the clamp, an index of 4 becomes 2, while values of 2 or less pass to switchTab
        // unchanged.
        activity.switchTab(index);
    }
}
