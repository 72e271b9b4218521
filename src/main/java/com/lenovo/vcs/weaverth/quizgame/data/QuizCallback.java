/*
 * Completes the fetch of the current quiz. On a successful non-empty reply it stamps the quiz
 * state with the device time of arrival and starts preloading the next question's picture, then
 * reports the first QuizInfo, or null, to the caller.
 */
package com.lenovo.vcs.weaverth.quizgame.data;

import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.List;

class QuizCallback implements IHttpCallback<QuizInfo> {

    final QuizGameControl outer;
    final ResultCallback callback;

    QuizCallback(QuizGameControl outer, ResultCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(final Response<List<QuizInfo>> response) {
        if (response != null && response.isSuccess() && response.result != null
                && !response.result.isEmpty()) {
            QuizInfo quiz = response.result.get(0);
            Logger.i("QuizGameControl", "getQuiz success result = " + quiz);
            if (quiz != null && quiz.getQuizState() != null) {
                // The stamp is the device clock at the moment the reply is handled, stored on the
                // same QuizStateInfo object the caller then receives.
                quiz.getQuizState().setLocalTime(System.currentTimeMillis());
            }

            if (quiz != null) {
                // The URL comes from nextQuestion in QuizGetHandler and stays unset when the reply
                // had no next question.
                CommonUtil.preloadImage(quiz.getNextPicUrl());
            }
        } else {
            Logger.e("QuizGameControl", "getQuiz failed: " + response);
        }
        if (callback != null) {
            callback.onResult(response != null && response.isSuccess(), response != null ? response.getErrorCodeNum() : -1,
                    (response == null || response.result == null || response.result.isEmpty()) ?
                            null : response.result.get(0));
        }
    }
}
