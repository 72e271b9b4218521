package com.lenovo.vcs.weaverhelper;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's binary resources, as aapt builds them, keep the numbers that its code names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
	/** UpgradeAvailableDialog toasts string 2131296272 by number; public.xml keeps it the no-network text. */
	@Test
	public void pinnedNoNetworkStringKeepsItsNumber() {
		Application app = RuntimeEnvironment.getApplication();
		// The test compares texts, so it passes as long as the pinned number still resolves to the
		// no-network string.
		assertEquals(app.getString(R.string.network_disabled), app.getString(2131296272));
	}
}
