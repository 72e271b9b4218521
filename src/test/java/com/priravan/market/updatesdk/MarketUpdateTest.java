/*
 * Tests the market update library through its public entry points and the app's upgrade activities
 * under Robolectric. Downloader.offer sets which AppInfo a package will be offered: first none,
 * then a newer version. The update check runs off the test thread, so results are polled while the
 * main looper is idled. The found version travels as the "EXTRA_DATA" serializable extra, first
 * into AnzhiUpgradeDialogActivity and then into the library's DialogActivity.
 */
package com.priravan.market.updatesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.upgrade.AnzhiUpgradeDialogActivity;
import com.lenovo.vcs.weaverth.upgrade.AnzhiUpgradeStarterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Downloader;

/**
 * The market library: the upgrade starter asks the market; a newer version opens the upgrade
 * dialog with it, and the library's own dialog shows its size. No newer version is reported to a
 * listener as an error.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketUpdateTest {
    /**
     * Set fresh before each test from Robolectric's current application.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aNewerVersionOpensTheUpgradeDialogAndNoneIsReported() throws Exception {
        // The library keeps the first context it is given for the process, so one test runs both.
        Downloader.offer(app.getPackageName(), null);
        UpdateManager.initialize(app, "KEY");
        // Slot 0 holds the listener's exception and slot 1 its AppInfo; an array lets the
        // anonymous listener write results the test can read.
        final Object[] answer = new Object[2];
        UpdateManager.checkUpdate(new CheckUpdateListener() {
            public void onResult(Exception ex, AppInfo result) {
                answer[0] = ex;
                answer[1] = result;
            }
        }, app.getPackageName(), "KEY", null);
        // Stops only when an exception arrives, waiting at most 100 × 20 ms, about 2 s.
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(answer[0]);
        assertNull(answer[1]);

        AppInfo offered = new AppInfo();
        offered.setHasUpdate(true);
        offered.setVersionName("4.3.0");
        // 1536 bytes is exactly 1.5 × 1024, which the dialog shows as 1.50KB.
        offered.setSize(1536);
        offered.setMd5("0123");
        offered.setDownloadUrl("http://127.0.0.1:1/market.apk");
        Downloader.offer(app.getPackageName(), offered);

        // Setting up the starter is enough to start the check; the test asserts no result from it
        // directly.
        Robolectric.buildActivity(AnzhiUpgradeStarterActivity.class).setup();
        Intent opened = null;
        for (int i = 0; i < 100 && opened == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // The dialog is started through the application, so the shadow application records it.
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(opened);
        assertEquals(AnzhiUpgradeDialogActivity.class.getName(), opened.getComponent().getClassName());
        AppInfo shown = (AppInfo) opened.getSerializableExtra("EXTRA_DATA");
        assertEquals("4.3.0", shown.getVersionName());
        // The offered MD5 is expected to be kept in the "data" preferences once the upgrade is
        // found.
        assertEquals("0123", app.getSharedPreferences("data", 0).getString("MD5", null));

        Intent toDialog = new Intent(app, DialogActivity.class).putExtra("EXTRA_DATA", shown);
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, toDialog).setup().get();
        // The size text is located by view position: the content frame's first child, then its
        // first child as the header, then the header's second child.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup header = (ViewGroup) content.getChildAt(0);
        // 1536 / 1024 = 1.5, formatted with two decimals after the library's size label.
        assertEquals("大小:1.50KB", ((TextView) header.getChildAt(1)).getText().toString());
    }

    @Test
    public void confirmingWithoutTheMarketAppShowsTheDownload() {
        // A static field, so the value persists into any later test in the same process.
        UpdateManager.marketDownloadUrl = "http://127.0.0.1:1/market.apk";
        AppInfo offered = new AppInfo();
        offered.setVersionName("4.3.0");
        AnzhiUpgradeDialogActivity dialog = Robolectric.buildActivity(AnzhiUpgradeDialogActivity.class,
                new Intent(app, AnzhiUpgradeDialogActivity.class).putExtra("EXTRA_DATA", offered)).setup().get();
        dialog.findViewById(R.id.popup_btn_ok).performClick();
        // Confirming must leave the dialog open rather than finish it.
        assertFalse(dialog.isFinishing());
    }
}
