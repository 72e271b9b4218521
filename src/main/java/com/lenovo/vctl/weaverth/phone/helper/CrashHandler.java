package com.lenovo.vctl.weaverth.phone.helper;

/**
 * Uncaught exception handler that reports throwables and forwards them to the default handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	private static Thread.UncaughtExceptionHandler defaultHandler;
	
	/**
	 * Reports the throwable if an instance exists. With forceCrash it passes the throwable to the
	 * stored default handler when one is stored; otherwise it only prints the stack trace.
	 */
	public static void handleThrowable(Throwable thr, boolean forceCrash){
		if(instance != null){
			instance.report(thr);
		}
		if(forceCrash && defaultHandler != null){
			defaultHandler.uncaughtException(Thread.currentThread(), thr);
		}else{
			thr.printStackTrace();;
		}
	}
	/**
	 * Reporting hook, currently does nothing.
	 * @param thr
	 */
	private void report(Throwable thr){
		
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable thr) {
		// Uncaught exceptions always take the crash path.
		handleThrowable(thr,true);
	}
}
