package com.lenovo.vcs.weaverth.quizgame.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.api.ApiServer;

/**
 * Job 3, server leg: the quiz question as QuizGetHandler reads it, and the answer sent the way
 * QuizGameControl.submitAnswer sends it, scored by the server as QuizAnswerHandler reads it.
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
}
