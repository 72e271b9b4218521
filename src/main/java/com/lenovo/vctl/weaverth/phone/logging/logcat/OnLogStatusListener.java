package com.lenovo.vctl.weaverth.phone.logging.logcat;

/**
 * finishedfile holds log times from start to end, in epoch ms.
 */
public interface OnLogStatusListener {
	void onLogFileEOF(String finishedfile,long start,long end);
	void onLogStart(String loggername);
	void onLogTerminated(String logger, String lastfileprocessed);
}
