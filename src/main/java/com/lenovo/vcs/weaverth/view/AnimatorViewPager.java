package com.lenovo.vcs.weaverth.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the banner (R.layout.banner_view_pager); BannerViewPager drives its pages.
 */
public class AnimatorViewPager extends ViewPager {

    /**
     * The only constructor takes attributes, so the pager is made from a layout.
     */
    public AnimatorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
