/*
 * Default uncaught-exception handler installed by the engine; it reports the root cause as a level
 * 0 throwable event, then passes the same thread and exception to the earlier default handler.
 */
package com.lenovo.lps.reaper.sdk;

final class UncaughtExceptionReporter implements Thread.UncaughtExceptionHandler {

	private AnalyticsEngine owner;
	private Thread.UncaughtExceptionHandler previousHandler;
	
	UncaughtExceptionReporter(final AnalyticsEngine owner, final Thread.UncaughtExceptionHandler previous) {
		this.owner = owner;
		previousHandler = previous;
	}
	
	@Override
	public final void uncaughtException(Thread thread, final Throwable ex) {
		owner.reportThrowable(ex, 0);

		// Forwards after reporting, so the earlier handler's behavior still runs.
		previousHandler.uncaughtException(thread, ex);
	}

	
}
