/*
 * Completes the game-state request sent through requestModel: it logs the first QuizStateInfo or
 * the failure, then reports success, the error code and that single state object to the caller.
 */
package com.lenovo.vcs.weaverth.quizgame.data;

import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.List;

class GameStateCallback implements IHttpCallback<QuizStateInfo> {

    final QuizGameControl outer;
    final ResultCallback callback;

    GameStateCallback(QuizGameControl outer, ResultCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(final Response<List<QuizStateInfo>> response) {
        if (response != null && response.isSuccess() && response.result != null) {
            // The empty check keeps get(0) from throwing when the server succeeds with no state;
            // null is logged instead.
            Logger.i("QuizGameControl", "getGameState success result = " + (response.result.isEmpty() ? null : response.result.get(0)));
        } else {
            Logger.e("QuizGameControl", "getGameState failed: " + response);
        }
        if (callback != null) {
            // A null, empty or missing result always yields a null state, and code -1 marks a
            // missing response.
            callback.onResult(response != null && response.isSuccess(), response != null ? response.getErrorCodeNum() : -1,
                    (response == null || response.result == null || response.result.isEmpty()) ?
                            null : response.result.get(0));
        }
    }
}
