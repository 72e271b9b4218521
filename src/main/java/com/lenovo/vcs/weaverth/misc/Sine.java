/*
 * Maps input 0 to 0 and 1 to 1 along a quarter sine, rising fast and then easing.
 */
package com.lenovo.vcs.weaverth.misc;

import android.view.animation.Interpolator;

public class Sine implements Interpolator{

    @Override
    public float getInterpolation(float input) {
        double r = Math.sin(Math.PI/2 * input); 
        return (float) r;
    }

}
