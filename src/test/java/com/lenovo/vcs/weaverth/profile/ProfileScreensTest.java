package com.lenovo.vcs.weaverth.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vcs.weaverth.misc.IMenuViewProvider.MenuType;
import com.lenovo.vcs.weaverth.misc.MenuProviderManager;
import com.lenovo.vcs.weaverth.misc.PopupMenuService;
import com.lenovo.vcs.weaverth.profile.home.activity.WeaverRoot;
import com.lenovo.vcs.weaverth.profile.persion.MyQRCodeActivity;
import com.lenovo.vcs.weaverth.profile.profilepage.ProfileActivity;
import com.lenovo.vcs.weaverth.profile.push.MultAccountDialogActivity;
import com.lenovo.vcs.weaverth.profile.push.ProfilePushManager;
import com.lenovo.vcs.weaverth.profile.setting.AboutWeaverActivity;
import com.lenovo.vcs.weaverth.profile.setting.AboutWeaverWxHelpActivity;
import com.lenovo.vcs.weaverth.profile.setting.ChooseGalleryImageActicity;
import com.lenovo.vcs.weaverth.profile.tools.menu.PersionPhotoMenuView;
import com.lenovo.vcs.weaverth.pulltorefresh.OnLastItemVisibleListener;
import com.lenovo.vcs.weaverth.score.ScoreActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ProfileConstants;
import com.lenovo.vctl.weaverth.model.AccountPicCloud;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.api.Accounts;
import stub.api.ApiServer;
import stub.api.ContactsApi;
import stub.api.ShowsApi;

