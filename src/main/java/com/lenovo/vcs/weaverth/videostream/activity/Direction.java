/*
 * Shared int constants: four direction codes and VISABLEORGONTIME, used by DimTimerThread as a
 * sleep time in milliseconds.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

class Direction {
	public static final int LIFT = 0;
	public static final int RIGHT = 2;
	public static final int TOP = 3;
	public static final int DOWN = 1;
	public static final int VISABLEORGONTIME = 500;
}
