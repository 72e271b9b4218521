package com.zl.nuitest.demo;

/**
 * Receives milliseconds since the first pushed frame of a recording.
 */
public interface TimeListener {
	void onTime(long ms);
}