/**
 * Profile screens from the app's start, signed in against the API stand-in: my profile and another
 * user's profile page show details from the server, and a comment on their feed is sent; a portrait
 * chosen in the gallery is uploaded; a forced-logout push signs out and shows the multi-account
 * dialog, whose button and the forced-logout popup's lead to the signed-out start.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
    private static final String ME = "13700137001";
    private static final String OTHER = "13700137002";

    private Application app;
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The local name differs from the server's, so a screen showing "Ann Server" proves it
        // read the server.
        FeedAccount.signIn(app, ME, "Ann Local");
        server = ApiServer.get();
        // the name the server holds since
        server.accounts.byPhone(ME).name = "Ann Server";
    }

    @After
    public void tearDown() {
        // Each test signs in afresh in setUp.
        FeedAccount.signOut(app);
    }

    /**
     * Resolving against the manifest makes an undeclared target fail here, with the intent in the
     * message, before any activity is built.
     */
    private Activity open(Intent intent) throws Exception {
        assertNotNull(intent);
        ComponentName target = intent.resolveActivity(app.getPackageManager());
        assertNotNull("declared: " + intent, target);
        return Robolectric.buildActivity(
                Class.forName(target.getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Runs the main looper until the condition holds or ten seconds pass. */
    private static <T> T await(Callable<T> value, T expected) throws Exception {
        // Up to 200 polls 50 ms apart. The last value is returned even on timeout, so the caller's
        // assertion shows what was actually seen.
        T now = value.call();
        for (int i = 0; i < 200 && !Objects.equals(expected, now); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            now = value.call();
        }
        return now;
    }

    private static String text(final Activity screen, final int id, String expected) throws Exception {
        return await(() -> ((TextView) screen.findViewById(id)).getText().toString(), expected);
    }

    /** WeaverRoot, the main screen it opens, then the settings tab: my profile. */
    private Activity myProfile() throws Exception {
        Activity root = Robolectric.buildActivity(WeaverRoot.class).setup().get();
        // Lets the root screen start the main screen before that start is read.
        shadowOf(Looper.getMainLooper()).idle();
        Activity main = open(shadowOf(root).getNextStartedActivity());
        main.findViewById(R.id.tab_set).performClick();
        return open(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void myScoresLoadTheirNextPageAtTheLastRow() throws Exception {
        // 25 entries: the first page is expected to hold 20, and the last-row load adds the
        // remaining 5.
        for (int i = 0; i < 25; i++) {
            ShowsApi.earn(server.accounts.byPhone(ME), 1, 1, null);
        }
        Activity mine = myProfile();
        mine.findViewById(R.id.rl_score).performClick();
        ScoreActivity scores = (ScoreActivity) open(shadowOf(mine).getNextStartedActivity());
        // The private fields are read by name, so renaming scoreList or refreshListView breaks
        // this test.
        List<?> rows = ReflectionHelpers.getField(scores, "scoreList");
        assertEquals(20, (int) await(() -> rows.size(), 20));

        Object list = ReflectionHelpers.getField(scores, "refreshListView");
        // The listener is called directly instead of scrolling the list to its end.
        ReflectionHelpers.<OnLastItemVisibleListener>getField(list, "onLastItemVisibleListener").onLastItemVisible();
        assertEquals(25, (int) await(() -> rows.size(), 25));
    }

    @Test
    public void myProfileFromTheSettingsTabShowsTheServersName() throws Exception {
        Activity mine = myProfile();
        assertEquals(AccountActivity.class, mine.getClass());
        assertEquals("Ann Server", text(mine, R.id.tv_name, "Ann Server"));
    }

    @Test
    public void anotherUsersProfileShowsTheirDetailsFromTheServer() throws Exception {
        server.addAccount("86", OTHER, "pw", "Bob");
        // A gender of 0 from the server is expected to show the female icon.
        server.accounts.byPhone(OTHER).gender = 0;
        // As the app's links to the page build it: a stranger known by id and a name.
        ContactCloud contact = new ContactCloud();
        contact.setAccountId(server.accounts.byPhone(OTHER).userId);
        contact.setContactType(2);
        contact.setUserName("someone");
        Activity page = open(new Intent(ProfileConstants.START_PROFILE_PAGE_ACTION)
                .putExtra(ProfileConstants.START_PROFILE_PAGE_KEY_DETAIL, contact));

        assertEquals(ProfileActivity.class, page.getClass());
        assertEquals("Bob", text(page, R.id.tv_topbar_username, "Bob"));
        // Constant states are compared because each getDrawable call returns a separate instance.
        assertEquals(app.getResources().getDrawable(R.drawable.icon_female).getConstantState(),
                ((ImageView) page.findViewById(R.id.iv_sextype)).getDrawable().getConstantState());
    }

    @Test
    public void aFriendsProfileSaysHeBlacklistedMe() throws Exception {
        ContactCloud contact = new ContactCloud();
        // addAccount returns the new account's user id.
        contact.setAccountId(server.addAccount("86", "13700137003", "pw", "Cy"));
        // As the friend list opens the page of a friend, who has blacklisted me since.
        contact.setContactType(1);
        ContactsApi.befriend(server.accounts.byPhone(ME), server.accounts.byPhone("13700137003"));
        // Cy's own token makes the call, so it is Cy who blacklists me.
        call("13700137003", "AddBlackList", "blackId=" + server.accounts.byPhone(ME).userId);
        ProfileActivity page = (ProfileActivity) open(new Intent(ProfileConstants.START_PROFILE_PAGE_ACTION)
                .putExtra(ProfileConstants.START_PROFILE_PAGE_KEY_DETAIL, contact));
        View calls = page.findViewById(R.id.rl_top_callview);

        // the server's relation takes the friend's call buttons away, and a chat is refused
        assertEquals(View.GONE, (int) await(() -> calls.getVisibility(), View.GONE));
        page.onAction(1550);
        String hint = app.getString(R.string.set_profile_blackme_hint);
        assertEquals(hint, await(ShadowToast::getTextOfLatestToast, hint));
    }

    @Test
    public void aFriendWhoBlacklistsMeLeavesNoFeedRowsOnHisProfile() throws Exception {
        ContactCloud contact = new ContactCloud();
        contact.setAccountId(server.addAccount("86", "13700137004", "pw", "Di"));
        contact.setContactType(1);
        ContactsApi.befriend(server.accounts.byPhone(ME), server.accounts.byPhone("13700137004"));
        for (int i = 1; i <= 4; i++) {
            call("13700137004", "shareTextAdd", "type=2&content=p" + i + "&picUrl=p.jpg");
        }
        ActivityController<ProfileActivity> page = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(ProfileConstants.START_PROFILE_PAGE_ACTION)
                        .putExtra(ProfileConstants.START_PROFILE_PAGE_KEY_DETAIL, contact)).setup();
        ListView rows = (ListView) page.get().findViewById(R.id.lv_list);
        // Rows of type 7 are not counted (see feedRows).
        assertEquals(4, (int) await(() -> feedRows(rows), 4));

        // he blacklists me; the page learns it when it comes back to the front
        call("13700137004", "AddBlackList", "blackId=" + server.accounts.byPhone(ME).userId);
        // Pause then resume brings the page back to the front, which is when it reloads the
        // relation.
        page.pause().resume();
        assertEquals(0, (int) await(() -> feedRows(rows), 0));
    }

    /**
     * Counts only FeedItem rows whose type is not 7; any other rows in the adapter are skipped.
     */
    private static int feedRows(ListView rows) {
        int n = 0;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof FeedItem && ((FeedItem) item).getType() != 7) {
                n++;
            }
        }
        return n;
    }

    private String call(String phone, String api, String query) throws Exception {
        URL url = new URL(server.url() + ApiServer.API_PREFIX + api + "?token=" + server.tokenFor(phone) + "&" + query);
        // The "\\A" delimiter makes the whole body one token. An empty body makes next() throw.
        return new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void aCommentOnAnotherUsersFeedReachesTheServerAndShows() throws Exception {
        ContactCloud contact = new ContactCloud();
        contact.setAccountId(server.addAccount("86", OTHER, "pw", "Bob"));
        contact.setContactType(2);
        // Keeps only the digits of "objid". If the reply has no such field, the whole reply is
        // left in place.
        String objId = call(OTHER, "shareTextAdd", "type=2&content=hi&picUrl=p.jpg").replaceAll(".*\"objid\":(\\d+).*", "$1");
        Activity page = open(new Intent(ProfileConstants.START_PROFILE_PAGE_ACTION)
                .putExtra(ProfileConstants.START_PROFILE_PAGE_KEY_DETAIL, contact));
        ListView rows = (ListView) page.findViewById(R.id.lv_list);
        // Row 1 holds the feed. Returning null until it is there keeps await polling instead of
        // throwing.
        assertEquals("hi", await(() -> rows.getAdapter().getItem(1) == null ? null : ((FeedItem) rows.getAdapter().getItem(1)).getContent(), "hi"));
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.feed_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input.isShowing());
        ((TextView) input.findViewById(R.id.myEditText)).setText("nice one");
        input.findViewById(R.id.send).performClick();

        // it shows once the server has taken it
        assertTrue(await(() -> call(ME, "commentlist", "objIds=" + objId).contains("\"content\":\"nice one\""), true));
        assertEquals("nice one", await(() -> {
            List<FeedComment> shown = ((FeedItem) rows.getAdapter().getItem(1)).getCommentList();
            return shown == null || shown.isEmpty() ? null : shown.get(0).getContent();
        }, "nice one"));
    }

    @Test
    public void theAboutScreenOpensTheWeChatHelp() throws Exception {
        Activity about = Robolectric.buildActivity(AboutWeaverActivity.class).setup().get();
        about.findViewById(R.id.rl_weixin_public).performClick();
        assertEquals(AboutWeaverWxHelpActivity.class, open(shadowOf(about).getNextStartedActivity()).getClass());
    }

    @Test
    public void thePersonalDetailsPhotoMenuOpensTheGalleryPicker() throws Exception {
        Activity details = open(new Intent(ProfileConstants.EDIT_PROFILE_DETAIL_ACTION));
        PersionPhotoMenuView menu = (PersionPhotoMenuView) details.findViewById(R.id.persionPhotoMenuView);
        menu.setPicType(2);
        menu.getLayout().findViewById(R.id.bu_album).performClick();
        Activity picker = open(shadowOf(details).getNextStartedActivityForResult().intent);
        assertEquals(ChooseGalleryImageActicity.class, picker.getClass());
        // which hands the profile photo's pick on to the system's picker
        assertNotNull(shadowOf(picker).getNextStartedActivityForResult());
    }

    @Test
    public void portraitFromTheGalleryIsUploaded() throws Exception {
        Activity mine = myProfile();
        mine.findViewById(R.id.rl_acc_info_setting).performClick();
        Activity detail = open(shadowOf(mine).getNextStartedActivity());
        detail.findViewById(R.id.rl_portrait).performClick();
        // The dialog's option is found by a tag equal to its label string.
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewWithTag(app.getString(R.string.change_portrait)).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;

        // The photo picker hands back one photo; the crop screen writes its result where asked.
        File photo = new File(app.getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(photo.getPath());
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_url", picked));
        Intent crop = shadowOf(detail).getNextStartedActivityForResult().intent;
        // Moving the photo to the logo source path stands for the crop screen's output, which the
        // detail screen reads once crop returns OK.
        assertTrue(photo.renameTo(new File(AccountPicCloud.getUserLogoSrcFilePath())));
        shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, null);

        final Accounts.Account me = server.accounts.byPhone(ME);
        // The upload is done once the server's picture url points at the server itself.
        assertTrue(await(() -> me.picUrl.startsWith(server.url()), true));
    }

    @Test
    public void myQrCodeShowsItsMenu() throws Exception {
        // as my details' QR row opens it, for the signed-in account
        Activity qr = open(new Intent(app, MyQRCodeActivity.class));
        qr.findViewById(R.id.qrcode_menu).performClick();
        assertEquals(View.VISIBLE, qr.findViewById(R.id.qrMenu).getVisibility());
    }

    @Test
    public void forcedLogoutPushForThisDeviceSignsOutAndShowsTheDialog() throws Exception {
        // The listener's push manager is process-wide; here it belongs to this test's app.
        SipListener.pushManager = new ProfilePushManager(app);
        // A fixed time lets the dialog's formatted date be checked exactly.
        long at = 1700000000000L;
        // The instance id is this device's own, and "PC_WIN7" is expected to show as "PC".
        String push = "{\"noticeType\":\"202\",\"createAt\":\"" + at + "\",\"extraInfo\":{\"instanceId\":\""
                + CommonUtil.getInstanceId(app) + "\",\"deviceType\":\"PC_WIN7\"}}";
        app.sendBroadcast(new Intent(app.getPackageName() + ".message")
                .putExtra("sender", "push").putExtra("msgContent", push).putExtra("mimeType", "text/plain"));

        assertNull(await(() -> new AccountServiceImpl(app).getCurrentAccount(), null));
        Intent dialog = null;
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // Every started activity is drained each round, since others may be started before the
            // dialog.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null
                        && MultAccountDialogActivity.class.getName().equals(next.getComponent().getClassName())) {
                    dialog = next;
                }
            }
        }
        assertNotNull(dialog);
        Activity shown = open(dialog);
        String msg1 = ((TextView) shown.findViewById(R.id.tv_msg1)).getText().toString();
        assertTrue(msg1, msg1.contains(DateFormat.format("yyyy.MM.dd kk:mm", at) + app.getString(R.string.multaccount_dialog_msg2) + "PC"));
        // its button's logout broadcast makes the app's receiver open the main screen again
        shown.findViewById(R.id.bt_yes).performClick();
        assertTrue(shown.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.lenovo.vcs.weaverth.main.NavigationActivity", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void forcedLogoutPopupSignsOutOnItsButton() throws Exception {
        // the app's init registers the popups
        FeedAccount.init(app);
        MenuProviderManager manager = MenuProviderManager.getInstance();
        Map<MenuType, View> menus = ReflectionHelpers.getField(manager, "menus");
        // Dropping the cached view makes popup build a fresh one inside this test's app.
        menus.remove(MenuType.ForceLogout);
        PopupMenuService.popup(MenuType.ForceLogout);
        shadowOf(Looper.getMainLooper()).idle();
        View ok = menus.get(MenuType.ForceLogout).findViewById(R.id.popup_btn_ok);
        long t = SystemClock.uptimeMillis();
        ok.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ok.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.getCurrent());
        assertNull(new AccountServiceImpl(app).getCurrentAccount());
        // The first cached login status row records the sign-out as manual (1).
        assertEquals(1, new CacheShell(app).getLoginStatusCache().query(0).get(0).manuallylogout);
    }
}
