package com.lenovo.vcs.weaverth.videostream.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.vcs.weaver.enginesdk.VellaLixAccountState;
import com.lenovo.vcs.weaver.enginesdk.VellaLixEngineState;
import com.lenovo.vcs.weaver.enginesdk.service.EngineCore;
import com.lenovo.vcs.weaver.enginesdk.service.SipService;
import com.lenovo.vcs.weaver.enginesdk.service.SipServiceForPhone;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatEntry;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.ui.chat.LeChatActivity;
import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vcs.weaverth.profile.CallExternal;
import com.lenovo.vcs.weaverth.util.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.api.ApiServer;

/**
 * Ended calls stay in the chat history: the SIP side leaves every ended call in the two users'
 * server chat history, and the conversation with the other party, opened as the app opens a chat,
 * syncs it from the server and shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class CallHistoryTest {
    /**
     * Bumped once per setup, so each test signs in and adds its friend under numbers no earlier
     * test in this run used: 13700137000 and 13700137100 first, then 13700137001 and 13700137101.
     */
    private static int pairs;
    private Application app;
    private SipServiceForPhone phone;
    private String me;
    private String friend;

    @Before
    public void signInAndRegister() throws Exception {
        app = RuntimeEnvironment.getApplication();
        me = FeedAccount.signIn(app, "1370013700" + pairs, "Cal");
        // The post-increment comes after both numbers are built, so the pair shares one counter
        // value.
        friend = ApiServer.get().addAccount("86", "1370013710" + (pairs++), "pw", "Dee");

        // Clears the static instance a previous test left, so the instance fetched below starts
        // from this test's application.
        reset(SipServiceForPhone.class, "gInstance");
        Intent bind = new Intent(app, SipService.class);
        IBinder binder = Robolectric.buildService(SipService.class, bind).create().get().onBind(bind);
        // Robolectric hands this binder only to a binding for this exact intent. Without it, the
        // engine-connected wait below never succeeds.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, SipService.class), binder);
        phone = SipServiceForPhone.getInstance();
        // The engine starts the activity named here for every call, which open() checks.
        phone.init(app, CommonUtil.generateEngineConfiguration(app), InCallActivity.class.getName(),
                app.getPackageName(), null, null, null);
        // Registration is only attempted once the engine reports connected.
        waitFor(() -> phone.getCurrentEngineInfo().getEngineState() == VellaLixEngineState.ES_STATE_ON_ENGINE_CONNECTED);
        CallExternal.registerSip(app, null);
        waitFor(() -> phone.getCurrentAccountInfo() != null
                && phone.getCurrentAccountInfo().getAccountState() == VellaLixAccountState.ES_STATE_ON_ACC_REGISTERED);
        // Drains every activity started during setup, so open() takes the call screen as the next
        // one.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    @After
    public void signOut() throws Exception {
        // The account is deleted through the instance before the reset drops the static reference
        // to it.
        phone.deleteAccount();
        reset(SipServiceForPhone.class, "gInstance");
        FeedAccount.signOut(app);
    }

    @Test
    public void connectedOutgoingVideoCallShowsWithItsLength() throws Exception {
        CallExternal.startCall(Robolectric.buildActivity(Activity.class).setup().get(), friend, false);
        InCallActivity screen = open();
        EngineCore.getInstance().remoteAnswer();
        // Three seconds in an active call, recorded as the length 3 asserted below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        screen.findViewById(R.id.button_end_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = openChat();
        LeChatInfo record = callRow(list);
        assertEquals(LeChatInfo.TYPE_VIDEO_ANSWER, record.getType());
        assertFalse(record.isOpposing());
        assertEquals(3, record.getTimeLen());
        assertEquals(app.getString(R.string.dialog_chat_item_video_call, ChatInfoConverter.formatDuration(3)),
                label(list, record));
    }

    @Test
    public void incomingCallTheCallerDropsShowsAsMissed() throws Exception {
        assertTrue(EngineCore.getInstance().incomingCall(friend, true));
        open();
        // The caller hangs up before any answer, which is what makes the call a missed one.
        EngineCore.getInstance().remoteHangup();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = openChat();
        LeChatInfo record = callRow(list);
        assertEquals(LeChatInfo.TYPE_VIDEO_NO_ANSWER, record.getType());
        assertEquals(friend, record.getFrom());
        assertTrue(record.isOpposing());
        // A missed call has no length, so its label is formatted with an empty argument.
        assertEquals(app.getString(R.string.dialog_chat_item_video_noanswer, ""), label(list, record));
    }

    /** The conversation with the friend, opened with the intent the app builds for a contact. */
    private ListView openChat() {
        Intent intent = ChatInfoConverter.buildChatIntent(app, LeChatEntry.create().setUserId(me)
                .setUserName("Cal").setPhone(friend).setEmail("Dee").setLevel(1), null, null);
        return (ListView) Robolectric.buildActivity(LeChatActivity.class, intent).setup().get()
                .findViewById(R.id.listview);
    }

    /** The one call row the conversation shows once synced from the server. */
    private static LeChatInfo callRow(ListView list) throws Exception {
        // One-element array, because the lambda can only capture an effectively final local.
        LeChatInfo[] found = new LeChatInfo[1];
        waitFor(() -> {
            ListAdapter rows = list.getAdapter();
            // The adapter can still be null before the chat has synced. Any later call row
            // replaces an earlier one.
            for (int i = 0; rows != null && i < rows.getCount(); i++) {
                Object row = rows.getItem(i);
                if (row instanceof LeChatInfo && ((LeChatInfo) row).isCall()) {
                    found[0] = (LeChatInfo) row;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String label(ListView list, LeChatInfo record) {
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Identity match: the record is the very object the adapter returned.
            if (rows.getItem(i) == record) {
                // A null convertView makes the adapter inflate a fresh row to read the text from.
                return ((TextView) rows.getView(i, null, list).findViewById(R.id.etv_chatcontent)).getText().toString();
            }
        }
        // Null makes the caller's assertEquals fail when the record is no longer listed.
        return null;
    }

    private InCallActivity open() {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InCallActivity.class.getName(), started.getComponent().getClassName());
        InCallActivity screen = Robolectric.buildActivity(InCallActivity.class, started).setup().get();
        // Runs whatever the screen posted during setup before the test acts on it.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static void reset(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds. Engine
     * callbacks land on the main looper, so it must be idled for the state to change. If the check
     * is still false, the final assert fails the test.
     */
    private static void waitFor(BooleanSupplier check) throws Exception {
        for (int i = 0; i < 500 && !check.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(check.getAsBoolean());
    }
}
