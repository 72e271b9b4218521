/*
 * A lazily created process-wide singleton that runs submitted push tasks one at a time, in
 * submission order, on a single background thread. getManager is synchronized, so concurrent first
 * calls share one instance.
 */
package com.lenovo.vctl.weaverth.push;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PushManager {

	private static PushManager mPushManager;
	
	private ExecutorService mTaskExecutor;
	
	private PushManager() {
		mTaskExecutor = Executors.newSingleThreadExecutor();
	}
	
	synchronized public static PushManager getManager() {
		if(null == mPushManager) {
			mPushManager = new PushManager();
		}
		return mPushManager;
	}
	
	public void addTask(IPushTask<?> task) {
		// A null task is ignored rather than passed to the executor.
		if(null != task) {
			mTaskExecutor.execute(task);
		}
	}
}
