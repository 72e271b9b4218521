/*
 * Current LePinchView gesture: two-finger zoom, one-finger pan, or idle.
 */
package com.lenovo.vcs.weaverth.profile.tools.touchview;

enum GestureMode{
		pinch, move, none
}
