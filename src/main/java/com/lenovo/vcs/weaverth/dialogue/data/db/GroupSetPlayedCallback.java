/*
 * Reduces the string reply of a group set-played request to a single Boolean. The caller always
 * gets a one-element list holding response.isSuccess(), plus the response's exception. A failure
 * therefore arrives as false, not as a null result.
 */
package com.lenovo.vcs.weaverth.dialogue.data.db;

import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.ArrayList;
import java.util.List;

class GroupSetPlayedCallback implements IHttpCallback<String> {

    final LeChatNetImpl owner;
    final IHttpCallback<Boolean> callback;

    GroupSetPlayedCallback(LeChatNetImpl owner,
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
