package com.lenovo.lps.reaper.sdk.util;

public enum DetectResult {	
	LEVEL_0, 
	LEVEL_1
}
