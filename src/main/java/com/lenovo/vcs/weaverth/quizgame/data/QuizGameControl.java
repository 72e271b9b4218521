/*
 * Builds and sends the quiz game server requests. Each request method fills a parameter map that
 * starts with the current token, picks an ApiAction, and pairs a JSON handler that parses the
 * reply with a small callback class that logs it and forwards it to the caller's ResultCallback.
 * The shared instance holds no request state, so the calls may come in any order. buildShareUrl
 * and getShareUrl form share links from configuration instead of sending a request.
 */
package com.lenovo.vcs.weaverth.quizgame.data;

import android.app.Activity;
import android.content.Context;

import com.lenovo.vcs.weaverth.httphelper.HttpHelper;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.config.ConfigManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuizGameControl {

    private static QuizGameControl instance = null;

    private QuizGameControl() {
        init();
    }

    /**
     * In this double-checked lock, the outer test skips locking once the instance exists. The
     * inner test stops two threads that both saw null from each creating an instance.
     */
    public static QuizGameControl getInstance() {
        if (instance == null) {
            synchronized (QuizGameControl.class) {
                if (instance == null) {
                    instance = new QuizGameControl();
                }
            }
        }

        return instance;
    }


    /**
     * Appends type=1 to buildShareUrl's query, so a link ending in &qTime=5 becomes
     * ...&qTime=5&type=1.
     */
    public String getShareUrl(Activity aty, QuizInfo quiz, long groupId) {
        String httpUrl = buildShareUrl(aty, quiz, groupId);
        httpUrl += "&type=1";

        return httpUrl;
    }

    public void init() {

    }
    
    /**
     * Sends first as firstNumber with a fixed countNumber of 20. QuizPersonalScoreRankHandler
     * parses the reply, and PersonalScoreRankCallback delivers it.
     */
    public void getPersonalScoreRankList(Context context, int first, final ResultCallback<List<QuizPersonalRankInfo>> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", HttpHelper.getToken());
        params.put("firstNumber", first);
        params.put("countNumber", 20);

        HttpHelper.requestWithHandler(context, ApiAction.QUIZ_PERSONAL_RANKLIST, params,
                new QuizPersonalScoreRankHandler(context, HttpHelper.getToken()), 2,
                new PersonalScoreRankCallback(this, callback));
    }
    
    /**
     * Uses the same paging as the personal list but is scoped to groupId; the results arrive as
     * QuizGroupScoreInfo through GroupScoreRankCallback.
     */
    public void getGroupScoreRankList(Context context, long groupId, int first, final ResultCallback<List<QuizGroupScoreInfo>> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", HttpHelper.getToken());
        params.put("groupId", groupId);
        params.put("firstNumber", first);
        params.put("countNumber", 20);

        HttpHelper.requestWithHandler(context, ApiAction.QUIZ_GROUP_RANKLIST, params,
                new QuizGroupScoreRankHandler(context, HttpHelper.getToken()), 2,
                new GroupScoreRankCallback(this, callback));
    }
    
    /**
     * Uses a countNumber of 200 rather than 20 and returns QuizPersonalRankInfo items, like the
     * personal list, through GroupDevoteRankCallback.
     */
    public void getGroupDevoteRankList(Context context, long groupId, int first, final ResultCallback<List<QuizPersonalRankInfo>> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", HttpHelper.getToken());
        params.put("groupId", groupId);
        params.put("firstNumber", first);
        params.put("countNumber", 200);

        HttpHelper.requestWithHandler(context, ApiAction.QUIZ_DEVOTE_RANKLIST, params,
                new QuizGroupDevoteRankHandler(context, HttpHelper.getToken()), 2,
                new GroupDevoteRankCallback(this, callback));
    }

    /**
     * Pages the group's answer records 20 at a time, and the QuizAnswerRecordInfo list goes to
     * AnswerRecordRankCallback.
     */
    public void getGroupAnswerRecordRankList(Context context, long groupId, int first, final ResultCallback<List<QuizAnswerRecordInfo>> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", HttpHelper.getToken());
        params.put("groupId", groupId);
        params.put("firstNumber", first);
        params.put("countNumber", 20);

        HttpHelper.requestWithHandler(context, ApiAction.QUIZ_GROUP_ANSWER_RECORDLIST, params,
                new QuizAnswerRecordRankHandler(context, HttpHelper.getToken()), 2,
                new AnswerRecordRankCallback(this, callback));
    }

    /**
     * Picks one question in the group by qId and qTime. QuizSpeedRankHandler builds a single
     * record pairing users with their answers, and AnswerRecordDetailCallback returns that record.
     */
    public void getGroupAnswerRecordDetail(Context context, long groupId, long qid, long qtime, final ResultCallback<QuizAnswerRecordInfo> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", HttpHelper.getToken());
        params.put("groupId", groupId);
        params.put("qId", qid);
        params.put("qTime", qtime);

        HttpHelper.requestWithHandler(context, ApiAction.QUIZ_GROUP_ANSWER_RECORD_DETAIL, params,
                new QuizSpeedRankHandler(context, HttpHelper.getToken()), 2,
                new AnswerRecordDetailCallback(this, callback));
    }

    /**
     * The quiz inside answerInfo supplies the time and id. Without it, the caller gets false, -1
     * and null at once, and no request is sent.
     */
    public void getSpeedRankList(Context context, QuizAnswerInfo answerInfo, final ResultCallback<List<QuizUserAnswerInfo>> callback) {
        if (answerInfo == null || answerInfo.getQuiz() == null) {
            Logger.e("QuizGameControl", "getSpeedRankList param error ");
            if (callback != null) {
                callback.onResult(false, -1, null);
            }

            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", HttpHelper.getToken());
        params.put("time", answerInfo.getQuiz().getQuizTime());
        params.put("id", answerInfo.getQuiz().getId());
        // Asks for 500 entries and parses the reply with QuizSpeedRankHandler2.
        params.put("countNumber", 500);

        HttpHelper.requestWithHandler(context, ApiAction.QUIZ_FASTLIST, params,
                new QuizSpeedRankHandler2(context, HttpHelper.getToken()), 2,
                new SpeedRankCallback(this, callback));
    }

    /**
     * quiz must be non-null, because its time, id and type are read without a check.
     * SubmitAnswerCallback keeps the same quiz so it can write the server's answer back into it.
     */
    public void submitAnswer(final Context context, final QuizInfo quiz,long groupId,
                             final ResultCallback<QuizAnswerInfo> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", HttpHelper.getToken());
        params.put("groupId", groupId);
        params.put("time", quiz.getQuizTime());
        params.put("id", quiz.getId());
        // IDIOM sends the answer values and SINGLE_CHOICE sends the chosen key; any other type
        // leaves answer out of the map.
        switch (quiz.getQuizType()) {
            case IDIOM:
                params.put("answer", quiz.getMyAnswerValues());
                break;
            case SINGLE_CHOICE:
                params.put("answer", quiz.getMyAnswerKey());
                break;
        }

        HttpHelper.requestWithHandler(context, ApiAction.QUIZ_SUBMITANSWER, params, new QuizAnswerHandler(context, HttpHelper.getToken()),
                2, new SubmitAnswerCallback(this, quiz, callback));
    }

    /**
     * Needs only the token. QuizGetHandler parses the reply, and QuizCallback stamps the state and
     * preloads the picture before the caller sees the quiz.
     */
    public void getQuiz(final Context context, final ResultCallback<QuizInfo> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", HttpHelper.getToken());

        HttpHelper.requestWithHandler(context, ApiAction.QUIZ_GETQUIZ, params, new QuizGetHandler(context, HttpHelper.getToken()),
                2, new QuizCallback(this, callback));
    }

    /**
     * Unlike the other requests, this uses requestModel with QuizStateInfo.class in place of a
     * custom handler, and it takes groupId as a String.
     */
    public void getGameState(Context context, String groupId, final ResultCallback<QuizStateInfo> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", HttpHelper.getToken());
        params.put("groupId", groupId);

        HttpHelper.requestModel(context, ApiAction.QUIZ_STATE, params,
                2, QuizStateInfo.class, new GameStateCallback(this, callback));
    }

    /**
     * Starts from the configured share page address and adds userId, groupId, qId and qTime in
     * that order; for example, groupId 7 adds &groupId=7.
     */
    public String buildShareUrl(Activity aty, QuizInfo quiz, long groupId) {
        String shareUrl = ConfigManager.getInstance(aty).getConfigForKey(ApiAction.QUIZ_SHARE_H5_URL);

        shareUrl += "?userId=" + CommonUtil.getCurrentUserId();
        shareUrl += ("&groupId="+groupId);
        shareUrl += "&qId=" + quiz.getId();
        shareUrl += "&qTime="+quiz.getQuizTime();

        Logger.i("QuizGameControl", "getShareWeixinUrl = " + shareUrl);
        return shareUrl;
    }
}
