/*
 * Declares static native drawing and YUV 420 conversion methods whose bodies are supplied by
 * native code, not Java.
 */
package com.vellalix.vctl;

public class opengl {


    public static native boolean DrawFinish();
    public static native boolean DrawInit();
    public static native boolean Draw420(long clientObj, int y, int u, int v);
    public static native long ConvertYuv420(long y, int width, int height);
    public static native void setDimmedState(boolean isDimed);
}
