/*
 * Tab activity that tracks like the other bases: the first instance initializes the tracker and is
 * stored as the main activity, each instance registers with the session, and resume and pause send
 * page events.
 */
package com.lenovo.lps.reaper.sdk;

import android.app.TabActivity;
import android.os.Bundle;

import com.lenovo.lps.reaper.sdk.util.Session;

public class ReaperTabActivity extends TabActivity {
	private AnalyticsTracker tracker = AnalyticsTracker.getInstance();   
	private Session session = Session.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the first instance, while no main activity is held, triggers initialization.
		if (session.getActivity() == null) {
			tracker.initialize(this);
			session.setActivity(this);
		}
		
		session.addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		session.removeActivity(this);
		// Clears the main activity only when this instance holds it, so destroying another
		// activity leaves it in place.
		if (this.equals(session.getActivity())) {
			session.setActivity(null);
		}
	}
	
	@Override
	protected void onPause() {
		tracker.trackActivityPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		tracker.trackActivityResume(this);
	}
}
