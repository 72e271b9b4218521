/*
 * A plain holder for the four integer edges of a rectangle, each starting at zero.
 */
package com.lenovo.vcs.weaverth.profile.setting.flower.widget;

class Bounds {
	Bounds() {
	}

	int top;
	int right;
	int bottom;
	int left;
}
