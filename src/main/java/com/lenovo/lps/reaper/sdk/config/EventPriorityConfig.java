package com.lenovo.lps.reaper.sdk.config;

import com.lenovo.lps.reaper.sdk.util.DetectResult;
import com.lenovo.lps.reaper.sdk.util.Logger;
import com.lenovo.lps.reaper.sdk.util.PriorityLevel;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

final class EventPriorityConfig implements ConfigHandler {

	private ConcurrentHashMap priorities = new ConcurrentHashMap();
	private static String logTag = "PriorityConfig";

	@Override
	public final void reset() {
		this.priorities.clear();
	}

	@Override
	public final void applyValue(String key, String value) {
		String[] params = value.split("\u0001"); // separator
		try {
			int priority = Integer.parseInt(params[0]);
			String event = params[1];
			String itemKey = params[2];
			if (this.priorities.containsKey(event)) {
				((HashMap)this.priorities.get(event)).put(itemKey, priority);
			} else {
				HashMap<String, Integer> keys = new HashMap<String, Integer>();
				keys.put(itemKey, priority);
				this.priorities.put(event, keys);
			}
			Logger.logDebug(logTag, key + " Prio:" + priority + " " + event + ":" + itemKey);
		} catch (Exception exception) {
            Logger.logError(logTag, exception.getMessage(), exception);
		}	
	}

	@Override
	public final boolean handlesKey(String key) {
		if ("EventPriority".equals(key)) {
			return true;
		}
		return false;
	}

	public final DetectResult getPriority(String eventName, String keyName) {
		int index = PriorityLevel.defaultLevel;
		try {
			if (this.priorities.containsKey(eventName)) {
				HashMap keys = (HashMap)this.priorities.get(eventName);
				if (keys.containsKey("#Ignore#")) {
					index = (Integer)keys.get("#Ignore#");
				} else {
					index = (Integer)keys.get(keyName);
				}
			}
		} catch (Exception exception) {
		}
		return DetectResult.valueOf("LV" + index);
	}
}
