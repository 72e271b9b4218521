/*
 * Maps input 0 to 1 and 1 to 0 along a quarter cosine, falling slowly at first.
 */
package com.lenovo.vcs.weaverth.misc;

import android.view.animation.Interpolator;

public class Cosine implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        double r = Math.cos(Math.PI/2 * input); 
        return (float) r;
    }

}
