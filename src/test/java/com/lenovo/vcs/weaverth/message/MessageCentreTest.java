package com.lenovo.vcs.weaverth.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.MessageServiceCacheImpl;
import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.model.MessageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stub.api.ApiServer;
import stub.api.ChatApi;

/**
 * The message centre loads the signed-in user's notices from the server, with the time they
 * were sent, keeps the friend requests apart for HandleMessageActivity, and marks them read there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YouyueApplication.class)
public class MessageCentreTest {

    /**
     * Signs out after every test, so the next test's sign-in starts from no account.
     */
    @After
    public void signOut() {
        FeedAccount.signOut(RuntimeEnvironment.getApplication());
    }

    /**
     * Polls every 20 ms for up to 5 seconds, then checks once more, so a timeout fails the
     * assertion instead of passing silently.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    @Test
    public void friendRequestsListAndAreMarkedRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String me = FeedAccount.signIn(app, "13600136921", "Cai");
        ApiServer server = ApiServer.get();
        String friend = server.addAccount("0086", "13600136922", "pw", "Dan");
        // The friend's picture is the signed-in user's photo stored on the ApiServer, addressed as
        // server URL + FILE_PREFIX + the stored file's name.
        String pic = server.url() + ApiServer.FILE_PREFIX
                + server.files.put(Files.readAllBytes(FeedAccount.photo(app).toPath()), ".jpg");
        server.accounts.byId(friend).picUrl = pic;
        long sent = System.currentTimeMillis();
        // Only the 600 notice should become a contact message; the 601 notice must stay out, which
        // is why the list below has size 1.
        final int request = ChatApi.notice(me, friend, 600, "{\"rtype\":2,\"rname\":\"\",\"rnOther\":\"hi\"}");
        ChatApi.notice(me, friend, 601, "team news");
        // Clearing the singleton makes getInstance build a manager for the account just signed in,
        // not one left by an earlier test.
        MessageManager.instance = null;
        final MessageManager manager = MessageManager.getInstance(app);

        manager.loadMessages("", 20, true);
        waitFor(() -> manager.getContactMessages().size() == 1);
        assertEquals(friend, manager.getContactMessages().get(0).getFriendId());
        assertEquals("Dan", manager.getContactMessages().get(0).getFriendName());
        assertEquals(pic, manager.getContactMessages().get(0).getFriendPic());
        // The create time must come from the send, so it is at least the time taken just before
        // posting.
        assertTrue(manager.getContactMessages().get(0).getCreate_time() >= sent);

        manager.markContactMessagesRead();
        // The server has to record the read first; the local copy is only checked after that.
        waitFor(() -> ChatApi.noticeRead(request));
        waitFor(() -> manager.getContactMessages().get(0).getMsgRead() == 1);

        // the message centre's notice row shows Dan's picture (16 by 12, rounded to 12 by 12)
        ListView list = (ListView) Robolectric.buildActivity(MessageActivity.class).setup().get()
                .findViewById(R.id.lv_message_listview);
        final ImageView head = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.iv_msg_item_userhead);
        FeedAccount.await(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 12);
    }

    @Test
    public void readingAllKeepsEveryCachedNoticeAndMarksItRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String me = FeedAccount.signIn(app, "13600136931", "Eve");
        String friend = ApiServer.get().addAccount("0086", "13600136932", "pw", "Fay");
        ChatApi.notice(me, friend, 601, "team news");
        ChatApi.notice(me, friend, 601, "more news");
        MessageManager.instance = null;
        final MessageManager manager = MessageManager.getInstance(app);
        final MessageServiceCacheImpl cache = new MessageServiceCacheImpl(app);
        manager.loadMessages("", 20, true);
        // Both notices must be cached before "read all" runs, or it could mark fewer than two.
        waitFor(() -> cache.queryList(null, me, 0, null, false).value.size() == 2);

        // the message centre's "read all": the server and then the cache mark every notice read
        manager.readAllMessage();
        waitFor(() -> {
            List<MessageInfo> cached = cache.queryList(null, me, 0, null, false).value;
            for (MessageInfo info : cached) {
                // A null read flag counts as unread.
                if (info.getMsgRead() == null || info.getMsgRead() != 1) {
                    return false;
                }
            }
            // An empty cache would pass the loop with nothing checked, so it is rejected.
            return !cached.isEmpty();
        });
        // Reading all must mark notices, not drop them from the cache.
        assertEquals(2, cache.queryList(null, me, 0, null, false).value.size());
    }

    @Test
    public void anUnreadTeamNoticeKeepsTheRedDotWhenTheOtherIsRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String me = FeedAccount.signIn(app, "13600136941", "Gus");
        String friend = ApiServer.get().addAccount("0086", "13600136942", "pw", "Hal");
        ChatApi.notice(me, friend, 601, "team news");
        ChatApi.notice(me, friend, 601, "more news");
        MessageManager.instance = null;
        final MessageManager manager = MessageManager.getInstance(app);
        // counts the unread refreshes that follow a read (an update event)
        final AtomicInteger afterRead = new AtomicInteger();
        // An update event sets -1, and only an unread refresh after it sets 1, so a refresh that
        // came before any read leaves the counter untouched.
        manager.addObserver((o, arg) -> {
            int event = ((MessageCallbackModel) arg).event_type;
            if (event == MessageCallbackModel.EVENT_UPDATE) {
                afterRead.set(-1);
            } else if (event == MessageCallbackModel.EVENT_UNREAD_REFRESH && afterRead.get() == -1) {
                afterRead.set(1);
            }
        });
        // Read by reflection; the wait below relies on loadMessages filling this same list object.
        final List<MessageInfo> loaded = ReflectionHelpers.getField(manager, "messageList");
        manager.loadMessages("", 20, true);
        waitFor(() -> loaded.size() == 2);

        // the last team notice of the list is read; the first one stays unread, so its dot stays
        manager.markAsRead(new int[] {loaded.get(1).getId()});
        // Waiting for the refresh after the read means the red-dot broadcasts for that read have
        // been sent.
        waitFor(() -> afterRead.get() == 1);
        String dot = null;
        // Only the last red-dot broadcast is kept, so an earlier "show" followed by another
        // red-dot action would fail the assertion.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (sent.getAction() != null && sent.getAction().endsWith("_qyt_red_dot")) {
                dot = sent.getAction();
            }
        }
        assertEquals("com.lenovo.vcs.weaverth.relation.ui.chain.show_qyt_red_dot", dot);
    }
}
