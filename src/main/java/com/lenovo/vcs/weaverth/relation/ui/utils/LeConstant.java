/*
 * Shared values for relation sprites: a maximum count, colors for the dots and text in normal,
 * selected and unread states, and an avatar scale factor.
 */
package com.lenovo.vcs.weaverth.relation.ui.utils;

public class LeConstant {
    
    public static final int THE_MAXIMUM_SPRITE = 10;
    
    // 圆点默认颜色
    public static final int SPRITE_NORMAL_COLOR = 0xFFD1DFE8;
    // 文字默认颜色
    public static final int SPRITE_TEXT_NORMAL_COLOR = 0xFF000000;
    // 圆点选中颜色
    public static final int SPRITE_SELECT_COLOR = 0xFFFFBE79;
    // 文字选中颜色
    public static final int SPRITE_TEXT_SELECT_COLOR = 0xFFFFFFFF;
    
    // 小圆点有未读消息的颜色
    public static final int SPRITE_QYT_RED_DOT_COLOR = 0xFFE61A0F;
    
    // 头像放大系数
    public static final float ARROUND_SPRITE_SHOW_SCALE = 0.68f;

}
