package com.lenovo.vcs.weaverth.feed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.service.CacheCoreManager;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.feed.ui.PublishPicFeedActivity;
import com.lenovo.vcs.weaverth.integration.PhoneProcessInit;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.LoginStatus;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.LockSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import stub.api.ApiServer;

/** Test support of the feed tests: an account signed in against the API stand-in, waits and lookups. */
public final class FeedAccount {
    /**
     * Only static helpers live here, so no instance is ever made.
     */
    private FeedAccount() {
    }

    /** Signs in a (new or known) account of that phone as a login leaves it; returns its user id. */
    public static String signIn(Context app, String phone, String name) throws Exception {
        // The reset runs ahead of every other step of the sign-in, so nothing it clears can be
        // something this sign-in has just set.
        ConfigReset.reset();
        ApiServer server = ApiServer.start();
        AccountDetailInfo account = new AccountDetailInfo();
        // addAccount also answers the id of a phone it already knows, so signing the same phone in
        // again, in this test or a later one, keeps its user id.
        account.setUserId(server.addAccount("86", phone, "pw", name));
        account.setMobileNo(phone);
        account.setName(name);
        account.setToken(server.tokenFor(phone));
        // The account is switched in before its login status is stored and the config synced, so
        // both steps run with this account as the current one.
        CacheCoreManager.getInstance(app).switchAccount(account);
        LoginStatus signedIn = new LoginStatus();
        signedIn.passport = phone;
        signedIn.passwd = "pw";
        signedIn.token = account.getToken();
        signedIn.status = LoginStatus.LOGIN_SUCCESS;
        signedIn.is_lenovo = 0;
        new CacheShell(app).getLoginStatusCache().insert(signedIn);
        // A failed sync fails the test here, at sign-in, rather than at some later screen.
        assertTrue(ConfigManager.getInstance(app).sync());
        return account.getUserId();
    }

    /**
     * Settles first, while this account is still current, so work from the test's screens ends
     * under the account that started it. Only then are the account, the activity stack and the
     * login status dropped.
     */
    public static void signOut(Context app) {
        settle();
        CacheCoreManager.getInstance(app).switchAccount(null);
        com.lenovo.vctl.weaverth.phone.activity.ActivityStack.getInstance().clear();
        new CacheShell(app).getLoginStatusCache().delete(null);
    }

