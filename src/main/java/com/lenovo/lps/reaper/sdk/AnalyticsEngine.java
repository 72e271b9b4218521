/*
 * Holds the single engine that the public tracker forwards to. It sets up storage and the task
 * factory once, starts a session, and turns page, throwable, domain and custom calls into reports.
 * An event passes the initialized and SDK-enabled checks. When the network is up it may also
 * trigger config and message syncs. It is then built into a DetectReport and either saved inline
 * or queued on the task handler. Shared state lives in the Session and ServerConfigStorage
 * singletons and in the pendingParams buffer.
 */
package com.lenovo.lps.reaper.sdk;

import android.content.Context;
import android.util.Log;

import com.lenovo.lps.reaper.sdk.event.DetectReport;
import com.lenovo.lps.reaper.sdk.params.EventParams;
import com.lenovo.lps.reaper.sdk.config.ServerConfigStorage;
import com.lenovo.lps.reaper.sdk.storage.MetaLoader;
import com.lenovo.lps.reaper.sdk.device.DeviceInfo2;
import com.lenovo.lps.reaper.sdk.message.MsgManager;
import com.lenovo.lps.reaper.sdk.task.AppConfigUpdateTask;
import com.lenovo.lps.reaper.sdk.task.SyncTask;
import com.lenovo.lps.reaper.sdk.task.TaskFactory;
import com.lenovo.lps.reaper.sdk.task.TaskHandler;
import com.lenovo.lps.reaper.sdk.util.DetectResult;
import com.lenovo.lps.reaper.sdk.util.DetectType;
import com.lenovo.lps.reaper.sdk.util.DispatchMode;
import com.lenovo.lps.reaper.sdk.util.Logger;
import com.lenovo.lps.reaper.sdk.util.NetworkState;
import com.lenovo.lps.reaper.sdk.util.Session;
import com.lenovo.lps.reaper.sdk.util.StartupInfo;

import java.util.HashMap;

public final class AnalyticsEngine {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static final AnalyticsEngine INSTANCE = new AnalyticsEngine();
	
	private final Session session = Session.getInstance();
	/**
	 * Supplies the SDK-enabled flag, whether server or app config updates are due, and the
	 * per-event priority.
	 */
	private ServerConfigStorage sessionState = ServerConfigStorage.getInstance();
	
	private Context appContext;

	/**
	 * Stays Normal until startSmart runs; once Smart, startNormal skips setup and trackPageResume
	 * restarts expired sessions.
	 */
	private DispatchMode mode = DispatchMode.Normal;
	
	private final StorageManager storage = StorageManager.getInstance();
	
	private TaskFactory eventFactory;
	
	/**
	 * Used by the next trackEvent call that passes no params of its own; it is cleared whenever an
	 * event is dropped, so stale values don't attach to a later event.
	 */
	private EventParams pendingParams = new EventParams();
	
	/**
	 * Null until initializeTracker has run.
	 */
	MetaLoader config;
	
	private AnalyticsEngine() {
	} 

	static final AnalyticsEngine getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Only stores the id and user type on the device info singleton; no event is tracked here.
	 */
	static void writeLog(final String id, final String userType) {
		DeviceInfo2.getInstance().record(id, userType);
	}
	
