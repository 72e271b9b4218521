package com.lenovo.vcs.weaverth.lps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.lenovo.lsf.push.PushRegistry;
import com.lenovo.lsf.push.service.PushService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stub.push.PushServer;

/**
 * The app registers with the push library, whose engine gets a push ticket from the push
 * server and then polls it; a queued message is broadcast to the app's push receiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushDeliveryTest {
    /**
     * The registration, the server's ticket and its queued messages are all keyed by this sid.
     */
    private static final String SID = "rweaver";

    @Test
    public void registeredAppReceivesAPushedMessage() throws Exception {
        PushServer server = PushServer.start();
        Application app = RuntimeEnvironment.getApplication();

        Intent reg = new Intent();
        reg.putExtra("sid", SID);
        reg.putExtra("receiver_name", "com.lenovo.vcs.weaverth.lps.PushAndroidLReceiver");
        PushRegistry.register(app, reg);
        // Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each pass so the
        // library's posted work runs, until the server has issued a ticket.
        for (int i = 0; i < 100 && server.ticket(SID) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(server.ticket(SID));
        JSONObject kept = null;
        // The ticket reaches the library's local registry only after the server issues it, so this
        // waits again until the stored entry has "pt".
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Fully qualified because it is a different class from the PushRegistry imported
            // above, though it has the same simple name.
            kept = com.lenovo.lsf.push.registry.PushRegistry.getRegBySid(app, SID);
            if (kept != null && kept.has("pt")) {
                break;
            }
            Thread.sleep(50);
        }
        assertEquals(server.ticket(SID), kept.getString("pt"));

        // The JSON and angle brackets in the body show it is delivered unchanged, since the match
        // below is exact.
        String body = "{\"type\":\"test\",\"text\":\"hello <push>\"}";
        server.queue(SID, body);
        // Starts the push service with the library's start-all action, so it polls the server and
        // picks up the queued message.
        Robolectric.buildService(PushService.class,
                new Intent("com.lenovo.lsf.intent.internal.START_ALL_SERVICE")).create().startCommand(0, 1);
        Intent delivered = null;
        for (int i = 0; i < 100 && delivered == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // All broadcasts sent so far are searched. Only one carrying this exact body counts.
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (body.equals(sent.getStringExtra("body"))) {
                    delivered = sent;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull(delivered);
        assertEquals(SID, delivered.getStringExtra("sid"));
        // The delivered intent must resolve to exactly one receiver, the one named at
        // registration.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(delivered, 0);
        assertEquals(1, receivers.size());
        assertEquals("com.lenovo.vcs.weaverth.lps.PushAndroidLReceiver", receivers.get(0).activityInfo.name);
    }

    @Test
    public void registrationWithTheServerDownReportsFailure() throws Exception {
        // A server that was started and then stopped, so registration finds nothing listening.
        PushServer.start().stop();
        Application app = RuntimeEnvironment.getApplication();

        Intent reg = new Intent();
        reg.putExtra("sid", "rdown");
        reg.putExtra("receiver_name", "com.lenovo.vcs.weaverth.lps.PushAndroidLReceiver");
        PushRegistry.register(app, reg);
        Intent result = null;
        for (int i = 0; i < 100 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (sent.getStringExtra("result") != null) {
                    result = sent;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull(result);
        assertEquals("fail", result.getStringExtra("result"));
        assertEquals("NETWORK", result.getStringExtra("error_code"));
        // The result broadcast is addressed to this app's package only.
        assertEquals(app.getPackageName(), result.getPackage());
        // The failed registration is still stored, but with an empty ticket.
        assertEquals("", com.lenovo.lsf.push.registry.PushRegistry.getRegBySid(app, "rdown").optString("pt"));
    }
}
