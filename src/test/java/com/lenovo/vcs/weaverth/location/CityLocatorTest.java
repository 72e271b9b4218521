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

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 5: the city locator asks the location service once; the fix's city and province are cached
 * and the change is announced to the screens that show them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityLocatorTest {

    @Test
    public void fixIsCachedAndAnnounced() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The locator is process-wide and an earlier test's start may have made it already.
        Field instance = CityLocator.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        final int[] announced = new int[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced[0]++;
            }
        }, new IntentFilter("com.lenovo.vcs.weaverth.location.change"));
        LocationManagerProxy.place("Guangdong", "Shenzhen");

        CityLocator locator = CityLocator.getInstance(app);
        assertEquals("", locator.getCachedCity());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Shenzhen", locator.getCachedCity());
        assertEquals("Guangdong", locator.getCachedProvince());
        assertEquals(1, announced[0]);
    }
}
