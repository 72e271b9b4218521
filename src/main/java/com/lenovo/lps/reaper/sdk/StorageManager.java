package com.lenovo.lps.reaper.sdk;

import android.content.Context;

import com.lenovo.lps.reaper.sdk.config.ServerConfigStorage;
import com.lenovo.lps.reaper.sdk.device.DeviceInfo2;
import com.lenovo.lps.reaper.sdk.message.MsgManager;
import com.lenovo.lps.reaper.sdk.storage.EventStore;
import com.lenovo.lps.reaper.sdk.storage.MetaLoader;
import com.lenovo.lps.reaper.sdk.store.Storage;
import com.lenovo.lps.reaper.sdk.task.TaskFactory;
import com.lenovo.lps.reaper.sdk.util.NetworkState;

/**
 * Sets up what the engine works with: device info, network state, server config, messages, the
 * event store and the factory of save and report tasks.
 */
final class StorageManager {
	/**
	 * One shared instance. Each init call builds a new loader and factory, replacing the old ones.
	 */
	private static final StorageManager INSTANCE = new StorageManager();

	private MetaLoader metaLoader;
	private TaskFactory taskFactory;

	static StorageManager getInstance() {
		return INSTANCE;
	}

	final void init(Context context) {
		DeviceInfo2.getInstance().init(context);
		NetworkState.refresh(context);
		ServerConfigStorage.getInstance().init(context);
		MsgManager.getInstance().init(context);
		// The event store is reached only through metaLoader. The task factory gets this same
		// loader, so its tasks and getMetaLoader work on one store.
		metaLoader = new MetaLoader();
		metaLoader.setTarget(new EventStore());
		taskFactory = new TaskFactory();
		taskFactory.setMeta(metaLoader);
		taskFactory.setStore(new Storage());
	}

	/**
	 * Null until init has run.
	 */
	final MetaLoader getMetaLoader() {
		return metaLoader;
	}

	final TaskFactory getTaskFactory() {
		return taskFactory;
	}
}