    /**
     * Waits until the work the test's screens asked of the app has ended: the operations on the
     * ViewDealer and its pools, their results on the main thread and the toasts these show. Else
     * such work ends in a later test, where a toast that the app's ToastUtil posts while Robolectric
     * has yet to make the next application fails that test's start.
     */
    public static void settle() {
        // This tries at most 250 times with 20 ms each, so it waits about five seconds. Each round
        // idles the main looper, so results that the pools post there can run and, in turn, end.
        String busy = busy();
        for (int i = 0; i < 250 && busy != null; i++, busy = busy()) {
            LockSupport.parkNanos(20000000L);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The message names what is still busy: a queue, an op, a toast or the looper.
        assertNull("the app's work has not ended: " + busy, busy);
    }

    /** What of the app's work is still queued or running, or null. */
    private static String busy() {
        // "vd" is ViewDealer's static instance. While it is null, no pool is checked, only toasts
        // and the main looper.
        Object dealer = ReflectionHelpers.getStaticField(ViewDealer.class, "vd");
        // The null entry checks the dealer itself as an engine. The named ones are its pools, each
        // with its own "workqueue" and "workers".
        for (String pool : new String[] {null, "nwThreads", "hyperThreads", "nonNwThreads"}) {
            Object engine = dealer == null || pool == null ? dealer : ReflectionHelpers.getField(dealer, pool);
            if (engine == null) {
                continue;
            }
            // Queued work counts as busy before any worker is looked at.
            if (!ReflectionHelpers.<Collection<?>>getField(engine, "workqueue").isEmpty()) {
                return "queued on " + engine;
            }
            for (Object worker : ReflectionHelpers.<List<?>>getField(engine, "workers")) {
                // A worker whose "op" is set is running that op.
                Object op = ReflectionHelpers.getField(worker, "op");
                if (op != null) {
                    return "running " + op;
                }
            }
        }
        // A thread with ToastUtil$1 on its stack is still on its way to posting a toast. endsWith
        // matches that class in any package.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().endsWith("ToastUtil$1")) {
                    return "a toast on its way";
                }
            }
        }
        // The main looper is checked last, so null means that every pool is empty, no toast is
        // pending and no message is left.
        return shadowOf(Looper.getMainLooper()).isIdle() ? null : "the main looper's messages";
    }

    /**
     * Runs the app's init, PhoneProcessInit, which the application starts as it starts and
     * Robolectric does not run; its own flag keeps its steps to the first run in the JVM.
     */
    public static void init(Context app) throws Exception {
        // onHandleIntent is not public, so it is reached through reflection. The service is
        // created by Robolectric and then called directly, with no startCommand.
        Method run = PhoneProcessInit.class.getDeclaredMethod("onHandleIntent", Intent.class);
        run.setAccessible(true);
        run.invoke(Robolectric.buildService(PhoneProcessInit.class).create().get(), new Intent(app, PhoneProcessInit.class));
    }

    /** Calls an API of the stand-in as another account of that phone would; returns the answer. */
    public static String call(String phone, String name, String api, String... params) throws Exception {
        // Any phone can call: its account is made here when the server does not yet know it.
        ApiServer server = ApiServer.start();
        server.addAccount("86", phone, "pw", name);
        StringBuilder query = new StringBuilder("token=").append(server.tokenFor(phone));
        // The params go as name/value pairs, and an odd last one is dropped. Only the values are
        // URL-encoded. For example, ("type","2","content","a b") adds "&type=2&content=a+b" after
        // the token.
        for (int i = 0; i + 1 < params.length; i += 2) {
            query.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        InputStream in = new URL(server.url() + ApiServer.API_PREFIX + api + "?" + query).openStream();
        try {
            // The "\A" delimiter makes the whole body a single token. An empty body makes next()
            // throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }

    /**
     * Polls up to 250 times, 20 ms apart, idling the main looper after each sleep. The condition
     * is asked once more for the assert, so a late success still passes. A condition that throws
     * fails the test.
     */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** On the publish screen: that text typed and publish tapped (on Wi-Fi, with no confirm). */
    public static Activity publish(Activity screen, String text) {
        ((TextView) screen.findViewById(R.id.edittext_input)).setText(text);
        // The screen is returned so callers can check isFinishing() or take its result intent.
        screen.findViewById(R.id.title_right).performClick();
        return screen;
    }

    /** A new small JPEG picture, 16 by 12, in the context's cache folder. */
    public static File photo(Context context) throws Exception {
        // nanoTime keeps the file names apart, so two pictures in one test never overwrite each
        // other.
        File photo = new File(context.getCacheDir(), "show" + System.nanoTime() + ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // A 16 by 12 ARGB bitmap, written as JPEG at quality 90.
        Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return photo;
    }

    /** Answers the photo picker the opener started with a new picture. */
    public static void answerPicker(Activity opener) throws Exception {
        // The picker's answer is the "select_url" extra: a list of file paths, here holding one.
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(photo(opener).getPath());
        ShadowActivity shadow = shadowOf(opener);
        // getNextStartedActivityForResult takes the picker's request off the opener's list, so the
        // next one read is whatever the opener starts after the answer.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_url", picked));
    }

    /**
     * Answers the photo picker the opener started with a new picture, publishes it with that text
     * on the picture publish screen the opener then starts, and hands that screen's result back.
     */
    public static void publishPicture(Activity opener, String text) throws Exception {
        answerPicker(opener);
        ShadowActivity shadow = shadowOf(opener);
        // After the picker's answer, the next request the opener starts is the picture publish
        // screen.
        Intent open = shadow.getNextStartedActivityForResult().intent;
        // The screen gets a copy, so the intent handed to receiveResult stays the opener's own.
        final Activity screen = Robolectric.buildActivity(PublishPicFeedActivity.class, new Intent(open)).setup().get();
        // the picture is ready once the screen's (hidden) grid holds it beside its add cell
        final GridView photos = (GridView) screen.findViewById(R.id.pub_pic_grid);
        await(() -> photos.getAdapter().getCount() == 2);
        // The result intent is read only once the screen is finishing, after publish.
        await(publish(screen, text)::isFinishing);
        shadow.receiveResult(open, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    /** The list's adapter, under its header and footer rows. */
    public static Adapter adapter(AbsListView list) {
        // A list without header or footer rows gives its adapter as it is. A list with no adapter
        // gives null.
        Adapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The first list (or grid) under root whose adapter is of that class. */
    @SuppressWarnings("unchecked")
    public static <T extends AbsListView> T list(View root, Class<?> adapterClass) {
        // The search is depth-first: root first, then children in order. The first match wins, and
        // null means none. A view that is not a ViewGroup ends the loop at once.
        if (root instanceof AbsListView) {
            if (adapterClass.isInstance(adapter((AbsListView) root))) {
                return (T) root;
            }
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = list(((ViewGroup) root).getChildAt(i), adapterClass);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The position of the row that holds a feed of that text, or -1. */
    public static int row(ListView list, String text) {
        // A null list or adapter gives -1. The count is read again each round, as rows can arrive
        // while the list is searched.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item;
            try {
                item = list.getAdapter().getItem(i);
            } catch (IndexOutOfBoundsException footer) {
                continue;
            }
            // The text must equal the feed's content exactly. A null text throws. The position
            // counts the list's own adapter, header rows included, so it can be used with
            // list.getAdapter() directly.
            if (item instanceof FeedItem && text.equals(((FeedItem) item).getContent())) {
                return i;
            }
        }
        return -1;
    }
}
