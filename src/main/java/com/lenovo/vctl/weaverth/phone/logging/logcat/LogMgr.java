package com.lenovo.vctl.weaverth.phone.logging.logcat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one LogcatLogger per logcat buffer, writing to files under the "weaverlog" folder of the
 * external storage, named after the account filter.
 */
public class LogMgr {
	private static final String WORKDIR = "weaverlog";
	private static final LogMgr instance = new LogMgr();

	private final List<LogRunner> runners = new ArrayList<LogRunner>();
	private boolean running = false;

	public static LogMgr getInstance() {
		return instance;
	}

	public synchronized void init(int limitedkb, String logfile, String[] buffers) {
		// Old runners are dropped without being stopped, and stopLogging reaches only the runners
		// still in the list.
		runners.clear();
		for (String buffer : buffers) {
			LogRunner runner = new LogcatLogger();
			// There is one runner per buffer, so an empty buffers array leaves none.
			runner.init(buffer, limitedkb, logfile, WORKDIR, buffer);
			runners.add(runner);
		}
	}

	public synchronized void startLogging() {
		for (LogRunner runner : runners) {
			runner.start();
		}
		// running stays false when init created no runners.
		running = !runners.isEmpty();
	}

	public synchronized void stopLogging() {
		for (LogRunner runner : runners) {
			runner.stop();
		}
		running = false;
	}

	public synchronized boolean isRunning() {
		return running;
	}
}
