/*
 * Touch hit tests in float screen coordinates: one against a circle around a point, one against an
 * axis-aligned rectangle.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.base.utils;

public class HitTester {

    public static boolean isWithinRadius(float xTouch, float yTouch, float x, float y, int thresholdRadius) {
        float dx = xTouch - x;
        float dy = yTouch - y;
        double distance = Math.sqrt(dx * dx + dy * dy);
        // The distance is truncated before comparing, so 10.9 against a radius of 10 still counts
        // as a hit.
        return (int) distance <= thresholdRadius;
    }

    public static boolean isInRect(float xTouch, float yTouch, float left, float top, int width, int height) {
        // All four edges are inclusive; a touch exactly at left + width is inside.
        return xTouch >= left &&  xTouch <= (left + width) && yTouch >= top && yTouch <= (top + height);
    }
}
