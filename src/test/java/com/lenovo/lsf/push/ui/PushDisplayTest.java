package com.lenovo.lsf.push.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import com.lenovo.lsf.push.PushRegistry;
import com.lenovo.lsf.push.deviceinfo.StatusReporter;
import com.lenovo.lsf.push.message.MessageStore;
import com.lenovo.lsf.push.service.PushService;
import com.lenovo.lsf.push.ui.download.DownloadDb;
import com.lenovo.lsf.push.ui.download.DownloadEntry;
import com.lenovo.lsf.push.ui.download.DownloadUtil;
import com.lenovo.vcs.weaverhelper.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import stub.push.PushServer;

/**
 * A system message queued on the push server reaches the library's display service through
 * the engine, shows as a notification, and its click opens the message screen, whose button asks
 * for the offered app's download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushDisplayTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Clears state left by an earlier test before this one starts.
		reset();
	}

	@After
	public void tearDown() throws Exception {
		// The refresh is stopped while this instance is still reachable, because reset drops the
		// reference.
		ProgressBarManager.getInstance(app).stopRefresh();
		reset();
	}

	/** The library's singletons hold the context of the test that made them. */
	private static void reset() throws Exception {
		Class<?>[] classes = {MsgDisplayManager.class, DisplayManager.class, MessageStore.class,
				StatusReporter.class, DownloadDb.class, ProgressBarManager.class, CacheStore.class};
		for (Class<?> c : classes) {
			// Each listed class must declare a static field named "instance", or getDeclaredField
			// throws.
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			Object old = f.get(null);
			// Shutting down the display manager's executor keeps queued work of one test from
			// running into the next.
			if (old instanceof MsgDisplayManager) {
				((MsgDisplayManager) old).executor.shutdownNow();
			}
			// Clearing the field leaves no instance holding an earlier test's context.
			f.set(null, null);
		}
	}

	private static String message(String fbid, String title, String desc, String url) {
		Intent display = new Intent();
		display.putExtra("showtype", "Cover");
		display.putExtra("desc", desc);
		// Without url the message offers no download.
		if (url != null) {
			display.putExtra("url", url);
		}
		// Any & in the intent URI is escaped so it stays valid inside the XML.
		return "<SysMessage><FBID>" + fbid + "</FBID><Title>" + title + "</Title><Content>" + desc
				+ "</Content><IntentUri>" + display.toUri(Intent.URI_INTENT_SCHEME).replace("&", "&amp;")
				+ "</IntentUri></SysMessage>";
	}

	private void drain() throws Exception {
		// Blocks until an empty task submitted behind the pending display work has run.
		MsgDisplayManager.getInstance(app).executor.submit(new Runnable() {
			@Override
			public void run() {
			}
		}).get();
	}

	private Intent nextServiceWith(String action) throws Exception {
		// Polls up to 100 times 50 ms, about 5 s. The main looper is idled each round so posted
		// service starts are recorded.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next;
			// Started services with other actions are consumed and dropped.
			while ((next = shadowOf(app).getNextStartedService()) != null) {
				if (action.equals(next.getAction())) {
					return next;
				}
			}
			Thread.sleep(50);
		}
		// null means no match within about 5 s.
		return null;
	}

	@Test
	public void pushedSystemMessageShowsNotificationAndMessageScreen() throws Exception {
		PushServer server = PushServer.start();
		Intent reg = new Intent();
		reg.putExtra("sid", "rdisplay");
		reg.putExtra("receiver_name", "com.lenovo.vcs.weaverth.lps.PushAndroidLReceiver");
		PushRegistry.register(app, reg);
		// Waits up to about 5 s for registration to give the sid a ticket.
		for (int i = 0; i < 100 && server.ticket("rdisplay") == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		String xml = message("fb1", "New game", "Race your friends & win", "http://127.0.0.1:8070/files/game.apk");
		// The message is queued Base64 without line breaks. The engine must hand on the decoded
		// XML.
		server.queue("rsys100", Base64.encodeToString(xml.getBytes("UTF-8"), Base64.NO_WRAP));
		// Starts the push service with its internal start action so the queued message is fetched.
		Robolectric.buildService(PushService.class,
				new Intent("com.lenovo.lsf.intent.internal.START_ALL_SERVICE")).create().startCommand(0, 1);

		// the engine hands the decoded message to the display service
		Intent sys = nextServiceWith("com.lenovo.lsf.intent.action.SYSTEM_MSG");
		assertNotNull(sys);
		assertEquals(xml, sys.getStringExtra("body"));
		// Robolectric only records started services, so each one is built and run by hand.
		Robolectric.buildService(DisplayService.class, sys).create().startCommand(0, 2);
		drain();

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is derived from the FBID.
		Notification n = shadowOf(nm).getNotification(DisplayManager.notifId("fb1"));
		assertNotNull(n);
		assertEquals("New game", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Race your friends & win", n.extras.getString(Notification.EXTRA_TEXT));

		// the click goes to the display service, which opens the message screen
		Intent click = shadowOf(n.contentIntent).getSavedIntent();
		Robolectric.buildService(DisplayService.class, click).create().startCommand(0, 3);
		Intent screen = shadowOf(app).getNextStartedActivity();
		assertEquals(DisplayActivity.class.getName(), screen.getComponent().getClassName());
		DisplayActivity activity = Robolectric.buildActivity(DisplayActivity.class, screen).setup().get();
		assertEquals("New game", ((TextView) activity.findViewById(R.id.push_msg_title)).getText().toString());
		assertEquals("Race your friends & win", ((TextView) activity.findViewById(R.id.push_msg_desc)).getText().toString());
		// Showing the screen sends a stat intent, which records the displayed status.
		assertEquals("STATUS_DISPLAYED", statusAfterStat());

		// its button asks for the offered app's download, which is enqueued and recorded
		activity.findViewById(R.id.push_msg_action).performClick();
		// The button also closes the screen.
		assertTrue(activity.isFinishing());
		Intent download = nextServiceWith(DownloadUtil.ACTION_DOWNLOAD);
		assertNotNull(download);
		Robolectric.buildService(DisplayService.class, download).create().startCommand(0, 4);
		DownloadEntry entry = DownloadDb.getInstance(app).find("fb1");
		assertEquals("http://127.0.0.1:8070/files/game.apk", entry.url);
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// The DownloadManager request must point at the offered URL.
		assertEquals("http://127.0.0.1:8070/files/game.apk",
				shadowOf(shadowOf(dm).getRequest(entry.downloadId)).getUri().toString());
	}

	private String statusAfterStat() throws Exception {
		Intent stat = nextServiceWith("com.lenovo.leos.push.intent.SYS_NOTIFICATION_STAT");
		Robolectric.buildService(DisplayService.class, stat).create().startCommand(0, 5);
		// The status is recorded per FBID.
		return StatusReporter.getInstance(app).getStatus("fb1");
	}

	@Test
	public void expiredMessageIsNotShown() throws Exception {
		// A condition window that lies wholly in the past must mark the message expired and not
		// show it.
		String xml = message("fb2", "Old offer", "gone", null).replace("</SysMessage>",
				"<Condition><StartTime>2000-01-01 00:00</StartTime><EndTime>2000-01-02 00:00</EndTime></Condition></SysMessage>");
		// This goes straight to the display service, without the push server or engine.
		Intent sys = new Intent("com.lenovo.lsf.intent.action.APP_SYSTEM_MSG").setPackage(app.getPackageName());
		sys.putExtra("body", xml);
		Robolectric.buildService(DisplayService.class, sys).create().startCommand(0, 1);
		drain();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(nm).getNotification(DisplayManager.notifId("fb2")));
		assertEquals("ERROR_EXPIRED_TIME", StatusReporter.getInstance(app).getStatus("fb2"));
	}

	@Test
	public void finishedDownloadOpensTheInstaller() throws Exception {
		Intent sys = new Intent("com.lenovo.lsf.intent.action.APP_SYSTEM_MSG").setPackage(app.getPackageName());
		sys.putExtra("body", message("fb3", "Chess", "Play chess", "http://127.0.0.1:8070/files/chess.apk"));
		Robolectric.buildService(DisplayService.class, sys).create().startCommand(0, 1);
		drain();
		DisplayActivity.startDownload(app, "Chess", false, "fb3", "http://127.0.0.1:8070/files/chess.apk");
		Robolectric.buildService(DisplayService.class, nextServiceWith(DownloadUtil.ACTION_DOWNLOAD)).create().startCommand(0, 2);
		DownloadEntry entry = DownloadDb.getInstance(app).find("fb3");
		assertEquals("STATUS_RUNNING", entry.status);

		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// Marks the request finished, as DownloadManager would, before the completion broadcast.
		shadowOf(shadowOf(dm).getRequest(entry.downloadId)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, entry.downloadId));
		// Idling runs the completion receiver. drain then waits for the work it queued.
		shadowOf(Looper.getMainLooper()).idle();
		drain();
		assertEquals("STATUS_SUCCESSFUL", DownloadDb.getInstance(app).find("fb3").status);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The started activity must be the package installer view of the downloaded file.
		assertEquals("application/vnd.android.package-archive", install.getType());
	}
}
