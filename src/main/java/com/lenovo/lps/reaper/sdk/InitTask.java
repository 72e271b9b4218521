package com.lenovo.lps.reaper.sdk;

import com.lenovo.lps.reaper.sdk.device.DeviceInfo2;
import com.lenovo.lps.reaper.sdk.task.ReadDeviceIdTask;
import com.lenovo.lps.reaper.sdk.util.NetworkState;

/**
 * Runs when a session starts: refreshes the network state, reads the device id the server gave,
 * and sends what was stored before.
 */
final class InitTask implements Runnable {
	private final AnalyticsEngine engine;

	InitTask(AnalyticsEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void run() {
		// The context is set only once DeviceInfo2.init has run; until then the network state is
		// left as it was.
		if (DeviceInfo2.getInstance().getContext() != null) {
			NetworkState.refresh(DeviceInfo2.getInstance().getContext());
		}
		new ReadDeviceIdTask().run();
		// Dispatch comes last, so it runs with the state refreshed above.
		engine.dispatch();
	}
}
