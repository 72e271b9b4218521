/*
 * Two result levels, the argument type that Tracker's methods take.
 */
package com.lenovo.lps.reaper.sdk.util;

public enum DetectResult {	
	LV0, 
	LV1
}
