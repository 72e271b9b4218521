package com.lenovo.vcs.weaverth.relation.ui.utils;

/**
 * Animation durations in milliseconds.
 */
public class LeAnimaTimeConstant {
    
    private static final String TAG = LeAnimaTimeConstant.class.getSimpleName();

    // loading And show 从小变大
    public static final int LE_ANIMA_LOADING_SCALE_TIME = 2000;

    // scale show 从小变大
    public static final int LE_ANIMA_SCALE_SHOW_TIME = 400;

    // scale center show 从中心变大
    public static final int LE_ANIMA_SCALE_CENTER_SHOW_TIME = 300;

    // scale dismiss 从大变小
    public static final int LE_ANIMA_SCALE_DISMISS_TIME = 400;

    // layer main 整体移动
    public static final int LE_ANIMA_LAYER_TRANSLATE_TIME = 400;
    
    // alpha show 逐渐显示
    public static final int LE_ANIMA_ALPHA_SHOW_TIME = 120;
    
    // alpha dismiss 逐渐隐藏
    public static final int LE_ANIMA_ALPHA_DISMISS_TIME = 300;
}
