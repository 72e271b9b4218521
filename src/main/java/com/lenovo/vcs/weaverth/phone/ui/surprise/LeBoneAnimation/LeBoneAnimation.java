package com.lenovo.vcs.weaverth.phone.ui.surprise.LeBoneAnimation;

import android.graphics.Rect;

/**
 * One animation of a bone: between progress startRp and endRp (0..1 of the stage's duration) the
 * bone's stage rectangle moves from rcFrom to rcTo, and, when set, its rotation and alpha move
 * linearly too. runAnimation writes the values for a progress into a LeRect.
 */
public class LeBoneAnimation {
	public float startRp = 0;
	public float endRp = 1;
	public boolean isShow = true;

	public Rect rcFrom = new Rect();
	public Rect rcTo = new Rect();

	public boolean isRotate = false;
	public float rtFrom = 0;
	public float rtTo = 0;
	public int rx = 0;
	public int ry = 0;

	public boolean isAlpha = false;
	public int alphaFrom = 255;
	public int alphaTo = 255;

	public boolean isInAnimation(float rp) {
		return rp >= startRp && rp <= endRp;
	}

	public void runAnimation(float rp, LeRect rc) {
		// f is 0 at startRp and 1 at endRp: startRp 0.2, endRp 0.6, rp 0.4 give 0.5. It is not
		// clamped, and an empty range jumps to the end state.
		float f = endRp > startRp ? (rp - startRp) / (endRp - startRp) : 1;
		rc.isRectAction = true;
		rc.rcSrc.set(mid(rcFrom.left, rcTo.left, f), mid(rcFrom.top, rcTo.top, f),
				mid(rcFrom.right, rcTo.right, f), mid(rcFrom.bottom, rcTo.bottom, f));
		rc.isRotate = isRotate;
		// When rotation is off, rt and the centre in rc keep their previous values.
		if (isRotate) {
			rc.rt = rtFrom + (rtTo - rtFrom) * f;
			rc.srcRx = rx;
			rc.srcRy = ry;
		}
		rc.isAlpha = isAlpha;
		if (isAlpha) {
			rc.alpha = mid(alphaFrom, alphaTo, f);
		}
	}

	private static int mid(int from, int to, float f) {
		// Rounds half up: mid(0, 10, 0.25) is Math.round(2.5), which is 3.
		return Math.round(from + (to - from) * f);
	}
}
