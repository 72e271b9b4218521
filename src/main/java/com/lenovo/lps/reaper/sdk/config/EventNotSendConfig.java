package com.lenovo.lps.reaper.sdk.config;

import com.lenovo.lps.reaper.sdk.util.Logger;

import java.util.HashMap;

final class EventNotSendConfig implements ConfigHandler {

	private HashMap ignoredEvents = new HashMap();
	private static String logTag = "EventNotSendConfig";

	private static boolean matchesIgnore(String key, double value, HashMap keys) {
		boolean result = false;
		String ignoreKey = (String)keys.get("#Ignore#");
		String valueForKey = (String)keys.get(key);
		try {
			if (ignoreKey != null) {
				if (ignoreKey.equals("#Ignore#") || ignoreKey.equals(String.valueOf(value))) {
					result = true;
				}
			} else if (valueForKey != null) {
				if (valueForKey.equals("#Ignore#") || valueForKey.equals(String.valueOf(value))) {
					result = true;
				}
			}			
			return result;
		} catch (Exception exception) {
			return result;
		}
	}

	@Override
	public final void reset() {
		this.ignoredEvents.clear();
	}

	@Override
	public final void applyValue(String key, String value) {
		try {
			String[] params = value.split("\u0001"); // separator
			String event = params[0];
			String itemKey = params[1];
			String itemValue = params[2];
			if (this.ignoredEvents.get(event) == null) {
				HashMap<String, String> keys = new HashMap();
				keys.put(itemKey, itemValue);
				this.ignoredEvents.put(event, keys);
			} else {
				((HashMap)this.ignoredEvents.get(event)).put(itemKey, itemValue);
			}

			if (Logger.isEnabled()) {
				Logger.logDebug(logTag, "No Report Event: " + event + ":" + itemKey + ":" + itemValue);
			}
		} catch (Exception exception) {
			Logger.logError(logTag, exception.getMessage(), exception);
		}		
	}

	@Override
	public final boolean handlesKey(String key) {
		if ("EventNotSend".equals(key)) {
			return true;
		}
		return false;
	}

	public final boolean isEventReportable(String event, String key, double value) {
		boolean found = this.ignoredEvents.get(event) != null;
		if (!found) {
			return true;
		}
		HashMap eventHash = (HashMap)this.ignoredEvents.get(event);
		if (eventHash.containsKey("#Ignore#") || eventHash.containsKey(key)) {
			if (this.matchesIgnore(key, value, eventHash)) {
				return false;
			}
			return true;		
		}
		return true;
	}

}
