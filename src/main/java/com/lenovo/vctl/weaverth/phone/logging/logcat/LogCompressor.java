/*
 * Runnable contract for compressing submitted log files under a directory, reporting to listeners.
 */
package com.lenovo.vctl.weaverth.phone.logging.logcat;

public interface LogCompressor extends Runnable{
	void init(String dirname) ;
	void stop() ;
	void start();
	void submitFile(LogFileEntry lfe);
	void addLogCompressionListener(OnLogCompressionListener listener);
}
