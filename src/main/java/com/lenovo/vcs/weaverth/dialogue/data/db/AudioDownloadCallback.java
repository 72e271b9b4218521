/*
 * Turns the end of an audio download request into the list-shaped Response that an IHttpCallback
 * consumer expects. On success the request's response object is cast to AudioModel and wrapped
 * with no exception. On failure the result is null and the request's error code is carried in a
 * WeaverException.
 */
package com.lenovo.vcs.weaverth.dialogue.data.db;

import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AudioModel;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.YouyueRequestListener;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.request.IYouyuerequest;

import java.util.ArrayList;
import java.util.List;

class AudioDownloadCallback implements YouyueRequestListener {

    final LeChatNetImpl owner;
    final IHttpCallback<AudioModel> callback;

    AudioDownloadCallback(LeChatNetImpl owner, IHttpCallback<AudioModel> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onRequestFinshed(IYouyuerequest request) {

        if (request.isSuccess()) {
            Response<List<AudioModel>> emitResponse;
            // The cast assumes the finished download request holds an AudioModel; any other type
            // throws ClassCastException here, before the caller is notified.
            AudioModel responseModel = (AudioModel) request.getmResponse();
            // One download yields one model, so a successful response always carries a list of
            // size 1.
            List<AudioModel> emitList = new ArrayList<AudioModel>();
            emitList.add(responseModel);
            emitResponse = Response.result(emitList, null);
            this.callback.onResult(emitResponse);
        } else {
            // Only the numeric error code is kept; the message argument of the WeaverException is
            // null.
            Response<List<AudioModel>> emitResponse = Response.result(null,
                    new WeaverException(request.getErrorCode(), null));
            this.callback.onResult(emitResponse);
        }

    }


}
