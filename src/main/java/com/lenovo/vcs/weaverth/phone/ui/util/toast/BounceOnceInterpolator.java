package com.lenovo.vcs.weaverth.phone.ui.util.toast;

import android.view.animation.Interpolator;

/**
 * A Bounce Once Interpolator gives the Pulse and Bounce animation an
 * overshoot once and then stabilize if duration is bigger then defined cycle
 */
public class BounceOnceInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float input) {

		/*
		 * Bounce effect can be calculated by sine wave
		 * 
		 * Math.sin calculates the sine wave over two thirds of PI, so the
		 * curve overshoots once and ends slightly below the top. Factor 1.15
		 * is the amplitude and can be reduced, if you don't want such a big
		 * overshooting.
		 */
		final double pi = Math.PI;
		final float factor = 1.15f;

		// The sine argument runs from 0 to 2π/3 as input goes 0 to 1, so the value peaks at 1.15
		// when input is 0.75 and ends near 0.996 at input 1.
		return (float) (factor
				* Math.sin(2.0f * input / 3.0f * pi));

	}
}
