// Stand-in for the native video renderer library "opengl" (drawing and YUV conversion): Java bodies
// that draw nothing, so the in-call screen runs without the library.
package com.vellalix.vctl;

public class opengl {
    private static boolean gDrawing;
    private static boolean gDimmed;

    public static boolean DrawFinish() {
        boolean wasDrawing = gDrawing;
        gDrawing = false;
        return wasDrawing;
    }

    public static boolean DrawInit() {
        gDrawing = true;
        return true;
    }

    public static boolean Draw420(long clientObj, int y, int u, int v) {
        return gDrawing && !gDimmed;
    }

    /** Returns the address of the converted frame; without native memory there is none (0). */
    public static long ConvertYuv420(long y, int width, int height) {
        return 0;
    }

    public static void setDimmedState(boolean dimmed) {
        gDimmed = dimmed;
    }
}
