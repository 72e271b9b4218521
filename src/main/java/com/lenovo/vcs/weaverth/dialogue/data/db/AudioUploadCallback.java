/*
 * Converts a finished one-to-one audio upload into a LeChatInfo message for the caller. On success
 * the AudioModel from the request supplies sender, receiver, local and network URLs and length.
 * AudioDataHelper builds the message with the offset-adjusted current time, the server id is
 * copied onto it, and it is emitted as a one-element list. On failure only the request's error
 * code is reported, in a WeaverException with a null result.
 */
package com.lenovo.vcs.weaverth.dialogue.data.db;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.data.infohelp.AudioDataHelper;
import com.lenovo.vcs.weaverth.util.TimeUtil;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AudioModel;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.YouyueRequestListener;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.request.IYouyuerequest;

import java.util.ArrayList;
import java.util.List;

class AudioUploadCallback implements YouyueRequestListener {

    final LeChatNetImpl owner;
    final IHttpCallback<LeChatInfo> callback;

    AudioUploadCallback(LeChatNetImpl owner,
                        IHttpCallback<LeChatInfo> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onRequestFinshed(IYouyuerequest request) {

        if (request.isSuccess()) {
            Response<List<LeChatInfo>> emitResponse;
            AudioModel responseModel = (AudioModel) request.getmResponse();
            // The timestamp is taken when the upload finishes, not from the model. The final
            // argument is 1 here and 2 in GroupAudioUploadCallback, which is the only difference
            // between the two classes.
            LeChatInfo info = AudioDataHelper.createAudioMessage(
                    responseModel.getFrom(), responseModel.getTo(),
                    responseModel.getLocal_url(), responseModel.getNet_url(),
                    responseModel.getTimeLen(),
                    TimeUtil.currentTimeWithOffset(), false,
                    1);
            // createAudioMessage takes no id, so the server-assigned id from the upload response
            // has to be set on the built message afterwards.
            info.setServerid(responseModel.getId());
            List<LeChatInfo> emitList = new ArrayList<LeChatInfo>();
            emitList.add(info);
            emitResponse = Response.result(emitList,
                    null);
            this.callback.onResult(emitResponse);
        } else {
            // The caller gets a null result and must read the error code from the exception.
            Response<List<LeChatInfo>> errorResponse = Response
                    .result(null, new WeaverException(
                            request.getErrorCode(), null));
            this.callback.onResult(errorResponse);
        }

    }


}
