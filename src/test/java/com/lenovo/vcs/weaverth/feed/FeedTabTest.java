package com.lenovo.vcs.weaverth.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.AnonFeedAdapter;
import com.lenovo.vcs.weaverth.anon.comment.AnonCommentDetailActivity;
import com.lenovo.vcs.weaverth.anon.mymsg.MyAnonMsgActivity;
import com.lenovo.vcs.weaverth.anon.publish.PublishAnonActivity;
import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.cache.service.CacheCoreManager;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.babyshow.detail.BabyDetailItemView;
import com.lenovo.vcs.weaverth.babyshow.detail.BabyShowDetailActivityIV;
import com.lenovo.vcs.weaverth.babyshow.detail.BabyShowDetailAdapter;
import com.lenovo.vcs.weaverth.babyshow.op.BabyshowListTask;
import com.lenovo.vcs.weaverth.contacts.push.AddCommentPushHandler;
import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatEntry;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.ui.chat.LeChatActivity;
import com.lenovo.vcs.weaverth.entrymodel.MediaEntry;
import com.lenovo.vcs.weaverth.feed.comment.FeedCommentPushDao;
import com.lenovo.vcs.weaverth.feed.comment.ui.CommentDetailActivity;
import com.lenovo.vcs.weaverth.feed.comment.ui.CommentDetailItemView;
import com.lenovo.vcs.weaverth.feed.comment.ui.UnReadCommentActivity;
import com.lenovo.vcs.weaverth.feed.ui.FeedListDataHelper;
import com.lenovo.vcs.weaverth.feed.ui.FeedProfileActivity;
import com.lenovo.vcs.weaverth.feed.ui.PublishFeedActivity;
import com.lenovo.vcs.weaverth.feed.ui.PublishFeedVideoActivity;
import com.lenovo.vcs.weaverth.feed.ui.PublishPicFeedActivity;
import com.lenovo.vcs.weaverth.group.ShareGroupActivity;
import com.lenovo.vcs.weaverth.group.data.GroupControl;
import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.integration.MainActivity;
import com.lenovo.vcs.weaverth.integration.PhoneProcessInit;
import com.lenovo.vcs.weaverth.media.MediaActivity;
import com.lenovo.vcs.weaverth.media.MediaActivityTest;
import com.lenovo.vcs.weaverth.media.MediaPlayHelper;
import com.lenovo.vcs.weaverth.media.MediaPlayViewHelper2;
import com.lenovo.vcs.weaverth.media.VideoRecordHelper;
import com.lenovo.vcs.weaverth.profile.CallExternal;
import com.lenovo.vcs.weaverth.profile.home.activity.WeaverRoot;
import com.lenovo.vcs.weaverth.push.NotificationCenter;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.BulletinInfo;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.phone.helper.Md5Util;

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

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Callable;

import stub.api.ApiServer;
import stub.api.ContactsApi;
import stub.api.FeedApi;
import stub.api.PushApi;
import stub.api.ShowsApi;
import stub.push.PushServer;

