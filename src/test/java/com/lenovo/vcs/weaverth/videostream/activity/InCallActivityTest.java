package com.lenovo.vcs.weaverth.videostream.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lenovo.vcs.weaver.enginesdk.VellaLixAccountState;
import com.lenovo.vcs.weaver.enginesdk.VellaLixCallEndReason;
import com.lenovo.vcs.weaver.enginesdk.VellaLixEngineState;
import com.lenovo.vcs.weaver.enginesdk.service.EngineCore;
import com.lenovo.vcs.weaver.enginesdk.service.SipService;
import com.lenovo.vcs.weaver.enginesdk.service.SipServiceForPhone;
import com.lenovo.vcs.weaver.vellalix.VellaLixCallState;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.phone.ui.surprise.LeSurpriseMainReceiver;
import com.lenovo.vcs.weaverth.phone.ui.surprise.menu.LeSpSelectorTool;
import com.lenovo.vcs.weaverth.profile.CallExternal;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.AccountInfo;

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

/**
 * Calls through the in-call screen: the engine opens InCallActivity for a call the app makes
 * (CallExternal.startCall) or one that comes in, and the screen follows the engine's states while
 * its buttons answer, decline or hang up.
 */
@RunWith(RobolectricTestRunner.class)
public class InCallActivityTest {
    private Application app;
    private SipServiceForPhone phone;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears the instance a previous test left before this test builds a new one.
        resetPhone();
        // The engine's service answers the binding that SipServiceForPhone asks for.
        Intent bind = new Intent(app, SipService.class);
        IBinder binder = Robolectric.buildService(SipService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, SipService.class), binder);
        // The application's start, as IntegrationApplication.onCreate does, on this test's application.
        phone = SipServiceForPhone.getInstance();
        // The engine starts the activity named here for each call, which open() asserts.
        phone.init(app, CommonUtil.generateEngineConfiguration(app), InCallActivity.class.getName(),
                app.getPackageName(), null, null, null);
        // SIP registration below is only attempted after the engine reports connected.
        waitFor(() -> phone.getCurrentEngineInfo().getEngineState() == VellaLixEngineState.ES_STATE_ON_ENGINE_CONNECTED);
        AccountInfo account = new AccountInfo();
        // The local user id; each test calls or is called by a different remote id (10010 to
        // 10070).
        account.setUserId("20001");
        CallExternal.registerSip(app, account);
        waitFor(() -> phone.getCurrentAccountInfo() != null
                && phone.getCurrentAccountInfo().getAccountState() == VellaLixAccountState.ES_STATE_ON_ACC_REGISTERED);
        // Drains activities started during setup, so open() takes the call screen as the next one.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    @After
    public void tearDown() throws Exception {
        // The account is deleted through the instance while it is still the current one, then the
        // static is cleared.
        phone.deleteAccount();
        resetPhone();
    }

    private static void resetPhone() throws Exception {
        Field f = SipServiceForPhone.class.getDeclaredField("gInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void outgoingVideoCallRingsConnectsRunsTheTimerAndHangsUp() {
        Activity contact = Robolectric.buildActivity(Activity.class).setup().get();
        // The last argument is false for a video call; the audio test passes true.
        CallExternal.startCall(contact, "10010", false);
        InCallActivity screen = open();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_calling_out_bottom_bar).getVisibility());
        // Before the remote side answers, the call sits in ringback.
        assertEquals(VellaLixCallState.ES_STATE_ON_CALL_RINGBACK_TONE, phone.getCurrentCallInfo().getCallState());

        EngineCore.getInstance().remoteAnswer();
        // three seconds and a frame: a redraw that the screen asked for can hold the answer until the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3050));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.layout_calling_out_bottom_bar).getVisibility());
        // 3050 ms shows as 00:03, since the timer displays whole seconds.
        assertEquals("00:03", ((TextView) screen.findViewById(R.id.view_call_time)).getText().toString());

        screen.findViewById(R.id.button_end_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The current call info still holds the ended call, so its remote id can be checked.
        assertEquals(VellaLixCallState.ES_STATE_ON_CALL_CALL_ENDED, phone.getCurrentCallInfo().getCallState());
        assertEquals("10010", phone.getCurrentCallInfo().getCallConfiguration().getRemoteAccountId());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void incomingCallRingsAndIsAnswered() {
        // True asks for a video call, which gives the incoming-video text asserted below.
        assertTrue(EngineCore.getInstance().incomingCall("10020", true));
        InCallActivity screen = open();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_incoming_call_bottom_bar).getVisibility());
        assertEquals(app.getString(R.string.videocall_state_on_incoming_video_call),
                ((TextView) screen.findViewById(R.id.view_calling_process_text)).getText().toString());

        screen.findViewById(R.id.button_answer_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VellaLixCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION, phone.getCurrentCallInfo().getCallState());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.layout_incoming_call_bottom_bar).getVisibility());

        EngineCore.getInstance().remoteHangup();
        shadowOf(Looper.getMainLooper()).idle();
        // A hangup after the answer ends the call as a normal end.
        assertEquals(VellaLixCallEndReason.ES_CALL_NORMAL_END, EngineCore.getInstance().getCurrentCallInfo().getCallEndReason());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void incomingCallDeclinedFromTheScreenEnds() {
        // False makes it an audio call, hence the incoming-audio text.
        assertTrue(EngineCore.getInstance().incomingCall("10030", false));
        InCallActivity screen = open();
        assertEquals(app.getString(R.string.videocall_state_on_incoming_audio_call),
                ((TextView) screen.findViewById(R.id.view_calling_process_text)).getText().toString());

        screen.findViewById(R.id.button_decline_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VellaLixCallState.ES_STATE_ON_CALL_CALL_ENDED, phone.getCurrentCallInfo().getCallState());
        // Declined before any answer, so no start time is recorded.
        assertEquals(0, phone.getCurrentCallInfo().getCallStartTime());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void audioCallMenuMutesTheMicAndTurnsTheSpeakerOff() {
        CallExternal.startCall(Robolectric.buildActivity(Activity.class).setup().get(), "10040", true);
        InCallActivity screen = open();
        EngineCore.getInstance().remoteAnswer();
        shadowOf(Looper.getMainLooper()).idle();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The speaker is switched on first, so the menu click below must turn it off.
        audio.setSpeakerphoneOn(true);

        // Called directly to show the popup menu without a key event.
        screen.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, null);
        View menu = screen.mPopupWindow.getContentView();
        // An audio call hides the camera toggle; a video call hides the speaker toggle instead.
        assertEquals(View.GONE, menu.findViewById(R.id.layout_camera_onoff).getVisibility());
        menu.findViewById(R.id.layout_mic_onoff).performClick();
        menu.findViewById(R.id.layout_speaker_onoff).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(audio.isMicrophoneMute());
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_speaker_prompt).getVisibility());
        // Each test ends its call, so tearDown never deletes the account with a live call.
        screen.findViewById(R.id.button_end_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoCallMenuTurnsTheLocalCameraOff() {
        CallExternal.startCall(Robolectric.buildActivity(Activity.class).setup().get(), "10060", false);
        InCallActivity screen = open();
        EngineCore.getInstance().remoteAnswer();
        shadowOf(Looper.getMainLooper()).idle();

        screen.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, null);
        View menu = screen.mPopupWindow.getContentView();
        assertEquals(View.GONE, menu.findViewById(R.id.layout_speaker_onoff).getVisibility());
        menu.findViewById(R.id.layout_camera_onoff).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reopened so the label is refreshed. With the camera off, it offers to turn the camera
        // back on.
        screen.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, null);
        assertEquals(app.getString(R.string.videocall_desc_on_camera),
                ((TextView) menu.findViewById(R.id.view_camera_onoff_text)).getText().toString());
        screen.findViewById(R.id.button_end_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoCallFiltersButtonShowsTheEffectsToolbar() {
        CallExternal.startCall(Robolectric.buildActivity(Activity.class).setup().get(), "10070", false);
        InCallActivity screen = open();
        EngineCore.getInstance().remoteAnswer();
        shadowOf(Looper.getMainLooper()).idle();

        // Checked without idling the looper, so the toolbar must show within the click itself.
        screen.findViewById(R.id.button_filters).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.videocall_toolbar).getVisibility());
        assertTrue(screen.findViewById(R.id.button_filters).isSelected());
        screen.findViewById(R.id.button_end_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void surpriseSentInACallIsReportedSent() {
        CallExternal.startCall(Robolectric.buildActivity(Activity.class).setup().get(), "10050", false);
        InCallActivity screen = open();
        EngineCore.getInstance().remoteAnswer();
        // The recipient matches the remote id of the call in progress.
        app.sendBroadcast(new Intent(LeSurpriseMainReceiver.SEND).putExtra(LeSurpriseMainReceiver.ID, "kiss")
                .putExtra(LeSurpriseMainReceiver.TO, "10050").putExtra(LeSurpriseMainReceiver.TAG, "P0026"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent result = null;
        // Keeps the last result broadcast. If none was sent, result stays null and the
        // getBooleanExtra call fails the test.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (LeSpSelectorTool.SEND_SP_RESULT.equals(sent.getAction())) {
                result = sent;
            }
        }
        assertTrue(result.getBooleanExtra(LeSpSelectorTool.RESULT, false));
        assertEquals("kiss", result.getStringExtra(LeSpSelectorTool.CONTENT));
        assertEquals("10050", result.getStringExtra(LeSpSelectorTool.TO));
        screen.findViewById(R.id.button_end_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the engine asked for, started with the engine's own intent. */
    private InCallActivity open() {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InCallActivity.class.getName(), started.getComponent().getClassName());
        InCallActivity screen = Robolectric.buildActivity(InCallActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static void waitFor(BooleanSupplier check) throws Exception {
        // Up to 500 rounds of 10 ms, about five seconds, idling the main looper where engine
        // callbacks land. If the check is still false, the assert fails.
        for (int i = 0; i < 500 && !check.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(check.getAsBoolean());
    }
}
