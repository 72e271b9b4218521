package com.lenovo.vcs.weaverth.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vcs.weaverth.main.YouyueApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.api.ApiServer;
import stub.api.ChatApi;

/**
 * Job 7: the message centre loads the signed-in user's notices from the server, with the time they
 * were sent, keeps the friend requests apart for HandleMessageActivity, and marks them read there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YouyueApplication.class)
public class MessageCentreTest {

    @After
    public void signOut() {
        FeedAccount.signOut(RuntimeEnvironment.getApplication());
    }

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
        server.accounts.byId(friend).picUrl = server.url() + "/files/dan.jpg";
        long sent = System.currentTimeMillis();
        final int request = ChatApi.notice(me, friend, 600, "{\"rtype\":2,\"rname\":\"\",\"rnOther\":\"hi\"}");
        ChatApi.notice(me, friend, 601, "team news");
        MessageManager.instance = null;
        final MessageManager manager = MessageManager.getInstance(app);

        manager.loadMessages("", 20, true);
        waitFor(() -> manager.getContactMessages().size() == 1);
        assertEquals(friend, manager.getContactMessages().get(0).getFriendId());
        assertEquals("Dan", manager.getContactMessages().get(0).getFriendName());
        assertEquals(server.url() + "/files/dan.jpg", manager.getContactMessages().get(0).getFriendPic());
        assertTrue(manager.getContactMessages().get(0).getCreate_time() >= sent);

        manager.markContactMessagesRead();
        waitFor(() -> ChatApi.noticeRead(request));
        waitFor(() -> manager.getContactMessages().get(0).getMsgRead() == 1);
    }
}