/**
 * The feed tab from the app's start, signed in against the API stand-in: the anonymous page shows
 * the server's anonymous feeds and opens my anonymous messages; the stranger page shows the
 * server's feeds, a picture feed from the publish screen lands at its top and reaches the server,
 * and a tap on praise and a comment from a row's dialog reach the server, and my
 * praise stays shown when another's comes; a video recorded from the stranger page's menu reaches
 * the server and another account's page, whose play button downloads and plays it; a mark set in
 * the publish screen's dialog reaches the server and the feed, published under it for women only,
 * shows both on another account's page, as an anonymous picture post shows its picture and text
 * there; another user's comment and praise on my feed come as pushed notices; a friend's
 * feed that the stranger page has not shown me lights its dot; a feed's and an anonymous feed's
 * detail screens open from the pages with the server's comments and take new ones; a baby show
 * shared to my feeds shows its flag, and its Vote reaches the show; a comment under the anonymous
 * mark shows under it to the post's author too, a man's comment on a women-only post is refused,
 * and a reply shows to another account whom it answers; an anonymous feed shared to my group from
 * its row shows in a member's chat of the group; an author masked from the anonymous page leaves
 * it, and a commenter masked on my anonymous post no longer reaches it; a long press on another's
 * anonymous post or on a comment in a feed's detail opens its menu and not the row's tap as well.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTabTest {
    /**
     * The Robolectric application, fetched anew before each test; used for package-manager
     * lookups, string resources, the notification service and the records of services and
     * activities it started.
     */
    private Application app;
    /**
     * Account id that setUp's sign-in returns. Later sign-ins, in startAs or inline, do not update
     * it, so after a switch it still names the first account, for example as group owner or
     * sharer.
     */
    private String me;

    /**
     * Runs before every test, so each test begins signed in as the same account with a cleared
     * stranger-page helper.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // each test starts as a new process: the stranger page's process-wide data helper is not
        // one of an earlier test's app
        ReflectionHelpers.setStaticField(FeedListDataHelper.class, "instance", null);
        // The returned id is kept for server-side lookups such as accounts.byId, PushApi.channelOf
        // and group creation.
        me = FeedAccount.signIn(app, "13900000033", "Tabber");
    }

    /**
     * Signs out whichever account is signed in at the end, which after startAs or an inline signIn
     * is not the one setUp signed in.
     */
    @After
    public void tearDown() {
        FeedAccount.signOut(app);
    }

    /** WeaverRoot, then the screen it opens, as the start does. */
    private Activity startMain() {
        // setup() runs the root through create, start and resume; the root does not stay, it
        // starts the next screen.
        ActivityController<WeaverRoot> root = Robolectric.buildActivity(WeaverRoot.class).setup();
        // Runs the main looper's pending work so the root's start of the next activity has been
        // posted and recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the oldest recorded start, so this consumes the root's
        // intent and later reads see only newer starts.
        Intent next = shadowOf(root.get()).getNextStartedActivity();
        // Resolving through the package manager checks that the manifest sends this intent to
        // MainActivity, not just that some intent was fired.
        assertEquals(MainActivity.class.getName(), next.resolveActivity(app.getPackageManager()).getClassName());
        // MainActivity is built from the very intent the root sent, so any extras the root put in
        // reach it as on a device.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Polls until a list backed by that adapter class, anywhere under the activity's window, has a
     * row showing the text, then returns that list; the adapter class picks the page, anonymous or
     * stranger.
     */
    private static ListView await(final Activity main, final Class<?> adapter, final String text) throws Exception {
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                // FeedAccount.row gives a negative index for a missing row, as the -1 and
                // below-zero checks in other tests rely on.
                return FeedAccount.row(FeedAccount.list(main.getWindow().getDecorView(), adapter), text) >= 0;
            }
        });
        // The list is looked up again after the wait rather than kept from inside the callable, so
        // the caller gets the list as it stands when the text appeared.
        return FeedAccount.list(main.getWindow().getDecorView(), adapter);
    }

    @Test
    public void anonymousPageShowsTheServersFeedsAndOpensMyMessages() throws Exception {
        // Posted by another account straight to the server before the app starts, so the anonymous
        // page's first load must already include it.
        FeedAccount.call("13900000035", "Masked", "global_text", "type", "1", "content", "a whisper");
        Activity main = startMain();
        // No tab is tapped: the anonymous page is what startMain lands on, and its list is found
        // by its AnonFeedAdapter.
        await(main, AnonFeedAdapter.class, "a whisper");

        // Only the started intent is checked; the screen itself is never built here.
        main.findViewById(R.id.menu_btn_myself).performClick();
        Intent mine = shadowOf(main).getNextStartedActivity();
        assertEquals(MyAnonMsgActivity.class.getName(), mine.getComponent().getClassName());
    }

    @Test
    public void aFriendsNewFeedLightsTheStrangerPagesDot() throws Exception {
        // The feed exists before the friendship, so the app can only learn of it from the server
        // once both are set.
        FeedAccount.call("13900000037", "Pal", "shareTextAdd", "type", "1", "content", "news from a pal");
        ApiServer server = ApiServer.start();
        // The friendship is made on the server side only; the app learns of it from its own
        // fetches.
        ContactsApi.befriend(server.accounts.byId(me), server.accounts.byPhone("13900000037"));
        Activity main = startMain();
        // Waiting for the first load to finish keeps the dot check below from running before the
        // page has asked at all.
        await(main, AnonFeedAdapter.class, "news from a pal");
        // The dot is a sibling of the stranger page's button, found through the button's parent.
        final View dot = ((ViewGroup) main.findViewById(R.id.feed_sm_btn_layout).getParent()).findViewById(R.id.new_feed);
        // Hidden at first: the friend's feed is not announced until the main screen's delayed
        // check has run.
        assertEquals(View.GONE, dot.getVisibility());
        // the main screen asks three seconds after it opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The answer comes back from the server asynchronously, so the dot is polled rather than
        // checked once.
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                return dot.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void textFromThePublishScreenReachesTheServerAndThePage() throws Exception {
        Activity main = startMain();
        // The publish button starts its screen for a result, so the intent is read from the
        // for-result record below.
        main.findViewById(R.id.menu_btn_publish).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PublishAnonActivity.class.getName(), open.getComponent().getClassName());
        // an empty text is refused, and the same screen then publishes a text
        Activity screen = Robolectric.buildActivity(PublishAnonActivity.class, open).setup().get();
        // publish returns the screen it typed into; a screen that is not finishing has refused the
        // blank text, and the same instance is reused for the real text.
        assertFalse(FeedAccount.publish(screen, "   ").isFinishing());
        assertTrue(FeedAccount.publish(screen, "typed on the screen").isFinishing());
        // Hands the publish screen's result intent back to the main screen, as the framework would
        // when the screen finishes.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        await(main, AnonFeedAdapter.class, "typed on the screen");
        // Read as another account through the server's own list, proving the text left the device
        // and is not just a local row.
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return FeedAccount.call("13900000036", "Reader", "sharelist").contains("typed on the screen");
            }
        });
    }

    @Test
    public void aMarkSetOnThePublishScreenIsTheOneItPublishesUnderAndAnotherAccountSeesIt() throws Exception {
        Activity main = startMain();
        main.findViewById(R.id.menu_btn_publish).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity screen = Robolectric.buildActivity(PublishAnonActivity.class, open).setup().get();
        // Opens the mark dialog, which becomes the latest dialog read next.
        screen.findViewById(R.id.set_mark).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((TextView) ask.findViewById(R.id.dialog_anon_content)).setText("Night Owl");
        // Confirming the dialog sets the mark; the screen then shows it in anonymous_use_mark once
        // the server has taken it.
        ask.findViewById(R.id.dialog_anonlabel_ok).performClick();
        final TextView mark = (TextView) screen.findViewById(R.id.anonymous_use_mark);
        // Becoming visible is the sign the mark was accepted; its text is checked once it shows.
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                return mark.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("Night Owl", mark.getText().toString());
        // The signed-in account's own details on the server must now carry the mark as its alias.
        assertTrue(FeedAccount.call("13900000033", "Tabber", "GetUserDetail").contains("\"alias\":\"Night Owl\""));
        // published under the mark, with comments for women only
        mark.performClick();
        screen.findViewById(R.id.only_female_can_comment_text).performClick();
        // The result intent carries the chosen mark, which the main screen uses for its local row.
        Intent result = shadowOf(FeedAccount.publish(screen, "signed with my mark")).getResultIntent();
        assertTrue(result.getBooleanExtra("balias", false));
        assertEquals("Night Owl", result.getStringExtra("balias_name"));
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, result);
        // Polls the anonymous global list as another account until the new post appears there.
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return FeedAccount.call("13900000036", "Reader", "global_list").contains("signed with my mark");
            }
        });

        // another account's anonymous page shows the mark and keeps the post for women
        FeedAccount.signOut(app);
        // The returned id is not stored, so me still names the publishing account from here on.
        FeedAccount.signIn(app, "13900000036", "Reader");
        ListView rows = await(startMain(), AnonFeedAdapter.class, "signed with my mark");
        int pos = FeedAccount.row(rows, "signed with my mark");
        // The same "0" that the women-only post in aMansCommentOnAWomenOnlyPostIsRefused is
        // published with must come back from the server.
        assertEquals("0", ((FeedItem) rows.getAdapter().getItem(pos)).getAllowGender());
        // A row view built fresh (no convert view) from the adapter, so what it shows comes only
        // from the item at pos.
        TextView from = (TextView) rows.getAdapter().getView(pos, null, rows).findViewById(R.id.alias_from);
        assertEquals(View.VISIBLE, from.getVisibility());
        assertEquals("From Night Owl", from.getText().toString());
    }

    /** On a publish screen: a photo picked with its picture button, once the screen shows it. */
    private Activity pickPhoto(final Activity screen) throws Exception {
        // Starts the picker; answerPicker then answers it with a photo as the picked result.
        screen.findViewById(R.id.rl_publish_pic).performClick();
        FeedAccount.answerPicker(screen);
        // The grid becomes visible only once the screen has taken the photo, which happens off the
        // test thread.
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.pub_pic_grid).getVisibility() == View.VISIBLE;
            }
        });
        // Returns the same screen so callers can chain the build, the pick and the publish.
        return screen;
    }

    @Test
    public void anAnonymousPicturePostShowsItsPictureAndTextOnAnotherAccountsPage() throws Exception {
        Activity main = startMain();
        main.findViewById(R.id.menu_btn_publish).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        // The anonymous publish screen with a picked photo, then published with text below.
        Activity screen = pickPhoto(Robolectric.buildActivity(PublishAnonActivity.class, open).setup().get());
        shadowOf(main).receiveResult(open, Activity.RESULT_OK,
                shadowOf(FeedAccount.publish(screen, "a picture in the dark")).getResultIntent());
        // Polled until the anonymous list on the server holds the post, since the upload and
        // publish are asynchronous.
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return FeedAccount.call("13900000036", "Reader", "global_list").contains("a picture in the dark");
            }
        });

        FeedAccount.signOut(app);
        // A second account's view, so the row is built from server data rather than the
        // publisher's local copy.
        FeedAccount.signIn(app, "13900000036", "Reader");
        ListView rows = await(startMain(), AnonFeedAdapter.class, "a picture in the dark");
        int pos = FeedAccount.row(rows, "a picture in the dark");
        View row = rows.getAdapter().getView(pos, null, rows);
        assertEquals("a picture in the dark", ((TextView) row.findViewById(R.id.feed_content)).getText().toString());
        android.widget.GridView pictures = (android.widget.GridView) row.findViewById(R.id.feed_gridView);
        // One picture in the row's grid, the one photo picked.
        assertEquals(1, pictures.getAdapter().getCount());
        assertTrue(((FeedItem) rows.getAdapter().getItem(pos)).getPicUrl().get(0)
                .startsWith(ApiServer.start().url() + "/files/"));
    }

    @Test
    public void aPickedPhotoJoinsTheAnonymousGridOnlyWithTheGridsNotice() throws Exception {
        // Built with no intent: only the photo grid's handling is under test, not how the screen
        // is opened.
        Activity screen = Robolectric.buildActivity(PublishAnonActivity.class).setup().get();
        screen.findViewById(R.id.rl_publish_pic).performClick();
        FeedAccount.answerPicker(screen);
        // the photo thread has copied the photo; the UI thread has not run since
        ReflectionHelpers.<Thread>getField(screen, "videoHandlerThread").join(5000);
        ListAdapter photos = ((android.widget.GridView) screen.findViewById(R.id.pub_pic_grid)).getAdapter();
        // One item before the queued UI work runs: the copied photo is not in the grid yet.
        assertEquals(1, photos.getCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Two items once the main looper has run, so the photo joins the grid only through the
        // UI-thread step.
        assertEquals(2, photos.getCount());
    }

    @Test
    public void strangerPageListsPublishesPraisesAndComments() throws Exception {
        // a picture feed: the stranger page draws picture and video rows (others get a placeholder)
        String friend = FeedAccount.call("13900000034", "Friend", "shareTextAdd", "type", "2",
                "content", "hello from a friend", "picUrl", ApiServer.start().url() + "/files/p.jpg");
        Activity main = startMain();
        // feed_sm_btn_layout switches the main screen to the stranger page, whose list uses
        // FeedListAdapter.
        main.findViewById(R.id.feed_sm_btn_layout).performClick();
        ListView rows = await(main, FeedListAdapter.class, "hello from a friend");

        // the page's publish button opens the publish screen; a picture picked there, with words,
        // publishes at the top and reaches the server
        View page = (View) rows.getParent().getParent();
        page.findViewById(R.id.menu_btn_publish).performClick();
        Intent publish = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishFeedActivity.class.getName(),
                publish.resolveActivity(app.getPackageManager()).getClassName());
        // A copy of the intent is used, so the recorded one stays unchanged for the receiveResult
        // call below.
        Activity screen = pickPhoto(Robolectric.buildActivity(PublishFeedActivity.class, new Intent(publish)).setup().get());
        shadowOf(main).receiveResult(publish, Activity.RESULT_OK,
                shadowOf(FeedAccount.publish(screen, "my own words")).getResultIntent());
        rows = await(main, FeedListAdapter.class, "my own words");
        // A smaller index means nearer the top, so my post must sit above the friend's older one.
        assertTrue(FeedAccount.row(rows, "my own words") < FeedAccount.row(rows, "hello from a friend"));
        // The JSON fragment pins content and picture in that order and requires the picture URL to
        // start with the server's address, i.e. uploaded, not local.
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return FeedAccount.call("13900000036", "Reader", "sharelist")
                        .contains("\"content\":\"my own words\",\"picUrl\":[\"" + ApiServer.start().url());
            }
        });

        // a tap on praise in the friend's row reaches the server
        final long objectId = Long.parseLong(friend.replaceAll(".*\"objid\":(\\d+).*", "$1"));
        int pos = FeedAccount.row(rows, "hello from a friend");
        // The fresh row view's praise listener acts on the item at pos, so the click needs no
        // attached list child.
        rows.getAdapter().getView(pos, null, rows).findViewById(R.id.layout_good).performClick();
        FeedAccount.await(new Callable<Boolean>() {
            // The regex accepts total as 1 or "1" followed by a comma or brace, so 10 or 12 would
            // not match; (?s) lets the pattern span line breaks.
            public Boolean call() throws Exception {
                return FeedAccount.call("13900000034", "Friend", "coutUserPraise", "obj_id",
                        String.valueOf(objectId), "type", "2").matches("(?s).*\"total\":\"?1\"?[,}].*");
            }
        });

        // the row's comment opens the comment dialog; its send reaches the server, and the comment
        // shows under the row
        rows.getAdapter().getView(pos, null, rows).findViewById(R.id.feed_comment).performClick();
        // The comment dialog the click opened is the latest dialog.
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.myEditText)).setText("well said");
        input.findViewById(R.id.send).performClick();
        // The same FeedItem object the adapter holds; its comment list fills in once the send
        // succeeds.
        final FeedItem commented = (FeedItem) rows.getAdapter().getItem(pos);
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                return commented.getCommentList() != null && !commented.getCommentList().isEmpty();
            }
        });
        assertEquals("well said", commented.getCommentList().get(0).getContent());
        // Asked as the feed's author through the server, so the comment must have been stored
        // there too.
        assertTrue(FeedAccount.call("13900000034", "Friend", "commentlist", "objIds", String.valueOf(objectId),
                "types", "2").contains("\"content\":\"well said\""));
    }

    @Test
    public void aVideoFromTheStrangerPagesMenuReachesTheServerAndAnotherAccountsPage() throws Exception {
        Activity main = startMain();
        main.findViewById(R.id.feed_sm_btn_layout).performClick();
        // Opens the page's menu dialog, whose video item is found by its drawable below.
        main.findViewById(R.id.menu).performClick();
        // The menu items have no ids to search by, so clickImage matches the image by the drawable
        // resource it was made from.
        clickImage(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.drawable.menu_video);
        // the recorder it opened records on the phone's camera, once its preview's surface is there
        Intent record = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaActivity.class.getName(), record.resolveActivity(app.getPackageManager()).getClassName());
        // A copy of the record intent is used, keeping the recorded one for receiveResult below.
        final Activity recorder = Robolectric.buildActivity(MediaActivity.class, new Intent(record)).setup().get();
        // The recorder starts only once its preview surface exists, so the creation is driven by
        // hand on the surface view inside the container.
        MediaActivityTest.surfaceCreated((SurfaceView) ((ViewGroup) recorder.findViewById(R.id.media_record_surfaceview)).getChildAt(0));
        View stop = recorder.findViewById(R.id.btn_record_stop);
        stop.performClick();
        // a stop before two seconds is refused, and recording goes on
        stop.performClick();
        // The refusal shows as a toast with that string; polled because it comes from the
        // recorder's handler.
        FeedAccount.await(() -> app.getString(R.string.video_record_2S_indicate).equals(ShadowToast.getTextOfLatestToast()));
        // publishHelper is private to the activity, so reflection reads it; the field names are
        // used as the code spells them.
        final Object helper = ReflectionHelpers.getField(recorder, "publishHelper");
        // Still recording after the refused stop.
        assertTrue(ReflectionHelpers.<VideoRecordHelper>getField(helper, "recodController").isRecording());
        // a stop once two seconds are recorded (of the twelve the recorder counts down) previews
        // the clip, and Send hands it back
        FeedAccount.await(() -> ReflectionHelpers.<Integer>getField(helper, "remainTime") < 10000);
        stop.performClick();
        // The Send button is not in the layout until the clip's preview is shown, so it is waited
        // for rather than looked up at once.
        FeedAccount.await(() -> recorder.findViewById(R.id.btn_Send) != null);
        recorder.findViewById(R.id.btn_Send).performClick();
        // Send finishes the recorder, so its result code and intent can be read and passed back.
        assertTrue(recorder.isFinishing());
        shadowOf(main).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        // With the clip back, the main screen opens the video publish screen for a result.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PublishFeedVideoActivity.class.getName(), open.resolveActivity(app.getPackageManager()).getClassName());
        Activity screen = Robolectric.buildActivity(PublishFeedVideoActivity.class, new Intent(open)).setup().get();
        shadowOf(main).receiveResult(open, Activity.RESULT_OK,
                shadowOf(FeedAccount.publish(screen, "my first clip")).getResultIntent());
        // stored as my video feed, its clip and first frame kept, once the editor has passed the
        // clip on (a second after it is done)
        final String files = ApiServer.start().url() + "/files/";
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Each poll advances the main looper's clock by 100 ms, so the editor's delayed
                // hand-off fires; real-time waiting alone would not move Robolectric's clock.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return FeedAccount.call("13900000036", "Reader", "sharelist").contains("\"content\":\"my first clip\",\"picUrl\":[\""
                        + files);
            }
        });
        FeedAccount.signOut(app);
        FeedAccount.signIn(app, "13900000036", "Reader");
        // A fresh main screen under the second account, so its page is loaded from the server.
        Activity theirs = startMain();
        theirs.findViewById(R.id.feed_sm_btn_layout).performClick();
        ListView rows = await(theirs, FeedListAdapter.class, "my first clip");
        FeedItem video = (FeedItem) rows.getAdapter().getItem(FeedAccount.row(rows, "my first clip"));
        // The type the server gave the video feed must come back as 3.
        assertEquals(3, video.getType());
        // The clip itself was uploaded into the server's files, not left as a device path.
        assertTrue(video.getVideoUrl().startsWith(files));
        // on a phone without the author's copy of the clip, its play button downloads the clip
        // the server holds, and plays it
        assertTrue(new File(Environment.getExternalStorageDirectory(), "weaver/videosms/"
                + Md5Util.md5Hex(video.getVideoUrl(), "UTF8") + ".vm").delete());
        // With the local copy gone, the play button must fetch the clip from the server before
        // playing.
        rows.getAdapter().getView(FeedAccount.row(rows, "my first clip"), null, rows).findViewById(R.id.play).performClick();
        Intent watch = shadowOf(theirs).getNextStartedActivityForResult().intent;
        // The controller is kept so the screen can be destroyed at the end.
        ActivityController<MediaActivity> watching = Robolectric.buildActivity(MediaActivity.class, new Intent(watch)).setup();
        final MediaActivity viewer = watching.get();
        // sfv_mediaplay appears only once the clip is ready, so its presence is the sign the
        // download finished.
        FeedAccount.await(() -> viewer.findViewById(R.id.sfv_mediaplay) != null);
        MediaEntry clip = ReflectionHelpers.getField(viewer, "mediaEntry");
        // The file the viewer plays must be exactly as long as the bytes the server stores under
        // the URL's key after the files prefix.
        assertEquals(ApiServer.start().files.get(video.getVideoUrl().substring(files.length())).length,
                new File(clip.getUrl()).length());
        // Playback needs the surface, so its creation is driven by hand as for the recorder.
        MediaActivityTest.surfaceCreated((SurfaceView) viewer.findViewById(R.id.sfv_mediaplay));
        shadowOf(Looper.getMainLooper()).idle();
        viewer.findViewById(R.id.btn_mediaplaybutton).performClick();
        // The playing state is read from the player helper inside the view helper singleton
        // through reflection.
        assertTrue(ReflectionHelpers.<MediaPlayHelper>getField(MediaPlayViewHelper2.getInstance(viewer), "mediaPlayHelper").isPlaying());
        // leaving the screen releases the player, whose progress ticks else go on into later tests
        watching.pause().stop().destroy();
    }

    @Test
    public void aPicturePublishScreenLeftEndsItsPhotoThread() throws Exception {
        ActivityController<PublishPicFeedActivity> screen = Robolectric.buildActivity(PublishPicFeedActivity.class).setup();
        // The worker thread is fetched before the screen is destroyed, while its helper is still
        // reachable.
        Thread photos = ReflectionHelpers.getField(ReflectionHelpers.getField(screen.get(), "publishHelper"), "workerThread");
        screen.pause().stop().destroy();
        // Waits up to five seconds; isAlive false afterwards means destroying the screen ended the
        // thread.
        photos.join(5000);
        assertFalse(photos.isAlive());
    }

    @Test
    public void myPraiseStaysShownWhenAnotherPraisesToo() throws Exception {
        // Posted by another account, with a picture, so the stranger page draws a full row for it.
        String objId = FeedAccount.call("13900000034", "Friend", "shareTextAdd", "type", "2", "content",
                "praised twice", "picUrl", ApiServer.start().url() + "/files/p.jpg")
                .replaceAll(".*\"objid\":(\\d+).*", "$1");
        // Praised as the signed-in account through the server, so the page's data must mark it as
        // praised by me.
        FeedAccount.call("13900000033", "Tabber", "userPraise", "obj_id", objId);
        FeedAccount.call("13900000036", "Reader", "userPraise", "obj_id", objId);
        Activity main = startMain();
        main.findViewById(R.id.feed_sm_btn_layout).performClick();
        final ListView rows = await(main, FeedListAdapter.class, "praised twice");
        final FeedItem feed = (FeedItem) rows.getAdapter().getItem(FeedAccount.row(rows, "praised twice"));
        // Praise counts come in after the row appears, so the total of two is polled on the
        // adapter's item.
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                return feed.getUserpraise() == 2;
            }
        });
        // My own praise flag stays set although another praise arrived after mine.
        assertEquals(1, feed.getHasPraised());
        View row = rows.getAdapter().getView(FeedAccount.row(rows, "praised twice"), null, rows);
        // The praise button shows selected in a freshly built row.
        assertTrue(row.findViewById(R.id.layout_good).isSelected());
    }

    /** A row's feed, parcelled to its detail screen as a device does, keeps its praise and comments. */
    @Test
    public void aRowsFeedParcelledForItsDetailKeepsPraiseAndComments() throws Exception {
        // A picture feed, praised by the signed-in account and commented on by another, so the
        // item carries praise, praisers and comments.
        String objId = FeedAccount.call("13900000034", "Friend", "shareTextAdd", "type", "2", "content",
                "praised and parcelled", "picUrl", ApiServer.start().url() + "/files/p.jpg")
                .replaceAll(".*\"objid\":(\\d+).*", "$1");
        FeedAccount.call("13900000033", "Tabber", "userPraise", "obj_id", objId);
        FeedAccount.call("13900000039", "Talker", "commentadd", "objId", objId, "content", "a word");
        Activity main = startMain();
        main.findViewById(R.id.feed_sm_btn_layout).performClick();
        ListView rows = await(main, FeedListAdapter.class, "praised and parcelled");
        FeedItem feed = (FeedItem) rows.getAdapter().getItem(FeedAccount.row(rows, "praised and parcelled"));
        // Waits until both praise flag and comments have arrived before parcelling.
        FeedAccount.await(() -> feed.getHasPraised() == 1 && feed.getCommentList() != null && !feed.getCommentList().isEmpty());
        Parcel parcel = Parcel.obtain();
        // writeParcelable writes the class name and then the object's fields.
        parcel.writeParcelable(feed, 0);
        // Rewinds to the start, or the read would begin past the written data.
        parcel.setDataPosition(0);
        // The class loader lets the parcel find FeedItem by the name it wrote.
        FeedItem read = parcel.readParcelable(FeedItem.class.getClassLoader());
        assertEquals(1, read.getHasPraised());
        assertEquals(feed.getUserpraise(), read.getUserpraise());
        // The first praiser's id must survive the round trip, not just the count.
        assertEquals(feed.getPraiseUser().get(0).getUserid(), read.getPraiseUser().get(0).getUserid());
        assertEquals("a word", read.getCommentList().get(0).getContent());
    }

    @Test
    public void tappingTheNameOnAnOfficialPostSaysSoOnce() throws Exception {
        String objId = FeedAccount.call("13900000041", "Team", "shareTextAdd", "type", "2", "content",
                "from the team", "picUrl", ApiServer.start().url() + "/files/p.jpg").replaceAll(".*\"objid\":(\\d+).*", "$1");
        FeedApi.official(Long.parseLong(objId));
        Activity main = startMain();
        main.findViewById(R.id.feed_sm_btn_layout).performClick();
        ListView rows = await(main, FeedListAdapter.class, "from the team");
        // Clears earlier toasts so the count below covers only this tap.
        ShadowToast.reset();
        rows.getAdapter().getView(FeedAccount.row(rows, "from the team"), null, rows).findViewById(R.id.feed_name).performClick();
        String official = app.getString(R.string.click_official);
        // Polled because the toast may come through the main looper.
        FeedAccount.await(() -> ShadowToast.showedToast(official));
        // A short pause and another idle give any second toast a chance to appear before exactly
        // one is asserted.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aBabyShowSharedToMyFeedsShowsItsFlagAndItsVoteReachesTheShow() throws Exception {
        ApiServer server = ApiServer.start();
        // A real 16-by-16 JPEG is stored on the server, so the picture URL serves decodable bytes.
        java.io.ByteArrayOutputStream jpg = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpg);
        String pic = server.url() + ApiServer.FILE_PREFIX + server.files.put(jpg.toByteArray(), ".jpg");
        server.addAccount("86", "13900000044", "pw", "Mama");
        // The show's object id, matched against the list task's results.
        final long show = ShowsApi.addShow(server.accounts.byPhone("13900000044"), true, "first steps", pic);

        // the show's detail screen, as BabyMainUtils.gotoBabyDetail opens it; its share sheet's
        // "to my feeds"
        BabyshowInfo info = null;
        // The list task is run directly on the test thread with the signed-in phone's token; the
        // last match wins, and info stays null if the show is missing.
        for (BabyshowInfo i : new BabyshowListTask(app, server.tokenFor("13900000033"), 1, 0, null).run()) {
            info = i.getObjectId() == show ? i : info;
        }
        // Opened with the show in the BabyshowInfo extra, as the app's own navigation would.
        Activity detail = Robolectric.buildActivity(BabyShowDetailActivityIV.class,
                new Intent("com.lenovo.vcs.weaverth.babyshow.detail.BabyShowDetailActivityIV")
                        .putExtra("BabyshowInfo", info)).setup().get();
        ListView showRows = FeedAccount.list(detail.getWindow().getDecorView(), BabyShowDetailAdapter.class);
        clickAt(showRows, BabyDetailItemView.class, R.id.layout_share_iv);
        // The share sheet is a dialog that may show after a delay, so it is polled until its feeds
        // item exists.
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && ShadowDialog.getLatestDialog().findViewById(R.id.rl_share_name_feed) != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_share_name_feed).performClick();

        // The main screen is started only after the share, so its stranger page loads the shared
        // show.
        Activity main = startMain();
        main.findViewById(R.id.feed_sm_btn_layout).performClick();
        ListView rows = await(main, FeedListAdapter.class, "first steps");
        View row = rows.getAdapter().getView(FeedAccount.row(rows, "first steps"), null, rows);
        assertEquals(View.VISIBLE, row.findViewById(R.id.feed_baby_flag).getVisibility());
        // The vote button on the feed row must act on the show itself.
        row.findViewById(R.id.layout_show_vote).performClick();
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The show's detail on the server counts the single vote.
                return FeedAccount.call("13900000036", "Reader", "share_babydetail", "id", String.valueOf(show))
                        .contains("\"voteCount\":1");
            }
        });
    }

    /** Clicks the view of that id in the list's first row of that class. */
    private static void clickAt(ListView list, Class<?> rowClass, int id) {
        // Rows are built fresh one by one and tested by class, since a list may mix row types.
        android.widget.Adapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            if (rowClass.isInstance(row)) {
                // Only the first matching row is clicked, then the method returns.
                row.findViewById(id).performClick();
                return;
            }
        }
        // No such row fails the test at once instead of clicking nothing.
        throw new AssertionError("no " + rowClass.getSimpleName());
    }

    /**
     * As the app does once signed in: it registers with the push library, whose ticket it reports
     * to the server as its channel; and the phone process sets up the push handlers.
     */
    private void registerPush() throws Exception {
        PushServer.start();
        CommonUtil.registerLps(app);
        Intent report = null;
        // Up to 250 rounds of 20 ms, about five seconds of real time, for the registration to
        // report back.
        for (int i = 0; i < 250 && report == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // Each round drains every service start recorded on the application, keeping the token
            // report and dropping the rest.
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null;) {
                report = "com.lenovo.vcs.weaverth.lps.PushService.lpstokenadd".equals(next.getAction()) ? next : report;
            }
        }
        // The app's push service is built with the report intent and given one start command,
        // which passes the ticket on to the server.
        Robolectric.buildService(com.lenovo.vcs.weaverth.lps.PushService.class, report).create().startCommand(0, 1);
        // The server's channel for me is set once the ticket has reached it.
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                return PushApi.channelOf(me) != null;
            }
        });
        // onHandleIntent is protected, so reflection with setAccessible calls it directly, running
        // the setup on the test thread instead of the service's worker.
        Method setup = PhoneProcessInit.class.getDeclaredMethod("onHandleIntent", Intent.class);
        setup.setAccessible(true);
        setup.invoke(Robolectric.buildService(PhoneProcessInit.class).create().get(),
                new Intent(app, PhoneProcessInit.class));
    }

    @Test
    public void commentAndPraiseOnMyFeedComeAsUnreadNotices() throws Exception {
        // A feed by the signed-in account itself, so comments and praise on it are notices for me.
        String objectId = FeedAccount.call("13900000033", "Tabber", "shareTextAdd", "type", "1", "content",
                "my news").replaceAll(".*\"objid\":(\\d+).*", "$1");
        // Push is set up before the app starts, so the notices can reach it.
        registerPush();
        Activity main = startMain();
        main.findViewById(R.id.feed_sm_btn_layout).performClick();
        final ListAdapter rows = await(main, FeedListAdapter.class, "my news").getAdapter();

        // another user comments on and praises my feed; the push library's engine fetches the pushes
        FeedAccount.call("13900000038", "Critic", "commentadd", "objId", objectId, "type", "2", "content", "so so");
        FeedAccount.call("13900000038", "Critic", "userPraise", "obj_id", objectId, "type", "2");
        // Starting the push library's service with its start-all action makes its engine fetch the
        // pending pushes.
        Robolectric.buildService(com.lenovo.lsf.push.service.PushService.class,
                new Intent("com.lenovo.lsf.intent.internal.START_ALL_SERVICE")).create().startCommand(0, 1);
        // A one-element array lets the anonymous callable hand the header view back out.
        final View[] header = new View[1];
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                // Cleared each poll so a stale header from an earlier round is never used.
                header[0] = null;
                for (int i = 0; i < rows.getCount(); i++) {
                    // The last row whose view type is 8 is kept and built fresh.
                    header[0] = rows.getItemViewType(i) == 8 ? rows.getView(i, null, null) : header[0];
                }
                // The count text beginning with 2 means both notices, the comment and the praise,
                // were counted.
                return header[0] != null && ((TextView) header[0].findViewById(R.id.comment_count_view))
                        .getText().toString().startsWith("2");
            }
        });

        // the page's unread header opens the notices, which are then read
        header[0].performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(UnReadCommentActivity.class.getName(), open.getComponent().getClassName());
        Activity notices = Robolectric.buildActivity(UnReadCommentActivity.class, open).setup().get();
        // The notices list is the first child of the content view.
        ListAdapter list = ((ListView) ((ViewGroup) notices.findViewById(android.R.id.content)).getChildAt(0))
                .getAdapter();
        FeedComment first = (FeedComment) list.getItem(0);
        FeedComment second = (FeedComment) list.getItem(1);
        // Both notices come from the same other account, whatever their order.
        assertEquals("Critic Critic", first.getRealName() + " " + second.getRealName());
        // The comment's text may be in either notice, as the order is not fixed.
        assertTrue("so so".equals(first.getContent()) || "so so".equals(second.getContent()));
        // Opening the screen marks them read, so none of category 2 remain unread.
        assertEquals(0, FeedCommentPushDao.queryUnreadByCategory(notices, 2).size());
    }

    @Test
    public void strangerPageLoadsTheOlderPageWhenScrolledToTheEnd() throws Exception {
        // one more feed than the page of 40 the list asks for
        for (int i = 0; i <= 40; i++) {
            FeedAccount.call("13900000037", "Elder", "shareTextAdd", "type", "1", "content", "older feed " + i);
        }
        Activity main = startMain();
        main.findViewById(R.id.feed_sm_btn_layout).performClick();
        final ListView rows = await(main, FeedListAdapter.class, "older feed 40");
        // The oldest feed falls outside the first page.
        assertEquals(-1, FeedAccount.row(rows, "older feed 0"));

        // The list's scroll listener is taken from the shadow, so scrolling can be reported
        // without real layout.
        AbsListView.OnScrollListener scroll = shadowOf(rows).getOnScrollListener();
        int total = rows.getAdapter().getCount();
        // Reports the last item as the one visible: with a count of 41 this is onScroll(rows, 40,
        // 1, 41).
        scroll.onScroll(rows, total - 1, 1, total);
        // The idle state after reaching the end is what asks for the older page.
        scroll.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(main, FeedListAdapter.class, "older feed 0");
        // The older page is appended in order, so feed 1 still comes before feed 0.
        assertTrue(FeedAccount.row(rows, "older feed 1") < FeedAccount.row(rows, "older feed 0"));
    }

    /** The texts that the list's rows show, one row after another. */
    private static String rowTexts(ListView list) {
        // Builds each row fresh and gathers its texts in order, so a search sees every row, not
        // just those laid out.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built without a convert view so no row's state leaks into another's.
            texts(list.getAdapter().getView(i, null, list), out);
        }
        return out.toString();
    }

    /** The texts that the row of that feed shows. */
    private static String rowText(ListView list, String feed) {
        StringBuilder out = new StringBuilder();
        // Uses FeedAccount.row to find the feed's position; callers wait for the row first.
        texts(list.getAdapter().getView(FeedAccount.row(list, feed), null, list), out);
        return out.toString();
    }

    /**
     * Depth-first: each TextView's text, buttons and edit fields included, followed by a '|'; a
     * row with name Moon Walker and content hi gives "Moon Walker|hi|".
     */
    private static void texts(View v, StringBuilder out) {
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        }
        // The loop runs only when the view is a group; a plain view ends the recursion.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static ListView list(Activity detail) {
        // The detail screens' comment list is the one under comment_list, whatever BaseAdapter
        // subclass it uses.
        return FeedAccount.list(detail.findViewById(R.id.comment_list), android.widget.BaseAdapter.class);
    }

    /** The detail screen that the tap opened, once its feed and comments came from the server. */
    private static Activity openDetail(Intent open, Class<? extends Activity> screen, final String comment)
            throws Exception {
        // setup() runs the full start, which sends the detail's fetch to the server.
        final Activity detail = Robolectric.buildActivity(screen, open).setup().get();
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                // Rebuilt rows each poll, so text that arrives later is still found.
                return rowTexts(list(detail)).contains(comment);
            }
        });
        return detail;
    }

    private static void send(Activity detail, String text) {
        ((TextView) detail.findViewById(R.id.myEditText)).setText(text);
        detail.findViewById(R.id.send).performClick();
        // One idle runs what the click posted; the server call may still finish later.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitComment(final String objId, final String text) throws Exception {
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // A plain substring search on the raw reply text, read as a third account.
                return FeedAccount.call("13900000039", "Talker", "commentlist", "objIds", objId).contains(text);
            }
        });
    }

    @Test
    public void feedDetailShowsTheCommentsTakesOneRefusesAnEmptyOneAndPraises() throws Exception {
        // A picture feed by another account, so the stranger page draws it fully.
        String feed = FeedAccount.call("13900000038", "Poster", "shareTextAdd", "type", "2",
                "content", "a busy picture", "picUrl", ApiServer.start().url() + "/files/p.jpg");
        final String objId = feed.replaceAll(".*\"objid\":(\\d+).*", "$1");
        // more comments than a row shows: the row offers the rest on the detail screen
        for (int i = 0; i <= 10; i++) {
            FeedAccount.call("13900000039", "Talker", "commentadd", "objId", objId, "content", "word " + i);
        }
        Activity main = startMain();
        main.findViewById(R.id.feed_sm_btn_layout).performClick();
        final ListView rows = await(main, FeedListAdapter.class, "a busy picture");
        // All eleven comments must be on the item before the row is built, so the row offers the
        // rest.
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                FeedItem item = (FeedItem) rows.getAdapter().getItem(FeedAccount.row(rows, "a busy picture"));
                return item.getCommentList() != null && item.getCommentList().size() > 10;
            }
        });
        // The row is built before the late comment exists, so that comment can only reach the
        // detail through the detail's own fetch.
        View row = rows.getAdapter().getView(FeedAccount.row(rows, "a busy picture"), null, rows);
        FeedAccount.call("13900000039", "Talker", "commentadd", "objId", objId, "content", "a late word");
        // comment_packeup is the row's link to the rest of the comments.
        row.findViewById(R.id.comment_packeup).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(),
                open.resolveActivity(app.getPackageManager()).getClassName());
        Activity detail = openDetail(open, CommentDetailActivity.class, "a late word");

        final ListView list = list(detail);
        // Rows before any send, to compare after each.
        final int count = list.getAdapter().getCount();
        send(detail, "   ");
        // The blank comment leaves the list as it was.
        assertEquals(count, list.getAdapter().getCount());
        send(detail, "seen it all");
        awaitComment(objId, "seen it all");
        // the comment shows once the server has taken it
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == count + 1;
            }
        });

        // The praise control in the detail's first row.
        list.getAdapter().getView(0, null, list).findViewById(R.id.layout_good).performClick();
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The regex accepts total as 1 or "1", since this feed has only this one praise.
                return FeedAccount.call("13900000038", "Poster", "coutUserPraise", "obj_id", objId, "type", "2")
                        .matches("(?s).*\"total\":\"?1\"?[,}].*");
            }
        });
    }

    @Test
    public void anonymousDetailShowsTheCommentsAndTakesOne() throws Exception {
        // Posted as another account to the anonymous list, so it shows on my anonymous page.
        String feed = FeedAccount.call("13900000040", "Masked", "global_text", "type", "1", "content", "an open secret");
        String objId = feed.replaceAll(".*\"objid\":(\\d+).*", "$1");
        // The comment is added with type "7", as the anonymous-comment tests here do.
        FeedAccount.call("13900000039", "Talker", "commentadd", "objId", objId, "type", "7",
                "content", "a reply in the dark");
        Activity main = startMain();
        ListView rows = await(main, AnonFeedAdapter.class, "an open secret");
        // A click on the whole row, not a child, opens the detail for a result.
        rows.getAdapter().getView(FeedAccount.row(rows, "an open secret"), null, rows).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AnonCommentDetailActivity.class.getName(),
                open.resolveActivity(app.getPackageManager()).getClassName());
        // The detail counts as loaded once the server's comment shows.
        Activity detail = openDetail(open, AnonCommentDetailActivity.class, "a reply in the dark");

        send(detail, "me too");
        awaitComment(objId, "me too");
    }

    @Test
    public void anAnonymousFeedSharedToMyGroupReachesAMembersGroupChat() throws Exception {
        String feed = FeedAccount.call("13900000040", "Masked", "global_text", "type", "1", "content", "pass it round");
        String objId = feed.replaceAll(".*\"objid\":(\\d+).*", "$1");
        ApiServer server = ApiServer.start();
        server.addAccount("86", "13900000045", "pw", "Member");
        // A group owned by me with the new account as member, so that member can open its chat.
        final String group = String.valueOf(ShowsApi.addGroup(server.accounts.byId(me), "Passers", "we pass on",
                false, server.accounts.byPhone("13900000045")));
        // my groups, as the sign-in fetches them
        GroupControl.getInstance().refreshMyGroups();
        // My groups are cached locally, so the share list can show this group.
        FeedAccount.await(() -> GroupControl.getInstance().getGroupInfo(group) != null);
        Activity main = startMain();
        ListView rows = await(main, AnonFeedAdapter.class, "pass it round");
        // The row's share button starts the group-share screen, read from the main screen's
        // record.
        rows.getAdapter().getView(FeedAccount.row(rows, "pass it round"), null, rows).findViewById(R.id.layout_share)
                .performClick();
        Activity share = Robolectric.buildActivity(ShareGroupActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        final ListView groups = (ListView) share.findViewById(R.id.lv_group);
        // The groups list fills asynchronously; waited for before scanning it.
        FeedAccount.await(() -> groups.getAdapter().getCount() > 0);
        // Finds the row whose group id matches; the wait above has made the group known.
        int at = 0;
        while (!group.equals(((GroupInfo) groups.getAdapter().getItem(at)).getmGroupId())) {
            at++;
        }
        groups.performItemClick(null, at, 0);
        // The dialog with rl_enter_group appears once the share is done.
        FeedAccount.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rl_enter_group) != null);

        // the member opens the group's chat
        String member = FeedAccount.signIn(app, "13900000045", "Member");
        // The group chat is opened with level 2 and the group id as its target, as the app's
        // intent builder makes it.
        final ListView chat = (ListView) Robolectric.buildActivity(LeChatActivity.class, ChatInfoConverter.buildChatIntent(app,
                LeChatEntry.create().setUserId(member).setPhone(group).setEmail("Passers").setLevel(2), null, null))
                .setup().get().findViewById(R.id.listview);
        final LeChatInfo[] card = new LeChatInfo[1];
        FeedAccount.await(() -> {
            for (int i = 0; chat.getAdapter() != null && i < chat.getAdapter().getCount(); i++) {
                Object row = chat.getAdapter().getItem(i);
                // The last row whose content is the feed's text is kept, once the chat has loaded.
                card[0] = row instanceof LeChatInfo && "pass it round".equals(((LeChatInfo) row).getContent())
                        ? (LeChatInfo) row : card[0];
            }
            return card[0] != null;
        });
        // The card carries type 30, the anonymous feed's object id in strSpec1, and me as sender.
        assertEquals(30, card[0].getType());
        assertEquals(objId, card[0].getStrSpec1());
        assertEquals(me, card[0].getFrom());
    }

    /** A bulletin's detail, opened as its row opens it, takes its button to the bulletin's page. */
    @Test
    public void aBulletinsDetailButtonOpensItsPage() throws Exception {
        // A bulletin feed built locally, type 19, with only title and page URL; no server is
        // involved.
        BulletinInfo bulletin = new BulletinInfo();
        bulletin.setTitle("Fair");
        bulletin.setPageUrl("http://127.0.0.1/fair");
        FeedItem feed = new FeedItem();
        feed.setType(19);
        feed.setBulletinInfo(bulletin);
        // Opened with the feed in feed_item and from 2, as its row opens it.
        Intent open = new Intent("com.lenovo.vcs.weaverth.anon.comment.AnonCommentDetailActivity")
                .putExtra("from", 2).putExtra("feed_item", feed);
        ListView list = list(Robolectric.buildActivity(AnonCommentDetailActivity.class, open).setup().get());
        // The detail's first row holds the bulletin, whose tv_vib_comment button opens the page.
        FeedAccount.adapter(list).getView(0, null, list).findViewById(R.id.tv_vib_comment).performClick();
        // Read from the application's record of started activities.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("com.lenovo.vcs.weaverth.dialog.chat.notifaction.NotifyActivity", page.getAction());
        // The bulletin's page URL reaches the notice screen in the YunYingURL extra.
        assertEquals("http://127.0.0.1/fair", page.getStringExtra("YunYingURL"));
    }

    /** The main screen that an intent opens: the navigation, at the tab the intent names. */
    private Activity navigation(Intent open) {
        // The intent must resolve to MainActivity through the manifest.
        assertEquals(MainActivity.class.getName(), open.resolveActivity(app.getPackageManager()).getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // Idling lets the main screen apply the tab the intent names.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void navigationWithATabOpensThatTab() {
        // The helper starts the navigation through the application, so its intent is read from the
        // application's record.
        CallExternal.gotoPicWall(app);
        Activity main = navigation(shadowOf(app).getNextStartedActivity());
        // tv_tab_qyy is selected and the feed tab is not.
        assertTrue(main.findViewById(R.id.tv_tab_qyy).isSelected());
        assertFalse(main.findViewById(R.id.tv_tab_feed).isSelected());
    }

    @Test
    public void aCommentOnMyFeedNotifiesAndItsTapOpensTheFeeds() throws Exception {
        // Clears notifications first so the first shown is this test's.
        NotificationCenter.getInstance(app).clearNotification();
        // as the push of another user's comment on my feed is handled
        FeedComment comment = new FeedComment();
        // A user id one above mine, so the comment comes from an account other than mine; a me of
        // 1001 gives 1002.
        comment.setUserid(Long.parseLong(me) + 1);
        comment.setCategory(2);
        comment.setContent("nice one");
        // Handled as if pushed, without a push server.
        new AddCommentPushHandler().postHandle(comment, null);
        final android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(
                android.content.Context.NOTIFICATION_SERVICE);
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                return !shadowOf(nm).getAllNotifications().isEmpty();
            }
        });
        // The notification's content intent is read back as saved by its pending intent.
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // The tap's action must be the feed screen's.
        assertEquals("com.lenovo.vcs.weaverth.feed.ui.FeedActivity", tap.getAction());
        // The navigation opens with the feed tab selected.
        assertTrue(navigation(tap).findViewById(R.id.tv_tab_feed).isSelected());
        // Clears again so later tests in the process start with no notifications.
        NotificationCenter.getInstance(app).clearNotification();
    }

    @Test
    public void theAnonymousMenusTextItemOpensThePublishScreen() throws Exception {
        // the running navigation, asked by a tab intent for the anonymous page with its menu
        Intent start = shadowOf(Robolectric.buildActivity(WeaverRoot.class).setup().get()).getNextStartedActivity();
        // The running main screen is kept so a new intent can be delivered to it.
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class, start).setup();
        // newIntent hands the tab intent to the running screen, with the anonymous tab, page
        // change, no photo warning and the menu shown.
        running.newIntent(new Intent("com.lenovo.vcs.weaverth.main.StartNavigationWithTab")
                .putExtra("target_tab", 1).putExtra("change_page", true).putExtra("warn_photo", 0)
                .putExtra("show_menu", true));
        // Idling lets the screen switch tab and show its menu dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Activity main = running.get();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The menu's text item is found by its drawable, as the items have no ids.
        clickImage(menu, R.drawable.menu_text);
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PublishAnonActivity.class.getName(), open.resolveActivity(app.getPackageManager()).getClassName());
    }

    /** Clicks the clickable image that shows that drawable. */
    private static boolean clickImage(View v, int drawable) {
        // Only an ImageView with a click listener whose drawable was made from that resource
        // counts.
        if (v instanceof ImageView && v.hasOnClickListeners()
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == drawable) {
            return v.performClick();
        }
        // Searches depth-first through groups; the first match is clicked.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickImage(((ViewGroup) v).getChildAt(i), drawable)) {
                return true;
            }
        }
        // False when nothing matches; callers do not check it, so a miss shows up in the next
        // assertion.
        return false;
    }

    @Test
    public void aForwardedLinksPreviewOpensTheCampaignPage() throws Exception {
        // A link feed, type 4, built locally with no server.
        FeedItem link = new FeedItem();
        link.setType(4);
        link.setContent("join us");
        link.setLinkUrl("http://127.0.0.1/campaign?id=1");
        // the forward screen, as a feed's share to my feeds opens it
        Activity forward = Robolectric.buildActivity(com.lenovo.vcs.weaverth.contacts.feed.TransFeedActivity.class,
                new Intent().putExtra("video_from_share", 8).putExtra("share_video_info", (android.os.Parcelable) link))
                .setup().get();
        // The preview opens the campaign screen as a plain start.
        forward.findViewById(R.id.truans_video_preview).performClick();
        Intent open = shadowOf(forward).getNextStartedActivity();
        assertEquals(com.lenovo.vcs.weaverth.contacts.campaign.CampaignRoleActivity.class.getName(),
                open.resolveActivity(app.getPackageManager()).getClassName());
        Activity campaign = Robolectric.buildActivity(com.lenovo.vcs.weaverth.contacts.campaign.CampaignRoleActivity.class,
                open).setup().get();
        String loaded = shadowOf((android.webkit.WebView) campaign.findViewById(R.id.campaign_web_view)).getLastLoadedUrl();
        // The link already has a query, so the token follows with & and the campaign URL's own
        // parameters are kept.
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1/campaign?id=1&token="));
    }

    @Test
    public void aVideoOnTheProfilesPublishScreenStaysWhenThePlacePickerIsLeft() throws Exception {
        // the publish screen, as my profile page's publish item opens it
        Activity screen = Robolectric.buildActivity(com.lenovo.vcs.weaverth.contacts.feed.PublishFeedActivity.class,
                new Intent("com.lenovo.vcs.weaverth.contacts.feed.start.PublishFeedActivity").putExtra("video_from_share", 7))
                .setup().get();
        // a clip from the recorder
        screen.findViewById(R.id.action_video).performClick();
        Intent record = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A recorded clip's result: its media path in the cache dir and its first frame from a
        // photo.
        shadowOf(screen).receiveResult(record, Activity.RESULT_OK, new Intent()
                .putExtra("mediaUrl", new File(app.getCacheDir(), "clip.mp4").getPath())
                .putExtra("imageUrl", FeedAccount.photo(app).getPath()));
        // the place picker left without a place
        screen.findViewById(R.id.publish_location).performClick();
        // The place picker is also started for a result.
        Intent place = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Cancelled with no data, the case where the clip must not be lost.
        shadowOf(screen).receiveResult(place, Activity.RESULT_CANCELED, null);
        // the clip is what is published
        screen.findViewById(R.id.publish_share).performClick();
        // The screen's result code is the value the profile's publish screen uses.
        assertEquals(4123123, shadowOf(screen).getResultCode());
        // The result carries 1 in video_from_share and the clip's path, the same one passed in.
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("video_from_share", -1));
        assertEquals(new File(app.getCacheDir(), "clip.mp4").getPath(),
                shadowOf(screen).getResultIntent().getStringExtra("mediaUrl"));
    }

    @Test
    public void anUnreadNoticeOpensItsFeedsDetailFromTheServer() throws Exception {
        // A picture feed by another account, with one comment by a third.
        String feed = FeedAccount.call("13900000043", "Shown", "shareTextAdd", "type", "2",
                "content", "seen from a notice", "picUrl", ApiServer.start().url() + "/files/p.jpg");
        long objId = Long.parseLong(feed.replaceAll(".*\"objid\":(\\d+).*", "$1"));
        FeedAccount.call("13900000039", "Talker", "commentadd", "objId", String.valueOf(objId), "content", "noticed it");
        // the notice of that comment, as the comment push stores it
        FeedComment notice = new FeedComment();
        notice.setCommentId(9);
        notice.setId(objId);
        notice.setObjectId(objId);
        notice.setCategory(2);
        notice.setContent("noticed it");
        notice.setCreateAt(System.currentTimeMillis());
        // Inserted under me, so the notices screen shows it as one of mine.
        FeedCommentPushDao.insertComment(notice, me, app);
        // The notices screen opened as the feed side opens it.
        Activity notices = Robolectric.buildActivity(UnReadCommentActivity.class,
                new Intent().putExtra("type_from", UnReadCommentActivity.FROM_FEED)).setup().get();
        ListView list = (ListView) ((ViewGroup) notices.findViewById(android.R.id.content)).getChildAt(0);
        // The notice row's click starts the feed's detail for a result.
        list.getAdapter().getView(0, null, list).performClick();
        Intent open = shadowOf(notices).getNextStartedActivityForResult().intent;
        // The detail fetches the comment from the server.
        Activity detail = openDetail(open, CommentDetailActivity.class, "noticed it");
        // The feed's own text must show too, so it is loaded from the server, not just the notice.
        assertTrue(rowTexts(list(detail)).contains("seen from a notice"));
    }

    @Test
    public void anUnreadNoticeOfAPraisedLinkOpensTheLinkAboveItsPraise() throws Exception {
        // A link feed, type 4, praised by one account and commented on by another.
        String feed = FeedAccount.call("13900000043", "Shown", "shareTextAdd", "type", "4",
                "content", "a link to see", "picUrl", ApiServer.start().url() + "/files/p.jpg");
        long objId = Long.parseLong(feed.replaceAll(".*\"objid\":(\\d+).*", "$1"));
        FeedAccount.call("13900000036", "Reader", "userPraise", "obj_id", String.valueOf(objId));
        FeedAccount.call("13900000039", "Talker", "commentadd", "objId", String.valueOf(objId), "content", "a good link");
        FeedComment notice = new FeedComment();
        notice.setCommentId(9);
        notice.setId(objId);
        notice.setObjectId(objId);
        notice.setCategory(2);
        notice.setContent("a good link");
        notice.setCreateAt(System.currentTimeMillis());
        FeedCommentPushDao.insertComment(notice, me, app);
        Activity notices = Robolectric.buildActivity(UnReadCommentActivity.class,
                new Intent().putExtra("type_from", UnReadCommentActivity.FROM_FEED)).setup().get();
        ListView list = (ListView) ((ViewGroup) notices.findViewById(android.R.id.content)).getChildAt(0);
        list.getAdapter().getView(0, null, list).performClick();
        Intent open = shadowOf(notices).getNextStartedActivityForResult().intent;
        // The detail counts as loaded once the praiser's name shows.
        ListView detail = list(openDetail(open, CommentDetailActivity.class, "Reader"));
        // the link's own row first, its praise below it
        assertTrue(detail.getAdapter().getView(0, null, detail) instanceof DefaultFeedView);
    }

    /**
     * Signs in another account and starts the app anew, as that account's own phone would: without
     * the comments this one stored.
     */
    private Activity startAs(String phone, String name) throws Exception {
        // Signs out before the local data is cleared.
        FeedAccount.signOut(app);
        // Deletes every stored comment notice through the content provider, so the new account
        // starts with none.
        app.getContentResolver().delete(FlashContent.FeedComment.CONTENT_URI, null, null);
        // Clears the stranger-page helper, as setUp does, before the new sign-in.
        ReflectionHelpers.setStaticField(FeedListDataHelper.class, "instance", null);
        // The new account's id is not kept; me is left as it was.
        FeedAccount.signIn(app, phone, name);
        return startMain();
    }

    /** The detail screen of an anonymous feed, opened by a tap on its row, once it shows that text. */
    private static Activity openAnonDetail(Activity main, String feed, String shown) throws Exception {
        // Waits for the post on the anonymous page, then opens its detail by a tap on the row.
        ListView rows = await(main, AnonFeedAdapter.class, feed);
        rows.getAdapter().getView(FeedAccount.row(rows, feed), null, rows).performClick();
        // The detail is read from the for-result record and counted as loaded once it shows that
        // text.
        return openDetail(shadowOf(main).getNextStartedActivityForResult().intent, AnonCommentDetailActivity.class,
                shown);
    }

    @Test
    public void aCommentUnderTheMarkShowsUnderItToThePostsAuthorToo() throws Exception {
        // A post by another account, on which the new account comments under a mark.
        String objId = FeedAccount.call("13900000041", "Dancer", "global_text", "type", "1", "content",
                "a masked ball").replaceAll(".*\"objid\":(\\d+).*", "$1");
        // an account with no mark yet (this class's own keeps the one the publish screen's test set)
        Activity detail = openAnonDetail(startAs("13900000045", "Walker"), "a masked ball", "a masked ball");
        // Sets a mark from the detail's own button, which opens the mark dialog.
        detail.findViewById(R.id.set_mark).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((TextView) ask.findViewById(R.id.dialog_anon_content)).setText("Moon Walker");
        ask.findViewById(R.id.dialog_anonlabel_ok).performClick();
        // The mark shows once accepted, the sign the dialog's confirm has taken effect.
        final TextView mark = (TextView) detail.findViewById(R.id.anonymous_use_mark);
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                return mark.getVisibility() == View.VISIBLE;
            }
        });
        // the mark ticked, and the author let see my account
        mark.performClick();
        // ll_anon_show lets the post's author see the commenting account.
        detail.findViewById(R.id.ll_anon_show).performClick();
        send(detail, "guess who");
        awaitComment(objId, "guess who");
        final ListView mine = list(detail);
        // The '|' that texts adds after each TextView means the mark must be the whole text of one
        // view.
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                return rowTexts(mine).contains("Moon Walker|");
            }
        });

        // the post's author sees it under the mark, with the link to add me
        ListView theirs = list(openAnonDetail(startAs("13900000041", "Dancer"), "a masked ball", "guess who"));
        View row = null;
        // Stops at the first row whose floor text is the mark; others leave row null.
        for (int i = 0; i < theirs.getAdapter().getCount() && row == null; i++) {
            View v = theirs.getAdapter().getView(i, null, theirs);
            TextView floor = (TextView) v.findViewById(R.id.anon_floor_textview);
            row = floor != null && "Moon Walker".equals(floor.getText().toString()) ? v : null;
        }
        // On failure the message gives every row's texts.
        assertTrue(rowTexts(theirs), row != null);
        // The author sees the link to add the commenter.
        assertEquals(View.VISIBLE, row.findViewById(R.id.anon_floor_adduser).getVisibility());
    }

    @Test
    public void aMansCommentOnAWomenOnlyPostIsRefused() throws Exception {
        // The cached account's gender is set to 1 and switched in before the post is loaded.
        AccountDetailInfo man = CacheCoreManager.getInstance(app).getCurrentAccount();
        man.setGender(1);
        CacheCoreManager.getInstance(app).switchAccount(man);
        // published for women only, as PublishFeedTask sends it
        String objId = FeedAccount.call("13900000042", "Lady", "global_text", "type", "1", "content",
                "ladies only", "allowGender", "0").replaceAll(".*\"objid\":(\\d+).*", "$1");
        Activity detail = openAnonDetail(startMain(), "ladies only", "ladies only");
        send(detail, "let me in");
        // The refusal is a toast with that exact text.
        assertEquals("此贴仅女性用户可参与评论", ShadowToast.getTextOfLatestToast());
        // The comment never reached the server.
        assertFalse(FeedAccount.call("13900000042", "Lady", "commentlist", "objIds", objId).contains("let me in"));
    }

    /** Confirms "mask" in the menu that opens, and waits for its success toast. */
    private void mask() throws Exception {
        // Picks mask in the long-press menu, then confirms it in the dialog that follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.mask_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                // The success toast is the sign the server took the mask.
                return app.getString(R.string.anon_setting_succeed).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void aMaskedAuthorsPostsLeaveMyAnonymousPage() throws Exception {
        FeedAccount.call("13900000046", "Rude", "global_text", "type", "1", "content", "a rude whisper");
        ListView rows = await(startMain(), AnonFeedAdapter.class, "a rude whisper");
        // the row's long press (out of the list, a press that is not taken would look for a menu there)
        View row = rows.getAdapter().getView(FeedAccount.row(rows, "a rude whisper"), null, rows);
        // The row's long-press listener is called directly, so the list plays no part.
        shadowOf(row).getOnLongClickListener().onLongClick(row);
        mask();
        // the page anew, once it shows a newer post, has none of that author's
        FeedAccount.call("13900000046", "Rude", "global_text", "type", "1", "content", "another rude whisper");
        FeedAccount.call("13900000047", "Kind", "global_text", "type", "1", "content", "a kind whisper");
        // Waiting for the kind post makes sure the new page has loaded before the masked author's
        // posts are looked for.
        rows = await(startMain(), AnonFeedAdapter.class, "a kind whisper");
        // Neither the older nor the newer post by the masked author shows.
        assertTrue(FeedAccount.row(rows, "a rude whisper") < 0 && FeedAccount.row(rows, "another rude whisper") < 0);
    }

    @Test
    public void aMaskedCommentersWordsNoLongerReachMyAnonymousPost() throws Exception {
        // My own anonymous post, commented on by another account.
        String objId = FeedAccount.call("13900000033", "Tabber", "global_text", "type", "1", "content",
                "my own secret").replaceAll(".*\"objid\":(\\d+).*", "$1");
        FeedAccount.call("13900000046", "Rude", "commentadd", "objId", objId, "type", "7", "content", "a rude reply");
        ListView comments = list(openAnonDetail(startMain(), "my own secret", "a rude reply"));
        // Finds the row showing the rude comment and long-presses its root, which opens its menu.
        for (int i = 0; i < comments.getAdapter().getCount(); i++) {
            View row = comments.getAdapter().getView(i, null, comments);
            TextView text = (TextView) row.findViewById(R.id.comment_textview);
            if (text != null && "a rude reply".equals(text.getText().toString())) {
                row.findViewById(R.id.comment_root).performLongClick();
            }
        }
        mask();
        // the post anew, once it shows a later comment, has none of that account's
        FeedAccount.call("13900000046", "Rude", "commentadd", "objId", objId, "type", "7", "content", "a rude answer");
        FeedAccount.call("13900000047", "Kind", "commentadd", "objId", objId, "type", "7", "content", "a kind reply");
        // startAs with the same account reloads with fresh local state, so the check covers what
        // the server sends.
        String shown = rowTexts(list(openAnonDetail(startAs("13900000033", "Tabber"), "my own secret", "a kind reply")));
        // No text from the masked account, old or new.
        assertFalse(shown, shown.contains("a rude"));
    }

    @Test
    public void aReplyShowsAnotherAccountWhomItAnswers() throws Exception {
        // A picture feed by another account with one comment by a third.
        String objId = FeedAccount.call("13900000038", "Poster", "shareTextAdd", "type", "2", "content",
                "a quiet picture", "picUrl", ApiServer.start().url() + "/files/p.jpg")
                .replaceAll(".*\"objid\":(\\d+).*", "$1");
        FeedAccount.call("13900000039", "Talker", "commentadd", "objId", objId, "content", "first word");
        Activity main = startMain();
        main.findViewById(R.id.feed_sm_btn_layout).performClick();
        final ListView rows = await(main, FeedListAdapter.class, "a quiet picture");
        // The row's comments come in after the row appears, so the text is polled.
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                return rowText(rows, "a quiet picture").contains("first word");
            }
        });
        // a tap on Talker's comment under the row answers it
        rows.getAdapter().getView(FeedAccount.row(rows, "a quiet picture"), null, rows)
                .findViewById(R.id.comment_textview).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.myEditText)).setText("agreed");
        input.findViewById(R.id.send).performClick();
        awaitComment(objId, "agreed");

        // The feed's author sees the reply in the row with both names.
        Activity theirs = startAs("13900000038", "Poster");
        theirs.findViewById(R.id.feed_sm_btn_layout).performClick();
        final ListView posters = await(theirs, FeedListAdapter.class, "a quiet picture");
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                // The row names who replied to whom.
                return rowText(posters, "a quiet picture").contains("Tabber replied to Talker: agreed");
            }
        });
    }

    /**
     * The detail screen of a feed once it shows that text, opened from the feed's author's page,
     * which a tap on the author's name in the feed tab opens.
     */
    private Activity detailFromAuthorsPage(String feed, String shown) throws Exception {
        Activity main = startMain();
        main.findViewById(R.id.feed_sm_btn_layout).performClick();
        ListView rows = await(main, FeedListAdapter.class, feed);
        // The author's name in the row opens the author's page.
        rows.getAdapter().getView(FeedAccount.row(rows, feed), null, rows).findViewById(R.id.feed_name).performClick();
        Activity page = Robolectric.buildActivity(FeedProfileActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        // The author's page lists posts through BaseFeedAdapter.
        ListView posts = await(page, BaseFeedAdapter.class, feed);
        // A tap on the post's row opens its detail for a result.
        posts.getAdapter().getView(FeedAccount.row(posts, feed), null, posts).performClick();
        return openDetail(shadowOf(page).getNextStartedActivityForResult().intent, CommentDetailActivity.class, shown);
    }

    @Test
    public void aPostOpenedFromItsAuthorsPageShowsItsPraise() throws Exception {
        String objId = FeedAccount.call("13900000038", "Poster", "shareTextAdd", "type", "2", "content",
                "praised at home", "picUrl", ApiServer.start().url() + "/files/p.jpg")
                .replaceAll(".*\"objid\":(\\d+).*", "$1");
        // Praised by another account, whose name the detail must show.
        FeedAccount.call("13900000036", "Reader", "userPraise", "obj_id", objId);
        // the praise row names the one who praised it
        detailFromAuthorsPage("praised at home", "Reader");
    }

    @Test
    public void aTapOnACommentsRowInTheDetailRepliesToIt() throws Exception {
        String objId = FeedAccount.call("13900000038", "Poster", "shareTextAdd", "type", "2", "content",
                "asked at home", "picUrl", ApiServer.start().url() + "/files/p.jpg")
                .replaceAll(".*\"objid\":(\\d+).*", "$1");
        // The comment the detail must show and then answer.
        FeedAccount.call("13900000039", "Talker", "commentadd", "objId", objId, "content", "a question");
        Activity detail = detailFromAuthorsPage("asked at home", "a question");
        // scrolled to the comment, a tap on its date where the screen lays its row out
        ListView list = list(detail);
        // Selecting the last row then idling lays it out as a child of the list.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The last child is the comment's row once laid out.
        View row = list.getChildAt(list.getChildCount() - 1);
        assertTrue(row instanceof CommentDetailItemView);
        View date = row.findViewById(R.id.comment_detail_date);
        // Centre of the date view, then each ancestor's left and top up to the row: a 100-by-20
        // date at 30,40 inside a child at 10,5 gives 90,55.
        float x = date.getWidth() / 2f;
        float y = date.getHeight() / 2f;
        for (View v = date; v != row; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        // Down and up 50 ms apart, a tap too short to count as a long press.
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The next send answers the tapped comment.
        send(detail, "an answer");
        awaitComment(objId, "an answer");
        // The id addAccount gives for that phone is taken as the commenter's id.
        String talker = ApiServer.start().addAccount("86", "13900000039", "pw", "Talker");
        // The reply stores the commenter as the one it answers.
        assertTrue(FeedAccount.call("13900000039", "Talker", "commentlist", "objIds", objId)
                .contains("\"toUser\":\"" + talker + "\""));
    }

    /** A finger held on the row where that child of it lies, past the long-press time, then lifted. */
    private static void holdOn(View row, View at) {
        // Same row-relative centre as in the tap test.
        float x = at.getWidth() / 2f;
        float y = at.getHeight() / 2f;
        for (View v = at; v != row; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A second of main-looper time passes while held, past the long-press timeout, so the
        // long-press callback posted on the down fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The up event carries the time after the hold.
        row.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLongPressOnAnotherUsersAnonymousPostOpensItsMenuAndNotItsDetail() throws Exception {
        // A post by another account, which the signed-in account long-presses.
        FeedAccount.call("13900000048", "Holder", "global_text", "type", "1", "content", "a held whisper");
        Activity main = startMain();
        ListView rows = await(main, AnonFeedAdapter.class, "a held whisper");
        int position = FeedAccount.row(rows, "a held whisper");
        // Selecting the row then idling lays it out as a list child.
        rows.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The child index is the position minus the first visible position.
        View row = rows.getChildAt(position - rows.getFirstVisiblePosition());
        // Drains the activity starts made while starting, so the check below sees only what the
        // press starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens the start opened
        }
        // The hold is on the post's date, inside the row.
        holdOn(row, row.findViewById(R.id.feed_date));
        // The menu dialog shows, with its mask item.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.mask_layout) != null);
        // No detail screen was started.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aLongPressOnACommentsRowInTheDetailOpensItsMenuAndNoReply() throws Exception {
        String objId = FeedAccount.call("13900000038", "Poster", "shareTextAdd", "type", "2", "content",
                "held at home", "picUrl", ApiServer.start().url() + "/files/p.jpg")
                .replaceAll(".*\"objid\":(\\d+).*", "$1");
        FeedAccount.call("13900000039", "Talker", "commentadd", "objId", objId, "content", "a remark");
        Activity detail = detailFromAuthorsPage("held at home", "a remark");
        ListView list = list(detail);
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(list.getChildCount() - 1);
        assertTrue(row instanceof CommentDetailItemView);
        // The hold is on the comment's date, inside its row.
        holdOn(row, row.findViewById(R.id.comment_detail_date));
        // The comment's menu dialog shows.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // what is sent next is a comment on the feed, not an answer to the pressed one
        send(detail, "a word of mine");
        awaitComment(objId, "a word of mine");
        String talker = ApiServer.start().addAccount("86", "13900000039", "pw", "Talker");
        // The comment is on the feed, not an answer to the pressed one.
        assertFalse(FeedAccount.call("13900000039", "Talker", "commentlist", "objIds", objId)
                .contains("\"toUser\":\"" + talker + "\""));
    }
}
