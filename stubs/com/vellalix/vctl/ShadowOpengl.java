// Stand-in for the native video renderer library "opengl" behind opengl's native methods, which the
// host (Robolectric, robolectric.properties' shadows) routes here: it keeps the draw state and draws
// nothing; ConvertYuv420 has no native memory to convert into and answers 0, the host's default.
package com.vellalix.vctl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(opengl.class)
public class ShadowOpengl {
    private static boolean gDrawing;
    private static boolean gDimmed;

    @Implementation
    protected static boolean DrawFinish() {
        boolean wasDrawing = gDrawing;
        gDrawing = false;
        return wasDrawing;
    }

    @Implementation
    protected static boolean DrawInit() {
        gDrawing = true;
        return true;
    }

    @Implementation
    protected static boolean Draw420(long clientObj, int y, int u, int v) {
        return gDrawing && !gDimmed;
    }

    @Implementation
    protected static void setDimmedState(boolean dimmed) {
        gDimmed = dimmed;
    }
}
