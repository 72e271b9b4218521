/*
 * Builds cache services and database helpers on the test application, writes rows, then reads them
 * back through the same classes to check which values survive. The blacklist, contact,
 * file-progress and profile-feed tests go through the services' insert, update and query methods.
 * The two database tests first write an older database file by hand with SQLiteDatabase, set its
 * version and close it. They then open that file through the app's helper, so the helper meets an
 * existing older database and upgrades it rather than creating a new one.
 */
package com.lenovo.vcs.weaverth.cache.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lenovo.vcs.weaverth.cache.LoginDBHelper;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactListCacheService;
import com.lenovo.vcs.weaverth.profile.db.ProfileDbHelper;
import com.lenovo.vcs.weaverth.profile.db.ProfileFeedDbService;

import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.FileProgressInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/** The cache services write through the manifest's content providers and read back the rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheProvidersTest {
    /**
     * Robolectric's application, passed as the context to every service and helper below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void blackListKeepsContacts() {
        BlackListCacheService cache = new BlackListCacheService(app);
        ContactCloud contact = new ContactCloud();
        contact.setAccountId("10002");
        contact.setUserName("Bob");
        contact.setAlias("B");

        assertTrue(cache.insert(contact));

        List<ContactCloud> back = cache.query(0);
        // Exactly one row comes back, so the inserted contact is the only one the query returns.
        assertEquals(1, back.size());
        assertEquals("10002", back.get(0).getAccountId());
        assertEquals("Bob", back.get(0).getUserName());
        assertEquals("B", back.get(0).getAlias());
    }

    @Test
    public void contactUpdatesWithoutAGenderKeepTheStoredOne() {
        ContactCloud stored = new ContactCloud();
        stored.setAccountId("10005");
        // Gender 0 is stored explicitly, while the alias update never sets one. Reading 0
        // afterwards shows the update did not overwrite it with the alias object's own value.
        stored.setGender(0);
        // as an alias change sends it: the account and the new alias only
        ContactCloud alias = new ContactCloud();
        alias.setAccountId("10005");
        alias.setAlias("Boss");

        LocalContactCacheService local = new LocalContactCacheService(app);
        assertTrue(local.insert(stored));
        assertTrue(local.update(alias));
        assertEquals(0, local.query(0).get(0).getGender());

        ContactCacheService contacts = new ContactCacheService(app);
        assertTrue(contacts.insert(stored));
        assertTrue(contacts.update(alias));
        assertEquals(0, contacts.query(0).get(0).getGender());
        // Built through ReflectionHelpers with its Context constructor, passing the same
        // application.
        ContactListCacheService list = ReflectionHelpers.callConstructor(ContactListCacheService.class,
                ClassParameter.from(Context.class, app));
        assertTrue(list.update(alias));
        // The gender is read back through the contact service, not through the list service, so
        // this checks the row that the contact service sees after the list service's update.
        assertEquals(0, contacts.query(0).get(0).getGender());
    }

    @Test
    public void messageCacheKeepsFileProgress() {
        FileHandleCacheService cache = new FileHandleCacheService(app);
        FileProgressInfo progress = new FileProgressInfo();
        progress.setServerId("f1");
        // Total size, block count and current block all differ, so a value written to the wrong
        // column would fail an assertion.
        progress.setTotalSize(4096);
        progress.setBlockNumber(4);
        progress.setCurrentBlock(2);

        assertTrue(cache.insert(progress));

        // Queried by the server id set above, "f1".
        FileProgressInfo back = cache.query(0, "f1").get(0);
        assertEquals(4096, back.getTotalSize());
        assertEquals(4, back.getBlockNumber());
        assertEquals(2, back.getCurrentBlock());
    }

    @Test
    public void loginDatabaseUpgradeKeepsTheAccountsMaskAndWeChatNumber() {
        // an account stored by the version before (13), with its mask and WeChat number
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                app.getDatabasePath("weaver.phone.login.db"), null);
        // Table layout of the older login database, including the mask columns and the WeChat
        // number column.
        old.execSQL("CREATE TABLE accountinfo (user_id VARCHAR(16) PRIMARY KEY, user_name VARCHAR(16),"
                + " maskName VARCHAR(16), maskSign VARCHAR(16), maskPic VARCHAR(512), webChatNo VARCHAR(16))");
        old.execSQL("INSERT INTO accountinfo VALUES ('10003', 'Cai', 'Moon', 'quiet', 'http://pic/m.jpg', 'wx3')");
        // Records version 13 in the file, so the helper opens it as an existing version-13
        // database instead of creating it.
        old.setVersion(13);
        // Closed first, so the helper opens the file itself.
        old.close();

        // Null arguments select every column of every row. moveToFirst returning true shows the
        // stored account survived the upgrade.
        Cursor back = new LoginDBHelper(app).getReadableDatabase().query("accountinfo", null, null, null,
                null, null, null);
        assertTrue(back.moveToFirst());
        assertEquals("Cai", back.getString(back.getColumnIndex("user_name")));
        assertEquals("Moon", back.getString(back.getColumnIndex("maskName")));
        assertEquals("quiet", back.getString(back.getColumnIndex("maskSign")));
        assertEquals("http://pic/m.jpg", back.getString(back.getColumnIndex("maskPic")));
        assertEquals("wx3", back.getString(back.getColumnIndex("webChatNo")));
        back.close();
    }

    @Test
    public void profileDatabaseFromVersionThreeOpensWithItsFlowerTable() {
        // a profile database of version 3, before the flower tables
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                app.getDatabasePath("weaver.phone.profile.db"), null);
        // Only the feed table exists, so the flower table can come only from the helper's upgrade.
        old.execSQL("CREATE TABLE feed_list (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id VARCHAR(16))");
        old.setVersion(3);
        old.close();

        // The query fails if the flower table is missing. getColumnIndex returns -1 for a missing
        // column, so the check works on an empty table too.
        Cursor back = new ProfileDbHelper(app).getWritableDatabase().query("flower", null, null, null,
                null, null, null);
        assertTrue(back.getColumnIndex("today_sent") >= 0);
        back.close();
    }

    @Test
    public void profileFeedsComeBackNewestFirst() {
        ProfileFeedDbService cache = new ProfileFeedDbService(app);
        List<FeedItem> feeds = new ArrayList<FeedItem>();
        // Inserted out of order (1, 3, 2), so the returned order has to come from sorting, not
        // from insertion.
        for (long time : new long[] {1, 3, 2}) {
            FeedItem feed = new FeedItem();
            feed.setId(time);
            feed.setUserId(10004);
            feed.setCreateAt(time);
            feeds.add(feed);
        }
        cache.bulkInsertFeeds(feeds);

        // Three feeds are stored and two come back, 3 then 2, with 1 dropped: the results are
        // newest first and capped at two.
        List<FeedItem> back = cache.queryFeed("10004", -1, 2, 0);
        assertEquals(2, back.size());
        assertEquals(3, back.get(0).getCreateAt());
        assertEquals(2, back.get(1).getCreateAt());
    }
}
