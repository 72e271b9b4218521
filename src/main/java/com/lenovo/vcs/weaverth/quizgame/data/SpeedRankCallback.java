/*
 * Completes the speed ranking request from getSpeedRankList: it logs the reply and gives the
 * caller the QuizUserAnswerInfo list with the success flag and error code.
 */
package com.lenovo.vcs.weaverth.quizgame.data;

import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.List;

class SpeedRankCallback implements IHttpCallback<QuizUserAnswerInfo> {

    final QuizGameControl outer;
    final ResultCallback callback;

    SpeedRankCallback(QuizGameControl outer, ResultCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(final Response<List<QuizUserAnswerInfo>> response) {
        // An empty list counts as a success for logging.
        if (response != null && response.isSuccess() && response.result != null) {
            Logger.i("QuizGameControl", "getSpeedRankList success result = " + response.result);
        } else {
            Logger.e("QuizGameControl", "getSpeedRankList failed: " + response);
        }
        if (callback != null) {
            // The list is forwarded as received whenever a result exists, even when isSuccess is
            // false; a null response yields false, -1 and null.
            callback.onResult(response != null && response.isSuccess(), response != null ? response.getErrorCodeNum() : -1,
                    response == null || response.result == null ? null : (List<QuizUserAnswerInfo>)response.result);
        }
    }
}
