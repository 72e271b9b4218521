/*
 * Robolectric tests that drive the group screens end to end against an in-process stub API server,
 * moving from screen to screen by taking the intent a click started and building the activity the
 * manifest resolves it to. Server replies and UI updates arrive asynchronously, so nearly every
 * step polls: it sleeps briefly, drains the main looper, and gives up after 200 rounds before
 * asserting. Each test starts signed in, with one group owned by another account on the server.
 * Afterwards it signs out and empties the shared group cache. Helpers find groups in the
 * expandable list by section, 0 for the account's own groups and 1 for recommended ones, and fill
 * form rows through the sub-screens they start for a result.
 */
package com.lenovo.vcs.weaverth.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.service.CacheCoreManager;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.ui.chat.LeChatActivity;
import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vcs.weaverth.group.data.GroupCacheManager;
import com.lenovo.vcs.weaverth.group.data.GroupControl;
import com.lenovo.vcs.weaverth.group.model.GroupInfo;
import com.lenovo.vcs.weaverth.group.model.GroupMember;
import com.lenovo.vcs.weaverth.quizgame.rank.viewpager.contribute.QuestionRankAdapter;
import com.lenovo.vcs.weaverth.quizgame.rank.viewpager.contribute2.ContributeAdapter;
import com.lenovo.vcs.weaverth.quizgame.rank.viewpager.group.GroupAdapter;
import com.lenovo.vcs.weaverth.quizgame.ui.QuizResultActivity;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.api.Accounts;
import stub.api.ApiServer;
import stub.api.ChatApi;
import stub.api.ShowsApi;

