package com.lenovo.vcs.weaverth.integration;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.lenovo.vcs.weaver.enginesdk.service.SipService;

import org.robolectric.Robolectric;

/**
 * Robolectric creates this in place of the manifest's IntegrationApplication (its "Test" prefix
 * rule). It plays the part of Android that Robolectric leaves out: binding the engine's SipService
 * hands back that service's binder. Then the app's own onCreate runs as written.
 */
public class TestIntegrationApplication extends IntegrationApplication {

    @Override
    public void onCreate() {
        Intent bind = new Intent(this, SipService.class);
        IBinder binder = Robolectric.buildService(SipService.class, bind).create().get().onBind(bind);
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, SipService.class), binder);
        super.onCreate();
    }
}
