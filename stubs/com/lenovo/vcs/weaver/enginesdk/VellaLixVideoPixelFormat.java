// Stand-in for the video engine SDK's VellaLixVideoPixelFormat (engine codes; no native library).
package com.lenovo.vcs.weaver.enginesdk;

public enum VellaLixVideoPixelFormat {
    ES_PIXEL_FORMAT_NV21;

    public final int swigValue() {
        return ordinal();
    }

    public static VellaLixVideoPixelFormat swigToEnum(int swigValue) {
        VellaLixVideoPixelFormat[] values = values();
        if (swigValue >= 0 && swigValue < values.length) {
            return values[swigValue];
        }
        throw new IllegalArgumentException("No enum " + VellaLixVideoPixelFormat.class + " with value " + swigValue);
    }
}
