/*
 * Whether the current touch can still count as a dismissing tap.
 */
package com.lenovo.vcs.weaverth.profile.tools.touchview;

enum TouchState {
	down, none
}
