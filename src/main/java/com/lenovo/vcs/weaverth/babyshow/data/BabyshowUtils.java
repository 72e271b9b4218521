/*
 * Holds only a log tag string, set to the class's own name.
 */
package com.lenovo.vcs.weaverth.babyshow.data;

public class BabyshowUtils {
	public static final String TAG = "BabyshowUtils";
}
