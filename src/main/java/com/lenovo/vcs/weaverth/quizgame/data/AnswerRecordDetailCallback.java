/*
 * Receives the parsed reply of the group answer-record detail request made by QuizGameControl. It
 * logs the reply and hands the caller a success flag, an error code, and either the first
 * QuizAnswerRecordInfo of the list or null.
 */
package com.lenovo.vcs.weaverth.quizgame.data;

import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.List;

class AnswerRecordDetailCallback implements IHttpCallback<QuizAnswerRecordInfo> {

    final QuizGameControl outer;
    final ResultCallback callback;

    AnswerRecordDetailCallback(QuizGameControl outer, ResultCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(final Response<List<QuizAnswerRecordInfo>> response) {
        // get(0) is called only when the list is non-null and non-empty.
        if (response != null && response.isSuccess() && response.result != null
                && !response.result.isEmpty()) {
            Logger.i("QuizGameControl", "getGroupAnswerRecordDetail success: " + response.result.get(0));
        } else {
            Logger.e("QuizGameControl", "getGroupAnswerRecordDetail failed: " + response);
        }
        if (callback != null) {
            // Success follows isSuccess alone, so a successful reply with an empty list still
            // reports true with a null item. A null response reports false with code -1.
            callback.onResult(response != null && response.isSuccess(), response != null ? response.getErrorCodeNum() : -1,
                    (response == null || response.result == null || response.result.isEmpty()) ?
                            null : response.result.get(0));
        }
    }
}
