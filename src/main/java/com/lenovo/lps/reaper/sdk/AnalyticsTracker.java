/*
 * Public entry point that forwards each call to AnalyticsEngine inside a try/catch, which logs and
 * swallows exceptions so they never reach the host app. The activity helpers use the activity's
 * simple class name as the page name. initialize or smartInitialize must run first, because the
 * engine drops tracking calls made before that.
 */
package com.lenovo.lps.reaper.sdk;

import android.content.Context;

import com.lenovo.lps.reaper.sdk.params.EventParams;
import com.lenovo.lps.reaper.sdk.util.DetectType;
import com.lenovo.lps.reaper.sdk.util.Logger;

public final class AnalyticsTracker {

	private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
	
	private static final String TAG = "AnalyticsTracker";
	
	/**
	 * Starts true and is returned by isEnabled.
	 */
	private static boolean enabled = true;
	
	public static AnalyticsTracker getInstance() {
		return INSTANCE;
	}
	
	public final void initialize(Context ctx) {
		try {
			AnalyticsEngine.getInstance().startNormal(ctx);
		} 
		catch(Exception e) {
			Logger.logError(TAG, "Exception when initialize.", e);
		}
	}

	public final void trackDomain(String domain) {
		try {
			if (domain == null || domain.length() == 0) {
				return ;
			}
			final String HTTP="http://";
			String pre=domain;
            	if (domain.indexOf(HTTP) != -1) {
            		pre= domain.substring(HTTP.length());
            }
            final String HTTPS="https://";
            String temp=pre;
            if (pre.indexOf(HTTPS) != -1) {
            	temp= pre.substring(HTTPS.length());
            }
            AnalyticsEngine.getInstance().trackDomain(temp, DetectType.Domain);
		} 
		catch (Exception e) {
			Logger.logError(TAG, "Exception when trackDomainDetectEvent.", e);
		}
	}

	public final void trackPageResume(String pageName, String packageName) {
		try {
			AnalyticsEngine.getInstance().trackPageResume(pageName, packageName, null);
		} 
		catch (Exception e) {
			Logger.logError(TAG, "Exception when trackPageResume.", e);
		}
	}

	public final void trackEvent(String category,
			String action, String label, int value, EventParams params) {
		try {
			// The int value widens to double, and the event is always queued rather than saved
			// inline.
			AnalyticsEngine.getInstance()
				.trackEvent(category, action, label, value, params, false);
		}
		catch (Exception e) {
			Logger.logError(TAG, "Exception when trackEvent.", e);
		}
	}
	
	public final void smartInitialize(Context application) {
		try {
			AnalyticsEngine.getInstance().startSmart(application);
		}
		catch(Exception e) {
			Logger.logError(TAG, "Exception when smartInitialize.", e);
		}
	}
	
	public final void setLenovoId(final String lenovoId) {
		// Sends the id with a fixed user type through setUserId.
		setUserId(lenovoId, "LenovoID");
	}
	
    public final void trackActivityResume(Context activity) {
    	// The page name is the activity's simple class name, such as "MainActivity", with no
    	// package name.
    	trackPageResume(activity.getClass().getSimpleName(), null);
    }
    
    public final void setUserId(final String id, final String userType) {
    	try {
    		AnalyticsEngine.writeLog(id, userType);
    	}
		catch(Exception e) {
			Logger.logError(TAG, "Exception when setUserId.", e);
		}
    }

    public final void trackPagePause(String pageName, String packageName) {
    	try {
    		AnalyticsEngine.getInstance().trackPagePause(pageName, packageName, null);
    	}
		catch(Exception e) {
			Logger.logError(TAG, "Exception when trackPagePause.", e);
		}
	}
    
    public final void trackActivityPause(Context activity) {
    	trackPagePause(activity.getClass().getSimpleName(), null);
    }
    
    /**
     * Reports the root cause of the throwable as a non-fatal throwable event.
     */
    public final void trackThrowable(Throwable throwable) {
    	try {
    		// Level 1, as opposed to the level 0 used for uncaught exceptions.
    		AnalyticsEngine.getInstance().reportThrowable(throwable, 1);
    	}
		catch(Exception e) {
			Logger.logError(TAG, "Exception when trackThrowable.", e);
		}
    }

    /**
     * Reports the installed packages, the system ones or the user's, as one event per package.
     */
    public final void trackInstalledApps(boolean system) {
    	try {
    		android.content.Context ctx = com.lenovo.lps.reaper.sdk.device.DeviceInfo2.getInstance().getContext();
    		// Uses the context held by the device info singleton and returns silently when none is
    		// set.
    		if (ctx == null) {
    			return;
    		}
    		for (android.content.pm.ApplicationInfo app : ctx.getPackageManager().getInstalledApplications(0)) {
    			// The FLAG_SYSTEM bit decides the group; each matching package becomes an
    			// "__INSTALLED_APPS__" event with the package name as the action and value 0.
    			boolean isSystem = (app.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0;
    			if (isSystem == system) {
    				AnalyticsEngine.getInstance().trackEvent("__INSTALLED_APPS__", app.packageName, null, 0, null, false);
    			}
    		}
    	}
		catch(Exception e) {
			Logger.logError(TAG, "Exception when trackInstalledApps.", e);
		}
    }

    public final boolean isEnabled() {
		return enabled;
	}
    
    public final void dispatch() {
    	try {
    		AnalyticsEngine.getInstance().dispatch();
    	}
		catch(Exception e) {
			Logger.logError(TAG, "Exception when dispatch.", e);
		}
    }
}
