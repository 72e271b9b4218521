package com.lenovo.vcs.weaverth.leavemsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.service.CacheCoreManager;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.leavemsg.activity.LeaveMessageActivity;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMsgReply;
import com.lenovo.vcs.weaverth.location.LocationActivity;
import com.lenovo.vcs.weaverth.pulltorefresh.PullToRefreshListView;
import com.lenovo.vcs.weaverth.relation.ui.utils.LeRelationUitls;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.LoginStatus;
import com.lenovo.vctl.weaverth.phone.activity.ActivityStack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.api.ApiServer;
import stub.api.ChatApi;

/**
 * Job 6: a friend's leave-message board, opened signed in the way a contact's page opens it
 * (LeRelationUitls.gotoLeaveMsg), against the API stand-in: list, publish, reply.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveMessageTest {
    private static int others;
    private Application app;
    private ApiServer server;
    private String me;
    private String friend;
    private String friendPhone;

    @Before
    public void signIn() throws Exception {
        ConfigReset.reset();
        server = ApiServer.start();
        app = RuntimeEnvironment.getApplication();
        assertTrue(ConfigManager.getInstance(app).sync());
        String phone = "13700137931";
        me = server.addAccount("86", phone, "pw", "Gil");
        // a new board for each test, as the stand-in server keeps its messages
        friendPhone = "1370013795" + (others++);
        friend = server.addAccount("86", friendPhone, "pw", "Hal");
        AccountDetailInfo account = new AccountDetailInfo();
        account.setUserId(me);
        account.setName("Gil");
        account.setMobileNo(phone);
        account.setToken(server.tokenFor(phone));
        CacheCoreManager.getInstance(app).switchAccount(account);
        LoginStatus ls = new LoginStatus();
        ls.passport = phone;
        ls.passwd = "pw";
        ls.token = account.getToken();
        ls.status = LoginStatus.LOGIN_SUCCESS;
        new CacheShell(app).getLoginStatusCache().insert(ls);
        // on wifi the app publishes without asking first
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void signOut() {
        CacheCoreManager.getInstance(app).switchAccount(null);
        ActivityStack.getInstance().clear();
        new CacheShell(app).getLoginStatusCache().delete(null);
    }

    private Activity openBoard() {
        // as the relation screen's contact sprite opens it
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LeRelationUitls.gotoLeaveMsg(from, friend, friendPhone);
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(LeaveMessageActivity.class.getName(),
                open.resolveActivity(app.getPackageManager()).getClassName());
        return Robolectric.buildActivity(LeaveMessageActivity.class, open).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the row of that message; its index in the list. */
    private static int await(Activity board, String content) throws InterruptedException {
        ListView list = ((PullToRefreshListView) board.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            idle();
            ListAdapter a = list.getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                Object o = a.getItem(i);
                if (o instanceof LeaveMessage && content.equals(((LeaveMessage) o).getContent())) {
                    return i;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no row " + content);
    }

    /** Clicks the clickable view holding that text. */
    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            while (!v.hasOnClickListeners()) {
                v = (View) v.getParent();
            }
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (!done.call() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    @Test
    public void listPublishAndReply() throws Exception {
        long welcome = ChatApi.tip(server.accounts.byId(friend), friend, "welcome to my board");
        Activity board = openBoard();
        int row = await(board, "welcome to my board");

        // publish: the board's menu opens the publish screen, whose text comes back to the board
        board.findViewById(R.id.pnldev_pub).performClick();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                board.getString(R.string.leavaemsg_publish_text)));
        ShadowActivity.IntentForResult compose = shadowOf(board).getNextStartedActivityForResult();
        Activity publish = Robolectric.buildActivity(Class.forName(compose.intent.resolveActivity(
                app.getPackageManager()).getClassName()).asSubclass(Activity.class), new Intent(compose.intent)).setup().get();
        ((EditText) publish.findViewById(R.id.edittext_input)).setText("see you at noon");
        publish.findViewById(R.id.publish_share).performClick();
        assertTrue(publish.isFinishing());
        shadowOf(board).receiveResult(compose.intent, shadowOf(publish).getResultCode(),
                shadowOf(publish).getResultIntent());
        waitFor(() -> "see you at noon".equals(ChatApi.lastTip(friend)[1]));
        assertEquals(me, ChatApi.lastTip(friend)[0]);
        await(board, "see you at noon");

        // reply to the friend's message from its row
        ListView list = ((PullToRefreshListView) board.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        row = await(board, "welcome to my board");
        list.getAdapter().getView(row, null, list).findViewById(R.id.feed_comment).performClick();
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) input.findViewById(R.id.myEditText)).setText("thanks Hal");
        input.findViewById(R.id.send).performClick();
        waitFor(() -> ChatApi.replies(welcome).contains("thanks Hal"));
        // and the reply shows under the message
        final LeaveMessage replied = (LeaveMessage) list.getAdapter().getItem(row);
        waitFor(() -> !replied.getCommentList().isEmpty()
                && "thanks Hal".equals(replied.getCommentList().get(0).getContent()));
    }

    @Test
    public void detailShowsRepliesFromServer() throws Exception {
        long tip = ChatApi.tip(server.accounts.byId(friend), friend, "who is coming");
        Activity board = openBoard();
        ListView list = ((PullToRefreshListView) board.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        LeaveMessage row = (LeaveMessage) list.getAdapter().getItem(await(board, "who is coming"));
        // the intent carries a copy, as on a device: the board's own reply fetch may still fill
        // the row's message after the reply below
        Parcel parcel = Parcel.obtain();
        row.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        LeaveMessage item = LeaveMessage.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        ChatApi.reply(tip, server.accounts.byId(friend), "me, at six");
        // as a row's reply list opens the detail screen
        Intent open = new Intent(MsgConstants.LEAVEMSG_DETAIL_ACTION).putExtra("leavemsg_item", item);
        Activity detail = Robolectric.buildActivity(Class.forName(open.resolveActivity(app.getPackageManager())
                .getClassName()).asSubclass(Activity.class), open).setup().get();
        final ListAdapter rows = ((ListView) detail.findViewById(R.id.comment_list)).getAdapter();
        waitFor(() -> rows.getCount() == 2);
        assertEquals("me, at six", ((LeaveMsgReply) rows.getItem(0)).getContent());
    }

    @Test
    public void emptyTextIsNotPublished() throws Exception {
        Activity board = openBoard();
        board.findViewById(R.id.pnldev_pub).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                board.getString(R.string.leavaemsg_publish_text));
        ShadowActivity.IntentForResult compose = shadowOf(board).getNextStartedActivityForResult();
        Activity publish = Robolectric.buildActivity(Class.forName(compose.intent.resolveActivity(
                app.getPackageManager()).getClassName()).asSubclass(Activity.class), compose.intent).setup().get();
        publish.findViewById(R.id.publish_share).performClick();
        assertFalse(publish.isFinishing());
        assertNull(ChatApi.lastTip(friend));
    }

    /** Builds the screen that the intent resolves to in the manifest. */
    private Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.resolveActivity(app.getPackageManager())
                .getClassName()).asSubclass(Activity.class), new Intent(intent)).setup().get();
    }

    @Test
    public void aPlaceChosenForAMessageShowsOnItsRowAndOpens() throws Exception {
        LocationManagerProxy.place("Beijing", "Haidian");
        Activity board = openBoard();
        board.findViewById(R.id.pnldev_pub).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                board.getString(R.string.leavaemsg_publish_text));
        ShadowActivity.IntentForResult compose = shadowOf(board).getNextStartedActivityForResult();
        Activity publish = open(compose.intent);
        ((EditText) publish.findViewById(R.id.edittext_input)).setText("meet me here");

        // the publish screen's place button: the place screen answers with the device's fix
        publish.findViewById(R.id.publish_location).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        Activity place = open(pick.intent);
        assertEquals(LocationActivity.class, place.getClass());
        idle();
        place.findViewById(R.id.send).performClick();
        shadowOf(publish).receiveResult(pick.intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        assertEquals("BeijingHaidian", ((TextView) publish.findViewById(R.id.publish_location)).getText().toString());
        LocationManagerProxy.place(null, null);

        publish.findViewById(R.id.publish_share).performClick();
        shadowOf(board).receiveResult(compose.intent, shadowOf(publish).getResultCode(),
                shadowOf(publish).getResultIntent());
        ListView list = ((PullToRefreshListView) board.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        View row = list.getAdapter().getView(await(board, "meet me here"), null, list);
        row.findViewById(R.id.feed_location).performClick();
        Activity shown = open(shadowOf(board).getNextStartedActivity());
        assertEquals("BeijingHaidian", ((TextView) shown.findViewById(R.id.tv_location_address)).getText().toString());
    }
}
