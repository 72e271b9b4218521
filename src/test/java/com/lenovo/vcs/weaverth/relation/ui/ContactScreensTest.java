package com.lenovo.vcs.weaverth.relation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.service.CacheCoreManager;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cloud.impl.contacts.ContactServiceNetImpl;
import com.lenovo.vcs.weaverth.contacts.localcontacts.CanvassListActivity;
import com.lenovo.vcs.weaverth.contacts.localcontacts.CanvassRegularActivity;
import com.lenovo.vcs.weaverth.contacts.phonebook.PhoneBook;
import com.lenovo.vcs.weaverth.contacts.push.AddContactPushHandler;
import com.lenovo.vcs.weaverth.contacts.push.ContactsDbProxyIntentService;
import com.lenovo.vcs.weaverth.dialogue.ui.chat.LeChatActivity;
import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vcs.weaverth.integration.PhoneProcessInit;
import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vcs.weaverth.profile.AccountAuthorityActivity;
import com.lenovo.vcs.weaverth.profile.DelAuthOp;
import com.lenovo.vcs.weaverth.profile.home.activity.WeaverRoot;
import com.lenovo.vcs.weaverth.profile.persion.NewPersonalSetActivity;
import com.lenovo.vcs.weaverth.push.NotificationCenter;
import com.lenovo.vcs.weaverth.relation.data.RelationCacheManager;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vcs.weaverth.relation.ui.chain.RelationActivity;
import com.lenovo.vcs.weaverth.relation.ui.chain.sprite.RelationChainScene;
import com.lenovo.vcs.weaverth.relation.ui.chain.sprite2.ContactSprite;
import com.lenovo.vcs.weaverth.relation.ui.contact.ContactActivity;
import com.lenovo.vcs.weaverth.relation.ui.helper.SpecialContacts;
import com.lenovo.vcs.weaverth.relation.ui.more.RelationMoreActivity;
import com.lenovo.vcs.weaverth.relation.ui.qycontact.QyContactActivity;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.NewFriendCacheEntity;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.push2.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.List;
import javax.imageio.ImageIO;

import stub.api.Accounts;
import stub.api.ApiServer;
import stub.api.ContactsApi;