/**
 * Signed in, "my groups" lists a recommended group; creating one with too few points opens
 * the points screen, with enough it opens the form, whose name, introduction and privacy screens
 * fill it; the created group then shows among my groups. My anonymous group opens its chat, which
 * shows the group's quiz standing, names its members by their masks there and changes mine. A
 * recommended group's info screen joins it; a full one is marked full. A group chat's quiz leads
 * to its result and the answers by time; its standing opens the rank screen's group, member and
 * question tabs. My group's info screen keeps its no-disturb setting and modifies its
 * introduction, and a refused group of mine opens its form, which modifies it; a member quits
 * from the info screen, and the owner deletes his refused group by a long press in my groups. The
 * owner accepts, refuses and removes members on the member screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGroupActivityTest {

    /**
     * The Robolectric application, fetched again before each test; used for string resources and
     * for resolving intents through the package manager.
     */
    private Application app;
    /**
     * The signed-in account as the stub server knows it; tests hand it to ShowsApi to make it a
     * group owner or member, or to credit it points.
     */
    private Accounts.Account me;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ApiServer server = ApiServer.start();
        // Signs in by phone and name, then looks the returned id up on the server so tests can use
        // its userId.
        me = server.accounts.byId(FeedAccount.signIn(app, "13600136501", "Qun"));
        // Seeds a group owned by a second account without the signed-in one, so the tests find it
        // in section 1; later tests fetch this owner again by its phone through ApiServer.start().
        ShowsApi.addGroup(server.accounts.byId(server.addAccount("86", "13600136502", "pw", "Host")),
                "Walkers", "we walk");
        // with a portrait, which creating a group takes
        AccountDetailInfo account = CacheCoreManager.getInstance(app).getCurrentAccount();
        account.setPictrueUrl("/files/qun.jpg");
        // Hands the edited account back to the cache so later reads of the current account see the
        // portrait URL.
        CacheCoreManager.getInstance(app).switchAccount(account);
    }

    @After
    public void signOut() {
        // Besides signing out, the group cache singleton is emptied, because it outlives the test
        // and a stale list could let await match a group from an earlier test.
        FeedAccount.signOut(app);
        GroupCacheManager.getInstance().updateGroupList(new ArrayList<GroupInfo>());
    }

    @Test
    public void createNeedsEnoughPointsAndTheNewGroupIsListed() throws Exception {
        // With no points yet, the create row must lead to the low-score screen rather than the
        // form.
        MyGroupActivity groups = openGroups();
        ExpandableListAdapter list = listOf(groups);
        await(list, 1, "Walkers");

        groups.findViewById(R.id.rl_create_group).performClick();
        Intent next = awaitStarted(groups);
        assertEquals("com.lenovo.vcs.weaverth.group.start.CreateGroupLessScoreActivity", next.getAction());
        // The score travels as a string extra, so zero points arrive as "0".
        assertEquals("0", next.getStringExtra("my_score"));

        // Credits 50 points on the server; the next click of the same row then reports "50" and
        // starts the form instead.
        ShowsApi.earn(me, 50, 1, null);
        groups.findViewById(R.id.rl_create_group).performClick();
        next = awaitStarted(groups);
        assertEquals("50", next.getStringExtra("my_score"));
        // The form is built from the started intent, which the manifest resolves to the create
        // screen.
        Activity form = open(CreateGroupActivity.class, next);

        fill(form, R.id.rl_group_name, R.id.et_group_name, "Cooks");
        fill(form, R.id.rl_group_introduction, R.id.et_group_introduction, "we cook dinner together");
        // A null text means the choice is a view to click on the sub-screen rather than a field to
        // type into.
        fill(form, R.id.rl_group_anon_status, R.id.tv_group_anon_no, null);
        fill(form, R.id.rl_group_gender_privacy, R.id.tv_gender_all, null);
        fill(form, R.id.rl_group_enter_privacy, R.id.tv_group_enter_check_no, null);
        fill(form, R.id.rl_group_visible_status, R.id.tv_group_visible_yes, null);
        // The area row picks the first province and its first city inside fill, then confirms with
        // that screen's own send button.
        fill(form, R.id.rl_group_area_privacy, R.id.lv_area, null);
        form.findViewById(R.id.tv_group_create).performClick();
        // Creation goes to the server; the form finishes only after it replies, so the loop waits
        // up to 200 rounds.
        for (int i = 0; i < 200 && !form.isFinishing(); i++) {
            idle();
        }
        assertTrue(form.isFinishing());

        // the list comes from the server, not from what the form cached
        GroupCacheManager.getInstance().updateGroupList(new ArrayList<GroupInfo>());
        list = listOf(openGroups());
        // The created group must show in section 0, owned by the signed-in account's id.
        assertEquals(me.userId, await(list, 0, "Cooks").getmGroupOwner().getAccountId());
    }

    @Test
    public void myAnonymousGroupsChatShowsItsStandingAndMasks() throws Exception {
        Accounts.Account host = ApiServer.start().accounts.byPhone("13600136502");
        // The true flag builds the anonymous group this test needs, with the host as a member, so
        // the chat has someone else's mask to show.
        String id = String.valueOf(ShowsApi.addGroup(me, "Masks", "we talk masked", true, host));
        // The host's message is on the server before the chat opens, so the chat's own load must
        // bring it in.
        ChatApi.deliverToGroup(host.userId, id, "guess who");
        Activity chat = openChat("Masks");

        // its members' quiz points (none yet) against the other groups' (the quiz tests score some)
        TextView standing = (TextView) chat.findViewById(R.id.tv_chat_game);
        // Formatting the title with 0 and 1 and dropping its last character gives the text up to
        // the final digit, provided the 1 renders last.
        String none = app.getString(R.string.dialog_chat_group_game_title, 0, 1);
        none = none.substring(0, none.length() - 1);
        for (int i = 0; i < 200 && !standing.getText().toString().startsWith(none); i++) {
            idle();
        }
        // The rest after that prefix must be a number from 1 up with no leading zero, so a
        // standing of 3 or 12 passes and 0 fails.
        assertTrue(standing.getText().toString().matches(java.util.regex.Pattern.quote(none) + "[1-9]\\d*"));
        // a member's message is named by his mask there; mine the bar offers to change three times
        TextView left = (TextView) chat.findViewById(R.id.dialog_chat_list_change_mask_text);
        LeChatInfo row = null;
        // Waits for three things together: the message row, the account's own mask in the cache,
        // and a sender name on that row.
        for (int i = 0; i < 200 && (row == null || GroupCacheManager.getInstance().getUserMask(id) == null
                || TextUtils.isEmpty(row.getFromName())); i++) {
            idle();
            ListAdapter rows = ((ListView) chat.findViewById(R.id.listview)).getAdapter();
            for (int r = 0; rows != null && r < rows.getCount(); r++) {
                // Rows are matched by content; if several carry the same text, the last one wins.
                if (rows.getItem(r) instanceof LeChatInfo && "guess who".equals(((LeChatInfo) rows.getItem(r)).getContent())) {
                    row = (LeChatInfo) rows.getItem(r);
                }
            }
        }
        // Stays null unless the cached member list holds the host; the comparison below then
        // checks the row's name against null.
        String hostMask = null;
        for (GroupMember m : GroupCacheManager.getInstance().queryGroupMembers(id)) {
            hostMask = host.userId.equals(m.getAccountId()) ? m.getMaskName() : hostMask;
        }
        assertEquals(hostMask, row.getFromName());
        String mask = GroupCacheManager.getInstance().getUserMask(id).getMaskName();
        // Requires a non-empty own mask, the host shown by a mask instead of the account name, and
        // the two masks differing.
        assertTrue(mask.length() > 0 && !"Host".equals(hostMask) && !mask.equals(hostMask));
        assertEquals(app.getString(R.string.group_chat_changemask_times, "3"), left.getText().toString());

        // One change uses up one of the three offered, so the bar's count drops from 3 to 2 once
        // the server confirms.
        chat.findViewById(R.id.dialog_chat_list_change_mask_btn).performClick();
        String changed = app.getString(R.string.group_chat_changemask_times, "2");
        for (int i = 0; i < 200 && !changed.equals(left.getText().toString()); i++) {
            idle();
        }
        assertEquals(changed, left.getText().toString());
        String next = GroupCacheManager.getInstance().getUserMask(id).getMaskName();
        // The new mask must differ from both the previous one and the host's.
        assertTrue(!mask.equals(next) && !hostMask.equals(next));
    }

    @Test
    public void joiningARecommendedGroupListsItAmongMine() throws Exception {
        MyGroupActivity groups = openGroups();
        GroupInfo walkers = await(listOf(groups), 1, "Walkers");
        // Section 1 holds recommended groups; tapping one starts its info screen instead of a
        // chat.
        Activity info = open(GroupInfoActivity.class, tap(groups, 1, walkers));
        // the server's copy names its owner
        TextView owner = (TextView) info.findViewById(R.id.tv_group_owner);
        // The owner's name appears only after the server's copy of the group arrives; until then
        // the join button may act on partial data.
        for (int i = 0; i < 200 && !"Host".equals(owner.getText().toString()); i++) {
            idle();
        }
        assertEquals("Host", owner.getText().toString());
        info.findViewById(R.id.tv_join_group).performClick();
        for (int i = 0; i < 200 && !info.isFinishing(); i++) {
            idle();
        }
        assertTrue(info.isFinishing());

        // The cache is cleared so the groups screen reloads from the server; the joined group must
        // then be in section 0 with the same id.
        GroupCacheManager.getInstance().updateGroupList(new ArrayList<GroupInfo>());
        assertEquals(walkers.getmGroupId(), await(listOf(openGroups()), 0, "Walkers").getmGroupId());
        List<String> members = new ArrayList<String>();
        for (GroupMember m : loadMembers(walkers.getmGroupId())) {
            members.add(m.getUserName());
        }
        // The server lists the owner first and the new member after, which this exact string
        // depends on.
        assertEquals("[Host, Qun]", members.toString());
    }

    @Test
    public void aFullRecommendedGroupIsMarkedFull() throws Exception {
        ApiServer server = ApiServer.start();
        // Forty-nine extra members plus the owner make fifty; the phone suffix runs from 10 to 58,
        // so i=0 gives the ending 610 and i=48 the ending 658, all distinct.
        Accounts.Account[] members = new Accounts.Account[49];
        for (int i = 0; i < members.length; i++) {
            members[i] = server.accounts.byId(server.addAccount("86", "136001366" + (10 + i), "pw", "M" + i));
        }
        ShowsApi.addGroup(server.accounts.byPhone("13600136502"), "Crowd", "fifty of us", false, members);
        MyGroupActivity groups = openGroups();
        ExpandableListAdapter list = listOf(groups);
        GroupInfo crowd = await(list, 1, "Crowd");
        int child = 0;
        // Compares by identity, since await returns the adapter's own object; the loop has no
        // bound and relies on the group being listed.
        while (list.getChild(1, child) != crowd) {
            child++;
        }
        // The row is built directly from the adapter rather than read from the screen, so it
        // reflects the adapter's data even if the list has not laid it out.
        View row = list.getChildView(1, child, false, null, (ViewGroup) groups.findViewById(android.R.id.list));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_group_full).getVisibility());
    }

    @Test
    public void myGroupsQuizResultRanksTheAnswersByTime() throws Exception {
        ApiServer server = ApiServer.start();
        String id = String.valueOf(ShowsApi.addGroup(me, "Quizzers", "we play", false,
                server.accounts.byId(server.addAccount("86", "13600136503", "pw", "Ace"))));
        // The other member answers question 1 through a raw API call before the chat opens, so the
        // ranking has his answer first.
        FeedAccount.call("13600136503", "Ace", "qas_answer", "groupId", id, "id", "1", "answer", "B");
        Activity chat = openChat("Quizzers");
        View game = chat.findViewById(R.id.rl_game_root);
        // The game bar stays disabled until the chat has loaded the group's quiz state.
        for (int i = 0; i < 200 && !game.isEnabled(); i++) {
            idle();
        }
        game.performClick();
        // Activity.class lets open accept whatever concrete screen the manifest resolves.
        Activity quiz = open(Activity.class, awaitStarted(chat));
        // my answer, a wrong one
        ViewGroup options = (ViewGroup) quiz.findViewById(R.id.ll_quiz_option);
        // Waits for at least three options before searching, so the option with text 1 has had a
        // chance to load.
        for (int i = 0; i < 200 && options.getChildCount() < 3; i++) {
            idle();
        }
        for (int i = 0; i < options.getChildCount(); i++) {
            if ("1".equals(((TextView) options.getChildAt(i)).getText().toString())) {
                options.getChildAt(i).performClick();
            }
        }
        // Answering starts the result screen, and its quick link starts the by-time ranking.
        Activity result = open(Activity.class, awaitStarted(quiz));
        result.findViewById(R.id.tv_see_quick).performClick();
        Activity fastest = open(Activity.class, awaitStarted(result));

        ListView rows = (ListView) fastest.findViewById(R.id.rank_faster_listView);
        StringBuilder shown = new StringBuilder();
        // Rows are rebuilt through getView on each pass; the loop stops at the first pass that
        // finds either name, so both rows must already be loaded by then.
        for (int i = 0; i < 200 && shown.length() == 0; i++) {
            idle();
            for (int r = 0; r < rows.getAdapter().getCount(); r++) {
                View row = rows.getAdapter().getView(r, null, rows);
                String name = ((TextView) row.findViewById(R.id.rank_faster_item_name)).getText().toString();
                if (name.equals("Ace") || name.equals("Qun")) {
                    shown.append(name).append(':')
                            .append(((TextView) row.findViewById(R.id.rank_faster_item_question_status)).getText()).append(' ');
                }
            }
        }
        // The expected order puts the earlier, right answer before the wrong one given through the
        // screen.
        assertEquals("Ace:" + app.getString(R.string.rank_faster_right_anwser) + " Qun:"
                + app.getString(R.string.rank_faster_wrong_anwser) + " ", shown.toString());
    }

    @Test
    public void quizResultWithNoAnswerCloses() {
        // Started with only a group id and no answer data, the result screen must finish during
        // setup.
        assertTrue(Robolectric.buildActivity(QuizResultActivity.class, new Intent(
                "com.lenovo.vcs.weaverth.quizgame.ui.start.QuizResultActivity").putExtra("group_id", 1L)).setup().get().isFinishing());
    }

    @Test
    public void myGroupsQuizRankRanksGroupsMembersAndAnswers() throws Exception {
        ApiServer server = ApiServer.start();
        Accounts.Account star = server.accounts.byId(server.addAccount("86", "13600136504", "pw", "Star"));
        String id = String.valueOf(ShowsApi.addGroup(me, "Rankers", "we rank", false, star));
        // The member is credited 700 points; after the answers below the assertions expect him at
        // 710 and the signed-in account at 0, so the group total is 710.
        ShowsApi.earn(star, 700, 7, null);
        // Both accounts answer question 1 differently, so the question tab lists two answerers.
        FeedAccount.call("13600136501", "Qun", "qas_answer", "groupId", id, "id", "1", "answer", "A");
        FeedAccount.call("13600136504", "Star", "qas_answer", "groupId", id, "id", "1", "answer", "B");
        Activity chat = openChat("Rankers");
        // Clicking the standing text, rather than the game bar, opens the rank screen.
        chat.findViewById(R.id.tv_chat_game).performClick();
        Activity rank = open(Activity.class, awaitStarted(chat));

        // the groups by their members' quiz points, my group's standing on top
        rank.findViewById(R.id.rank_group_btn).performClick();
        ListView groups = awaitRows(rank, GroupAdapter.class);
        // the pull's row, then the page's header with my group's rank
        int header = groups.getHeaderViewsCount() - 1;
        int row = header + 1;
        while (!rowText(groups, row, R.id.rank_person_item_name).equals("Rankers")) {
            row++;
        }
        assertEquals("710", rowText(groups, row, R.id.rank_person_item_score));
        // The rank is the row's distance from that header: with two headers, header is 1, and a
        // group found at row 3 must be shown as rank 2.
        assertEquals(app.getString(R.string.rank_group_rank, String.valueOf(row - header)),
                ((TextView) groups.getAdapter().getView(header, null, groups).findViewById(R.id.rank_person_header_my_rank)).getText().toString());
        // its members by their quiz points
        rank.findViewById(R.id.rank_contribute_btn).performClick();
        ListView members = awaitRows(rank, ContributeAdapter.class);
        // Headers come first, so the highest-ranked member is at index headers count.
        int first = members.getHeaderViewsCount();
        assertEquals("Star:710 Qun:0", rowText(members, first, R.id.rank_person_item_name) + ":"
                + rowText(members, first, R.id.rank_person_item_score) + " " + rowText(members, first + 1, R.id.rank_person_item_name)
                + ":" + rowText(members, first + 1, R.id.rank_person_item_score));
        // the question they answered, and who did
        rank.findViewById(R.id.rank_questions_record_btn).performClick();
        ListView records = awaitRows(rank, QuestionRankAdapter.class);
        // below the pull's row
        assertEquals("Qun，Star，", rowText(records, 1, R.id.rank_question_item_name));
        assertEquals(app.getString(R.string.rank_question_count, "2"), rowText(records, 1, R.id.rank_question_item_count));
        // a tap on it opens that question's detail
        records.performItemClick(null, 1, 0);
        assertEquals("com.lenovo.vcs.weaverth.quizgame.ui.start.QuizDetailActivity", awaitStarted(rank).getAction());
    }

    @Test
    public void myGroupsInfoKeepsItsNoDisturbSetting() throws Exception {
        ShowsApi.addGroup(me, "Sleepers", "we sleep");
        // The info screen is reached through the group's chat, as openInfo does for every group of
        // one's own.
        View noDisturb = openInfo("Sleepers").findViewById(R.id.tv_group_no_disturb);
        noDisturb.performClick();
        // Selection changes only after the server accepts the setting, so the loop waits for it.
        for (int i = 0; i < 200 && !noDisturb.isSelected(); i++) {
            idle();
        }
        // my groups and the group's detail give it
        GroupCacheManager.getInstance().updateGroupList(new ArrayList<GroupInfo>());
        // Both the reloaded list and a freshly opened info screen must show the setting, proving
        // it was stored on the server and not only on the view.
        assertTrue(await(listOf(openGroups()), 0, "Sleepers").isNoDisturbGroup());
        assertTrue(openInfo("Sleepers").findViewById(R.id.tv_group_no_disturb).isSelected());
    }

    @Test
    public void theOwnerModifiesMyGroupOnItsInfoScreenAndARefusedOneOnItsForm() throws Exception {
        ShowsApi.addGroup(me, "Editors", "we edit");
        Activity info = openInfo("Editors");
        // The same fill helper works on the info screen, whose introduction row starts the same
        // kind of sub-screen.
        fill(info, R.id.rl_group_introduction, R.id.et_group_introduction, "we edit books together");
        info.findViewById(R.id.tv_modify_group).performClick();
        // The success toast is the only sign the modification was accepted, so the loop polls the
        // latest toast.
        String done = app.getString(R.string.group_modify_success);
        for (int i = 0; i < 200 && !done.equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle();
        }
        assertEquals(done, ShadowToast.getTextOfLatestToast());

        // a group the review refused opens its form, with no area yet
        ShowsApi.review(ShowsApi.addGroup(me, "Drafts", "we draft"), 2);
        GroupCacheManager.getInstance().updateGroupList(new ArrayList<GroupInfo>());
        MyGroupActivity groups = openGroups();
        // Tapping a refused group in section 0 starts the create form to edit it, not the chat.
        Activity form = open(CreateGroupActivity.class, tap(groups, 0, await(listOf(groups), 0, "Drafts")));
        fill(form, R.id.rl_group_name, R.id.et_group_name, "Final drafts");
        // A refused group has no area yet, so one is chosen before resubmitting.
        fill(form, R.id.rl_group_area_privacy, R.id.lv_area, null);
        form.findViewById(R.id.tv_group_create).performClick();
        for (int i = 0; i < 200 && !form.isFinishing(); i++) {
            idle();
        }
        GroupCacheManager.getInstance().updateGroupList(new ArrayList<GroupInfo>());
        ExpandableListAdapter list = listOf(openGroups());
        // Both changes are read back from a fresh server list: the new introduction and a
        // non-empty area.
        assertEquals("we edit books together", await(list, 0, "Editors").getmGroupDecription());
        assertTrue(await(list, 0, "Final drafts").getmAreaLimited().length() > 0);
    }

    @Test
    public void aMemberQuitsOnTheInfoScreenAndTheOwnerDeletesHisRefusedGroup() throws Exception {
        Accounts.Account host = ApiServer.start().accounts.byPhone("13600136502");
        // The host owns this group with the signed-in account as member, so the info screen offers
        // quitting rather than deleting.
        ShowsApi.addGroup(host, "Leavers", "we leave", false, me);
        Activity info = openInfo("Leavers");
        info.findViewById(R.id.tv_quit_group).performClick();
        // Quitting asks for confirmation; the dialog's right button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        for (int i = 0; i < 200 && !info.isFinishing(); i++) {
            idle();
        }
        assertTrue(info.isFinishing());

        // A refused group owned by the signed-in account, with the host as member, so deletion
        // affects another account too.
        ShowsApi.review(ShowsApi.addGroup(me, "Mistakes", "we err", false, host), 2);
        GroupCacheManager.getInstance().updateGroupList(new ArrayList<GroupInfo>());
        MyGroupActivity groups = openGroups();
        ExpandableListAdapter list = listOf(groups);
        int child = childOf(list, 0, await(list, 0, "Mistakes"));
        ExpandableListView view = (ExpandableListView) groups.findViewById(android.R.id.list);
        // The long-press listener is called directly, with the flat position computed from the
        // section and child, as the list would pass it.
        view.getOnItemLongClickListener().onItemLongClick(view, list.getChildView(0, child, false, null, view),
                view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child)), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // Polls the adapter of the still-open screen until the deleted group leaves its own
        // section.
        for (int i = 0; i < 200 && find(list, 0, "Mistakes") != null; i++) {
            idle();
        }
        // the one I left is no longer mine and has its owner alone; the deleted one is gone for its member too
        GroupCacheManager.getInstance().updateGroupList(new ArrayList<GroupInfo>());
        list = listOf(openGroups());
        // The group that was left shows again as recommended, with the owner as its only member.
        assertEquals(1, await(list, 1, "Leavers").getmGroupMemberAcount());
        assertNull(find(list, 0, "Leavers"));
        assertNull(find(list, 0, "Mistakes"));
        // The host's raw list of its groups must not contain the deleted group's name anywhere in
        // the reply text.
        assertEquals(-1, FeedAccount.call("13600136502", "Host", "gpc_gpmine").indexOf("Mistakes"));
    }

    @Test
    public void aLongPressOnMyGroupsLoadingRowOpensNothing() throws Exception {
        MyGroupActivity groups = openGroups();
        await(listOf(groups), 1, "Walkers");
        ExpandableListView view = (ExpandableListView) groups.findViewById(android.R.id.list);
        // The last adapter position is taken as the loading row at the end of the list.
        int footer = view.getAdapter().getCount() - 1;
        // May be null; the assertion only requires that no newer dialog replaced it.
        Dialog shown = ShadowDialog.getLatestDialog();
        view.getOnItemLongClickListener().onItemLongClick(view, view.getAdapter().getView(footer, null, view), footer, 0);
        assertEquals(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theOwnerAcceptsRefusesAndRemovesMembers() throws Exception {
        // a group that asks my approval, with three waiting to join
        String id = new JSONObject(FeedAccount.call("13600136501", "Qun", "gpc_gpadd", "name", "Gate", "desc",
                "we check")).getJSONObject("group").getString("id");
        String[] names = {"Ann", "Bob", "Cid"};
        for (int i = 0; i < names.length; i++) {
            // The phone ends in 510, 511 and 512 for index 0 to 2, so Cid's account ends in 512,
            // as used at the end.
            FeedAccount.call("1360013651" + i, names[i], "gpc_gpuadd", "groupId", id);
        }
        Activity info = openInfo("Gate");
        info.findViewById(R.id.rl_group_member).performClick();
        Activity screen = open(GroupMemberActivity.class, awaitStarted(info));
        ListView members = (ListView) screen.findViewById(R.id.lv_group_member);
        // Four rows: the owner plus the three waiting.
        FeedAccount.await(() -> members.getAdapter().getCount() == 4);
        // the screen's own load of the members has come back, so it can't put back an accepted status
        FeedAccount.settle();
        // Ann and Cid accepted by the row's agree, Bob refused and Cid removed by a long press
        member(members, "Ann").findViewById(R.id.tv_agree).performClick();
        member(members, "Cid").findViewById(R.id.tv_agree).performClick();
        // Waits until Cid is accepted, since the kick below is only tested on an accepted member.
        FeedAccount.await(() -> ((GroupMember) members.getAdapter().getItem(position(members, "Cid"))).getGroupStatus() == 1);
        longPress(members, "Bob");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // Refusing Bob drops his row, leaving three; removing Cid leaves two.
        FeedAccount.await(() -> members.getAdapter().getCount() == 3);
        longPress(members, "Cid");
        ShadowDialog.getLatestDialog().findViewById(R.id.gmm_tv_kick).performClick();
        FeedAccount.await(() -> members.getAdapter().getCount() == 2);

        List<String> shown = new ArrayList<String>();
        for (GroupMember m : loadMembers(id)) {
            shown.add(m.getUserName() + ":" + m.getGroupStatus());
        }
        // The server keeps every member with a status: accepted as 1, refused as 2, removed as 3,
        // in that listing order.
        assertEquals("[Qun:1, Ann:1, Bob:2, Cid:3]", shown.toString());
        GroupCacheManager.getInstance().updateGroupList(new ArrayList<GroupInfo>());
        // Only accepted members count toward the group's size: the owner and Ann.
        assertEquals(2, await(listOf(openGroups()), 0, "Gate").getmGroupMemberAcount());
        // Cid's own view of his groups, first entry, must carry the removed status.
        assertEquals("3", new JSONObject(FeedAccount.call("13600136512", "Cid", "gpc_gpmine")).getJSONArray("groups")
                .getJSONObject(0).getJSONObject("guser").getString("status"));
    }

    /** The group's members as the server lists them. */
    private List<GroupMember> loadMembers(String id) throws InterruptedException {
        final List<GroupMember> members = new ArrayList<GroupMember>();
        // The callback ignores ok and code and collects whatever list the server returns.
        GroupControl.getInstance().loadGroupMembers(app, Long.parseLong(id), new ResultCallback<List<GroupMember>>() {
            @Override
            public void onResult(boolean ok, int code, List<GroupMember> result) {
                members.addAll(result);
            }
        });
        // Stops as soon as any member arrives; an empty reply is returned only after all 200
        // rounds.
        for (int i = 0; i < 200 && members.isEmpty(); i++) {
            idle();
        }
        return members;
    }

    /** The position of the member screen's row of that name. */
    private static int position(ListView members, String name) {
        int position = 0;
        // No end check: the name must be in the adapter, since this scan has no stopping point
        // other than a match.
        while (!name.equals(((GroupMember) members.getAdapter().getItem(position)).getUserName())) {
            position++;
        }
        return position;
    }

    private static View member(ListView members, String name) {
        // Builds a fresh row through getView, so clicks on it reach the listeners the adapter
        // attaches there.
        return members.getAdapter().getView(position(members, name), null, members);
    }

    private static void longPress(ListView members, String name) {
        int position = position(members, name);
        // Passes the position as the id too; the screen's listener gets the same arguments a real
        // long press would.
        members.getOnItemLongClickListener().onItemLongClick(members, member(members, name), position, position);
    }

    /** Opens my group's info screen from its chat, once it shows the server's copy (its owner's name). */
    private Activity openInfo(String name) throws Exception {
        Activity chat = openChat(name);
        chat.findViewById(R.id.tv_chat_infomore).performClick();
        Activity info = open(GroupInfoActivity.class, awaitStarted(chat));
        TextView owner = (TextView) info.findViewById(R.id.tv_group_owner);
        // An empty owner name means the server's copy has not arrived; callers act on the screen
        // only after it does.
        for (int i = 0; i < 200 && owner.getText().length() == 0; i++) {
            idle();
        }
        return info;
    }

    /** Opens the chat of my group of that name from the groups screen. */
    private Activity openChat(String name) throws Exception {
        MyGroupActivity groups = openGroups();
        // Section 0 holds the account's own groups, whose tap opens the chat.
        return open(LeChatActivity.class, tap(groups, 0, await(listOf(groups), 0, name)));
    }

    /** Taps the group in that section of the groups screen; returns the intent it starts. */
    private static Intent tap(MyGroupActivity groups, int section, GroupInfo group) throws InterruptedException {
        int child = childOf(listOf(groups), section, group);
        ExpandableListView view = (ExpandableListView) groups.findViewById(android.R.id.list);
        // Converts the section and child to a flat list position, since performItemClick counts
        // groups and children in one sequence.
        view.performItemClick(null, view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(section, child)), 0);
        // Returns null when nothing starts within the polling rounds.
        return awaitStarted(groups);
    }

    /** The rank screen's list of that adapter, once it holds rows. */
    private static ListView awaitRows(Activity rank, Class<?> adapter) throws InterruptedException {
        // Finds the list under the window whose adapter is of the given class, so each tab's list
        // is told apart.
        ListView list = FeedAccount.list(rank.getWindow().getDecorView(), adapter);
        // Its adapter is header-wrapped, so the wrapped count excludes the headers and is zero
        // until rows arrive.
        for (int i = 0; i < 200 && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 0; i++) {
            idle();
        }
        return list;
    }

    /** A text of the list's row at that position (headers counted). */
    private static String rowText(ListView list, int position, int id) {
        // Builds a fresh row view at that position and reads one text from it.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Opens the form's row, makes the choice on the screen it starts, confirms, hands back the result. */
    private void fill(Activity form, int row, int choice, String text) throws Exception {
        form.findViewById(row).performClick();
        // The form must have started the sub-screen for a result; that request is consumed here so
        // receiveResult can answer it.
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
        // The area screen confirms with its send button; every other sub-screen uses its confirm
        // row.
        sub.findViewById(choice == R.id.lv_area ? R.id.tv_send : R.id.rl_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());
        // Delivers the sub-screen's result intent back to the form, as the system would after it
        // finishes.
        shadowOf(form).receiveResult(sent.intent, Activity.RESULT_OK, shadowOf(sub).getResultIntent());
    }

    /** Builds the screen the manifest declares for the intent. */
    private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        // The manifest decides the concrete class, so an intent resolving to a different screen
        // fails in the cast below.
        String name = intent.resolveActivity(app.getPackageManager()).getClassName();
        // A copy of the intent is used, and setup runs the screen through create, start and resume
        // before the looper is drained once.
        T screen = Robolectric.buildActivity(Class.forName(name).asSubclass(type), new Intent(intent)).setup().get();
        idle();
        return screen;
    }

    /** As the gallery's share to a group opens the groups screen. */
    private MyGroupActivity openGroups() throws Exception {
        return open(MyGroupActivity.class, new Intent("com.lenovo.vcs.weaverth.group.start.MyGroupActivity"));
    }

    /** The group's position in that section of the list. */
    private static int childOf(ExpandableListAdapter list, int section, GroupInfo group) {
        int child = 0;
        // Compares by identity with the adapter's own object, without a bound, so the group must
        // be in that section.
        while (list.getChild(section, child) != group) {
            child++;
        }
        return child;
    }

    private static ExpandableListAdapter listOf(Activity groups) {
        return ((ExpandableListView) groups.findViewById(android.R.id.list)).getExpandableListAdapter();
    }

    private static Intent awaitStarted(Activity screen) throws InterruptedException {
        Intent next = null;
        // getNextStartedActivity consumes each intent it returns, so repeated calls see successive
        // starts.
        for (int i = 0; i < 200 && next == null; i++) {
            idle();
            next = shadowOf(screen).getNextStartedActivity();
        }
        return next;
    }

    /** Waits until the section lists the named group (other tests may have added groups of their own). */
    private static GroupInfo await(ExpandableListAdapter list, int section, String name) throws InterruptedException {
        // Up to 200 rounds of about 25 ms each before failing with the group's name and section.
        for (int i = 0; i < 200; i++) {
            if (find(list, section, name) != null) {
                return find(list, section, name);
            }
            idle();
        }
        throw new AssertionError(name + " not listed in section " + section);
    }

    /** The named group in that section, or null. */
    private static GroupInfo find(ExpandableListAdapter list, int section, String name) {
        for (int c = 0; c < list.getChildrenCount(section); c++) {
            GroupInfo group = (GroupInfo) list.getChild(section, c);
            if (name.equals(group.getmGroupName())) {
                return group;
            }
        }
        return null;
    }

    private static void idle() throws InterruptedException {
        // The sleep gives background threads time to reply; the looper then runs the main-thread
        // tasks they posted.
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
