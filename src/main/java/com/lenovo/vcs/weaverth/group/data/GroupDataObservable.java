/*
 * Relays change events to observers on the main thread. Each call posts a task that passes
 * observers a list holding the event name and, when it is non-null, the extra value such as a
 * group id.
 */
package com.lenovo.vcs.weaverth.group.data;

import android.os.Handler;

import com.lenovo.vcs.weaverth.main.YouyueApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class GroupDataObservable extends Observable {

	public void notifyChanged(final String dataname, final String extValue) {
		Handler mainHandler = new Handler(YouyueApplication.getAppContext().getMainLooper());
		mainHandler.post(new Runnable() {
			public void run() {
				// setChanged must run in the same task just before notifyObservers, or Observable
				// skips the notification.
				setChanged();
				List<String> data = new ArrayList<String>();
				data.add(dataname);
				if (extValue != null) {
					data.add(extValue);
				}
				notifyObservers(data);
			}
		});
	}
}
