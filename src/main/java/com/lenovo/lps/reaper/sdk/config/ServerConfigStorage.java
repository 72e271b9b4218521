/*
 * Keeps the SDK's server-driven settings in a single shared instance. It routes each key to a
 * handler object, persists values in SharedPreferences, and answers queries by delegating to those
 * handlers. init must run first: it stores the Context, registers the handlers and resets them to
 * defaults, then replays the saved "reaper" preferences, the saved app JSON and the timestamps.
 * saveServerConfig replaces the whole server set and its timestamp, while saveAppConfig and
 * markAppUpdated store the app config and its time separately. needsServerUpdate and
 * needsAppUpdate compare the minutes since those timestamps with the configured intervals, unless
 * forceUpdate is set.
 */
package com.lenovo.lps.reaper.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lenovo.lps.reaper.sdk.util.DetectResult;
import com.lenovo.lps.reaper.sdk.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerConfigStorage {
	private static final ServerConfigStorage instance = new ServerConfigStorage();
	
	private CompressConfig compressConfig = new CompressConfig();
	private SdkEnableConfig sdkEnableConfig = new SdkEnableConfig();
	private DispatchConfig dispatchConfig = new DispatchConfig();
	private HttpTimeoutConfig httpTimeoutConfig = new HttpTimeoutConfig();
	private UpdateIntervalConfig updateIntervalConfig = new UpdateIntervalConfig();
	private AppUpdateIntervalConfig appUpdateIntervalConfig = new AppUpdateIntervalConfig();
	private EventPriorityConfig eventPriorityConfig = new EventPriorityConfig();
	private EventNotSendConfig eventNotSendConfig = new EventNotSendConfig();
	private SessionTimeConfig sessionTimeConfig = new SessionTimeConfig();
	private AddSessionConfig addSessionConfig = new AddSessionConfig();
	private MsgTaskConfig msgTaskConfig = new MsgTaskConfig();
    /**
     * Empty until init registers the handlers. The order of the list decides which handler is
     * offered a key first.
     */
    private ArrayList configHandlers = new ArrayList();
    /**
     * Wall-clock milliseconds of the last server config save, or 0 when it was never saved.
     */
    private long serverTimestamp;
    private long appTimestamp;
    private boolean forceUpdate;
    private JSONObject appConfig;
    /**
     * Set by init. The save and mark methods dereference it, so init must run before them.
     */
    private Context context;
	
	private ServerConfigStorage() {
	}
	
	public static ServerConfigStorage getInstance() {
		return instance;
	}
	
	private void setServerTimestamp(long timestamp) {
		Logger.logVerbose("ServerConfigStorage", "Timestamp is set: " + timestamp);
		this.serverTimestamp = timestamp;
	}	
	
    private void setAppTimestamp(long timestamp) {
        Logger.logVerbose("ServerConfigStorage", "Timestamp is set: " + timestamp);
        this.appTimestamp = timestamp;
    }    
	
	/**
	 * A value is split on commas, and each piece goes, in order, to the first registered handler
	 * whose handlesKey accepts the key. The break stops any later handler from seeing it, and keys
	 * that no handler claims are ignored. Example: "UpdateInterval" with "60,90" applies 60 and
	 * then 90, leaving 90.
	 */
	private void applyConfigEntry(String key, String value) {
		String[] values = value.split(",");
		Iterator iterator = this.configHandlers.iterator();
		while (iterator.hasNext()) {
			ConfigHandler configHandler = (ConfigHandler) iterator.next();
			if (!configHandler.handlesKey(key)) {
				continue;
			}
			
			for (String item : values) {
				configHandler.applyValue(key, item);
			}
			break;
		}
	}
	
	private void resetConfigs() {
		Logger.logVerbose("ServerConfigStorage", "ServerConfigStorage is Reset");
		Iterator iterator = this.configHandlers.iterator();
		while (iterator.hasNext()) {
			ConfigHandler configHandler = (ConfigHandler) iterator.next();
			configHandler.reset();
		}
	}
	
	public final DetectResult getEventPriority(String event, String param) {
	    return this.eventPriorityConfig.getPriority(event, param);
	}	
	
	public final void init(Context context) {
		this.context = context;
		
		this.configHandlers.add(compressConfig);
		this.configHandlers.add(sdkEnableConfig);
		this.configHandlers.add(dispatchConfig);
		this.configHandlers.add(httpTimeoutConfig);
		this.configHandlers.add(updateIntervalConfig);
		this.configHandlers.add(appUpdateIntervalConfig);
		this.configHandlers.add(eventPriorityConfig);
		this.configHandlers.add(eventNotSendConfig);
		this.configHandlers.add(sessionTimeConfig);
		this.configHandlers.add(msgTaskConfig);
		this.configHandlers.add(addSessionConfig);
		// Resetting before the replay means keys absent from preferences keep their defaults.
		resetConfigs();
		try {
			Logger.logVerbose("ServerConfigStorage", "Loading Configuration From Preferences...");
			Iterator iterator = this.context.getSharedPreferences("reaper", 0).getAll().entrySet().iterator();
			while (iterator.hasNext())
			{
				Map.Entry localEntry = (Map.Entry)iterator.next();
				String key = (String)localEntry.getKey();
				String value = localEntry.getValue().toString();
				applyConfigEntry(key, value);
			}
			// A missing timestamp reads as 0, which makes needsServerUpdate return true.
			long timestamp = context.getSharedPreferences("ConfigUpdate", 0).getLong("LastUpdateTimestamp", 0L);
			setServerTimestamp(timestamp);
		} catch (Exception exception) {
			Log.e("ServerConfigStorage", "load config from preferences error. " + exception.getMessage());
		}
		// This is a separate try, so a failure while loading server settings does not stop the app
		// config from loading.
		try {
			Logger.logVerbose("ServerConfigStorage", "Loading App Configuration From Preferences...");
			String jsonStr = this.context.getSharedPreferences("ReaperAppConfig", 0).getString("data",null);
			if (jsonStr != null) {
			    this.appConfig = new JSONObject(jsonStr);
			}

            long timestamp = context.getSharedPreferences("ConfigUpdate", 0).getLong("AppLastUpdateTimestamp", 0L);
            setAppTimestamp(timestamp);			
		} catch (Exception exception) {
			Log.e("ServerConfigStorage", "load app config from preferences error. " + exception.getMessage());
		}
	}
	
    /**
     * Rebuilds the server settings from scratch. The handlers are reset and the "reaper"
     * preferences cleared, so any key missing from the new array falls back to its default now and
     * after the next init. Each element is read as a one-key object, and an element that fails
     * JSON access is logged and skipped.
     */
    public final synchronized void saveServerConfig(JSONArray configs) {
        this.resetConfigs();

        SharedPreferences.Editor editor = this.context.getSharedPreferences("reaper", 0).edit();
        editor.clear();
        
        int length = configs.length();
        for (int i = 0; i < length; ++i ) {
            JSONObject obj;
            try {
                obj = configs.getJSONObject(i);
                String key = "";
                Iterator iter = obj.keys();
                while (iter.hasNext()) {
                    // Keeps the last key the iterator yields, so only one key per object is used.
                    key = iter.next().toString();
                }
                
                String value = obj.getString(key);
                editor.putString(key, value);
                instance.applyConfigEntry(key, value);
            } catch (JSONException e) {
                Logger.logWarn("ServerConfigStorage", e.getMessage());
            }
        }
        // The cleared and new entries are written together in one commit after the loop.
        editor.commit();
        
        this.context.getSharedPreferences("ConfigUpdate", 0)
                .edit().putLong("LastUpdateTimestamp", System.currentTimeMillis())
                .commit();
        
        this.setServerTimestamp(System.currentTimeMillis());        
    }
    
    /**
     * Replaces the app config in memory and under "data" in "ReaperAppConfig", which init reads
     * back. It leaves the app timestamp alone; markAppUpdated sets that.
     */
    public final synchronized void saveAppConfig(JSONObject configs) {
        this.appConfig = configs;
        
        SharedPreferences.Editor editor = this.context.getSharedPreferences("ReaperAppConfig", 0).edit();
        editor.putString("data", configs.toString());
        editor.commit();
        
    }    
    
    /**
     * Held only in memory; while it is true, both update checks return true.
     */
    public final void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public final boolean shouldCompress(int contentLength) {
        return this.compressConfig.shouldCompress(contentLength);
    }

    public final boolean shouldDispatch(DetectResult detectResult) {
        return this.dispatchConfig.shouldDispatch(detectResult);
    }
	
	public final boolean shouldReportEvent(String eventName, String keyName, double value) {
		return this.eventNotSendConfig.isEventReportable(eventName, keyName, value);
	}
	
	public final int getDispatchCount(DetectResult detectResult) {
		return this.dispatchConfig.getDispatchCount(detectResult);
	}

	public final boolean needsServerUpdate() {
	    if (this.forceUpdate) {
	        return true;
	    }
	    // Example: a config saved three hours ago gives 180, which is below the default 360, so
	    // the result is false. A timestamp in the future gives a negative interval and therefore
	    // true.
	    long interval = (System.currentTimeMillis() - this.serverTimestamp) / 1000L / 60L; // minutes
		if (0L <= interval && interval < this.updateIntervalConfig.getIntervalMinutes()) {
		    return false;
		} else {
		    return true;
		}
	}
	
    public final boolean needsAppUpdate() {
        if (this.forceUpdate) {
            return true;
        }
        // Same rule, using the app timestamp and "AppUpdateInterval". With a timestamp of 0 the
        // interval is far above the default 360.
        long interval = (System.currentTimeMillis() - this.appTimestamp) / 1000L / 60L; // minutes
        if (0L <= interval && interval < this.appUpdateIntervalConfig.getIntervalMinutes()) {
            return false;
        } else {
            return true;
        }
    }    
	
    /**
     * Persists the time first and then mirrors it in memory, so a later init reads back this
     * update time.
     */
    public final void markAppUpdated() {
        this.context.getSharedPreferences("ConfigUpdate", 0).edit()
            .putLong("AppLastUpdateTimestamp", System.currentTimeMillis())
            .commit();
        
        this.setAppTimestamp(System.currentTimeMillis());         
    }
    
    public final boolean isSdkEnabled() {
        return this.sdkEnableConfig.isEnabled();
    }
    
    /**
     * Returns milliseconds, converted from the configured seconds.
     */
    public final int getHttpTimeout() {
        return this.httpTimeoutConfig.getTimeoutMillis();
    }
    
    public final boolean isSessionTimeEnabled() {
        return this.sessionTimeConfig.isEnabled();
    }
	
    public final long getMsgElapsedMillis() {
        return this.msgTaskConfig.getElapsedMillis();
    }
    
    public final boolean isMsgEnabled() {
        return this.msgTaskConfig.isEnabled();
    }    
	
    /**
     * Returns milliseconds, converted from the configured seconds.
     */
    public final int getAddSessionInterval() {
        return this.addSessionConfig.getIntervalMillis();
    }	
}
