/*
 * Shows a horizontally scrolling welcome sequence in which each page holds a LeSurpriseView as its
 * first child. Construction registers the welcome ids and resources in the shared stage config
 * map. The first changed layout starts each page's view with its id. After that, scrolling drives
 * each view's progress through updateRp and fades the background toward a dark tone as the last
 * page comes in.
 */
package com.lenovo.vcs.weaverth.profile.welcome;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.vcs.weaverth.phone.ui.surprise.LeStageFactory;
import com.lenovo.vcs.weaverth.phone.ui.surprise.LeSurpriseView;

import java.util.Map;

public class LeWcView extends LeScrollLayout {

    /**
     * Guards the one-time start of the page views, so later changed layouts only snap back to the
     * first page.
     */
    private boolean isInit = false;
    
    public LeWcView(Context context) {
        super(context);
        init();
    }

    public LeWcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LeWcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Log.w("____", "wcView.init()");
        Map<String, String> map = LeStageFactory.getMapConfig();
        // Only the first id is checked: if it is present, the whole set counts as registered, so
        // the entries are written once per map.
        if (map.get(LeWcConfig.aryId[0]) == null) {
            for (int i = 0; i < LeWcConfig.aryId.length; i++) {
                map.put(LeWcConfig.aryId[i], LeWcConfig.aryRes[i]);
            }
        }
        
        setBackgroundColor(Color.rgb(231, 225, 195));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Each child must be a ViewGroup whose first child is a LeSurpriseView, and there can be
        // no more children than the four ids.
        if (changed && !isInit) { // init surprise view
            isInit = true;
            
            for (int i = 0; i < getChildCount(); i++) {
                ViewGroup itemGroup = (ViewGroup) getChildAt(i);
                LeSurpriseView surpriseView = (LeSurpriseView) itemGroup.getChildAt(0);
                surpriseView.setAdd(false);
                surpriseView.setNeedToFront(false);
                surpriseView.setCanReceiveBroadcast(false);
                surpriseView.setInitiative(false);
                surpriseView.start(LeWcConfig.aryId[i]);
                
                if (i == 0) {
                    surpriseView.updateRp(1.0f);
                }
            }
        }

        if (changed) {
            snap2DestScreen(0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        
        // Example with 720-pixel pages and scrollX 1080: index is 1 and rp is 360/720 = 0.5, so
        // page 1 shows at 0.5, page 2 shows at 0.5, and the rest are hidden.
        int index = Math.abs(l / getChildWidth());
        float rp = 1.0f * l % getChildWidth() / getChildWidth();
        rp = Math.min(Math.max(Math.abs(rp), 0), 1);
        
        float bgRp = 0;
        
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewGroup itemGroup = (ViewGroup) getChildAt(i);
            LeSurpriseView surpriseView = (LeSurpriseView) itemGroup.getChildAt(0);
            
            if (i < index) { // hide left view
                surpriseView.setVisibility(View.INVISIBLE);
            } else if (i == index) { // show center view
                surpriseView.setVisibility(View.VISIBLE);
                surpriseView.updateRp(1.0f - rp);
            } else if (i == index + 1) { // show right view
                surpriseView.setVisibility(View.VISIBLE);
                surpriseView.updateRp(rp);
            } else { // hide right view
                surpriseView.setVisibility(View.INVISIBLE);
            }
            
            // Only the fourth page drives the background: it fades in while scrolling from the
            // third page to the fourth and stays full once the fourth is reached.
            if (i == 3) {
                if (index == 2) {
                    bgRp = rp;
                } else if (index == 3) {
                    bgRp = 1.0f;
                }
            }
        }
       
        // Linear blend from the starting beige to the dark tone; with bgRp 0.5 this gives rgb(134,
        // 127, 119).
        int r = (int) ((1 - bgRp) * 231f + bgRp * 37f);
        int g = (int) ((1 - bgRp) * 225f + bgRp * 29f);
        int b = (int) ((1 - bgRp) * 195f + bgRp * 43f);
        
        setBackgroundColor(Color.rgb(r, g, b));
    }

}
