package com.lenovo.vcs.weaverth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lenovo.vcs.weaverth.profile.home.activity.WeaverRoot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import stub.api.ApiServer;

/**
 * The start command: starts the API stand-in (the manifest's domain:http, http://127.0.0.1, finds
 * it on its port), runs the services that the app's application starts as it starts, which
 * Robolectric does not run (its init, PhoneProcessInit, to its end, and the engine's SipService),
 * launches WeaverRoot with the app's own application and manifest, follows to the activity it
 * opens, prints what that screen shows and, under native graphics, writes its picture to
 * target/start-screen.png. Run it with
 * {@code mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This is set before any service runs, so code that checks storage finds it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The server is started before the services, so their first requests reach it.
        ApiServer server = ApiServer.start();
        System.out.println("API stand-in at " + server.url());
        Application app = RuntimeEnvironment.getApplication();
        // Drains the queue of started services. A service that a service in the loop starts
        // through the application is picked up in a later round.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            System.out.println("The application started " + started.getComponent().getClassName());
            // Flags 0 and start id 1, as for a first start.
            Service service = Robolectric.buildService(Class.forName(started.getComponent().getClassName())
                    .asSubclass(Service.class), started).create().startCommand(0, 1).get();
            // An IntentService does its work on its own thread and stops itself when done. The
            // loop waits up to 500 x 20 ms = 10 s; other services are not waited for.
            for (int i = 0; i < 500 && service instanceof IntentService && !shadowOf(service).isStoppedBySelf(); i++) {
                Thread.sleep(20);
            }
        }

        Activity screen = Robolectric.buildActivity(WeaverRoot.class).setup().get();
        // Runs what WeaverRoot posted to the main thread, such as the start of the next screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            // The intent may name only an action, so the manifest resolves it to a class.
            ComponentName target = next.resolveActivity(screen.getPackageManager());
            System.out.println("WeaverRoot opened " + target.getClassName());
            Class<? extends Activity> cls = Class.forName(target.getClassName()).asSubclass(Activity.class);
            // Only one hop is followed; a screen the second activity opens is not.
            screen = Robolectric.buildActivity(cls, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = screen.getWindow().getDecorView();
        System.out.println("Screen " + screen.getClass().getName() + " shows:");
        printTexts(root);
        writePng(root, new File("target/start-screen.png"));
    }

    private static void printTexts(View v) {
        // A hidden view's children are skipped with it.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i));
            }
        }
    }

    private static void writePng(View root, File file) {
        try {
            // A view that was never laid out has zero size, and a bitmap cannot be made from zero
            // width or height.
            if (root.getWidth() <= 0 || root.getHeight() <= 0) {
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            System.out.println("Picture: " + file.getPath());
        } catch (Throwable e) {
            // the texts above are the result
            System.out.println("No picture: " + e);
        }
    }
}
