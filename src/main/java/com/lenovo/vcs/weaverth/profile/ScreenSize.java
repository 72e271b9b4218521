/*
 * Holds screen height and width as mutable statics, 0 until assigned.
 */
package com.lenovo.vcs.weaverth.profile;

public class ScreenSize {
	public static int screenHeight;
	public static int screenWidth;
}
