package com.lenovo.vcs.weaverth.quizgame.data;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vcs.weaverth.quizgame.rank.viewpager.RankActivity;
import com.lenovo.vcs.weaverth.quizgame.rank.viewpager.contribute2.ContributeAdapter;
import com.lenovo.vcs.weaverth.quizgame.rank.viewpager.person.PersonRankAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.api.Accounts;
import stub.api.ApiServer;
import stub.api.ShowsApi;

/** Signed in, the ranking screen's players by their quiz points. */
@RunWith(RobolectricTestRunner.class)
public class QuizAnswerTest {

    /**
     * Top's 900 puts the signed-in account second with 800. Its 500 earned with 1 instead of 7 as
     * the third argument leaves that score at 800, not 1300.
     */
    @Test
    public void rankingListsPlayersByQuizPoints() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        FeedAccount.signIn(app, "13600136302", "Second");
        // Sign-out sits in finally so a failed assertion does not leave this account signed in for
        // the next test.
        try {
            ApiServer server = ApiServer.start();
            Accounts.Account top = server.accounts.byId(server.addAccount("86", "13600136303", "pw", "Top"));
            ShowsApi.earn(top, 900, 7, null);
            ShowsApi.earn(server.accounts.byPhone("13600136302"), 800, 7, null);
            // points of other kinds do not count
            ShowsApi.earn(server.accounts.byPhone("13600136302"), 500, 1, null);

            // as the group chat's quiz standing opens it
            Activity rank = Robolectric.buildActivity(RankActivity.class,
                    new Intent("com.lenovo.vcs.weaverth.quizgame.rank.viewpager.RankActivity").putExtra("GroupId", "1"))
                    .setup().get();
            final TextView myRank = (TextView) rank.findViewById(R.id.rank_person_header_my_rank);
            // The rank arrives asynchronously, so the header is polled until it reads 2 before the
            // score beside it is checked.
            FeedAccount.await(() -> app.getString(R.string.rank_my_rank, "2").equals(myRank.getText().toString()));
            assertEquals(app.getString(R.string.rank_my_score, "800"),
                    ((TextView) rank.findViewById(R.id.rank_person_header_my_score)).getText().toString());
            ListView rows = FeedAccount.list(rank.getWindow().getDecorView(), PersonRankAdapter.class);
            // The list carries header views, so its adapter wraps the PersonRankAdapter. Rows are
            // taken from the wrapped adapter so that index 0 is the first player, not a header.
            PersonRankAdapter players = (PersonRankAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < 2; i++) {
                shown.append(((TextView) players.getView(i, null, rows).findViewById(R.id.rank_person_item_name)).getText())
                        .append(':').append(((TextView) players.getView(i, null, rows).findViewById(R.id.rank_person_item_score)).getText())
                        .append(' ');
            }
            // Each entry ends with a space, the last one too.
            assertEquals("Top:900 Second:800 ", shown.toString());
        } finally {
            FeedAccount.signOut(app);
        }
    }

    @Test
    public void membersRankingShowsForAGroupNotLoadedHere() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        FeedAccount.signIn(app, "13600136302", "Second");
        try {
            ApiServer server = ApiServer.start();
            // The group exists only on the server, so the screen has to fetch it.
            long id = ShowsApi.addGroup(server.accounts.byPhone("13600136302"), "Players", "we play");
            Activity rank = Robolectric.buildActivity(RankActivity.class,
                    new Intent("com.lenovo.vcs.weaverth.quizgame.rank.viewpager.RankActivity").putExtra("GroupId", String.valueOf(id)))
                    .setup().get();
            rank.findViewById(R.id.rank_contribute_btn).performClick();
            final View root = rank.getWindow().getDecorView();
            // The members list exists only after the contribute tab handles the click, so it is
            // looked up again once it is there.
            FeedAccount.await(() -> FeedAccount.list(root, ContributeAdapter.class) != null);
            ListView members = FeedAccount.list(root, ContributeAdapter.class);
            // The last header view holds the signed-in user's own row, whose name is filled in
            // asynchronously.
            final TextView myName = (TextView) members.getAdapter().getView(members.getHeaderViewsCount() - 1, null, members)
                    .findViewById(R.id.rank_person_header_name);
            FeedAccount.await(() -> "Second".equals(myName.getText().toString()));
        } finally {
            FeedAccount.signOut(app);
        }
    }
}
