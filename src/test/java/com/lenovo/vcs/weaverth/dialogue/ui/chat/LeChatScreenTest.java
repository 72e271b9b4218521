package com.lenovo.vcs.weaverth.dialogue.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lenovo.vcs.weaver.enginesdk.VellaLixAccountState;
import com.lenovo.vcs.weaver.enginesdk.VellaLixEngineState;
import com.lenovo.vcs.weaver.enginesdk.service.SipServiceForPhone;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.audio.AudioManager2;
import com.lenovo.vcs.weaverth.audio.player.AudioPlayerManager;
import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatEntry;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp.LeGroupChatView;
import com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp.LeSingleChatView;
import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vcs.weaverth.group.data.GroupControl;
import com.lenovo.vcs.weaverth.integration.TestIntegrationApplication;
import com.lenovo.vcs.weaverth.profile.CallExternal;
import com.lenovo.vcs.weaverth.push.NotificationCenter;
import com.lenovo.vcs.weaverth.quizgame.ui.InviteMyFriendActivity;
import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vctl.weaverth.push2.PushManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stub.api.ApiServer;
import stub.api.ChatApi;
import stub.api.ContactsApi;
import stub.api.ShowsApi;

/**
 * Text, voice and picture messages, group chats and notices on the chat screen, opened signed in
 * with the intent the app builds for a contact or a group (ChatInfoConverter.startChat), against
 * the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LeChatScreenTest {
    private static int others;
    private Application app;
    private String me;
    private String friend;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        me = FeedAccount.signIn(app, "13600136931", "Eve");
        // a new other side for each test, as the stand-in server keeps its messages
        friend = ApiServer.get().addAccount("86", "1360013695" + (others++), "pw", "Fay");
    }

    @After
    public void signOut() {
        FeedAccount.signOut(app);
    }

    private Activity openChat(String to, String toName, int source) throws InterruptedException {
        LeChatEntry entry = LeChatEntry.create().setUserId(me).setUserName("Eve").setPhone(to)
                .setEmail(toName).setLevel(source);
        Intent intent = ChatInfoConverter.buildChatIntent(app, entry, null, null);
        assertNotNull(intent.resolveActivity(app.getPackageManager()));
        Activity chat = Robolectric.buildActivity(LeChatActivity.class, intent).setup().get();
        // the other side's details come from the server before the chat starts
        long end = System.currentTimeMillis() + 5000;
        while (((ListView) chat.findViewById(R.id.listview)).getAdapter() == null
                && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        return chat;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LeChatInfo await(ListView list, String content) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            idle();
            ListAdapter a = list.getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                Object o = a.getItem(i);
                if (o instanceof LeChatInfo && content.equals(((LeChatInfo) o).getContent())) {
                    return (LeChatInfo) o;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no row " + content);
    }

    /** Typed text goes out through the SIP engine to the server and shows sent; blank text is not sent. */
    @Test
    public void typedTextIsSentAndShows() throws Exception {
        // the app's start binds the engine; a sign-in registers the account with it
        SipServiceForPhone phone = SipServiceForPhone.getInstance();
        FeedAccount.await(() -> phone.getCurrentEngineInfo().getEngineState() == VellaLixEngineState.ES_STATE_ON_ENGINE_CONNECTED);
        CallExternal.registerSip(app, null);
        FeedAccount.await(() -> phone.getCurrentAccountInfo() != null
                && phone.getCurrentAccountInfo().getAccountState() == VellaLixAccountState.ES_STATE_ON_ACC_REGISTERED);
        long end = System.currentTimeMillis() + 5000;
        try {
            Activity chat = openChat(friend, "Fay", 1);
            EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
            input.setText("   ");
            chat.findViewById(R.id.btn_send).performClick();
            idle();
            assertEquals(0, ChatApi.count(me, friend));
            input.setText("hi Fay");
            chat.findViewById(R.id.btn_send).performClick();
            LeChatInfo row = await((ListView) chat.findViewById(R.id.listview), "hi Fay");
            assertEquals("hi Fay", ChatApi.last(me, friend)[1]);
            assertEquals(1, ChatApi.count(me, friend));
            while (row.getMsgStatus() != 3 && System.currentTimeMillis() < end + 5000) {
                idle();
                Thread.sleep(20);
            }
            assertEquals(3, row.getMsgStatus());
            assertEquals("", input.getText().toString());
        } finally {
            phone.deleteAccount();
        }
    }

    /**
     * A held "Hold to talk" records from the microphone and the voice message reaches the
     * other side, longer for a longer hold; a press under half a second sends nothing.
     */
    @Test
    public void recordedVoiceIsUploadedAndShows() throws Exception {
        Activity chat = openChat(friend, "Fay", 1);
        chat.findViewById(R.id.ib_chat_start_audio).performClick();
        View talk = chat.findViewById(R.id.tv_audio_record);
        assertEquals(View.VISIBLE, talk.getVisibility());

        long pressed = System.currentTimeMillis();
        hold(talk, 200);
        // the short press's recording, once started, is cancelled when half a second has passed
        FeedAccount.await(() -> AudioManager2.getRecordMaxTime() >= pressed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        FeedAccount.await(() -> AudioManager2.getRecordMinTime() > pressed);
        Thread.sleep(600);
        assertEquals(0, ChatApi.count(me, friend));

        Object[] shorter = holdAndSend(talk, 1500, 1);
        Object[] longer = holdAndSend(talk, 5000, 2);
        assertEquals(4, shorter[0]);
        assertEquals(4, longer[0]);
        assertTrue(shorter[3] + " then " + longer[3], (Integer) longer[3] > (Integer) shorter[3]);
        ListAdapter rows = ((ListView) chat.findViewById(R.id.listview)).getAdapter();
        LeChatInfo row = (LeChatInfo) rows.getItem(rows.getCount() - 1);
        assertEquals(4, row.getType());
        assertEquals(longer[3], row.getTimeLen());
    }

    /** In a group chat, a held voice reaches the group's messages with its length, and its row is sent. */
    @Test
    public void voiceHeldInAGroupChatIsSent() throws Exception {
        ApiServer server = ApiServer.get();
        String group = String.valueOf(ShowsApi.addGroup(server.accounts.byId(me), "Singers", "we sing", false,
                server.accounts.byId(friend)));
        Activity chat = openChat(group, "Singers", 2);
        chat.findViewById(R.id.ib_chat_start_audio).performClick();
        hold(chat.findViewById(R.id.tv_audio_record), 2000);
        FeedAccount.await(() -> ChatApi.count(me, "gp_" + group) == 1);
        assertEquals(4, ChatApi.last(me, "gp_" + group)[0]);
        assertTrue(FeedAccount.call("13600136931", "Eve", "gpc_chatlist", "groupId", group).matches(".*\"length\":[1-9].*"));
        ListView list = (ListView) chat.findViewById(R.id.listview);
        FeedAccount.await(() -> {
            ListAdapter rows = list.getAdapter();
            LeChatInfo row = (LeChatInfo) rows.getItem(rows.getCount() - 1);
            return row.getType() == LeChatInfo.TYPE_AUDIO && row.getMsgStatus() == LeChatInfo.STATUS_SEND_FINISH;
        });
    }

    /** Holds the view for that many milliseconds of real time, as a finger does. */
    private static void hold(View view, long millis) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Holds the view, then waits for the server's messages to reach that count; the last one. */
    private Object[] holdAndSend(View view, long millis, int count) throws Exception {
        hold(view, millis);
        FeedAccount.await(() -> ChatApi.count(me, friend) == count);
        // a new recording starts only half a second after the last one ended
        Thread.sleep(600);
        return ChatApi.last(me, friend);
    }

    /** A picture picked from the album is uploaded to the other side and shows, on both sides at its size. */
    @Test
    public void albumPictureIsUploadedAndShows() throws Exception {
        // the app keeps the picture it sends on external storage
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity chat = openChat(friend, "Fay", 1);
        File png = new File(app.getFilesDir(), "pic.png");
        FileOutputStream out = new FileOutputStream(png);
        android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        chat.findViewById(R.id.ll_chat_more_sendphoto).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult album = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals("com.lenovo.vcs.weaverth.photo.select", album.intent.getAction());
        java.util.ArrayList<String> picked = new java.util.ArrayList<String>();
        picked.add(png.getPath());
        shadowOf(chat).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_url", picked));

        long end = System.currentTimeMillis() + 8000;
        while (ChatApi.last(me, friend) == null && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(2, ChatApi.last(me, friend)[0]);
        String url = (String) ChatApi.last(me, friend)[1];
        LeChatInfo sent = null;
        while (sent == null && System.currentTimeMillis() < end) {
            idle();
            ListAdapter rows = ((ListView) chat.findViewById(R.id.listview)).getAdapter();
            Object row = rows.getItem(rows.getCount() - 1);
            if (row instanceof LeChatInfo && url.equals(((LeChatInfo) row).getImageNetURL())) {
                sent = (LeChatInfo) row;
            }
            Thread.sleep(20);
        }
        assertNotNull("no picture row " + url, sent);
        // the sender's own row shows the picture from the small copy it keeps, 40 by 30
        ListView list = (ListView) chat.findViewById(R.id.listview);
        final ImageView mine = (ImageView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
                .findViewById(R.id.iv_mediaview);
        FeedAccount.await(() -> mine.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) mine.getDrawable()).getBitmap().getWidth() == 40);

        // the other side, signed in, opens the chat with the sender
        String other = FeedAccount.signIn(app, ApiServer.get().accounts.byId(friend).phone, "Fay");
        friend = me;
        me = other;
        // a received picture row holds its size, "height_width" of the 40 by 30 picture, as content
        LeChatInfo shown = await((ListView) openChat(friend, "Eve", 1).findViewById(R.id.listview), "30_40");
        assertTrue(shown.isOpposing());
        assertEquals(url, shown.getImageNetURL());
    }

    /** A voice message's bubble is as wide as its clip is long, at the screen's density. */
    @Test
    public void voiceBubblesGrowWithTheirLength() throws Exception {
        ApiServer server = ApiServer.get();
        String url = server.url() + ApiServer.FILE_PREFIX + server.files.put(TestIntegrationApplication.AMR_HEADER, ".amr");
        ChatApi.deliver(friend, me, 4, url, 2);
        ChatApi.deliver(friend, me, 4, url, 30);
        ListView list = (ListView) openChat(friend, "Fay", 1).findViewById(R.id.listview);
        int[] widths = new int[31];
        long end = System.currentTimeMillis() + 5000;
        while (widths[30] == 0 && System.currentTimeMillis() < end) {
            idle();
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object info = list.getAdapter().getItem(i);
                if (info instanceof LeChatInfo && ((LeChatInfo) info).getType() == LeChatInfo.TYPE_AUDIO) {
                    widths[((LeChatInfo) info).getTimeLen()] = list.getAdapter().getView(i, null, list)
                            .findViewById(R.id.rl_audio).getLayoutParams().width;
                }
            }
            Thread.sleep(20);
        }
        assertTrue(widths[2] + " < " + widths[30], widths[2] > 0 && widths[2] < widths[30]);
    }

    /** Tapping a received voice message plays it to its end and marks it played on the server, in a chat and a group. */
    @Test
    public void tappedVoiceIsMarkedPlayed() throws Exception {
        ApiServer server = ApiServer.get();
        // a second of voice: the AMR header, then 50 frames of 20 ms
        byte[] amr = Arrays.copyOf(TestIntegrationApplication.AMR_HEADER,
                TestIntegrationApplication.AMR_HEADER.length + 50 * TestIntegrationApplication.AMR_FRAME);
        String url = server.url() + ApiServer.FILE_PREFIX + server.files.put(amr, ".amr");
        ChatApi.deliver(friend, me, 4, url);
        LeChatInfo voice = play(openChat(friend, "Fay", 1));
        assertEquals(url, voice.getNetURL());
        long end = System.currentTimeMillis() + 5000;
        while (!Integer.valueOf(1).equals(ChatApi.last(me, friend)[2]) && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(1, ChatApi.last(me, friend)[2]);
        assertEquals(1, voice.getIsPlay());

        // a member's voice message in my group stays played: the group's list gives it played
        final String group = String.valueOf(ShowsApi.addGroup(server.accounts.byId(me), "Talkers", "we talk", false,
                server.accounts.byId(friend)));
        ChatApi.deliver(friend, "gp_" + group, 4, url);
        play(openChat(group, "Talkers", 2));
        FeedAccount.await(() -> FeedAccount.call("13600136931", "Eve", "gpc_chatlist", "groupId", group)
                .contains("\"isPlay\":1"));
    }

    /** A voice message whose playing fails midway no longer shows as playing. */
    @Test
    public void voiceWhosePlayingFailsStopsShowingPlaying() throws Exception {
        LeChatInfo playing = playFriendsVoice();
        // the player reports an error, as a damaged file or a dead media server makes it do
        MediaPlayer player = ReflectionHelpers.getField(AudioPlayerManager.getInstance(app), "mediaPlayer");
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        FeedAccount.await(() -> !playing.isPlaying());
    }

    /** A received voice message's download leaves none of its files open. */
    @Test
    public void downloadedVoiceLeavesNoFileOpen() throws Exception {
        playFriendsVoice();
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(fd.getCanonicalPath(), fd.getCanonicalPath().endsWith(".weaver"));
        }
    }

    /** The friend sends a second of voice; opens the chat, taps it and returns it once it plays. */
    private LeChatInfo playFriendsVoice() throws Exception {
        ApiServer server = ApiServer.get();
        byte[] amr = Arrays.copyOf(TestIntegrationApplication.AMR_HEADER,
                TestIntegrationApplication.AMR_HEADER.length + 50 * TestIntegrationApplication.AMR_FRAME);
        ChatApi.deliver(friend, me, 4, server.url() + ApiServer.FILE_PREFIX + server.files.put(amr, ".amr"));
        LeChatInfo playing = tapVoice(openChat(friend, "Fay", 1));
        FeedAccount.await(() -> playing.isPlaying());
        return playing;
    }

    /** Taps the chat's voice row; returns it once it has played for its second to its end. */
    private LeChatInfo play(Activity chat) throws Exception {
        LeChatInfo playing = tapVoice(chat);
        FeedAccount.await(() -> playing.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(playing.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        FeedAccount.await(() -> !playing.isPlaying());
        return playing;
    }

    /** Taps the chat's voice row and returns it. */
    private LeChatInfo tapVoice(Activity chat) throws Exception {
        ListView list = (ListView) chat.findViewById(R.id.listview);
        LeChatInfo voice = null;
        long end = System.currentTimeMillis() + 5000;
        while (voice == null && System.currentTimeMillis() < end) {
            idle();
            ListAdapter rows = list.getAdapter();
            for (int i = 0; rows != null && i < rows.getCount(); i++) {
                Object info = rows.getItem(i);
                if (info instanceof LeChatInfo && ((LeChatInfo) info).getType() == LeChatInfo.TYPE_AUDIO) {
                    voice = (LeChatInfo) info;
                    rows.getView(i, null, list).findViewById(R.id.rl_chatview).performClick();
                }
            }
            Thread.sleep(20);
        }
        return voice;
    }

    /** A notice in the chat opens the notice screen on its link. */
    @Test
    public void noticeOpensNotifyScreen() throws Exception {
        ChatApi.deliver(friend, me, 13, "{\"title\":\"Fair\",\"content\":\"come\",\"url\":\"http://127.0.0.1/fair\",\"msgId\":7}");
        Activity chat = openChat(friend, "Fay", 1);
        ListView list = (ListView) chat.findViewById(R.id.listview);
        LeChatInfo notice = await(list, "come");
        assertEquals("Fair", notice.getTitle());
        int at = 0;
        while (list.getAdapter().getItem(at) != notice) {
            at++;
        }
        android.view.View row = list.getAdapter().getView(at, null, list);
        assertEquals("Fair", ((android.widget.TextView) row.findViewById(R.id.tv_commonchat_title)).getText().toString());
        row.findViewById(R.id.Ll_commonchat_root).performClick();

        Intent next = shadowOf(chat).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.resolveActivity(app.getPackageManager())
                .getClassName()).asSubclass(Activity.class), next).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) screen.findViewById(R.id.set_notify_webview);
        assertEquals("http://127.0.0.1/fair", shadowOf(web).getLastLoadedUrl());
    }

    /** A pushed text of another user, its chat not open, is notified; the tap opens that chat. */
    @Test
    public void pushedTextNotifiesAndTapOpensChat() throws Exception {
        NotificationCenter.getInstance(app).clearNotification();
        // the app's init registers the push handlers
        FeedAccount.init(app);
        // as the push engine hands the app a fetched message-centre message: one list entry
        String chatJson = "{\"tid\":\"90\",\"fromUser\":\"" + friend + "\",\"toUser\":\"" + me
                + "\",\"type\":1,\"content\":\"see you\"}";
        PushManager.getManager().processOnlineMessage(new JSONObject().put("noticeType", "106").put("senderId", friend)
                .put("extraInfo", new JSONObject().put("id", 90).put("friendId", Long.parseLong(friend))
                        .put("friendName", "Fay").put("type", 655).put("content", chatJson)).toString());

        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(nm).getAllNotifications().isEmpty() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        android.app.Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Fay:see you", shadowOf(shown).getContentText().toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        Activity root = Robolectric.buildActivity(Class.forName(tap.resolveActivity(app.getPackageManager())
                .getClassName()).asSubclass(Activity.class), tap).setup().get();
        Intent next = shadowOf(root).getNextStartedActivity();
        assertEquals(LeChatActivity.class.getName(), next.resolveActivity(app.getPackageManager()).getClassName());
        assertEquals(friend, next.getStringExtra("CHAT_ENTRY_TO"));
        NotificationCenter.getInstance(app).clearNotification();
    }

    /** A member's message shows in the group chat; joining the group reloads it. */
    @Test
    public void groupMessagesShowAndJoinReloads() throws Exception {
        ApiServer server = ApiServer.get();
        String group = String.valueOf(ShowsApi.addGroup(server.accounts.byId(me), "Walkers", "we walk"));
        ChatApi.deliverToGroup(friend, group, "walk at nine");
        Activity chat = openChat(group, "Walkers", 2);
        ListView list = (ListView) chat.findViewById(R.id.listview);
        assertEquals(friend, await(list, "walk at nine").getFrom());

        ChatApi.deliverToGroup(friend, group, "bring water");
        LocalBroadcastManager.getInstance(chat).sendBroadcast(
                new Intent("com.lenovo.vcs.weaverth.group.data.join_no_audit_group").putExtra("result", true));
        await((ListView) chat.findViewById(R.id.listview), "bring water");
    }

    /** Text left in a group chat's input is there again when that chat opens next. */
    @Test
    public void groupDraftIsThereWhenTheChatOpensAgain() throws Exception {
        String group = String.valueOf(ShowsApi.addGroup(ApiServer.get().accounts.byId(me), "Knitters", "we knit"));
        LeChatEntry entry = LeChatEntry.create().setUserId(me).setUserName("Eve").setPhone(group)
                .setEmail("Knitters").setLevel(2);
        ActivityController<LeChatActivity> chat = Robolectric.buildActivity(LeChatActivity.class,
                ChatInfoConverter.buildChatIntent(app, entry, null, null)).setup();
        idle();
        ((EditText) chat.get().findViewById(R.id.et_sendmessage)).setText("wool on friday");
        // leaving the chat keeps what was typed
        chat.pause().stop().destroy();

        Activity again = openChat(group, "Knitters", 2);
        assertEquals("wool on friday", ((EditText) again.findViewById(R.id.et_sendmessage)).getText().toString());
    }

    /** The chat screen, asked for a contact, a group, the contact and the group again, shows each. */
    @Test
    public void chatScreenShowsEachChatItIsAskedFor() throws Exception {
        String group = String.valueOf(ShowsApi.addGroup(ApiServer.get().accounts.byId(me), "Rowers", "we row"));
        Intent single = ChatInfoConverter.buildChatIntent(app, LeChatEntry.create().setUserId(me).setUserName("Eve")
                .setPhone(friend).setEmail("Fay").setLevel(1), null, null);
        Intent rowers = ChatInfoConverter.buildChatIntent(app, LeChatEntry.create().setUserId(me).setUserName("Eve")
                .setPhone(group).setEmail("Rowers").setLevel(2), null, null);
        ActivityController<LeChatActivity> chat = Robolectric.buildActivity(LeChatActivity.class, single).setup();
        idle();
        chat.newIntent(rowers);
        idle();
        assertTrue(chat.get().getFragmentManager().findFragmentById(R.id.fl_chat_main) instanceof LeGroupChatView);
        chat.newIntent(single);
        idle();
        assertTrue(chat.get().getFragmentManager().findFragmentById(R.id.fl_chat_main) instanceof LeSingleChatView);
        chat.newIntent(rowers);
        idle();
        assertTrue(chat.get().getFragmentManager().findFragmentById(R.id.fl_chat_main) instanceof LeGroupChatView);
    }

    /** In an anonymous group, the mask panel opened from More closes on a second tap of my portrait. */
    @Test
    public void maskPanelOpenedFromMoreClosesOnTheNextTap() throws Exception {
        final String group = String.valueOf(ShowsApi.addGroup(ApiServer.get().accounts.byId(me), "Masks", "we hide", true));
        GroupControl.getInstance().refreshMyGroups();
        FeedAccount.await(() -> GroupControl.getInstance().getGroupInfo(group) != null);
        Activity chat = openChat(group, "Masks", 2);
        View portrait = chat.findViewById(R.id.rl_chat_toolbar_left_portrait_layout);
        View masks = chat.findViewById(R.id.ll_chat_more_change_mask);
        chat.findViewById(R.id.fl_chat_start_more).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(chat.findViewById(R.id.ll_chat_more_send).isShown());
        assertTrue(portrait.isShown());

        portrait.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(masks.isShown());
        portrait.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(masks.isShown());
    }

    /** My group's invite, sent to a friend from its chat's More, shows in our two chats. */
    @Test
    public void groupInviteToAFriendShowsInBothChats() throws Exception {
        ApiServer server = ApiServer.get();
        ContactsApi.befriend(server.accounts.byId(me), server.accounts.byId(friend));
        final String group = String.valueOf(ShowsApi.addGroup(server.accounts.byId(me), "Readers", "we read aloud"));
        // my friends and my groups, as the start fetches them
        RelationControl.getInstance().refreshRelationCache();
        GroupControl.getInstance().refreshMyGroups();
        FeedAccount.await(() -> GroupControl.getInstance().getGroupInfo(group) != null && at(friend) >= 0);
        Activity chat = openChat(group, "Readers", 2);
        chat.findViewById(R.id.ll_chat_more_invite).performClick();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewWithTag(app.getString(R.string.group_chat_invite_myfriend)).performClick();
        Activity invite = Robolectric.buildActivity(InviteMyFriendActivity.class, shadowOf(chat).getNextStartedActivity())
                .setup().get();
        ((ListView) invite.findViewById(R.id.lv_contact)).performItemClick(null, at(friend), 0);
        FeedAccount.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rl_enter_group) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_enter_group).performClick();
        Activity mine = Robolectric.buildActivity(LeChatActivity.class, shadowOf(invite).getNextStartedActivity()).setup().get();
        assertEquals(34, await((ListView) mine.findViewById(R.id.listview), "we read aloud").getType());

        // my friend, signed in, opens our chat
        String eve = me;
        me = FeedAccount.signIn(app, server.accounts.byId(friend).phone, "Fay");
        friend = eve;
        LeChatInfo card = await((ListView) openChat(friend, "Eve", 1).findViewById(R.id.listview), "we read aloud");
        assertEquals("Readers", card.getTitle());
        assertTrue(card.isOpposing());
    }

    /** The position of that account among my cached friends, or -1. */
    private static int at(String userId) {
        java.util.List<com.lenovo.vctl.weaverth.model.ContactCloud> friends = RelationControl.getInstance().getMyCacheRelation();
        for (int i = 0; friends != null && i < friends.size(); i++) {
            if (userId.equals(friends.get(i).getAccountId())) {
                return i;
            }
        }
        return -1;
    }
}
