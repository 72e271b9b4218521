package com.lenovo.vcs.weaverth.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.amap.api.location.LocationManagerProxy;
import com.lenovo.vcs.weaverth.profile.home.activity.WeaverRoot;
import com.lenovo.vctl.weaverth.phone.activity.ActivityStack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stub.api.ApiServer;

/**
 * The start (WeaverRoot) asks the location service once; the fix's city and province are
 * cached and the change is announced to the screens that show them.
 */
@RunWith(RobolectricTestRunner.class)
public class CityLocatorTest {

    /**
     * An array, so the anonymous receiver can count into it. It counts only broadcasts of the
     * change action.
     */
    private final int[] announced = new int[1];
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            announced[0]++;
        }
    };

    @Before
    public void setUp() {
        ApiServer.start();
        // process-wide: an earlier test's start may have made it
        ReflectionHelpers.setStaticField(CityLocator.class, "instance", null);
        // The activity stack is process-wide, and screens left by an earlier test would otherwise
        // stay on it.
        ActivityStack.getInstance().clear();
        // This is the fix the location service reports. tearDown sets it back to null, so later
        // tests get no fix.
        LocationManagerProxy.place("Guangdong", "Shenzhen");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(receiver,
                new IntentFilter("com.lenovo.vcs.weaverth.location.change"));
    }

    @After
    public void tearDown() {
        // Unregistered so this receiver does not count broadcasts from later tests.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(receiver);
        LocationManagerProxy.place(null, null);
        ReflectionHelpers.setStaticField(CityLocator.class, "instance", null);
        ActivityStack.getInstance().clear();
    }

    @Test
    public void startLocatesCachesAndAnnouncesTheCity() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(WeaverRoot.class).setup();
        // Runs what the location callback posted to the main thread, so caching and the broadcast
        // are done before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        CityLocator locator = CityLocator.getInstance(app);
        assertEquals("Shenzhen", locator.getCachedCity());
        assertEquals("Guangdong", locator.getCachedProvince());
        // Exactly one broadcast, because the start asks for a location only once.
        assertEquals(1, announced[0]);
    }
}
