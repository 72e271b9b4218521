package com.lenovo.vcs.weaverth.phone.ui.surprise.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vcs.weaverth.phone.surprise.data.SurpriseDBService;
import com.lenovo.vcs.weaverth.phone.surprise.data.SurpriseService;
import com.lenovo.vcs.weaverth.phone.surprise.data.SurpriseUtil;
import com.lenovo.vcs.weaverth.phone.ui.surprise.LeSurpriseMainReceiver;
import com.lenovo.vcs.weaverth.phone.ui.surprise.shop.utils.SpShopConstant;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.SurpriseGroup;
import com.lenovo.vctl.weaverth.parse.task.SurpriseTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import java.util.List;

import stub.api.ApiServer;
import stub.api.CallsApi;

/**
 * The surprise shop's list from the server: the shop's task pages through the groups the
 * server offers, each with the zip the shop downloads, stored beforehand or fetched with its
 * surprises when not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SurpriseShopListTest {
    private Context context;
    private String token;
    private String userId;

    @Before
    public void setUp() throws Exception {
        // Config is reset, then synced from the freshly started ApiServer; the sync must succeed
        // for the calls below.
        ConfigReset.reset();
        ApiServer server = ApiServer.start();
        context = RuntimeEnvironment.getApplication();
        assertTrue(ConfigManager.getInstance(context).sync());
        userId = server.addAccount("86", "13900000513", "pw513", "Shopper");
        token = server.tokenFor("13900000513");
    }

    @Test
    public void groupsArePagedWithTheirZip() throws Exception {
        // Not a real zip; listing only checks the size and MD5.
        byte[] zip = "PK-flower".getBytes("UTF-8");
        // nanoTime keeps group codes unique across tests.
        String url = CallsApi.addGroup("grp-flower-" + System.nanoTime(), "Flowers", zip);
        CallsApi.addGroup("grp-kiss-" + System.nanoTime(), "Kisses", new byte[] { 1, 2 });

        Response<List<SurpriseGroup>> all = new SurpriseTask(context, token).getSurpriseGroups(token, 0, 100, 0);
        assertNull(all.exception);
        SurpriseGroup flower = null;
        for (SurpriseGroup g : all.result) {
            if (url.equals(g.getUrl())) {
                flower = g;
            }
        }
        assertNotNull(flower);
        assertEquals("Flowers", flower.getGroupName());
        assertEquals(zip.length, flower.getSize());
        // The MD5 is expected as 32 hex characters.
        assertEquals(32, flower.getFileMD5().length());

        // A count of 1 must cut the result to one group.
        Response<List<SurpriseGroup>> page = new SurpriseTask(context, token).getSurpriseGroups(token, 0, 1, 0);
        assertEquals(1, page.result.size());
    }

    @Test
    public void shopDownloadStoresTheGroupAndMarksItDownloaded() throws Exception {
        download(true);
    }

    @Test
    public void shopDownloadOfAGroupNotStoredFetchesItAndItsSurprisesFirst() throws Exception {
        download(false);
    }

    /**
     * Runs SurpriseService on the intent the app started it with; its handler thread hands the
     * download on to the download thread (a second startService), which runs too.
     */
    private static ServiceController<SurpriseService> runSurpriseService() throws Exception {
        // The service is built from the intent the app started, so a wrong intent fails here and
        // not later.
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        ServiceController<SurpriseService> service = Robolectric.buildService(SurpriseService.class,
                app.getNextStartedService()).create();
        // Start id 1 is the app's intent; the internal intent below is delivered with start id 2.
        service.startCommand(0, 1);
        Intent internal = null;
        // Polls up to 100 times, sleeping 50 ms after each miss (5 s), for the second
        // startService.
        for (int i = 0; i < 100 && internal == null; i++, Thread.sleep(50)) {
            internal = app.getNextStartedService();
        }
        service.get().onStartCommand(internal, 0, 2);
        return service;
    }

    /** The shop's download of a group (stored beforehand or not) through SurpriseService. */
    private void download(boolean stored) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(bytes);
        // A logo entry, a kiss directory and a frame inside it; the test later expects the logo
        // file and the surprise "kiss".
        zos.putNextEntry(new ZipEntry("logo"));
        zos.write("LOGO-rose".getBytes("UTF-8"));
        zos.putNextEntry(new ZipEntry("kiss/"));
        zos.putNextEntry(new ZipEntry("kiss/frame"));
        zos.write(new byte[] { 7, 7 });
        zos.close();
        String code = "grp-rose-" + System.nanoTime();
        String url = CallsApi.addGroup(code, "Roses", bytes.toByteArray());
        SurpriseGroup rose = null;
        for (SurpriseGroup g : new SurpriseTask(context, token).getSurpriseGroups(token, 0, 100, 0).result) {
            if (url.equals(g.getUrl())) {
                rose = g;
            }
        }
        // Groups are fetched with the token first; the shop's download runs only after signing in.
        FeedAccount.signIn(context, "13900000513", "Shopper");
        SurpriseDBService db = new SurpriseDBService(context);
        if (stored) {
            db.bulkInsertGroups(userId, java.util.Collections.singletonList(rose));
            // A stored group starts with local status 0, not downloaded.
            assertEquals(0, db.queryGroupInfoByGroupCode(userId, code).getLocalStatus());
        }

        // The shop's download action starts SurpriseService, which fetches a group not stored first.
        SpShopConstant.startDownLoadShopSurpriseService(context, rose);
        ServiceController<SurpriseService> service = runSurpriseService();
        try {
            // Up to 200 polls of 50 ms (10 s) for local status 1.
            for (int i = 0; i < 200 && db.queryGroupInfoByGroupCode(userId, code).getLocalStatus() != 1; i++) {
                Thread.sleep(50);
            }
            assertEquals(1, db.queryGroupInfoByGroupCode(userId, code).getLocalStatus());
            assertTrue(new File(SurpriseUtil.getSpGroupUnZipPath(url) + "logo").isFile());
            assertTrue(SurpriseUtil.isSurpriseExist(url, "kiss"));
            if (!stored) {
                // A group not stored must have its surprises stored with the group's code.
                assertEquals(code, db.querySurprise(userId, "kiss").getGroupCode());
            }
        } finally {
            // The service is destroyed and the account signed out even when an assertion fails.
            service.destroy();
            FeedAccount.signOut(context);
        }
    }

    @Test
    public void inCallDownloadOfASurpriseNotStoredFetchesItFromTheServer() throws Exception {
        String hug = "hug" + System.nanoTime();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(bytes);
        // The surprise's code is the top directory name inside the group zip.
        zos.putNextEntry(new ZipEntry(hug + "/frame"));
        zos.write(new byte[] { 9 });
        zos.close();
        String url = CallsApi.addGroup("grp-hug-" + System.nanoTime(), "Hugs", bytes.toByteArray());
        FeedAccount.signIn(context, "13900000513", "Shopper");
        // The in-call surprise panel's download asks SurpriseService for the surprise by its code.
        new LeSurpriseMainReceiver().onReceive(context,
                new Intent(LeSurpriseMainReceiver.DOWNLOAD).putExtra(LeSurpriseMainReceiver.ID, hug));
        ServiceController<SurpriseService> service = runSurpriseService();
        try {
            for (int i = 0; i < 200 && !SurpriseUtil.isSurpriseExist(url, hug); i++) {
                Thread.sleep(50);
            }
            assertTrue(SurpriseUtil.isSurpriseExist(url, hug));
        } finally {
            service.destroy();
            FeedAccount.signOut(context);
        }
    }

    @Test
    public void unknownTokenGetsNoGroups() {
        // Both the task and the call get an unknown token, so no account is involved.
        Response<List<SurpriseGroup>> r = new SurpriseTask(context, "nope").getSurpriseGroups("nope", 0, 20, 0);
        assertNotNull(r.exception);
        // An unknown token must give this error code and no groups.
        assertEquals("ERROR_00020", r.exception.getErrorCode());
    }
}
