package com.lenovo.vcs.weaverth.quizgame.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vcs.weaverth.integration.TestIntegrationApplication;
import com.lenovo.vcs.weaverth.quizgame.rank.viewpager.RankActivity;
import com.lenovo.vcs.weaverth.quizgame.rank.viewpager.person.PersonRankAdapter;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.api.Accounts;
import stub.api.ApiServer;
import stub.api.ShowsApi;

/**
 * Job 3, server leg: the quiz question as QuizGetHandler reads it, and the answer sent the way
 * QuizGameControl.submitAnswer sends it, scored by the server as QuizAnswerHandler reads it; and,
 * signed in, the ranking screen's players by their quiz points.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuizAnswerTest {
    private Context context;
    private String token;

    @Before
    public void setUp() throws Exception {
        ConfigReset.reset();
        ApiServer server = ApiServer.start();
        server.addAccount("0086", "13600136301", "pw", "Quiz");
        token = server.tokenFor("13600136301");
        context = RuntimeEnvironment.getApplication();
        assertTrue(ConfigManager.getInstance(context).sync());
    }

    private <T> List<T> post(IJsonHandler<T> handler, ApiAction api, Map<String, Object> params) {
        params.put("token", token);
        handler.setUrl(ConfigManager.getInstance(context).buildUrl(api));
        handler.setParams(params);
        return new JsonParse().getParseData(handler, 2, false);
    }

    private QuizAnswerInfo answer(QuizInfo quiz, String key) {
        quiz.setMyAnswerKey(key);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("groupId", 0L);
        params.put("time", quiz.getQuizTime());
        params.put("id", quiz.getId());
        params.put("answer", quiz.getMyAnswerKey());
        return post(new QuizAnswerHandler(context, token), ApiAction.QUIZ_SUBMITANSWER, params).get(0);
    }

    @Test
    public void rightAnswerEarnsPointsOnce() {
        QuizInfo quiz = post(new QuizGetHandler(context, token), ApiAction.QUIZ_GETQUIZ,
                new HashMap<String, Object>()).get(0);
        assertEquals(QuizType.SINGLE_CHOICE, quiz.getQuizType());
        String right = null;
        for (QuizInfo.Option o : quiz.getOptions()) {
            right = "2".equals(o.value) ? o.key : right;
        }

        QuizAnswerInfo wrong = answer(quiz, "A".equals(right) ? "C" : "A");
        assertFalse(wrong.isCorrect());
        assertEquals(0, wrong.getUserScore());
        QuizAnswerInfo ok = answer(quiz, right);
        assertTrue(ok.isCorrect() && ok.isScoreObtained());
        assertEquals(10, ok.getUserScore());
        QuizAnswerInfo again = answer(quiz, right);
        assertFalse(again.isScoreObtained());
        assertEquals(10, again.getUserScore());
    }

    @Test
    @Config(application = TestIntegrationApplication.class)
    public void rankingListsPlayersByQuizPoints() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        FeedAccount.signIn(app, "13600136302", "Second");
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
            FeedAccount.await(() -> app.getString(R.string.rank_my_rank, "2").equals(myRank.getText().toString()));
            assertEquals(app.getString(R.string.rank_my_score, "800"),
                    ((TextView) rank.findViewById(R.id.rank_person_header_my_score)).getText().toString());
            ListView rows = FeedAccount.list(rank.getWindow().getDecorView(), PersonRankAdapter.class);
            PersonRankAdapter players = (PersonRankAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < 2; i++) {
                shown.append(((TextView) players.getView(i, null, rows).findViewById(R.id.rank_person_item_name)).getText())
                        .append(':').append(((TextView) players.getView(i, null, rows).findViewById(R.id.rank_person_item_score)).getText())
                        .append(' ');
            }
            assertEquals("Top:900 Second:800 ", shown.toString());
        } finally {
            FeedAccount.signOut(app);
        }
    }
}
