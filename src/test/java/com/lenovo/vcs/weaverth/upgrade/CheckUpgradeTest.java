package com.lenovo.vcs.weaverth.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.misc.IMenuViewProvider.MenuType;
import com.lenovo.vcs.weaverth.misc.MenuProviderManager;
import com.lenovo.vcs.weaverth.misc.PopupMenuService;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import stub.api.ApiServer;
import stub.api.MiscApi;

/**
 * Job 1: the start's upgrade check (CheckUpgradeOpCenter) finds the version the server offers,
 * stores it and pops up the upgrade dialog; "download now" asks the download service for the file.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckUpgradeTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        ConfigReset.reset();
        ApiServer.start();
        app = RuntimeEnvironment.getApplication();
        assertTrue(ConfigManager.getInstance(app).sync());
        // what PhoneProcessInit registers at the start
        MenuProviderManager.getInstance().init(app);
        MenuProviderManager.getInstance().addProvider(new UpgradeAvailableDialog());
    }

    @After
    public void tearDown() {
        MiscApi.offer("0", 1, "", "", 0, "");
        PopupMenuService.dismissPopup(MenuType.UpgradeAvailable);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offeredVersionPopsUpAndDownloads() throws Exception {
        String apk = ApiServer.get().url() + "/files/weaver.apk";
        MiscApi.offer("9.2", 1, "Faster calls", apk, 2048, "md5");

        new CheckUpgradeOpCenter(app).exec();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("9.2", UpdateInfoStore.getInstance().loadUpdateInfo(app).getVersion());
        assertEquals(MenuType.UpgradeAvailable, MenuProviderManager.getInstance().getCurrent());
        Map<MenuType, View> menus = ReflectionHelpers.getField(MenuProviderManager.getInstance(), "menus");
        View popup = menus.get(MenuType.UpgradeAvailable);
        assertTrue(((TextView) popup.findViewById(R.id.popup_text)).getText().toString().contains("9.2"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);
        View ok = popup.findViewById(R.id.popup_btn_ok);
        long t = SystemClock.uptimeMillis();
        ok.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ok.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // the app's start has started its own services before
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!"com.lenovo.vctl.weaverth.updatedownload".equals(started.getAction()));
        assertEquals(apk, started.getStringExtra("APK_URL"));
        assertEquals(2048L, started.getLongExtra("apkSize", 0));
    }
}
