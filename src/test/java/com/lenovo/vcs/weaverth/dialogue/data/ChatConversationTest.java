package com.lenovo.vcs.weaverth.dialogue.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vcs.weaverth.main.YouyueApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import stub.api.ApiServer;
import stub.api.ChatApi;

/**
 * ChatDataManager, as the chat screen and the contact screen call it: a message
 * pulled from the server, and then the whole conversation, are deleted here and on the server;
 * unread counts clear.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YouyueApplication.class)
public class ChatConversationTest {
    private String me;
    private String friend;
    private ChatDataManager chat;
    private final List<ChatDataEvent> events = new ArrayList<ChatDataEvent>();

    /** Each test has its own pair of users, as the stand-in server outlives a test. */
    private void signIn(String myPhone, String friendPhone) throws Exception {
        me = FeedAccount.signIn(RuntimeEnvironment.getApplication(), myPhone, "Ann");
        friend = ApiServer.get().addAccount("0086", friendPhone, "pw", "Bob");
        // Clearing the static "instance" makes getInstance build a new manager after this sign-in,
        // instead of reusing the previous test's one with its old observers.
        Field f = ChatDataManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        chat = ChatDataManager.getInstance();
        chat.addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                events.add((ChatDataEvent) arg);
            }
        });
    }

    @After
    public void signOut() {
        FeedAccount.signOut(RuntimeEnvironment.getApplication());
    }

    /**
     * Polls for up to 5 s and idles the main looper so posted callbacks run. It takes out the
     * first event with that code, so each further await for the same code needs a new event.
     */
    private ChatDataEvent await(int code) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ChatDataEvent e : events) {
                if (e.code == code) {
                    // Removing inside the for-each is safe only because the method returns right
                    // after.
                    events.remove(e);
                    return e;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no event " + code);
    }

    @Test
    public void pulledMessageDeletesEverywhere() throws Exception {
        signIn("13600136911", "13600136912");
        ChatApi.deliver(friend, me, "hello Ann");
        chat.loadHistory(friend, 1, true);

        // Event 13 carries the loaded messages, and the first is the pulled one. Event 14 follows
        // the delete.
        chat.deleteMsg(await(13).chatInfos.get(0));
        await(14);
        assertEquals(0, ChatApi.count(me, friend));
        assertEquals(0, chat.chatDao.getOldMsgs(me, friend, null, 20).size());
    }

    @Test
    public void unreadClearsAndConversationIsDeleted() throws Exception {
        signIn("13600136913", "13600136914");
        ChatApi.deliver(friend, me, "one");
        ChatApi.deliver(friend, me, "two");
        chat.loadServerMessages(friend, 1, true);
        // Each loaded message is handed back as received, so both count as unread.
        for (LeChatInfo info : await(13).chatInfos) {
            chat.receiveInfo(info);
        }
        assertEquals(2, chat.getUnreadCount(friend));

        chat.markRead(friend, 1);
        assertEquals(0, chat.getUnreadCount(friend));
        // markRead reaches the server asynchronously, so the server count is polled for up to 5 s.
        long end = System.currentTimeMillis() + 5000;
        while (ChatApi.unread(me, friend) > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(0, ChatApi.unread(me, friend));

        chat.clearChatRecords(friend, 1);
        await(15);
        assertEquals(0, ChatApi.count(me, friend));
        assertEquals(0, chat.chatDao.getOldMsgs(me, friend, null, 20).size());
    }
}