	/**
	 * Level 0 comes from the uncaught-exception handler and level 1 from trackThrowable; a null
	 * throwable or any other level is logged and ignored.
	 */
	void reportThrowable(final Throwable throwable, int level) {
		if (throwable == null || !(level == 0 || level == 1)) {
			Log.e("AnalyticsTracker", "action of throwable event should not be null or empty. OR flag is not appropriate");
			return;
		}
		// report the root cause
		Throwable tmp = throwable;
		// Walks getCause to the innermost throwable, so a RuntimeException wrapping an IOException
		// is reported as java.io.IOException with that exception's message and frames.
		while (tmp.getCause() != null) {
			tmp = tmp.getCause(); 
		}
		String action = tmp.getClass().getName();
		String label = tmp.getMessage();
		if (action == null || action.length() == 0) {
			return;
		}

		final StringBuilder sb = new StringBuilder(4096);
		// The message comes first, then one "Class.method() File:line" line per frame; a null
		// message appends the text "null".
		sb.append(label).append("\n");
		for (StackTraceElement ste : tmp.getStackTrace()) {
			sb.append(ste.getClassName()).append(".").append(ste.getMethodName()).append("() ")
				.append(ste.getFileName()).append(":").append(ste.getLineNumber()).append("\n");
		}
		final String exString;
		// Caps the label at 3600 characters: a 5000-character trace keeps characters 0 to 3599,
		// while a 3599-character one is kept whole.
		if(sb.length() >= 3600) {
			exString = sb.toString().substring(0, 3600);
		}else {
			exString = sb.toString();
		}
		// Queued rather than saved inline; the class name is the action, the trace is the label
		// and the level is the value.
		trackEvent("__THROWABLE__", action, exString,
				level, null, false);
	}
	
