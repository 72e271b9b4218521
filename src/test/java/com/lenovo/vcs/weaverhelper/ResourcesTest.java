package com.lenovo.vcs.weaverhelper;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's manifest and binary resources, as aapt builds them, reach Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
	@Test
	public void readsTheAppsOwnResources() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("com.lenovo.vcs.weaverhelper", app.getPackageName());
		assertEquals("Weaver", app.getString(R.string.app_name));
	}

	/** UpgradeAvailableDialog toasts string 2131296272 by number; public.xml keeps it the no-network text. */
	@Test
	public void pinnedNoNetworkStringKeepsItsNumber() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(app.getString(R.string.network_disabled), app.getString(2131296272));
	}
}
