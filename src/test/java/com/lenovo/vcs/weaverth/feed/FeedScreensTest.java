package com.lenovo.vcs.weaverth.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.AnonFeedAdapter;
import com.lenovo.vcs.weaverth.anon.mymsg.MyAnonMsgActivity;
import com.lenovo.vcs.weaverth.anon.op.ReportAnonOp;
import com.lenovo.vcs.weaverth.cache.FlashContent.FeedList;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.feed.op.GetFeedListOp;
import com.lenovo.vcs.weaverth.feed.op.PublishFeedTextOp;
import com.lenovo.vcs.weaverth.flower.FlowerItem;
import com.lenovo.vcs.weaverth.flower.FlowerManager;
import com.lenovo.vcs.weaverth.flower.FlowerRecieveListAdapter;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.profile.profilepage.ProfileActivity;
import com.lenovo.vcs.weaverth.util.ProfileConstants;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import stub.api.ApiServer;

/**
 * Feed screens, signed in against the API stand-in, opened by the intents the app sends: a user's
 * feed page and forwarding a feed with its pictures from it, my anonymous messages and a report
 * and the received flowers list.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedScreensTest {
    private YouyueAbstratActivity activity;
    private String userId;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(YouyueAbstratActivity.class).create().get();
        userId = FeedAccount.signIn(activity, "13900000022", "Viewer");
    }

    @After
    public void signOut() {
        FeedAccount.signOut(activity);
    }

    /** The screen the manifest names for the intent, started with it. */
    private Activity open(Intent intent) throws Exception {
        // A null result means that no activity in the manifest takes this intent, and the test
        // fails here with a NullPointerException.
        String name = intent.resolveActivity(activity.getPackageManager()).getClassName();
        // setup() creates, starts and resumes the screen, so it is showing when this returns.
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    private FeedItem publish(String text) {
        FeedItem feed = new FeedItem();
        feed.setType(1);
        feed.setContent(text);
        new PublishFeedTextOp(activity, feed, new FeedEventListener() {
            public void onFeedEvent(int what, int code, Object data) {
            }
        }, false, 1, FeedList.CONTENT_URI).run();
        // The same FeedItem is returned because the op fills it in: its object id is used after
        // publish.
        return feed;
    }

    private static void awaitRow(final Activity screen, final Class<?> adapter, final String text) throws Exception {
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                // list() gives null until the screen has laid its list out. row() then gives -1,
                // so the wait goes on.
                return FeedAccount.row(FeedAccount.list(screen.getWindow().getDecorView(), adapter), text) >= 0;
            }
        });
    }

    @Test
    public void feedPageListsThatUsersFeeds() throws Exception {
        publish("my page feed");
        ContactCloud contact = new ContactCloud();
        contact.setAccountId(userId);
        awaitRow(open(new Intent("com.lenovo.vcs.weaver.contacts.feed.start.FeedProfileActivity")
                .putExtra("detail", contact)), BaseFeedAdapter.class, "my page feed");
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aFeedForwardedFromAnotherUsersPageReachesTheServerAndTheListWithEveryPicture() throws Exception {
        // Pictures point into the server's own file store, so the screens can fetch them.
        String files = ApiServer.start().url() + "/files/";
        FeedAccount.call("13900000023", "Poster", "shareTextAdd", "type", "2", "content", "original words",
                "picUrl", files + "a.jpg", "picUrl2", files + "b.jpg");
        ContactCloud poster = new ContactCloud();
        // The phone is known from the call above, so this gives the poster's existing id and adds
        // no new account.
        poster.setAccountId(ApiServer.start().addAccount("86", "13900000023", "pw", "Poster"));
        poster.setContactType(2);
        ProfileActivity page = (ProfileActivity) open(new Intent(ProfileConstants.START_PROFILE_PAGE_ACTION)
                .putExtra(ProfileConstants.START_PROFILE_PAGE_KEY_DETAIL, poster));
        awaitRow(page, BaseFeedAdapter.class, "original words");
        ListView rows = FeedAccount.list(page.getWindow().getDecorView(), BaseFeedAdapter.class);

        // the page's share menu on that feed, then "to Youyue": the forward screen
        page.shareFeed((FeedItem) rows.getAdapter().getItem(FeedAccount.row(rows, "original words")));
        page.findViewById(R.id.share2Youyue).performClick();
        // The next request that the page starts for a result is the forward screen.
        final Activity forward = open(shadowOf(page).getNextStartedActivityForResult().intent);
        ((TextView) forward.findViewById(R.id.edittext_input)).setText("so true");
        forward.findViewById(R.id.publish_share).performClick();
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                return forward.isFinishing();
            }
        });

        final Object[] list = new Object[1];
        new GetFeedListOp(activity, new FeedEventListener() {
            public void onFeedEvent(int what, int code, Object data) {
                // Only the data of a what 1 event is kept. Other events leave it as it was.
                list[0] = what == 1 ? data : list[0];
            }
        }, false, IOperation.OperationClass.USER, 1, null).run();
        FeedItem first = ((List<FeedItem>) list[0]).get(0);
        // A forward's content is my words, then "//", then the original text.
        assertEquals("so true//original words", first.getContent());
        assertEquals(userId, String.valueOf(first.getUserId()));
        // Both of the original's pictures, in the same order.
        assertEquals(java.util.Arrays.asList(files + "a.jpg", files + "b.jpg"), first.getPicUrl());
    }

    @Test
    public void myAnonymousMessagesListAndAReportReachesTheServer() throws Exception {
        final FeedItem secret = publish("a secret");
        awaitRow(open(new Intent(activity, MyAnonMsgActivity.class)), AnonFeedAdapter.class, "a secret");

        final int[] answer = {0};
        // This goes through ViewDealer's pools rather than run(), so the answer comes on another
        // thread and is awaited.
        ViewDealer.getVD().submit(new ReportAnonOp(activity, new FeedEventListener() {
            public void onFeedEvent(int what, int code, Object data) {
                // 0 means no answer yet. Any other event sets -1, so the wait ends and the assert
                // fails on -1 rather than timing out.
                answer[0] = what == ReportAnonOp.action ? code : -1;
            }
        }, secret.getObjectId(), Long.parseLong(userId)));
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                return answer[0] != 0;
            }
        });
        assertEquals(200, answer[0]);
    }

    @Test
    public void sentFlowersShowInTheReceivedList() throws Exception {
        final String picture = ApiServer.get().url() + "/files/viewer.jpg";
        // The picture is set on the server's account before the flowers are sent, so the received
        // list has it to show.
        ApiServer.get().accounts.byId(userId).picUrl = picture;
        final boolean[] sent = new boolean[1];
        // The 41L here is the objid that the list screen is opened with below, and 3 is the count
        // its header must show.
        FlowerManager.getInstance().sendNormalFlower(activity, 1, 3, new ShowInfo(41L, userId),
                new com.lenovo.vcs.weaverth.relation.op.ResultCallback<String>() {
                    public void onResult(boolean ok, int errorCode, String data) {
                        sent[0] = ok;
                    }
                });
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                return sent[0];
            }
        });

        Activity screen = open(new Intent("com.lenovo.vcs.weaverth.flower.FlowerRecieveListActivity")
                .putExtra("from", 4).putExtra("userid", userId).putExtra("objid", 41L));
        final TextView count = (TextView) screen.findViewById(R.id.fl_tv_flower_count);
        final String expected = screen.getString(R.string.recv_flower_count, 3);
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(count.getText().toString());
            }
        });
        // the sender shows with his account's picture
        ListView rows = FeedAccount.list(screen.getWindow().getDecorView(), FlowerRecieveListAdapter.class);
        assertEquals(picture, ((FlowerItem) rows.getAdapter().getItem(0)).getContactCloud().getPictrueUrl());
    }
}
