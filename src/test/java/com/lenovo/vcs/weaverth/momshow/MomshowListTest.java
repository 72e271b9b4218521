package com.lenovo.vcs.weaverth.momshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vcs.weaverth.momshow.detail.MomShowDetailActivity;
import com.lenovo.vcs.weaverth.momshow.detail.MomShowDetailAdapter;
import com.lenovo.vctl.weaverth.model.FeedComment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.api.Accounts;
import stub.api.ApiServer;
import stub.api.ShowsApi;

/**
 * Signed in: my favorites page lists the mom shows I praised, whose detail screen loads
 * the show's comments, and the browse screen shows the shows' cards, whose praise reaches the
 * server and whose praised and ignored shows it offers no more; a show posted from my shows is
 * listed there and opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MomshowListTest {

    /** The name on the top card of the browse screen's pile, or "" with no card. */
    private static String topCard(ViewGroup cards) {
        // The top card is the last child, drawn over the others.
        int n = cards.getChildCount();
        return n == 0 ? "" : ((TextView) cards.getChildAt(n - 1).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void theBrowseScreenShowsTheCardsThatPraiseAndIgnoreActOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeedAccount.signIn(app, "13600136231", "Browser");
        try {
            ApiServer server = ApiServer.start();
            ShowsApi.addShow(server.accounts.byId(server.addAccount("86", "13600136232", "pw", "Bea")), false,
                    "a nap", "/files/n.jpg");
            // Ann's show is added last and is expected on top first.
            final long praised = ShowsApi.addShow(server.accounts.byId(server.addAccount("86", "13600136233", "pw",
                    "Ann")), false, "first steps", "/files/s.jpg");
            Intent open = new Intent("com.lenovo.vcs.weaverth.momshow.MomshowBrowseActivity");
            Activity browse = Robolectric.buildActivity(MomshowBrowseActivity.class, open).setup().get();
            final ViewGroup cards = (ViewGroup) browse.findViewById(R.id.mb_item_container);
            FeedAccount.await(() -> "Ann".equals(topCard(cards)));

            browse.findViewById(R.id.mb_praise).performClick();
            // The praise counts only once the server reports voteCount 1 for that show.
            FeedAccount.await(() -> FeedAccount.call("13600136231", "Browser", "share_hotdetail", "id",
                    String.valueOf(praised)).contains("\"voteCount\":1"));
            // the praised card flies off, and the next one is ignored
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("Bea", topCard(cards));
            browse.findViewById(R.id.mb_ignore).performClick();

            // the screen opened again offers neither
            Activity again = Robolectric.buildActivity(MomshowBrowseActivity.class, open).setup().get();
            final ViewGroup next = (ViewGroup) again.findViewById(R.id.mb_item_container);
            // Cards are checked only after loading ends; an empty pile passes too.
            FeedAccount.await(() -> again.findViewById(R.id.mb_loading_layout).getVisibility() == View.GONE);
            for (int i = 0; i < next.getChildCount(); i++) {
                String name = ((TextView) next.getChildAt(i).findViewById(R.id.name)).getText().toString();
                // The card's name is the failure message.
                assertTrue(name, !"Ann".equals(name) && !"Bea".equals(name));
            }
        } finally {
            FeedAccount.signOut(app);
        }
    }

    @Test
    public void favoritesListThePraisedShowsWhoseDetailLoadsItsComments() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeedAccount.signIn(app, "13600136211", "Fan");
        try {
            ApiServer server = ApiServer.start();
            Accounts.Account mom = server.accounts.byId(server.addAccount("86", "13600136212", "pw", "Mom"));
            long praised = ShowsApi.addShow(mom, false, "new haircut", "/files/h.jpg");
            ShowsApi.addShow(mom, false, "not praised", "/files/n.jpg");
            // Only the first show is praised, so the second must not reach the favorites.
            FeedAccount.call("13600136211", "Fan", "sharestats", "objectId", String.valueOf(praised));
            // The comment comes from the mother's account, type 20, on the praised show.
            FeedAccount.call("13600136212", "Mom", "commentadd", "type", "20", "objId", String.valueOf(praised),
                    "content", "looks great");

            // the favorites page of "my mom shows", as the browse screen opens it
            Activity mine = Robolectric.buildActivity(MomMyActivity.class,
                    new Intent("com.lenovo.vcs.weaverth.momshow.start.MomMyActivity")).setup().get();
            // Found by adapter class rather than by id.
            final GridView grid = FeedAccount.list(mine.getWindow().getDecorView(), MomshowAdapter.class);
            FeedAccount.await(() -> grid.getAdapter().getCount() == 1);
            assertEquals("new haircut", ((ShowInfo) grid.getAdapter().getItem(0)).getContent());

            grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_photo).performClick();
            // The click only starts an intent; the test resolves it and builds the detail activity
            // from it.
            Intent open = shadowOf(mine).getNextStartedActivity();
            assertEquals(MomShowDetailActivity.class.getName(),
                    open.resolveActivity(app.getPackageManager()).getClassName());
            Activity detail = Robolectric.buildActivity(MomShowDetailActivity.class, open).setup().get();
            ListView rows = FeedAccount.list(detail.getWindow().getDecorView(), MomShowDetailAdapter.class);
            final Adapter shown = FeedAccount.adapter(rows);
            // the show, its one comment and the footer
            FeedAccount.await(() -> shown.getCount() == 3);
            assertEquals("looks great", ((FeedComment) shown.getItem(1)).getContent());
            // The show row's comment count reflects the one comment.
            assertEquals("1", ((TextView) shown.getView(0, null, rows).findViewById(R.id.feed_comment_iv)).getText().toString());
        } finally {
            FeedAccount.signOut(app);
        }
    }

    @Test
    public void swipingMyShowsToTheFavoritesPageSelectsItsTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeedAccount.signIn(app, "13600136251", "Swiper");
        try {
            Activity mine = Robolectric.buildActivity(MomMyActivity.class,
                    new Intent("com.lenovo.vcs.weaverth.momshow.start.MomMyActivity")).setup().get();
            ((ViewPager) mine.findViewById(R.id.vp_viewpager)).setCurrentItem(1);
            assertTrue(mine.findViewById(R.id.tv_favor).isSelected());
            assertTrue(!mine.findViewById(R.id.tv_my).isSelected());
        } finally {
            FeedAccount.signOut(app);
        }
    }

    @Test
    public void aShowPostedFromMyShowsIsListedThereAndOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeedAccount.signIn(app, "13600136241", "Poster");
        try {
            Activity mine = Robolectric.buildActivity(MomMyActivity.class,
                    new Intent("com.lenovo.vcs.weaverth.momshow.start.MomMyActivity")).setup().get();
            final GridView grid = FeedAccount.list(mine.getWindow().getDecorView(), MomShowAdapter.class);
            // Position 0 of the grid is the upload cell, which is why the posted show shows up at
            // index 1 and the count becomes 2.
            grid.getAdapter().getView(0, null, grid).findViewById(R.id.rl_upload).performClick();
            FeedAccount.publishPicture(mine, "my new look");

            FeedAccount.await(() -> grid.getAdapter().getCount() == 2);
            ShowInfo posted = (ShowInfo) grid.getAdapter().getItem(1);
            assertEquals("my new look", posted.getContent());
            // A posted show must carry its picture's size.
            assertTrue(posted.getShowPicHeight() > 0 && posted.getShowPicWidth() > 0);

            grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_photo).performClick();
            Activity detail = Robolectric.buildActivity(MomShowDetailActivity.class,
                    shadowOf(mine).getNextStartedActivity()).setup().get();
            ListView rows = FeedAccount.list(detail.getWindow().getDecorView(), MomShowDetailAdapter.class);
            final Adapter shown = FeedAccount.adapter(rows);
            // the show and the footer
            FeedAccount.await(() -> shown.getCount() == 2);
            assertEquals("my new look", ((TextView) shown.getView(0, null, rows).findViewById(R.id.feed_content_iv))
                    .getText().toString());
        } finally {
            FeedAccount.signOut(app);
        }
    }
}
