/*
 * Drives the SIP service singleton through account registration, sign-out, an engine disconnect, a
 * reconnect and a failed registration, and checks the account and call states it reports and the
 * preferences it writes. setUp attaches a Recorder and pumps the main looper until the engine
 * reports it is connected, so every test starts with a live engine. Recorder keeps each account
 * state delivered to it, and the tests read its last entry as the newest state. The tests call the
 * service connection's callbacks directly to play the engine's process dying and being bound
 * again.
 */
package com.lenovo.vcs.weaver.enginesdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lenovo.vcs.weaver.enginesdk.VellaLixAccountState;
import com.lenovo.vcs.weaver.enginesdk.VellaLixEngineState;
import com.lenovo.vcs.weaver.enginesdk.aidl.ISipServiceListener;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.AccountInfo;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.CallInfo;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.EngineInfo;
import com.lenovo.vcs.weaver.enginesdk.utility.UserPreferences;
import com.lenovo.vcs.weaver.vellalix.VellaLixCallState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SipServiceForPhone, bound to the engine's SIP service at the app's start:
 * it registers the signed-in account as CallExternalHelper.registerSip does, and mirrors the account
 * and call states that the engine reports to the listeners the app adds (SipListener,
 * DialogEngineCallback).
 */
@RunWith(RobolectricTestRunner.class)
public class SipServiceForPhoneTest {
    private Application app;
    private SipServiceForPhone phone;
    /**
     * A new Recorder for each test instance, so its list of account states holds only what the
     * current test caused.
     */
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the app's start has bound the engine's service
        phone = SipServiceForPhone.getInstance();
        phone.addSipServiceListener(recorder);
        // The five-second deadline bounds the wait: if the engine never connects, the loop ends
        // and the assertion below fails instead of hanging the run.
        long end = System.currentTimeMillis() + 5000;
        while (phone.getCurrentEngineInfo().getEngineState() != VellaLixEngineState.ES_STATE_ON_ENGINE_CONNECTED
                && System.currentTimeMillis() < end) {
            // Runs the tasks queued on the main looper, so callbacks posted there are delivered.
            // The short sleep gives other threads time to move.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(VellaLixEngineState.ES_STATE_ON_ENGINE_CONNECTED, phone.getCurrentEngineInfo().getEngineState());
    }

    @Test
    public void signedInAccountRegistersAndSignOutUnregisters() {
        // A non-empty domain is what lets this registration succeed, unlike the empty one in the
        // last test.
        phone.setUserAccount("10086", "", "sip.example");

        assertEquals(VellaLixAccountState.ES_STATE_ON_ACC_REGISTERED, phone.getCurrentAccountInfo().getAccountState());
        // The last recorded state must match the service's own state, so the listener was told
        // about the registration as well.
        assertEquals(VellaLixAccountState.ES_STATE_ON_ACC_REGISTERED, recorder.accountStates.get(recorder.accountStates.size() - 1));
        assertEquals("10086", UserPreferences.getString("user_id"));

        phone.deleteAccount();
        assertEquals(VellaLixAccountState.ES_STATE_ON_ACC_UNREGISTERED, phone.getCurrentAccountInfo().getAccountState());
        // The default passed is true, so reading false shows a stored false value rather than a
        // missing key.
        assertFalse(UserPreferences.getBool("is_auto_register", true));
    }

    @Test
    public void aDeadEngineServiceLeavesTheAccountUnregistered() {
        phone.setUserAccount("10086", "", "sip.example");
        assertEquals(VellaLixAccountState.ES_STATE_ON_ACC_REGISTERED, phone.getCurrentAccountInfo().getAccountState());

        // the engine's process dies
        phone.mServiceConnection.onServiceDisconnected(null);

        // The service's state and the listener's last notification must both drop to unregistered
        // when the connection is lost.
        assertEquals(VellaLixAccountState.ES_STATE_ON_ACC_UNREGISTERED, phone.getCurrentAccountInfo().getAccountState());
        assertEquals(VellaLixAccountState.ES_STATE_ON_ACC_UNREGISTERED, recorder.accountStates.get(recorder.accountStates.size() - 1));
    }

    @Test
    public void aListenerRegistersTheAccountWhenTheEngineConnects() {
        // Collects the account state observed inside the engine callback. An entry is null if no
        // account info existed at that moment.
        final List<VellaLixAccountState> seen = new ArrayList<VellaLixAccountState>();
        Recorder onConnect = new Recorder() {
            public void onEngineStateChange(EngineInfo info) {
                if (info.getEngineState() == VellaLixEngineState.ES_STATE_ON_ENGINE_CONNECTED) {
                    phone.setUserAccount("10086", "", "sip.example");
                    // The state is read right after setUserAccount, inside the connect callback,
                    // so the registration has to finish during that notification.
                    seen.add(phone.getCurrentAccountInfo() == null ? null : phone.getCurrentAccountInfo().getAccountState());
                }
            }
        };
        phone.addSipServiceListener(onConnect);

        // the engine's process dies and its service is bound again
        phone.mServiceConnection.onServiceDisconnected(null);
        // Binds again with the binder of the service the object already holds, which replays the
        // connect path.
        phone.mServiceConnection.onServiceConnected(null, phone.mSipService.asBinder());

        // If the connected state never reaches the listener, seen stays empty and get(0) throws,
        // which also fails the test.
        assertEquals(VellaLixAccountState.ES_STATE_ON_ACC_REGISTERED, seen.get(0));
    }

    @Test
    public void accountWithoutDomainFailsToRegisterAndCannotCall() {
        phone.setUserAccount("10086", "", "");

        // With an empty domain, registration fails instead of succeeding.
        assertEquals(VellaLixAccountState.ES_STATE_ON_ACC_REGISTER_FAILED, phone.getCurrentAccountInfo().getAccountState());
        phone.makeCall("10010", false);
        // A call made on the failed account ends at once, and no activity is started for it.
        assertEquals(VellaLixCallState.ES_STATE_ON_CALL_CALL_ENDED, phone.getCurrentCallInfo().getCallState());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Only account changes are recorded; every other callback does nothing. The test at the
     * connect step subclasses it to react to engine changes. swigToEnum maps the int state passed
     * to the callback onto the enum that the assertions compare.
     */
    private static class Recorder extends ISipServiceListener.Stub {
        final List<VellaLixAccountState> accountStates = new ArrayList<VellaLixAccountState>();

        public void onAccountStateChange(AccountInfo info, int state) {
            accountStates.add(VellaLixAccountState.swigToEnum(state));
        }

        public void onCallStateChange(CallInfo info, int state) {
        }

        public void onEngineStateChange(EngineInfo info) {
        }

        public void onWaitWakeupTimeout(String a, String b, String c) {
        }

        public void onNetworkQualtiyChange(int level) {
        }

        public void onMessageSentResult(int i, String a, String b, String c, boolean ok, String d, String e, String f) {
        }

        public void onInfo(String from) {
        }

        public void onMessage(int i, String a, String b, String c, String d) {
        }
    }
}
