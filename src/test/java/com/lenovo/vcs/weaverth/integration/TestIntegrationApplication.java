package com.lenovo.vcs.weaverth.integration;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.lenovo.vcs.weaver.enginesdk.service.SipService;
import com.lenovo.vcs.weaver.enginesdk.service.SipServiceForPhone;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric creates this in place of the manifest's IntegrationApplication (its "Test" prefix
 * rule). It plays the part of Android that Robolectric leaves out: the device's external storage
 * is mounted, as a phone's is, and binding the engine's SipService hands back that service's
 * binder; as each start is a new process, an earlier app's engine client (SipServiceForPhone) is
 * dropped. Then the app's own onCreate runs as written. Its crash handler
 * ends the process on any uncaught exception; here one JVM hosts every test's app, so the JVM's own
 * handler is kept after it, and a crash is reported instead of ending the whole run.
 */
public class TestIntegrationApplication extends IntegrationApplication {

    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a new process, whose engine client the app's onCreate makes and binds
        ReflectionHelpers.setStaticField(SipServiceForPhone.class, "gInstance", null);
        Intent bind = new Intent(this, SipService.class);
        IBinder binder = Robolectric.buildService(SipService.class, bind).create().get().onBind(bind);
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, SipService.class), binder);
        Thread.UncaughtExceptionHandler host = Thread.getDefaultUncaughtExceptionHandler();
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(host);
    }
}
