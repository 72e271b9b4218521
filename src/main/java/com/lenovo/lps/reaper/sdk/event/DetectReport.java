package com.lenovo.lps.reaper.sdk.event;

import com.lenovo.lps.reaper.sdk.params.EventParams;
import com.lenovo.lps.reaper.sdk.util.DetectResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * One tracked event as it is stored and uploaded: who sent it, its category, action, label and
 * value, its priority level and its parameters.
 */
public final class DetectReport {
	private final String deviceId;
	private final String category;
	private final String action;
	private final String label;
	private final double value;
	private final String appId;
	private final String appVersion;
	private final DetectResult result;
	private final EventParams params;
	private final long time;

	public DetectReport(String deviceId, String category, String action, String label, double value,
			String appId, String appVersion, DetectResult result, EventParams params) {
		this.deviceId = deviceId;
		this.category = category;
		this.action = action;
		this.label = label;
		this.value = value;
		this.appId = appId;
		this.appVersion = appVersion;
		this.result = result;
		this.params = params;
		// The time is taken when the report is built, in epoch milliseconds, not when it is
		// uploaded.
		this.time = System.currentTimeMillis();
	}

	/**
	 * An event needs a category and an action, and a priority to be stored under.
	 */
	public final boolean isValid() {
		return category != null && category.length() != 0 && action != null && action.length() != 0
				&& result != null;
	}

	public final DetectResult getResult() {
		return result;
	}

	/**
	 * The upload form of the event.
	 */
	public final JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("did", deviceId == null ? "" : deviceId);
			obj.put("category", category);
			obj.put("action", action);
			obj.put("label", label == null ? "" : label);
			// A NaN or infinite value makes put throw. The catch then returns the object with only
			// the fields put before it.
			obj.put("value", value);
			obj.put("appId", appId == null ? "" : appId);
			obj.put("appVersion", appVersion == null ? "" : appVersion);
			// Needs a non-null result, as isValid requires.
			obj.put("priority", result.name());
			obj.put("time", time);
			if (params != null) {
				JSONObject p = new JSONObject();
				// Named slots 1 to 5. A slot with an empty name is left out.
				for (int i = 1; i <= 5; i++) {
					if (params.getName(i).length() != 0) {
						p.put(params.getName(i), params.getValue(i));
					}
				}
				// Custom params are put after the slots, so a custom key equal to a slot name
				// replaces that slot's value.
				Iterator iter = params.getCustomParams().entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					p.put(String.valueOf(entry.getKey()), entry.getValue());
				}
				obj.put("params", p);
			}
		} catch (JSONException e) {
			// names are never null here
		}
		return obj;
	}
}
