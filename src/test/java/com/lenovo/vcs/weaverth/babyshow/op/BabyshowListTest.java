package com.lenovo.vcs.weaverth.babyshow.op;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowControl;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.babyshow.detail.BabyShowDetailActivityIV;
import com.lenovo.vcs.weaverth.babyshow.detail.BabyShowDetailAdapter;
import com.lenovo.vcs.weaverth.babyshow.main.BabyMainActivity;
import com.lenovo.vcs.weaverth.babyshow.main.BabyMainUtils;
import com.lenovo.vcs.weaverth.babyshow.my.BabyshowMyActivity;
import com.lenovo.vcs.weaverth.babyshow.my.MyShowAdapter;
import com.lenovo.vcs.weaverth.flower.FlowerItem;
import com.lenovo.vcs.weaverth.babyshow.my.ShowGridAdapter;
import com.lenovo.vcs.weaverth.babyshow.praise.BabyPraiseActivityIII;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vctl.weaverth.model.FeedComment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.api.ApiServer;
import stub.api.ShowsApi;

/**
 * Signed in: my favorites page lists the baby shows I praised, whose detail screen loads
 * the show's comments; a show posted from the main screen is listed in my shows and opens; my
 * shows and a show's detail give its rank, the votes it lacks, its flowers and its voters; a show
 * deleted from my shows leaves the list; an empty list of one season keeps the others; the show
 * owner's chat button follows the comment a reused row shows.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyshowListTest {

    @Test
    public void favoritesListThePraisedShowsWhoseDetailLoadsItsComments() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeedAccount.signIn(app, "13600136111", "Fan");
        try {
            ApiServer server = ApiServer.start();
            String mama = server.addAccount("86", "13600136112", "pw", "Mama");
            // of the fourth season, whose favorites the page lists
            long praised = ShowsApi.addShow(server.accounts.byId(mama), 4, "first words", "/files/w.jpg");
            ShowsApi.addShow(server.accounts.byId(mama), 4, "not praised", "/files/n.jpg");
            FeedAccount.call("13600136111", "Fan", "sharestats", "objectId", String.valueOf(praised));
            FeedAccount.call("13600136112", "Mama", "commentadd", "type", "8", "objId", String.valueOf(praised),
                    "content", "so proud");
            FeedAccount.call("13600136111", "Fan", "sendFlower", "objectId", String.valueOf(praised), "count", "3",
                    "friendId", mama, "category", "4", "season", "4");

            // the favorites page of "my baby shows", as BabyMainUtils opens it
            Activity mine = Robolectric.buildActivity(BabyshowMyActivity.class,
                    new Intent("com.lenovo.vcs.weaverth.babyshow.my.BabyshowMyActivity")).setup().get();
            final GridView grid = FeedAccount.list(mine.getWindow().getDecorView(), ShowGridAdapter.class);
            FeedAccount.await(() -> grid.getAdapter().getCount() == 1);
            assertEquals("first words", ((ShowInfo) grid.getAdapter().getItem(0)).getContent());
            // a tab tap turns the pager, whose page change selects that tab and loads the flowers I sent
            mine.findViewById(R.id.tv_flower).performClick();
            assertTrue(mine.findViewById(R.id.tv_flower).isSelected());
            final ListView flowers = FeedAccount.list(mine.getWindow().getDecorView(),
                    com.lenovo.vcs.weaverth.babyshow.my.FlowerListAdapter.class);
            FeedAccount.await(() -> flowers.getAdapter().getCount() == 1);
            FlowerItem sent = (FlowerItem) flowers.getAdapter().getItem(0);
            assertEquals("Mama:3", sent.getContactCloud().getUserName() + ":" + sent.getCount());

            grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_photo).performClick();
            Intent open = shadowOf(mine).getNextStartedActivity();
            assertEquals(BabyShowDetailActivityIV.class.getName(),
                    open.resolveActivity(app.getPackageManager()).getClassName());
            Activity detail = Robolectric.buildActivity(BabyShowDetailActivityIV.class, open).setup().get();
            ListView rows = FeedAccount.list(detail.getWindow().getDecorView(), BabyShowDetailAdapter.class);
            final Adapter shown = FeedAccount.adapter(rows);
            // the show, its one comment and the footer
            FeedAccount.await(() -> shown.getCount() == 3);
            assertEquals("so proud", ((FeedComment) shown.getItem(1)).getContent());
            assertEquals("1", ((TextView) shown.getView(0, null, rows).findViewById(R.id.feed_comment_iv)).getText().toString());
        } finally {
            FeedAccount.signOut(app);
        }
    }

    @Test
    public void aShowPostedFromTheMainScreenIsListedInMyShowsAndOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeedAccount.signIn(app, "13600136121", "Poster");
        try {
            BabyMainActivity main = Robolectric.buildActivity(BabyMainActivity.class).setup().get();
            main.findViewById(R.id.bm_join_btn).performClick();
            FeedAccount.publishPicture(main, "my first show");
            // the publish screen, opened without a version, posts it to the fourth season; the app
            // then opens the first season's my shows, so it is listed in the fourth season's ones (as
            // BabyMainUtils opens them for version 4)
            assertEquals("com.lenovo.vcs.weaverth.babyshow.start.MyBabyShowActivity",
                    shadowOf(main).getNextStartedActivity().getAction());
            Activity mine = Robolectric.buildActivity(BabyshowMyActivity.class,
                    new Intent("com.lenovo.vcs.weaverth.babyshow.my.BabyshowMyActivity")).setup().get();
            final GridView grid = FeedAccount.list(mine.getWindow().getDecorView(), MyShowAdapter.class);
            // after the upload cell
            FeedAccount.await(() -> grid.getAdapter().getCount() == 2);
            BabyshowInfo posted = (BabyshowInfo) grid.getAdapter().getItem(1);
            assertEquals("my first show", posted.getContent());
            assertTrue(posted.getShowPicHeight() > 0 && posted.getShowPicWidth() > 0);

            grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_photo).performClick();
            Activity detail = Robolectric.buildActivity(BabyShowDetailActivityIV.class,
                    shadowOf(mine).getNextStartedActivity()).setup().get();
            ListView rows = FeedAccount.list(detail.getWindow().getDecorView(), BabyShowDetailAdapter.class);
            final Adapter shown = FeedAccount.adapter(rows);
            // the show and the footer
            FeedAccount.await(() -> shown.getCount() == 2);
            assertEquals("my first show", ((TextView) shown.getView(0, null, rows).findViewById(R.id.feed_content_iv))
                    .getText().toString());
        } finally {
            FeedAccount.signOut(app);
        }
    }

    @Test
    public void theThirdSeasonsVoteScreenWithNoShowLeftTakesTheCanvassTap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String me = FeedAccount.signIn(app, "13600136151", "Canvasser");
        try {
            // the vote screen over the hot list, as the third season's grid opens it, with no show left
            Intent open = new Intent("com.lenovo.vcs.weaverth.babyshow.praise.BabyPraiseActivityIII");
            open.putExtra("BABY_PRAISE_LIST", new BabyshowInfo(1, 1L, me));
            open.putExtra("type", 1);
            Activity vote = Robolectric.buildActivity(BabyPraiseActivityIII.class, open).setup().get();
            assertEquals(View.VISIBLE, vote.findViewById(R.id.bp_no_baby_iii).getVisibility());
            vote.findViewById(R.id.tv_baby_canvass_iii).performClick();
            assertNull(shadowOf(vote).getNextStartedActivity());
        } finally {
            FeedAccount.signOut(app);
        }
    }

    @Test
    public void aShowDeletedFromMyShowsLeavesTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String me = FeedAccount.signIn(app, "13600136141", "Leaver");
        try {
            ApiServer server = ApiServer.start();
            long show = ShowsApi.addShow(server.accounts.byId(me), true, "taken back", "/files/t.jpg");
            // "my" on the main screen opens my shows, where the show's delete is confirmed
            BabyMainActivity main = Robolectric.buildActivity(BabyMainActivity.class).setup().get();
            main.findViewById(R.id.bm_title_right_layout).performClick();
            Activity mine = Robolectric.buildActivity(com.lenovo.vcs.weaverth.babyshow.MyBabyShowActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            final GridView grid = (GridView) mine.findViewById(R.id.gv_baby);
            // after the upload cell
            FeedAccount.await(() -> grid.getAdapter().getCount() == 2);
            grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_del).performClick();
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
            FeedAccount.await(() -> grid.getAdapter().getCount() == 1);
            for (BabyshowInfo listed : new BabyshowListTask(app, server.tokenFor("13600136141"), 1, 0, null).run()) {
                assertTrue(listed.getObjectId() != show);
            }
        } finally {
            FeedAccount.signOut(app);
        }
    }

    @Test
    public void myShowsAndTheDetailGiveTheRankTheVotesLackedTheFlowersAndTheVoters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String me = FeedAccount.signIn(app, "13600136131", "Second");
        try {
            ApiServer server = ApiServer.start();
            // of the fourth season, whose shows my shows list
            long mine = ShowsApi.addShow(server.accounts.byId(me), 4, "second place", "/files/2.jpg");
            long rival = ShowsApi.addShow(server.accounts.byId(server.addAccount("86", "13600136132", "pw", "First")),
                    4, "first place", "/files/1.jpg");
            // four votes for the rival, two of them for mine: mine ranks second, 3 votes short of passing it
            for (int i = 3; i <= 6; i++) {
                FeedAccount.call("1360013613" + i, "Voter", "sharestats", "objectId", String.valueOf(rival));
                if (i <= 4) {
                    FeedAccount.call("1360013613" + i, "Voter", "sharestats", "objectId", String.valueOf(mine));
                }
            }
            FeedAccount.call("13600136133", "Voter", "sendFlower", "objectId", String.valueOf(mine), "count", "3",
                    "friendId", me, "category", "4", "season", "4");

            Activity shows = Robolectric.buildActivity(BabyshowMyActivity.class,
                    new Intent("com.lenovo.vcs.weaverth.babyshow.my.BabyshowMyActivity")).setup().get();
            final GridView grid = FeedAccount.list(shows.getWindow().getDecorView(), MyShowAdapter.class);
            FeedAccount.await(() -> grid.getAdapter().getCount() == 2);
            View cell = grid.getAdapter().getView(1, null, grid);
            assertEquals("Current rank: 2", ((TextView) cell.findViewById(R.id.tv_rank)).getText().toString());
            assertEquals("3", ((TextView) cell.findViewById(R.id.tv_flower)).getText().toString());
            assertEquals("Liked by 2 people", ((TextView) cell.findViewById(R.id.tv_praise_user_count)).getText().toString());
            // the received flowers open from there
            cell.findViewById(R.id.tv_flower_rec).performClick();
            assertEquals("com.lenovo.vcs.weaverth.flower.FlowerRecieveListActivity",
                    shadowOf(shows).getNextStartedActivity().getAction());

            ListView rows = openDetail(shows, cell);
            final Adapter shown = FeedAccount.adapter(rows);
            FeedAccount.await(() -> shown.getCount() == 2);
            View show = shown.getView(0, null, rows);
            assertEquals("2", ((TextView) show.findViewById(R.id.baby_tv_rank_iv)).getText().toString());
            assertEquals("3 votes to the next rank", ((TextView) show.findViewById(R.id.baby_tv_gap_iv)).getText().toString());
            assertEquals("3", ((TextView) show.findViewById(R.id.feed_flower_count_iv)).getText().toString());
        } finally {
            FeedAccount.signOut(app);
        }
    }

    @Test
    public void anEmptyListOfOneSeasonKeepsTheShowsListedForAnother() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String me = FeedAccount.signIn(app, "13600136171", "Keeper");
        try {
            ApiServer server = ApiServer.start();
            long show = ShowsApi.addShow(server.accounts.byId(me), 4, "still listed", "/files/k.jpg");
            // the shows' cache, loaded from the database as the tab makes it at the start
            BabyshowControl.getInstance().logInit();
            FeedAccount.settle();
            final boolean[] done = new boolean[2];
            BabyshowControl.getInstance().getNewListNetByVersion(4, app, 0, (ok, code, list) -> done[0] = true);
            FeedAccount.await(() -> done[0]);
            // the third season has no show
            BabyshowControl.getInstance().getNewListNetByVersion(3, app, 0, (ok, code, list) -> done[1] = true);
            FeedAccount.await(() -> done[1]);
            // a show link in a chat opens the show as the fourth season's list holds it
            Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
            BabyMainUtils.gotoBabyDetailById(chat, (int) show);
            BabyshowInfo opened = shadowOf(chat).getNextStartedActivity().getParcelableExtra("BabyshowInfo");
            assertEquals("still listed", opened.getContent());
        } finally {
            FeedAccount.signOut(app);
        }
    }

    @Test
    public void theOwnersChatButtonFollowsARecycledCommentRowOntoAGuestsComment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String me = FeedAccount.signIn(app, "13600136181", "Owner");
        try {
            ApiServer server = ApiServer.start();
            String show = String.valueOf(ShowsApi.addShow(server.accounts.byId(me), 4, "owned show", "/files/o.jpg"));
            FeedAccount.call("13600136181", "Owner", "commentadd", "type", "8", "objId", show, "content", "thanks");
            FeedAccount.call("13600136182", "Guest", "commentadd", "type", "8", "objId", show, "content", "lovely");
            Activity shows = Robolectric.buildActivity(BabyshowMyActivity.class,
                    new Intent("com.lenovo.vcs.weaverth.babyshow.my.BabyshowMyActivity")).setup().get();
            final GridView grid = FeedAccount.list(shows.getWindow().getDecorView(), MyShowAdapter.class);
            FeedAccount.await(() -> grid.getAdapter().getCount() == 2);
            ListView rows = openDetail(shows, grid.getAdapter().getView(1, null, grid));
            final Adapter shown = FeedAccount.adapter(rows);
            // the show, the two comments and the footer
            FeedAccount.await(() -> shown.getCount() == 4);
            int mine = "thanks".equals(((FeedComment) shown.getItem(1)).getContent()) ? 1 : 2;
            View row = shown.getView(mine, null, rows);
            assertEquals(View.GONE, row.findViewById(R.id.detail_chat).getVisibility());
            // the row of my comment, scrolled onto the guest's
            row = shown.getView(3 - mine, row, rows);
            assertEquals(View.VISIBLE, row.findViewById(R.id.detail_chat).getVisibility());
            // and back onto mine
            row = shown.getView(mine, row, rows);
            assertEquals(View.GONE, row.findViewById(R.id.detail_chat).getVisibility());
        } finally {
            FeedAccount.signOut(app);
        }
    }

    /** Taps the photo of a cell of my shows and returns the rows of the show's detail that opens. */
    private static ListView openDetail(Activity shows, View cell) {
        cell.findViewById(R.id.iv_photo).performClick();
        Activity detail = Robolectric.buildActivity(BabyShowDetailActivityIV.class,
                shadowOf(shows).getNextStartedActivity()).setup().get();
        return FeedAccount.list(detail.getWindow().getDecorView(), BabyShowDetailAdapter.class);
    }
}
