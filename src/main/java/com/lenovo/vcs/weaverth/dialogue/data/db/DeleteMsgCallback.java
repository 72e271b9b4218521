/*
 * Reduces the string reply of the request that LeChatNetImpl.markRemotePlayed sends to a Boolean.
 * The list always holds exactly one entry, response.isSuccess(), and the exception is passed
 * through unchanged. A failed request therefore yields false rather than a null result.
 */
package com.lenovo.vcs.weaverth.dialogue.data.db;

import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.ArrayList;
import java.util.List;

class DeleteMsgCallback implements IHttpCallback<String> {

    final LeChatNetImpl owner;
    final IHttpCallback<Boolean> callback;

    DeleteMsgCallback(LeChatNetImpl owner,
                      IHttpCallback<Boolean> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(Response<List<String>> response) {
        List<Boolean> addMsgResos = new ArrayList<Boolean>();
        addMsgResos.add(response.isSuccess());
        Response<List<Boolean>> emitResponse = Response.result(addMsgResos, response.exception);
        this.callback.onResult(emitResponse);
    }
}
