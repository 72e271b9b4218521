package com.lenovo.lps.reaper.sdk.util;

/**
 * Dispatch defaults per network type, one entry per priority level: whether to send, and how many
 * stored events start a send. Taken from ConfigBounds.
 */
public interface DispatchDefaults {
	/**
	 * Interface fields are static and final, but the arrays stay changeable. Cloning keeps
	 * ConfigBounds itself untouched.
	 */
	boolean[] flags2G = ConfigBounds.boolFlagsFirst.clone();
	boolean[] flags3G4G = ConfigBounds.boolFlagsSecond.clone();
	boolean[] flagsWifi = ConfigBounds.boolFlagsThird.clone();
	int[] priorities2G = ConfigBounds.intDefaults.clone();
	int[] priorities3G4G = ConfigBounds.intDefaults.clone();
	int[] prioritiesWifi = ConfigBounds.intDefaults.clone();
}
