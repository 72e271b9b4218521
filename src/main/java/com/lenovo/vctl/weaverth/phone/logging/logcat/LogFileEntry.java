/*
 * Plain holder for a log file path with start and completed values.
 */
package com.lenovo.vctl.weaverth.phone.logging.logcat;

public class LogFileEntry{
	public String filepath= null ;
	public long start ;
	public long completed ;
}
