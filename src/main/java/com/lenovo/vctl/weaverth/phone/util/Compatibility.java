package com.lenovo.vctl.weaverth.phone.util;

import android.os.Build;

/**
 * Device checks by model name, for the models whose camera or account service needs special
 * handling.
 */
public class Compatibility {
    private static boolean model(String name) {
        // This is an exact match that ignores case and surrounding spaces, so a null or longer
        // model name never matches.
        return Build.MODEL != null && Build.MODEL.trim().equalsIgnoreCase(name);
    }

    public static boolean isCoolpad8190() { return model("Coolpad 8190"); }
    public static boolean isHtc802D() { return model("HTC 802d"); }
    /**
     * This is a prefix match and case matters. Unlike model(), any model name starting with this
     * text counts.
     */
    public static boolean isHuaweiP7() { return Build.MODEL != null && Build.MODEL.startsWith("HUAWEI P7"); }
    public static boolean isLenovoA808t() { return model("Lenovo A808t"); }
    public static boolean isLenovoA820e() { return model("Lenovo A820e"); }
    /**
     * This is a prefix match, so every model name beginning "Lenovo B6000" counts.
     */
    public static boolean isLenovoB6000() { return Build.MODEL != null && Build.MODEL.startsWith("Lenovo B6000"); }
    public static boolean isLenovoB8000() { return Build.MODEL != null && Build.MODEL.startsWith("Lenovo B8000"); }
    public static boolean isLenovoK860() { return Build.MODEL != null && Build.MODEL.startsWith("Lenovo K860"); }
    public static boolean isLenovoS870E() { return model("Lenovo S870e"); }
    public static boolean isLenovoS899t() { return model("Lenovo S899t"); }
    public static boolean isLenovoS960() { return model("Lenovo S960"); }
    public static boolean isLenovoS968t() { return model("Lenovo S968t"); }
    /**
     * This is an exact match, so a model name that only starts with "M3" does not count.
     */
    public static boolean isM3() { return model("M3"); }
    public static boolean isMeizuMX2() { return model("M040"); }

    /** Tablets of the B series carry no account service. */
    public static boolean isLpsUnavailableDevice() {
        return isLenovoB6000() || isLenovoB8000();
    }
}
