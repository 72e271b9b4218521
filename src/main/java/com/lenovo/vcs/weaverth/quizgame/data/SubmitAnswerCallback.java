/*
 * Completes an answer submission. On a successful non-empty reply it copies the server's correct
 * answer into the submitted QuizInfo and fills the returned QuizAnswerInfo with the correct and
 * chosen options and a link back to that quiz. It then reports the first answer record to the
 * caller.
 */
package com.lenovo.vcs.weaverth.quizgame.data;

import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.List;

class SubmitAnswerCallback implements IHttpCallback<QuizAnswerInfo>{

    final QuizGameControl outer;
    /**
     * This is the quiz passed to submitAnswer, and this callback changes it in place.
     */
    final QuizInfo quizInfo;

    final ResultCallback callback;

    SubmitAnswerCallback(QuizGameControl outer, QuizInfo quizInfo, ResultCallback callback) {
        this.outer = outer;
        this.quizInfo = quizInfo;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(final Response<List<QuizAnswerInfo>> response) {
        if (response != null && response.isSuccess() && response.result != null
                && !response.result.isEmpty()) {
            QuizAnswerInfo answerInfo = response.result.get(0);
            // The server's answer is written into the quiz before its options are read on the
            // lines below.
            quizInfo.setCorrectAnswer(answerInfo.getAnswer());

            answerInfo.setCorrectOption(quizInfo.getCorrectOption());
            answerInfo.setMyOption(quizInfo.getMyOption());

            answerInfo.setQuiz(quizInfo);

            Logger.i("QuizGameControl", "submitAnswer success result = " + answerInfo);
        } else {
            Logger.e("QuizGameControl", "submitAnswer failed: " + response);
        }
        if (callback != null) {
            // On failure or an empty list the quiz is left unchanged and the caller gets a null
            // record.
            callback.onResult(response != null && response.isSuccess(), response != null ? response.getErrorCodeNum() : -1,
                    (response == null || response.result == null || response.result.isEmpty()) ?
                            null : response.result.get(0));
        }
    }
}
