/*
 * Holds two static mutable int fields, both zero until something assigns them.
 */
package com.lenovo.vcs.weaverth.profile;

public class ProfileFlags {
	
	public static int firstValue = 0;
	public static int secondValue = 0;
}