/**
 * The contact screens from the app's start, signed in against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {
    /**
     * This counter is shared by all tests so that every account gets a fresh number. 100 gives
     * "13900131007" and 101 gives "13900131017". From 1000 on, the numbers grow a digit.
     */
    private static int next = 100;

    private Application app;
    private ApiServer server;
    private String me;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The cache is cleared here and in tearDown so contacts cached by one test do not show in
        // the next.
        RelationCacheManager.getInstance().clearCache();
        me = phone();
        FeedAccount.signIn(app, me, "Ann");
        server = ApiServer.get();
    }

    @After
    public void tearDown() {
        RelationCacheManager.getInstance().clearCache();
        FeedAccount.signOut(app);
    }

    private static String phone() {
        return "1390013" + (next++) + "7";
    }

    /**
     * Adds the friendship on the server only. The app sees it once it fetches its list.
     */
    private Accounts.Account friend(String name) {
        String p = phone();
        server.addAccount("86", p, "pw", name);
        Accounts.Account f = server.accounts.byPhone(p);
        ContactsApi.befriend(server.accounts.byPhone(me), f);
        return f;
    }

    private static void idle() throws InterruptedException {
        // The sleep lets worker threads post their results before the main looper runs everything
        // posted so far.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the screen that the intent resolves to in the manifest. */
    private Activity open(Intent intent) throws Exception {
        assertNotNull(intent);
        ComponentName target = intent.resolveActivity(app.getPackageManager());
        // Fails, naming the intent, when the manifest declares no activity for it.
        assertNotNull("declared: " + intent, target);
        Activity a = Robolectric.buildActivity(
                Class.forName(target.getClassName()).asSubclass(Activity.class), intent).setup().get();
        idle();
        return a;
    }

    /** WeaverRoot, then the main screen it opens, then a tap on the relation tab's button. */
    private Activity fromStart(int button) throws Exception {
        // WeaverRoot does not show the main screen itself but starts it. The main screen is built
        // from that started intent.
        Activity root = Robolectric.buildActivity(WeaverRoot.class).setup().get();
        idle();
        Activity main = open(shadowOf(root).getNextStartedActivity());
        // The relation tab is selected first so that the button tapped next belongs to the shown
        // tab.
        main.findViewById(R.id.tv_tab_qyy).performClick();
        main.findViewById(button).performClick();
        idle();
        return open(shadowOf(main).getNextStartedActivity());
    }

    /** The friend list that the relation tab's call button opens, once it shows n rows. */
    private RelationMoreActivity friendList(int n) throws Exception {
        RelationMoreActivity screen = (RelationMoreActivity) fromStart(R.id.rl_call);
        // The call button's screen is a ContactActivity, which the cast to RelationMoreActivity
        // relies on.
        assertEquals(ContactActivity.class, screen.getClass());
        // The adapter stays null until the first fetch completes. n counts the discover row, so
        // friendList(2) waits for one friend. After 100 rounds the screen is returned anyway, and
        // the caller's assertions decide.
        for (int i = 0; i < 100 && (screen.adapter == null || screen.adapter.getCount() < n); i++) {
            idle();
        }
        return screen;
    }

    @Test
    public void friendListFromTheServerIsGroupedByPinyin() throws Exception {
        // Chinese and Latin names mixed. Rows are sorted by group letter, and the discover row
        // comes first under "$".
        friend("张伟");
        friend("Bo");
        friend("李雷");

        ListAdapter list = friendList(4).adapter;
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            ContactCloud c = (ContactCloud) list.getItem(i);
            shown.append(c.getGroup()).append(':').append(RelationMoreActivity.getDisplayName(c)).append(' ');
        }
        assertEquals("$:" + app.getString(R.string.relation_discover) + " B:Bo L:李雷 Z:张伟 ",
                shown.toString());
    }

    @Test
    public void aFriendListCutOffMidwayIsAFailedFetch() throws Exception {
        friend("Bo");
        friend("Cy");
        // Kept so it can be wrapped below and put back in finally, even when the fetch throws.
        final ApiServer.Endpoint real = server.endpoint("GetContacts");
        // the answer breaks off as its second contact begins
        server.register("GetContacts", req -> {
            String whole = String.valueOf(real.handle(req));
            // Everything after the last '{' is dropped. What remains does not parse.
            return whole.substring(0, whole.lastIndexOf('{') + 1);
        });
        Result<List<ContactCloud>> got;
        try {
            got = new ContactServiceNetImpl(app).getAllContacts(
                    CacheCoreManager.getInstance(app).getCurrentAccount().getToken(), new UpdateVersion());
        } finally {
            server.register("GetContacts", real);
        }
        // A failed fetch shows as a result carrying text.
        assertNotNull(got.text);
    }

    @Test
    public void aliasChangeAndDeleteFromTheContactsDetails() throws Exception {
        Accounts.Account bo = friend("Bo");
        RelationMoreActivity list = friendList(2);
        // Position 1 is the first friend, because position 0 is the discover row.
        list.listView.performItemClick(null, 1, 1);
        final Activity info = open(shadowOf(list).getNextStartedActivity());
        assertEquals("Bo", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());

        info.findViewById(R.id.rl_menu).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        // the first item is the alias
        menu.getChildAt(0).performClick();
        Activity alias = open(shadowOf(info).getNextStartedActivity());
        ((EditText) alias.findViewById(R.id.alias_input)).setText("老板");
        alias.findViewById(R.id.contactlisttopbarconfirm).performClick();
        // The alias is saved asynchronously, and the screen finishes only once the server has
        // accepted it.
        for (int i = 0; i < 100 && !alias.isFinishing(); i++) {
            idle();
        }
        assertTrue(alias.isFinishing());
        // Checked both on the server and in the app's relation cache.
        assertEquals("老板", ContactsApi.aliasOf(server.accounts.byPhone(me), bo));
        assertEquals("老板", RelationControl.getInstance().getContactOfMine(bo.userId).getAlias());

        // the second item deletes, once confirmed
        info.findViewById(R.id.rl_menu).performClick();
        ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        // btn_right is the dialog's confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        waitFor(() -> info.isFinishing());
        // The delete ends the friendship in both directions.
        assertFalse(ContactsApi.isFriend(server.accounts.byPhone(me), bo));
        assertFalse(ContactsApi.isFriend(bo, server.accounts.byPhone(me)));
    }

    @Test
    public void anAliasTheServerRefusesIsNotShown() throws Exception {
        Accounts.Account bo = friend("Bo");
        RelationMoreActivity list = friendList(2);
        list.listView.performItemClick(null, 1, 1);
        Activity info = open(shadowOf(list).getNextStartedActivity());
        info.findViewById(R.id.rl_menu).performClick();
        ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        Activity alias = open(shadowOf(info).getNextStartedActivity());
        // Read before the change, so that after the refusal the alias can be shown to be
        // unchanged.
        String before = RelationControl.getInstance().getContactOfMine(bo.userId).getAlias();
        // Bo is no longer a friend on the server, which then refuses the alias
        ContactsApi.unfriend(server.accounts.byPhone(me), bo);
        ((EditText) alias.findViewById(R.id.alias_input)).setText("老板");
        final View confirm = alias.findViewById(R.id.contactlisttopbarconfirm);
        confirm.performClick();
        // Confirm stops being clickable while the request runs. Clickable again means the answer
        // has come back.
        waitFor(() -> confirm.isClickable());
        assertFalse(alias.isFinishing());
        assertEquals(before, RelationControl.getInstance().getContactOfMine(bo.userId).getAlias());
    }

    /**
     * Polls at most 100 times and returns quietly if done never holds, so callers assert
     * afterwards.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            idle();
        }
    }

    @Test
    public void theContactsPortraitOpensTheirPersonalDetails() throws Exception {
        friend("Bo");
        RelationMoreActivity list = friendList(2);
        list.listView.performItemClick(null, 1, 1);
        Activity info = open(shadowOf(list).getNextStartedActivity());
        info.findViewById(R.id.rl_portrait).performClick();
        Activity details = open(shadowOf(info).getNextStartedActivity());
        assertEquals(NewPersonalSetActivity.class, details.getClass());
        // it found the contact it shows
        assertFalse(details.isFinishing());
    }

    @Test
    public void theCanvassListOpensItsRules() throws Exception {
        Activity canvass = Robolectric.buildActivity(CanvassListActivity.class).setup().get();
        canvass.findViewById(R.id.tv_canvass_regular).performClick();
        assertEquals(CanvassRegularActivity.class, open(shadowOf(canvass).getNextStartedActivity()).getClass());
    }

    @Test
    public void anAddedContactNotifiesAndItsTapOpensTheChat() throws Exception {
        Accounts.Account bo = friend("Bo");
        NotificationCenter.getInstance(app).clearNotification();
        ContactCloud contact = new ContactCloud();
        contact.setAccountId(bo.userId);
        contact.setUserName("Bo");
        java.util.HashMap<String, Object> push = new java.util.HashMap<String, Object>();
        push.put("contact", contact);
        push.put("needRing_ornot", false);
        push.put("neednotification_ornot", true);
        // The handler starts services on the application, and the shadow records them instead of
        // running them.
        new AddContactPushHandler().postHandle(push, null);
        // the service the push starts, on the test thread
        java.lang.reflect.Method handle = ContactsDbProxyIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        Intent started = shadowOf(app).getNextStartedService();
        // Other services may be started before it. Each call takes the next recorded start until
        // the add action turns up.
        while (!"com.lenovo.vcs.weaverth.contacts.add".equals(started.getAction())) {
            started = shadowOf(app).getNextStartedService();
        }
        handle.invoke(Robolectric.buildService(ContactsDbProxyIntentService.class).create().get(), started);
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        // The notification's content intent has to open the chat with the added contact.
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(LeChatActivity.class.getName(), tap.resolveActivity(app.getPackageManager()).getClassName());
        assertEquals(bo.userId, tap.getStringExtra("CHAT_ENTRY_TO"));
        // Cleared again so this notification does not reach later tests.
        NotificationCenter.getInstance(app).clearNotification();
    }

    /** New friends, opened at once for a signed-in user, does not open again at a later sign-in. */
    @Test
    public void newFriendsOpenedSignedInDoNotOpenAgainAtALaterSignIn() throws Exception {
        // Every start recorded so far is drained, so the loop below sees only what the broadcast
        // starts.
        Activity newFriends = fromStart(R.id.rl_addQY);
        while (shadowOf(app).getNextStartedActivity() != null) {
        }

        app.sendBroadcast(new Intent("com.lenovo.vcs.weaverth.logincheck.logincompleted"));
        idle();
        // No activity started after the login broadcast may carry New friends' action.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(newFriends.getIntent().getAction().equals(next.getAction()));
        }
    }

    /** The search screen that New friends' search opens for that number, once it shows its result. */
    private Activity search(String number) throws Exception {
        Activity newFriends = fromStart(R.id.rl_addQY);
        ExpandableListView list = (ExpandableListView) newFriends.findViewById(R.id.possible_friend_expandableList);
        // The search field and its button sit in the expandable list's first header.
        View header = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
        ((EditText) header.findViewById(R.id.addcontact_searchcontact)).setText(number);
        header.findViewById(R.id.addcontact_searchaction).performClick();
        Activity search = open(shadowOf(newFriends).getNextStartedActivity());
        final TextView result = (TextView) search.findViewById(R.id.tv_search_result);
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        return search;
    }

    @Test
    public void searchByNumberFromNewFriendsFindsAndAdds() throws Exception {
        final String dee = phone();
        server.addAccount("86", dee, "pw", "Dee");
        // Dee asked first, so the add is Ann's yes
        FeedAccount.call(dee, "Dee", "AddContactPerson", "friendMobiles", me);
        final Activity search = search(dee);
        final TextView result = (TextView) search.findViewById(R.id.tv_search_result);
        // The number has an account that is not yet a friend.
        assertEquals(app.getString(R.string.search_result_norelation), result.getText().toString());
        assertEquals("Dee", ((TextView) search.findViewById(R.id.tv_name)).getText().toString());

        search.findViewById(R.id.btn_addQy).performClick();
        waitFor(() -> ContactsApi.isFriend(server.accounts.byPhone(me), server.accounts.byPhone(dee)));
        assertTrue(ContactsApi.isFriend(server.accounts.byPhone(me), server.accounts.byPhone(dee)));

        EditText input = (EditText) search.findViewById(R.id.addcontact_searchcontact);
        // No account has this number, since phone() only hands out numbers starting 1390013. It
        // gives the unregistered result.
        input.setText("13900000000");
        search.findViewById(R.id.addcontact_searchaction).performClick();
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.search_unregister_result), result.getText().toString());

        // an empty field leaves nothing to search
        input.setText("");
        // Emptying the field disables the button at once.
        assertFalse(search.findViewById(R.id.addcontact_searchaction).isEnabled());
    }

    @Test
    public void theSearchScreensNextLinkShowsTheFifthPossibleFriend() throws Exception {
        Accounts.Account bo = friend("Bo");
        // Bo's five friends besides Ann. The grid pages them four at a time.
        for (String name : new String[] {"Cy", "Dee", "Eve", "Fay", "Gus"}) {
            String p = phone();
            server.addAccount("86", p, "pw", name);
            ContactsApi.befriend(bo, server.accounts.byPhone(p));
        }
        Activity search = search(bo.phone);
        final GridView grid = (GridView) search.findViewById(R.id.friend_grid);
        waitFor(() -> grid.getAdapter().getCount() == 4);
        assertEquals(4, grid.getAdapter().getCount());
        // four of five shown: the next link leads to the fifth
        View nextLink = search.findViewById(R.id.tv_possible_next);
        assertEquals(View.VISIBLE, nextLink.getVisibility());
        nextLink.performClick();
        idle();
        // The second page holds only Gus, the last one added, and the link hides once there is no
        // further page.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Gus", ((NewFriendCacheEntity) grid.getAdapter().getItem(0)).getDisplayName());
        assertEquals(View.INVISIBLE, nextLink.getVisibility());
    }

    /** The names of the friends the friend list shows as confirmed, under its discover row. */
    private static String confirmed(RelationMoreActivity list) {
        StringBuilder shown = new StringBuilder();
        // Starts at 1 to skip the discover row.
        for (int i = 1; i < list.adapter.getCount(); i++) {
            ContactCloud c = (ContactCloud) list.adapter.getItem(i);
            shown.append(c.isConfirm() ? RelationMoreActivity.getDisplayName(c) + " " : "");
        }
        return shown.toString();
    }

    @Test
    public void anAddWaitsUntilTheOtherSaysYesFromNewFriends() throws Exception {
        final String bo = phone();
        server.addAccount("86", bo, "pw", "Bo");
        final String ann = server.accounts.byPhone(me).userId;
        // Ann adds Bo from his page, found by number; the page waits for his yes
        Activity search = search(bo);
        search.findViewById(R.id.tv_name).performClick();
        final Activity page = open(shadowOf(search).getNextStartedActivity());
        page.findViewById(R.id.tv_add_friend).performClick();
        waitFor(() -> page.findViewById(R.id.tv_wait_confirm).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_wait_confirm).getVisibility());
        // The add only waits for an answer. Bo does not list Ann on the server until he accepts.
        assertFalse(ContactsApi.isFriend(server.accounts.byPhone(bo), server.accounts.byPhone(me)));

        // Bo's start fetches his list and his new friends, both with Ann's request
        FeedAccount.signOut(app);
        final String boId = FeedAccount.signIn(app, bo, "Bo");
        // Cleared after the account switch, so Ann's cached contacts are not shown as Bo's.
        RelationCacheManager.getInstance().clearCache();
        Robolectric.buildActivity(WeaverRoot.class).setup();
        waitFor(() -> RelationControl.getInstance().getContact(ann) != null
                && !new CacheShell(app).getNewContactCache().query(3, boId).isEmpty());
        // his New friends holds Ann; his Add there is his yes
        Activity newFriends = fromStart(R.id.rl_addQY);
        final ExpandableListView view = (ExpandableListView) newFriends.findViewById(R.id.possible_friend_expandableList);
        // An array, so the lambda can keep the row it finds.
        final View[] row = {null};
        waitFor(() -> {
            ExpandableListAdapter list = view.getExpandableListAdapter();
            for (int g = 0; g < list.getGroupCount(); g++) {
                for (int c = 0; c < list.getChildrenCount(g); c++) {
                    if (list.getChild(g, c) instanceof NewFriendCacheEntity
                            && "Ann".equals(((NewFriendCacheEntity) list.getChild(g, c)).getDisplayName())) {
                        // The child view is built so its add button can be tapped.
                        row[0] = list.getChildView(g, c, false, null, view);
                    }
                }
            }
            return row[0] != null;
        });
        row[0].findViewById(R.id.posible_friends_list_add).performClick();
        waitFor(() -> ContactsApi.isFriend(server.accounts.byPhone(bo), server.accounts.byPhone(me)));

        // both list each other
        final RelationMoreActivity bos = friendList(2);
        // confirmed skips rows that are not confirmed, so Ann appears only after Bo's yes.
        waitFor(() -> confirmed(bos).equals("Ann "));
        assertEquals("Ann ", confirmed(bos));
        FeedAccount.signOut(app);
        FeedAccount.signIn(app, me, "Ann");
        // Cleared again after switching back, so Bo's contacts are not shown as Ann's.
        RelationCacheManager.getInstance().clearCache();
        final RelationMoreActivity anns = friendList(2);
        waitFor(() -> confirmed(anns).equals("Bo "));
        assertEquals("Bo ", confirmed(anns));
    }

    @Test
    public void newFriendsListsFriendsOfFriends() throws Exception {
        Accounts.Account bo = friend("Bo");
        Accounts.Account cy = friend("Cy");
        String p = phone();
        server.addAccount("86", p, "pw", "Dee");
        Accounts.Account dee = server.accounts.byPhone(p);
        // The picture is put into the server's file store, from which the app downloads it by this
        // URL.
        dee.picUrl = server.url() + ApiServer.FILE_PREFIX
                + server.files.put(Files.readAllBytes(FeedAccount.photo(app).toPath()), ".jpg");
        ContactsApi.befriend(bo, dee);
        ContactsApi.befriend(cy, dee);

        Activity screen = fromStart(R.id.rl_addQY);
        final ExpandableListView view = (ExpandableListView) screen.findViewById(R.id.possible_friend_expandableList);
        final StringBuilder shown = new StringBuilder();
        final View[] row = new View[1];
        waitFor(() -> {
            ExpandableListAdapter list = view.getExpandableListAdapter();
            shown.setLength(0);
            for (int g = 0; g < list.getGroupCount(); g++) {
                for (int c = 0; c < list.getChildrenCount(g); c++) {
                    Object o = list.getChild(g, c);
                    if (o instanceof NewFriendCacheEntity) {
                        NewFriendCacheEntity e = (NewFriendCacheEntity) o;
                        row[0] = list.getChildView(g, c, false, null, view);
                        // Every NewFriendCacheEntity row is appended with no separator, so the
                        // assertion also proves there is exactly one. That row is Dee, with 2
                        // friends in common: Bo and Cy.
                        shown.append(e.getDisplayName()).append(':').append(e.getSameFriendCount())
                                .append(':').append(e.getPictrueUrl());
                    }
                }
            }
            return shown.length() > 0;
        });
        assertEquals("Dee:2:" + dee.picUrl, shown.toString());
        // the row shows Dee's picture (16 by 12, rounded), with nothing over it
        final ImageView portrait = (ImageView) row[0].findViewById(R.id.posible_friends_list_image);
        // The picture is set as the background. The loop polls until a bitmap 12 wide is there.
        waitFor(() -> portrait.getBackground() instanceof BitmapDrawable
                && ((BitmapDrawable) portrait.getBackground()).getBitmap().getWidth() == 12);
        assertEquals(12, ((BitmapDrawable) portrait.getBackground()).getBitmap().getWidth());
        // The foreground drawable stays empty, so nothing covers the picture.
        assertNull(portrait.getDrawable());
    }

    @Test
    public void contactsPageAndRelationChainOpenFromTheStart() throws Exception {
        Accounts.Account bo = friend("Bo");
        bo.picUrl = server.url() + ApiServer.FILE_PREFIX
                + server.files.put(Files.readAllBytes(FeedAccount.photo(app).toPath()), ".jpg");
        // the navigation's contacts button: QyContactActivity on its contact page
        Activity qy = fromStart(R.id.btn_na_contacts);
        assertEquals(QyContactActivity.class, qy.getClass());
        final ListView list = (ListView) qy.findViewById(R.id.contactlist);
        final StringBuilder shown = new StringBuilder();
        waitFor(() -> {
            shown.setLength(0);
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object o = list.getAdapter().getItem(i);
                // Rows without a phone number are left out of the string.
                if (o instanceof ContactCloud && ((ContactCloud) o).getPhoneNum() != null) {
                    shown.append(((ContactCloud) o).getUserName()).append(' ');
                }
            }
            return shown.length() > 0;
        });
        assertEquals(app.getString(R.string.relation_discover) + " Bo ", shown.toString());
        // Bo's row shows his picture (16 by 12, rounded), which the row's default frame leaves seen
        final ImageView portrait = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.rm_list_imageView);
        waitFor(() -> portrait.getBackground() instanceof BitmapDrawable
                && ((BitmapDrawable) portrait.getBackground()).getBitmap().getWidth() == 12);
        assertEquals(12, ((BitmapDrawable) portrait.getBackground()).getBitmap().getWidth());
        BufferedImage frame = ImageIO.read(app.getResources().openRawResource(
                shadowOf(portrait.getDrawable()).getCreatedFromResId()));
        // The top byte of an ARGB pixel is its alpha. A 0 at the frame's centre means the frame is
        // transparent there.
        assertEquals(0, frame.getRGB(frame.getWidth() / 2, frame.getHeight() / 2) >>> 24);

        // the friend list's relation header opens the relation chain
        RelationMoreActivity friends = friendList(2);
        friends.findViewById(R.id.relation_list_layout).performClick();
        Activity chain = open(shadowOf(friends).getNextStartedActivity());
        assertEquals(RelationActivity.class, chain.getClass());
        // Opening the chain finishes the friend list.
        assertTrue(friends.isFinishing());
    }

    @Test
    public void theChainsOfficialBubbleOpensTheContactDetails() throws Exception {
        friend("Cy");
        RelationMoreActivity friends = friendList(2);
        friends.findViewById(R.id.relation_list_layout).performClick();
        RelationActivity chain = (RelationActivity) open(shadowOf(friends).getNextStartedActivity());
        // the chain's frames, until its official bubble stands still
        RelationChainScene layer = ReflectionHelpers.callInstanceMethod(chain.relationShipScene, "getLeRelationShipLayer");
        // Drawing the scene into this canvas advances the sprites and lays them out. The size is
        // only the drawing surface.
        Canvas frame = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        ContactSprite official = null;
        // Frames continue until the official sprite is found and its animation has ended, at most
        // 100 of them.
        for (int i = 0; i < 100 && (official == null || official.getAnimation() != null); i++) {
            idle();
            chain.relationShipScene.draw(frame);
            for (ContactSprite sprite : layer.getSprites()) {
                // The official bubble is the sprite named after SpecialContacts.ACCOUNT_IDS[0].
                official = SpecialContacts.ACCOUNT_IDS[0].equals(sprite.getName()) ? sprite : official;
            }
        }
        // Sprite centres are in layer coordinates. Adding the layer's offset gives the scene
        // coordinates the touch needs.
        float x = official.getCenterX() + layer.getOffsetX();
        float y = official.getCenterY() + layer.getOffsetY();
        long now = SystemClock.uptimeMillis();
        chain.relationShipScene.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // An up 50 ms after a down at the same point makes a tap.
        chain.relationShipScene.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent detail = shadowOf(chain).getNextStartedActivity();
        assertEquals("com.lenovo.vcs.weaverth.contacts.contactlist.start.ContactInfoActivity", detail.getAction());
        // The details opened carry the signed-in user's account id as the contact.
        assertEquals(server.accounts.byPhone(me).userId,
                ((ContactCloud) detail.getParcelableExtra("contact")).getAccountId());
    }

    @Test
    public void pushedContactChangeShowsInTheFriendList() throws Exception {
        Accounts.Account bo = friend("Bo");
        final RelationMoreActivity screen = friendList(2);
        // The handlers are registered after the list shows, so the push has to update the open
        // screen.
        pushHandlers();
        // The details carry the new alias, which reaches the list without a new fetch.
        PushManager.getManager().processOnlineMessage("{\"noticeType\":\"403\",\"senderId\":" + bo.userId
                + ",\"extraInfo\":{\"details\":{\"rtype\":1,\"alias\":\"Bobby\",\"aliasPinyinAbbr\":\"b\"}}}");
        waitFor(() -> "Bobby".equals(RelationMoreActivity.getDisplayName((ContactCloud) screen.adapter.getItem(1))));
        assertEquals("Bobby", RelationMoreActivity.getDisplayName((ContactCloud) screen.adapter.getItem(1)));
    }

    @Test
    public void pushedChangeWithoutDetailsRefetchesTheFriendList() throws Exception {
        friend("Bo");
        final RelationMoreActivity screen = friendList(2);
        pushHandlers();
        // Cy becomes a friend on the server only after the list has loaded. Only the refetch the
        // push triggers can show Cy.
        Accounts.Account cy = friend("Cy");
        PushManager.getManager().processOnlineMessage("{\"noticeType\":\"403\",\"senderId\":" + cy.userId + "}");
        waitFor(() -> screen.adapter.getCount() == 3);
        // Position 2 puts Cy after the discover row and Bo.
        assertEquals("Cy", RelationMoreActivity.getDisplayName((ContactCloud) screen.adapter.getItem(2)));
    }

    @Test
    public void phoneBookNumbersOnTheServiceAreOfferedTheOthersInvited() throws Exception {
        server.addAccount("86", "13700137101", "pw", "Mia");
        // The phone book provider is registered before the screen that reads it opens.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // the friend list's add button opens the new friends screen, which reads the phone book
        RelationMoreActivity friends = friendList(1);
        friends.findViewById(R.id.rm_add_contacts).performClick();
        Activity screen = open(shadowOf(friends).getNextStartedActivity());
        final ExpandableListView view = (ExpandableListView) screen.findViewById(R.id.possible_friend_expandableList);
        final StringBuilder shown = new StringBuilder();
        waitFor(() -> {
            ExpandableListAdapter list = view.getExpandableListAdapter();
            shown.setLength(0);
            for (int g = 0; g < list.getGroupCount(); g++) {
                for (int c = 0; c < list.getChildrenCount(g); c++) {
                    if (list.getChild(g, c) instanceof ContactCloud) {
                        ContactCloud o = (ContactCloud) list.getChild(g, c);
                        // '+' marks a phone book entry that has an account. '?' marks one whose
                        // account id is "-1".
                        shown.append(o.getAlias()).append("-1".equals(o.getAccountId()) ? "? " : "+ ");
                    }
                }
            }
            return shown.length() > 0;
        });
        assertEquals("Mum+ 13700137102? ", shown.toString());
    }

    /** The application starts PhoneProcessInit, which registers the push handlers. */
    private void pushHandlers() throws Exception {
        Robolectric.buildService(PhoneProcessInit.class, new Intent(app, PhoneProcessInit.class))
                .create().startCommand(0, 1);
        // Ten rounds give the service's start-up work time to post and run.
        for (int i = 0; i < 10; i++) {
            idle();
        }
    }

    @Test
    public void pushedDeleteDropsTheFriendFromTheList() throws Exception {
        Accounts.Account bo = friend("Bo");
        final RelationMoreActivity screen = friendList(2);
        pushHandlers();
        // The server drops the friendship before the push, so the server and the push agree.
        ContactsApi.unfriend(server.accounts.byPhone(me), bo);
        PushManager.getManager().processOnlineMessage("{\"noticeType\":\"401\",\"senderId\":" + bo.userId
                + ",\"extraInfo\":{\"details\":{\"friendId\":\"" + bo.userId + "\",\"isBlacked\":0}}}");
        // Only the discover row remains.
        waitFor(() -> screen.adapter.getCount() == 1);
        assertEquals(1, screen.adapter.getCount());
    }

    @Test
    public void blacklistAddTwiceThenRemove() throws Exception {
        Accounts.Account bo = friend("Bo");
        bo.picUrl = server.url() + ApiServer.FILE_PREFIX
                + server.files.put(Files.readAllBytes(FeedAccount.photo(app).toPath()), ".jpg");
        Accounts.Account self = server.accounts.byPhone(me);
        // got[0] stays -1 until the callback runs, then holds 1 on success or 0 on failure. got[1]
        // holds the code.
        final int[] got = {-1, 0};
        // as the chat's block item adds
        RelationControl.getInstance().addToBlackList(bo.userId, (ok, code, list) -> { got[0] = ok ? 1 : 0; got[1] = code; });
        waitFor(() -> got[0] >= 0);
        assertEquals(1, got[0]);
        assertTrue(ContactsApi.isBlacked(self, bo));
        // Reset so the wait below sees the second call's answer, not the first's.
        got[0] = -1;
        RelationControl.getInstance().addToBlackList(bo.userId, (ok, code, list) -> { got[0] = ok ? 1 : 0; got[1] = code; });
        waitFor(() -> got[0] >= 0);
        // already there: the server's 801
        assertEquals(0, got[0]);
        assertEquals(801, got[1]);
        // the blacklist screen of Settings, once the friend list is known, shows Bo's picture (16 by 12, rounded)
        friendList(1);
        // Built directly, as Settings opens it.
        final ListView rows = (ListView) Robolectric.buildActivity(AccountAuthorityActivity.class).setup().get()
                .findViewById(R.id.lv_authority);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        final ImageView portrait = (ImageView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_portrait);
        waitFor(() -> portrait.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) portrait.getDrawable()).getBitmap().getWidth() == 12);
        assertEquals(12, ((BitmapDrawable) portrait.getDrawable()).getBitmap().getWidth());
        // as the blacklist screen removes
        final boolean[] removed = {false};
        // Submitted through ViewDealer as the blacklist screen does. The callback sets the flag
        // only when the removal succeeds.
        ViewDealer.getVD().submit(new DelAuthOp(app, bo.userId, (ok, info, id) -> removed[0] = ok));
        waitFor(() -> removed[0]);
        assertFalse(ContactsApi.isBlacked(self, bo));
    }

    @Test
    public void dailyAlarmFromTheStartFetchesNewPossibleFriends() throws Exception {
        Accounts.Account bo = friend("Bo");
        String p = phone();
        server.addAccount("86", p, "pw", "Cy");
        ContactsApi.befriend(bo, server.accounts.byPhone(p));
        // The start runs its own fetch and schedules the daily alarm.
        Robolectric.buildActivity(WeaverRoot.class).setup();
        final String uid = server.accounts.byPhone(me).userId;
        java.util.concurrent.Callable<String> cached = () -> {
            StringBuilder shown = new StringBuilder();
            for (NewFriendCacheEntity e : new CacheShell(app).getNewContactCache().query(3, uid)) {
                shown.append(e.getDisplayName()).append(' ');
            }
            return shown.toString();
        };
        // the start's own fetch finds Cy
        waitFor(() -> !cached.call().isEmpty());
        assertEquals("Cy ", cached.call());
        // Dee is added after the start's fetch, so only the alarm's fetch can find Dee.
        p = phone();
        server.addAccount("86", p, "pw", "Dee");
        ContactsApi.befriend(bo, server.accounts.byPhone(p));
        ShadowAlarmManager.ScheduledAlarm daily = null;
        // The alarm is picked out by the action of its intent. If several match, the last one
        // wins.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms()) {
            if ("com.lenovo.vcs.action.poosiblerefresh".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                daily = a;
            }
        }
        assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);
        // Sending the alarm's PendingIntent runs the refresh now instead of a day later.
        daily.operation.send();
        waitFor(() -> cached.call().contains("Dee"));
        // On failure, the message shows what the cache held.
        assertTrue(cached.call(), cached.call().contains("Dee"));
    }
}
