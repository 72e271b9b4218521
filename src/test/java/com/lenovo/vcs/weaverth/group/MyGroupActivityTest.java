package com.lenovo.vcs.weaverth.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.service.CacheCoreManager;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.ui.chat.LeChatActivity;
import com.lenovo.vcs.weaverth.group.data.GroupCacheManager;
import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.group.model.GroupMember;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.LoginStatus;
import com.lenovo.vctl.weaverth.phone.activity.ActivityStack;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stub.api.Accounts;
import stub.api.ApiServer;
import stub.api.ChatApi;
import stub.api.ShowsApi;

/**
 * Job 5: signed in, "my groups" lists a recommended group; creating one with too few points opens
 * the points screen, with enough it opens the form, whose name, introduction and privacy screens
 * fill it; the created group then shows among my groups. My anonymous group opens its chat, which
 * shows the group's quiz standing, names its members by their masks there and changes mine.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGroupActivityTest {

    private Application app;
    private Accounts.Account me;

    @Before
    public void signIn() throws Exception {
        ConfigReset.reset();
        ApiServer server = ApiServer.start();
        app = RuntimeEnvironment.getApplication();
        assertTrue(ConfigManager.getInstance(app).sync());
        String phone = "13600136501";
        me = server.accounts.byId(server.addAccount("86", phone, "pw", "Qun"));
        ShowsApi.addGroup(server.accounts.byId(server.addAccount("86", "13600136502", "pw", "Host")),
                "Walkers", "we walk");
        AccountDetailInfo account = new AccountDetailInfo();
        account.setUserId(me.userId);
        account.setMobileNo(phone);
        account.setPictrueUrl("/files/qun.jpg");
        account.setToken(server.tokenFor(phone));
        CacheCoreManager.getInstance(app).switchAccount(account);
        LoginStatus ls = new LoginStatus();
        ls.passport = phone;
        ls.passwd = "pw";
        ls.token = account.getToken();
        ls.status = LoginStatus.LOGIN_SUCCESS;
        ls.is_lenovo = 0;
        new CacheShell(app).getLoginStatusCache().insert(ls);
    }

    @After
    public void signOut() {
        CacheCoreManager.getInstance(app).switchAccount(null);
        ActivityStack.getInstance().clear();
        new CacheShell(app).getLoginStatusCache().delete(null);
        GroupCacheManager.getInstance().updateGroupList(new ArrayList<GroupInfo>());
    }

    @Test
    public void createNeedsEnoughPointsAndTheNewGroupIsListed() throws Exception {
        MyGroupActivity groups = openGroups();
        ExpandableListAdapter list = listOf(groups);
        await(list, 1, "Walkers");

        groups.findViewById(R.id.rl_create_group).performClick();
        Intent next = awaitStarted(groups);
        assertEquals("com.lenovo.vcs.weaverth.group.start.CreateGroupLessScoreActivity", next.getAction());
        assertEquals("0", next.getStringExtra("my_score"));

        ShowsApi.earn(me, 50, 1, null);
        groups.findViewById(R.id.rl_create_group).performClick();
        next = awaitStarted(groups);
        assertEquals("50", next.getStringExtra("my_score"));
        Activity form = open(CreateGroupActivity.class, next);

        fill(form, R.id.rl_group_name, R.id.et_group_name, "Cooks");
        fill(form, R.id.rl_group_introduction, R.id.et_group_introduction, "we cook dinner together");
        fill(form, R.id.rl_group_anon_status, R.id.tv_group_anon_no, null);
        fill(form, R.id.rl_group_gender_privacy, R.id.tv_gender_all, null);
        fill(form, R.id.rl_group_enter_privacy, R.id.tv_group_enter_check_no, null);
        fill(form, R.id.rl_group_visible_status, R.id.tv_group_visible_yes, null);
        fill(form, R.id.rl_group_area_privacy, R.id.lv_area, null);
        form.findViewById(R.id.tv_group_create).performClick();
        for (int i = 0; i < 200 && !form.isFinishing(); i++) {
            idle();
        }
        assertTrue(form.isFinishing());

        // the list comes from the server, not from what the form cached
        GroupCacheManager.getInstance().updateGroupList(new ArrayList<GroupInfo>());
        list = listOf(openGroups());
        assertEquals(me.userId, await(list, 0, "Cooks").getmGroupOwner().getAccountId());
    }

    @Test
    public void myAnonymousGroupsChatShowsItsStandingAndMasks() throws Exception {
        Accounts.Account host = ApiServer.start().accounts.byPhone("13600136502");
        String id = String.valueOf(ShowsApi.addGroup(me, "Masks", "we talk masked", true, host));
        ChatApi.deliverToGroup(host.userId, id, "guess who");
        MyGroupActivity groups = openGroups();
        ExpandableListAdapter list = listOf(groups);
        GroupInfo group = await(list, 0, "Masks");
        int child = 0;
        while (list.getChild(0, child) != group) {
            child++;
        }
        ExpandableListView view = (ExpandableListView) groups.findViewById(android.R.id.list);
        view.performItemClick(null, view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child)), 0);
        Activity chat = open(LeChatActivity.class, awaitStarted(groups));

        // its members' quiz points (none yet) against the other groups'
        TextView standing = (TextView) chat.findViewById(R.id.tv_chat_game);
        String top = app.getString(R.string.dialog_chat_group_game_title, 0, 1);
        for (int i = 0; i < 200 && !top.equals(standing.getText().toString()); i++) {
            idle();
        }
        assertEquals(top, standing.getText().toString());
        // a member's message is named by his mask there; mine the bar offers to change three times
        TextView left = (TextView) chat.findViewById(R.id.dialog_chat_list_change_mask_text);
        LeChatInfo row = null;
        for (int i = 0; i < 200 && (row == null || GroupCacheManager.getInstance().getUserMask(id) == null
                || TextUtils.isEmpty(row.getFromName())); i++) {
            idle();
            ListAdapter rows = ((ListView) chat.findViewById(R.id.listview)).getAdapter();
            for (int r = 0; rows != null && r < rows.getCount(); r++) {
                if (rows.getItem(r) instanceof LeChatInfo && "guess who".equals(((LeChatInfo) rows.getItem(r)).getContent())) {
                    row = (LeChatInfo) rows.getItem(r);
                }
            }
        }
        String hostMask = null;
        for (GroupMember m : GroupCacheManager.getInstance().queryGroupMembers(id)) {
            hostMask = host.userId.equals(m.getAccountId()) ? m.getMaskName() : hostMask;
        }
        assertEquals(hostMask, row.getFromName());
        String mask = GroupCacheManager.getInstance().getUserMask(id).getMaskName();
        assertTrue(mask.length() > 0 && !"Host".equals(hostMask) && !mask.equals(hostMask));
        assertEquals(app.getString(R.string.group_chat_changemask_times, "3"), left.getText().toString());

        chat.findViewById(R.id.dialog_chat_list_change_mask_btn).performClick();
        String changed = app.getString(R.string.group_chat_changemask_times, "2");
        for (int i = 0; i < 200 && !changed.equals(left.getText().toString()); i++) {
            idle();
        }
        assertEquals(changed, left.getText().toString());
        String next = GroupCacheManager.getInstance().getUserMask(id).getMaskName();
        assertTrue(!mask.equals(next) && !hostMask.equals(next));
    }

    /** Opens the form's row, makes the choice on the screen it starts, confirms, hands back the result. */
    private void fill(Activity form, int row, int choice, String text) throws Exception {
        form.findViewById(row).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(form).getNextStartedActivityForResult();
        Activity sub = open(Activity.class, sent.intent);
        if (text != null) {
            ((EditText) sub.findViewById(choice)).setText(text);
        } else if (choice == R.id.lv_area) {
            // the first province, then its first city
            ((ListView) sub.findViewById(R.id.lv_area)).performItemClick(null, 0, 0);
            ((ListView) sub.findViewById(R.id.lv_city)).performItemClick(null, 0, 0);
        } else {
            sub.findViewById(choice).performClick();
        }
        sub.findViewById(choice == R.id.lv_area ? R.id.tv_send : R.id.rl_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());
        shadowOf(form).receiveResult(sent.intent, Activity.RESULT_OK, shadowOf(sub).getResultIntent());
    }

    /** Builds the screen the manifest declares for the intent. */
    private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        String name = intent.resolveActivity(app.getPackageManager()).getClassName();
        T screen = Robolectric.buildActivity(Class.forName(name).asSubclass(type), new Intent(intent)).setup().get();
        idle();
        return screen;
    }

    /** As the gallery's share to a group opens the groups screen. */
    private MyGroupActivity openGroups() throws Exception {
        return open(MyGroupActivity.class, new Intent("com.lenovo.vcs.weaverth.group.start.MyGroupActivity"));
    }

    private static ExpandableListAdapter listOf(Activity groups) {
        return ((ExpandableListView) groups.findViewById(android.R.id.list)).getExpandableListAdapter();
    }

    private static Intent awaitStarted(Activity screen) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            idle();
            next = shadowOf(screen).getNextStartedActivity();
        }
        return next;
    }

    /** Waits until the section lists the named group (other tests may have added groups of their own). */
    private static GroupInfo await(ExpandableListAdapter list, int section, String name) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (int c = 0; c < list.getChildrenCount(section); c++) {
                GroupInfo group = (GroupInfo) list.getChild(section, c);
                if (name.equals(group.getmGroupName())) {
                    return group;
                }
            }
            idle();
        }
        throw new AssertionError(name + " not listed in section " + section);
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