	/**
	 * Synchronized with an early return, so repeated starts set up storage only once;
	 * finishInitialize sits in finally, so the session counts as initialized after the first
	 * attempt whether or not setup threw.
	 */
	private synchronized void initializeTracker() {
		try {
			if (session.isInitialized()) {
				return;
			}
			
			Logger.logVerbose("AnalyticsTracker", "AnalyticsTracker is Initializing.................");
			
			storage.init(appContext);
			config = storage.getMetaLoader();
			eventFactory = storage.getTaskFactory();
			if (!session.isInitialized()) {
				// Keeps the current default handler so the reporter can forward each crash to it.
				Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
				Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionReporter(this, previous));
			}
			
			Logger.logVerbose("AnalyticsTracker", "AnalyticsTracker is Initialized.................");
		}
		catch(Exception e) {
			Log.e("AnalyticsTracker", "some error occured when initital AnalyticsTracker. "+e.getMessage());
			Logger.logError("AnalyticsTracker", e.getMessage(), e);
		}
		finally {
			session.finishInitialize();
		}
	}

	/**
	 * Missing startup info or non-positive values report 0; for example, a launch count of -1 is
	 * sent as "0".
	 */
	private void sendInitialEvent() {
		//send initial event
		StartupInfo startupInfo = session.loadStartupInfo(appContext);
		long launchCount = 0;
		long startupDuration = 0;
		if (startupInfo != null) {
			launchCount = startupInfo.getLaunchCount() > 0 ? startupInfo.getLaunchCount() :0;
			startupDuration = startupInfo.getStartupDuration() > 0 ? startupInfo.getStartupDuration() : 0;
		}
		// The launch count travels as the label text and the startup duration as the numeric
		// value.
		trackEvent("__INITIAL__", "initial" ,
				String.valueOf(launchCount), startupDuration, null, false);
	}
	
	private void startSession() {
		// The init task goes on queue 0 before the session is marked started.
		TaskHandler.getInstance().dispatch(0, new InitTask(this));
		session.markStarted();
	}
	
	/**
	 * The context must be set before initializeTracker reads it, and setup must finish before
	 * sendInitialEvent, because trackEvent drops events until the session is initialized.
	 */
	final void startSmart(Context application) {
		appContext = application.getApplicationContext();
		mode = DispatchMode.Smart; 
		initializeTracker();
		startSession();
		sendInitialEvent();
	}
	final void trackDomain(String domain, DetectType type) {
		// Ignored until initialized and while the SDK is disabled; otherwise a config task for the
		// domain goes on queue 1.
		if (!session.isInitialized() || !sessionState.isSdkEnabled()) {
			Logger.logInfo("AnalyticsTracker", "not read for tracking event.");
			return;
		}
		
    	TaskHandler.getInstance().dispatch(1, eventFactory.createConfigTask(domain, type));
	}
	final void trackEvent(String category, String action,
			String label, double value, EventParams params, boolean immediate) {
		if (!session.isInitialized()) {
			Logger.logInfo("AnalyticsTracker", "not initialize.");
			pendingParams.clear();
			return;
		}
	
		// Only non-immediate events trigger sync work: with the network up, due server and app
		// config updates go on queue 0 and the message manager tries to sync.
		if(!immediate) {
			if (NetworkState.isNetworkAvailable()) {
				if (sessionState.needsServerUpdate()) {
					TaskHandler.getInstance().dispatch(0, new SyncTask());
				}
				
				if (sessionState.needsAppUpdate()) {
					TaskHandler.getInstance().dispatch(0, new AppConfigUpdateTask(false));
				}
			}
			if (NetworkState.isNetworkAvailable()) {
				MsgManager.getInstance().trySync();
			}
		}
		
		// Runs after the sync checks, so updates can still be queued while the SDK is disabled,
		// but the event itself is dropped.
		if (!sessionState.isSdkEnabled()) {
			pendingParams.clear();
			return;
		}

		EventParams actualParams;
		// Without caller params, the pending buffer is copied and then cleared, so it applies to
		// exactly one event.
		if (params == null) {
			actualParams = pendingParams.copy();
			pendingParams.clear();
		}
		else {
			actualParams = params.copy();
		}
		DetectResult priority = sessionState.getEventPriority(category, action);
		DeviceInfo2 dinfo = DeviceInfo2.getInstance();
		DetectReport report = new DetectReport(dinfo.getDeviceId(),
        		category, action, label, value, dinfo.getAppId(), dinfo.getAppVersion(), priority, actualParams);
		// An invalid report is discarded and the pending buffer is cleared, just as for other
		// drops.
		if (!report.isValid()) {
			pendingParams.clear();
			return;
		}
		
		Runnable writeTask = eventFactory.createSaveTask(report);
		// Immediate events are saved on the caller's thread; all others go to queue 1.
		if (immediate) {
			writeTask.run();
		}
		else {
			TaskHandler.getInstance().dispatch(1, writeTask);
		}
	}
	final void trackPageResume(final String pageName, final String packageName, final HashMap<String,String> map) {
		// In smart mode an expired session is restarted before the page is recorded.
		if (mode == DispatchMode.Smart && session.isExpired()) {
			startSession();
		}
		
		session.setCurrentPage(pageName);
		EventParams params = new EventParams();
		if(map != null)
			params.putAllCustom(map);
		// Slot 2 holds the page queue number, slot 3 the frame package when one is given, and slot
		// 4 the user-action queue number; value 2.0 marks a resume, while trackPagePause sends
		// 3.0.
		params.put(2, "PAGE_QUEUE_NO", String.valueOf(session.getPageQueueNo()));
		if(packageName != null)
			params.put(3, "FRAME_PAGE", packageName);
		params.put(4, "USER_ACTION_QUEUE_NO", String.valueOf(session.getUserActionQueueNo()));
		trackEvent("__PAGEVIEW__", pageName, null, 2.0, params, false);
	}
	final void dispatch() {
		if (!session.isInitialized()) {
			Logger.logInfo("AnalyticsTracker", "not initialize.");
			return;
		}
		// Queues one report task for LV0 and then one for LV1, both on queue 2.
		TaskHandler.getInstance().dispatch(2, eventFactory.createReportTask(DetectResult.LV0));
		TaskHandler.getInstance().dispatch(2, eventFactory.createReportTask(DetectResult.LV1));
	}
	final void startNormal(Context application) {
        appContext = application.getApplicationContext();
        // Only in Normal mode; after startSmart, this call just refreshes the context.
        if (mode == DispatchMode.Normal) {
        	initializeTracker();
			startSession();
        	sendInitialEvent();
        }
	}
	final void trackPagePause(String pageName, String packageName, HashMap<String,String> map) {
		EventParams params = new EventParams();
		if(map != null)
			params.putAllCustom(map);
		// Slot 1 is keyed by the page name itself and holds that page's index from the session.
		params.put(1, pageName, String.valueOf(session.getPageIndex(pageName)));
		params.put(2, "PAGE_QUEUE_NO", String.valueOf(session.getPageQueueNo()));
		if(packageName != null)
			params.put(3, "FRAME_PAGE", packageName);
		trackEvent("__PAGEVIEW__", pageName, null, 3.0, params, false);
	}
}
