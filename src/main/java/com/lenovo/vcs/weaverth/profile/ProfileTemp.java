/*
 * Holds three compile-time boolean flags, all set to true.
 */
package com.lenovo.vcs.weaverth.profile;

public class ProfileTemp {
	public static final boolean openFeedLog=true;
	public static final boolean openLoginLog=true;
	public static final boolean jumpToNew=true;
}
