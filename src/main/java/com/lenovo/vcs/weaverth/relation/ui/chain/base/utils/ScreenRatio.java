/*
 * Computes a uniform scale that fits a 1130x720 landscape or 720x1130 portrait design into a w x h
 * screen, keeping the aspect ratio.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.base.utils;

public class ScreenRatio {

    public static float getScale(float w, float h) {
        float scale = 1;
        
        ScreenType screenType = ScreenType.SP;
        // A square screen counts as portrait.
        if (w > h) {
            screenType = ScreenType.HP;
        }
        // 横屏
        if (screenType == ScreenType.HP) {
            // A screen wider than the design aspect is limited by height. Example: 1920x1080 has
            // ratio 1.78 > 1.57, so scale = 1080/720 = 1.5.
            if (w / h > 1130 / 720f) {
                scale = h / 720f;
            } else {
                scale = w / 1130f;
            }
        }
        // 竖屏
        if (screenType == ScreenType.SP) {
            // Example: 1080x1920 has ratio 0.5625, not above 0.637, so scale = 1080/720 = 1.5.
            if (w / h > 720 / 1130f) {
                scale = h / 1130f;
            } else {
                scale = w / 720f;
            }
        }
        return scale;
    }
}
