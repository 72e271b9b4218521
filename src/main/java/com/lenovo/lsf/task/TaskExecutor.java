package com.lenovo.lsf.task;

import android.os.Handler;
import android.os.HandlerThread;

/** The push library's own worker thread with a looper, for work such as building dialogs. */
public final class TaskExecutor {
	private static TaskExecutor instance;
	private final Handler handler;

	private TaskExecutor() {
		HandlerThread thread = new HandlerThread("lsf-task");
		// The thread must be started before getLooper(); it is never quit, so it lives as long as
		// the process.
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	public static synchronized TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	public Handler getHandler() {
		return handler;
	}
}
