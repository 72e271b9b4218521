/*
 * Runnable contract for a logcat capturer, plus the buffer names that init can be given.
 */
package com.lenovo.vctl.weaverth.phone.logging.logcat;

public interface LogRunner extends Runnable{
	public static final String MAIN="main" ;
	public static final String SYSTEM="system" ;
	public static final String RADIO="radio" ;
	public static final String EVENTS="events" ;
	void stop() ;
	void start();
	void init(String buffername, int limitedkb, String logfile, String workdir, String loggername) ;
	void addLogStatusListener(OnLogStatusListener listener);
}
