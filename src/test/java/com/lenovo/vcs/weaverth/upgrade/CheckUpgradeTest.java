package com.lenovo.vcs.weaverth.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vcs.weaverth.misc.IMenuViewProvider.MenuType;
import com.lenovo.vcs.weaverth.misc.MenuProviderManager;
import com.lenovo.vcs.weaverth.misc.PopupMenuService;
import com.lenovo.vcs.weaverth.profile.setting.AboutWeaverActivity;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.api.ApiServer;
import stub.api.MiscApi;
import stub.api.Request;

/**
 * The start's upgrade check (CheckUpgradeOpCenter) finds the version the server offers,
 * stores it and pops up the upgrade dialog; "download now" asks the download service for the file,
 * which downloads it and offers to install it. The settings' check says when there is nothing newer.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckUpgradeTest {
    /**
     * Static, so versions count up across this class's tests and each offer is new to the record
     * that outlives a test.
     */
    private static int offers;
    private Application app;

    @Before
    public void setUp() throws Exception {
        ConfigReset.reset();
        ApiServer.start();
        app = RuntimeEnvironment.getApplication();
        assertTrue(ConfigManager.getInstance(app).sync());
        // the app's init registers the popups
        FeedAccount.init(app);
    }

    @After
    public void tearDown() {
        // Replaces this test's offer on the shared server before the next test.
        MiscApi.offer("0", 1, "", "", 0, "");
        // Later tests assert which popup is current, so neither popup may be left from this test.
        PopupMenuService.dismissPopup(MenuType.UpgradeAvailable);
        PopupMenuService.dismissPopup(MenuType.DownloadCompleted);
        app.getSharedPreferences("isDownloadSetting", 4).edit().putBoolean("isDownload", false).commit();
        // Lets the posted dismissals run before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noNewerVersionSaysSoInSettings() throws Exception {
        AboutWeaverActivity about = Robolectric.buildActivity(AboutWeaverActivity.class,
                new Intent(app, AboutWeaverActivity.class)).setup().get();
        about.findViewById(R.id.bt_set_checkupdate).performClick();
        final String latest = app.getString(R.string.set_check_update_already_latest);
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                return latest.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(app.getString(R.string.has_latest_version),
                ((TextView) about.findViewById(R.id.bt_set_checkupdate)).getText().toString());
    }

    @Test
    public void downloadRunsAndAsksToInstall() throws Exception {
        byte[] bytes = new byte[25000];
        for (int i = 0; i < bytes.length; i++) {
            // The bytes vary with i, so a shifted or reordered copy fails the comparison.
            bytes[i] = (byte) (i * 7);
        }
        String apk = ApiServer.get().url() + ApiServer.FILE_PREFIX + ApiServer.get().files.put(bytes, ".apk");
        Intent started = offerAndTapDownload(apk, bytes.length);
        assertEquals(apk, started.getStringExtra("APK_URL"));
        // The size arrives as a long extra.
        assertEquals(bytes.length, started.getLongExtra("apkSize", 0));

        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        // the progress notification's tap cancels the download in the service
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(
                android.content.Context.NOTIFICATION_SERVICE);
        // The first notification is the download's progress notification.
        Intent cancel = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(DownloadService.class.getName(),
                app.getPackageManager().resolveService(cancel, 0).serviceInfo.name);
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                return MenuProviderManager.getInstance().getCurrent() == MenuType.DownloadCompleted;
            }
        });
        String path = UpdateInfoStore.getInstance().loadUpdateInfo(app).getUpdate().getLocalUrl();
        assertTrue(Arrays.equals(bytes, Files.readAllBytes(new File(path).toPath())));
        Map<MenuType, View> menus = ReflectionHelpers.getField(MenuProviderManager.getInstance(), "menus");
        assertEquals(app.getString(R.string.install_ask), ((TextView) menus.get(MenuType.DownloadCompleted)
                .findViewById(R.id.popup_text)).getText().toString());
    }

    @Test
    public void aDownloadResumedFromAServerThatSendsTheWholeFileStoresItOnce() throws Exception {
        byte[] bytes = new byte[25000];
        // All bytes are equal, so only the length shows a double store. The 10000 kept bytes plus
        // the whole file would be 35000, not 25000, and Arrays.equals would fail.
        Arrays.fill(bytes, (byte) 7);
        String apk = ApiServer.get().url() + ApiServer.FILE_PREFIX + ApiServer.get().files.put(bytes, ".apk");
        Intent started = offerAndTapDownload(apk, bytes.length);
        // an earlier try stopped after 10000 bytes; the stand-in answers an open range with the whole file
        app.getSharedPreferences("firstLogin", 4).edit().putLong(started.getStringExtra("apkName"), 10000).commit();

        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                return MenuProviderManager.getInstance().getCurrent() == MenuType.DownloadCompleted;
            }
        });
        String path = UpdateInfoStore.getInstance().loadUpdateInfo(app).getUpdate().getLocalUrl();
        assertTrue(Arrays.equals(bytes, Files.readAllBytes(new File(path).toPath())));
    }

    @Test
    public void downloadStartedAgainKeepsItsService() throws Exception {
        byte[] bytes = new byte[25000];
        String apk = ApiServer.get().url() + ApiServer.FILE_PREFIX + ApiServer.get().files.put(bytes, ".apk");
        Intent started = offerAndTapDownload(apk, bytes.length);
        // the first start finds no server and waits to try again when the download is started anew
        Intent unreachable = new Intent(started).putExtra("APK_URL", "http://127.0.0.1:1/weaver.apk");
        ServiceController<DownloadService> service =
                Robolectric.buildService(DownloadService.class, unreachable).create().startCommand(0, 1);
        final String failed = app.getString(R.string.network_error_download);
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                return failed.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Same service object, now with the reachable URL.
        service.withIntent(started).startCommand(0, 2);

        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                return MenuProviderManager.getInstance().getCurrent() == MenuType.DownloadCompleted;
            }
        });
        // The failed first start must not have stopped the service, or the second start would run
        // in a stopped one.
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void theFirstOfTwoFilesIsStored() throws Exception {
        // No file is put on the server: the test checks only which URL is stored.
        final String first = ApiServer.get().url() + ApiServer.FILE_PREFIX + "full.apk";
        // The "9.3." prefix keeps these versions apart from the "9.2." ones while sharing the
        // counter.
        MiscApi.offer("9.3." + (++offers), 1, "Two files", first, 2048, "md5");
        // the same version offered as two files: the whole package and a smaller patch
        final ApiServer.Endpoint update = ApiServer.get().endpoint("WeaverUpdate_json");
        ApiServer.get().register("WeaverUpdate_json", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                try {
                    JSONObject answer = new JSONObject(String.valueOf(update.handle(req)));
                    // The patch is appended, so it is the second entry in the files array.
                    answer.getJSONObject("Tag").getJSONArray("files").put(new JSONObject().put("size", "512b")
                            .put("downLoadURL", first + ".patch").put("hashCode", "md5").put("buildTime", ""));
                    return answer.toString();
                } catch (JSONException e) {
                    // handle may only throw ApiError, so the JSON failure is wrapped.
                    throw new IllegalStateException(e);
                }
            }
        });
        try {
            new CheckUpgradeOpCenter(app).exec();
            shadowOf(Looper.getMainLooper()).idle();
            // The stored URL must be the first file's, not the patch's.
            assertEquals(first, UpdateInfoStore.getInstance().loadUpdateInfo(app).getUpdate().getDownLoadUrl());
        } finally {
            // Put back even when the assert fails, because the server is shared with later tests.
            ApiServer.get().register("WeaverUpdate_json", update);
        }
    }

    /** The start's check finds the offered version; "download now" on its popup starts the service. */
    private Intent offerAndTapDownload(String apk, long size) throws Exception {
        // the stored record outlives a test, so each offer is a version not seen before
        String version = "9.2." + (++offers);
        MiscApi.offer(version, 1, "Faster calls", apk, size, "md5");

        new CheckUpgradeOpCenter(app).exec();
        shadowOf(Looper.getMainLooper()).idle();

        // The stored record holds the version just offered.
        assertEquals(version, UpdateInfoStore.getInstance().loadUpdateInfo(app).getVersion());
        assertEquals(MenuType.UpgradeAvailable, MenuProviderManager.getInstance().getCurrent());
        Map<MenuType, View> menus = ReflectionHelpers.getField(MenuProviderManager.getInstance(), "menus");
        View popup = menus.get(MenuType.UpgradeAvailable);
        assertTrue(((TextView) popup.findViewById(R.id.popup_text)).getText().toString().contains(version));

        View ok = popup.findViewById(R.id.popup_btn_ok);
        // A down and an up at the same point, 10 ms apart, make one tap on the button.
        long t = SystemClock.uptimeMillis();
        ok.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ok.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // the app's start has started its own services before
        Intent started;
        // getNextStartedService returns null once the queue is empty, so a download service that
        // never started ends the test with an exception.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!"com.lenovo.vctl.weaverth.updatedownload".equals(started.getAction()));
        return started;
    }
}
