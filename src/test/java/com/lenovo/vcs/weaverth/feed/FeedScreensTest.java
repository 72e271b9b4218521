package com.lenovo.vcs.weaverth.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.mymsg.MyAnonMsgActivity;
import com.lenovo.vcs.weaverth.anon.op.GetAnonFeedOp;
import com.lenovo.vcs.weaverth.anon.op.ReportAnonOp;
import com.lenovo.vcs.weaverth.cache.FlashContent.FeedList;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.cache.service.CacheCoreManager;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.feed.comment.FeedCommentPushDao;
import com.lenovo.vcs.weaverth.feed.comment.ui.UnReadCommentActivity;
import com.lenovo.vcs.weaverth.feed.op.PublishFeedTextOp;
import com.lenovo.vcs.weaverth.feed.ui.FeedListUIHelper;
import com.lenovo.vcs.weaverth.feed.ui.FeedProfileActivity;
import com.lenovo.vcs.weaverth.flower.FlowerManager;
import com.lenovo.vcs.weaverth.flower.FlowerRecieveListActivity;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshListView;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.LoginStatus;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stub.api.ApiServer;

/**
 * Feed screens, signed in against the API stand-in: the feed tab's page (job 1), unread comment
 * notices, a user's feed page, anonymous feeds (list, report, my anonymous messages) and the
 * received flowers list (jobs 4 to 7).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YouyueApplication.class)
public class FeedScreensTest {
    private YouyueAbstratActivity activity;
    private String userId;
    private final List<Object[]> events = Collections.synchronizedList(new ArrayList<Object[]>());
    private final FeedEventListener listener = new FeedEventListener() {
        @Override
        public void onFeedEvent(int what, int code, Object data) {
            events.add(new Object[] {what, code, data});
        }
    };

    @Before
    public void setUp() throws Exception {
        ConfigReset.reset();
        ApiServer server = ApiServer.start();
        String phone = "13900000022";
        AccountDetailInfo account = new AccountDetailInfo();
        userId = server.addAccount("86", phone, "pw", "Viewer");
        account.setUserId(userId);
        account.setName("Viewer");
        account.setToken(server.tokenFor(phone));
        activity = Robolectric.buildActivity(YouyueAbstratActivity.class).create().get();
        CacheCoreManager.getInstance(activity).switchAccount(account);
        LoginStatus signedIn = new LoginStatus();
        signedIn.passport = phone;
        signedIn.passwd = "pw";
        signedIn.token = account.getToken();
        signedIn.status = LoginStatus.LOGIN_SUCCESS;
        new CacheShell(activity).getLoginStatusCache().insert(signedIn);
        assertTrue(ConfigManager.getInstance(activity).sync());
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private Object[] last(int what) {
        synchronized (events) {
            for (int i = events.size() - 1; i >= 0; i--) {
                if ((Integer) events.get(i)[0] == what) {
                    return events.get(i);
                }
            }
        }
        return null;
    }

    /** Whether a row of the list holds a feed of that text. */
    private static boolean shows(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item;
            try {
                item = list.getAdapter().getItem(i);
            } catch (IndexOutOfBoundsException footer) {
                continue;
            }
            if (item instanceof FeedItem && text.equals(((FeedItem) item).getContent())) {
                return true;
            }
        }
        return false;
    }

    private FeedItem publish(String text) {
        FeedItem feed = new FeedItem();
        feed.setType(1);
        feed.setContent(text);
        new PublishFeedTextOp(activity, feed, listener, false, 1, FeedList.CONTENT_URI).run();
        return feed;
    }

    @Test
    public void feedTabPageShowsTheServersFeeds() throws Exception {
        publish("on the tab");
        View page = activity.getLayoutInflater().inflate(R.layout.feed_pager_main, null);
        activity.setContentView(page);
        FeedListUIHelper tab = new FeedListUIHelper(activity, page);
        assertTrue(tab.selectThisTab());
        final ListView rows = ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list))
                .getRefreshableView();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shows(rows, "on the tab");
            }
        });
    }

    @Test
    public void unreadCommentNoticesShowAndAreMarkedRead() {
        FeedComment notice = new FeedComment();
        notice.setCommentId(7);
        notice.setCategory(2);
        notice.setContent("what a view");
        notice.setCreateAt(System.currentTimeMillis());
        FeedCommentPushDao.insertComment(notice, userId, activity);
        assertEquals(1, FeedCommentPushDao.queryUnreadByCategory(activity, 2).size());

        Intent intent = new Intent(activity, UnReadCommentActivity.class).putExtra("type_from", 19);
        UnReadCommentActivity screen = Robolectric.buildActivity(UnReadCommentActivity.class, intent)
                .setup().get();
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("what a view", ((FeedComment) list.getAdapter().getItem(0)).getContent());
        assertEquals(0, FeedCommentPushDao.queryUnreadByCategory(screen, 2).size());
    }

    @Test
    public void feedPageListsThatUsersFeeds() throws Exception {
        publish("my page feed");
        ContactCloud contact = new ContactCloud();
        contact.setAccountId(userId);
        Intent intent = new Intent(activity, FeedProfileActivity.class).putExtra("detail", contact);
        final FeedProfileActivity page = Robolectric.buildActivity(FeedProfileActivity.class, intent)
                .setup().get();
        final ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list))
                .getRefreshableView();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shows(list, "my page feed");
            }
        });
    }

    @Test
    public void anonymousFeedsListReportAndMyMessages() throws Exception {
        publish("a secret");
        new GetAnonFeedOp(activity, listener, false, IOperation.OperationClass.USER, 2, null).run();
        @SuppressWarnings("unchecked")
        List<FeedItem> list = (List<FeedItem>) last(1)[2];
        assertEquals("a secret", list.get(0).getContent());

        ViewDealer.getVD().submit(new ReportAnonOp(activity, listener, list.get(0).getId(),
                Long.parseLong(userId)));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return last(ReportAnonOp.action) != null;
            }
        });
        assertEquals(200, last(ReportAnonOp.action)[1]);

        final MyAnonMsgActivity mine = Robolectric.buildActivity(MyAnonMsgActivity.class).setup().get();
        final ListView rows = ((PullToRefreshListView) mine.findViewById(R.id.pull_refresh_list))
                .getRefreshableView();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shows(rows, "a secret");
            }
        });
    }

    @Test
    public void sentFlowersShowInTheReceivedList() throws Exception {
        ShowInfo show = new ShowInfo();
        show.setObjectId(41);
        show.setUserId(userId);
        final boolean[] sent = new boolean[1];
        FlowerManager.getInstance().sendNormalFlower(activity, 1, 3, show,
                new com.lenovo.vcs.weaverth.relation.op.ResultCallback<String>() {
                    public void onResult(boolean ok, int errorCode, String data) {
                        sent[0] = ok;
                    }
                });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return sent[0];
            }
        });

        Intent intent = new Intent(activity, FlowerRecieveListActivity.class).putExtra("objid", 41L)
                .putExtra("from", 4).putExtra("userid", userId);
        final FlowerRecieveListActivity screen = Robolectric.buildActivity(FlowerRecieveListActivity.class,
                intent).setup().get();
        final TextView count = (TextView) screen.findViewById(R.id.fl_tv_flower_count);
        final String expected = screen.getString(R.string.recv_flower_count, 3);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(count.getText().toString());
            }
        });
    }
}
