/*
 * Eases animation progress: getInterpolation takes |t| and, with flag equal to NORMAL, returns 3t²
 * up to 0.4, then 1-6(1-t)^5.
 */
package com.lenovo.vcs.weaverth.videostream.render.util;

public class LeInterpolator {
	private static byte flag = 34;
	private static final byte NORMAL = 34;
	
	private static float getNormalValue(float t) {
		if (t <= 0.4f) {
			return (float) (3f * Math.pow(t, 2f));
		} else {
			return (float) (1 - 6f * Math.pow(1f - t, 5f));
		}
	}
	
	public static float getInterpolation(float t) {
		float abs = Math.abs(t);
		if (flag == NORMAL) {
			return getNormalValue(abs);
		}
		return abs;
	}

}
