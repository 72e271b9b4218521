/*
 * Turns the result of a one-to-one photo upload into a LeChatInfo for the caller. The untyped
 * result is cast to Result<String[]>. When the network call succeeded, element 0 is read as the
 * server id and element 1 as the network URL. A message is then built with ownerId as both owner
 * and recipient, keeping the local image path. A failed call reports result.toString() as the
 * error message, and the error code argument is not used.
 */
package com.lenovo.vcs.weaverth.dialogue.data.db;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.ArrayList;
import java.util.List;

class PhotoUploadCallback implements ResultCallback {

    final LeChatNetImpl owner;
    final String ownerId;
    final String imageStoreUrl;
    final IHttpCallback<LeChatInfo> callback;

    PhotoUploadCallback(LeChatNetImpl owner, String ownerId, String imageStoreUrl, IHttpCallback<LeChatInfo> callback) {
        this.owner = owner;
        this.ownerId = ownerId;
        this.imageStoreUrl = imageStoreUrl;
        this.callback = callback;
    }

    public void onPhotoResult(boolean bIsNetOk, int errorCode,
                              Result<String[]> result) {
        // Unlike GroupPhotoUploadCallback, there is no check that result is non-null before it is
        // used.
        if (bIsNetOk) {
            Response<List<LeChatInfo>> emitResponse;
            // The value array needs at least two entries; with fewer, reading index 1 throws
            // ArrayIndexOutOfBoundsException.
            String id = result.value[0];
            String imageNetUrl = result.value[1];

            LeChatInfo info = new LeChatInfo();
            info.setOwnerId(ownerId);
            info.setTo(ownerId);
            info.setImageStoreURL(imageStoreUrl);
            info.setImageNetURL(imageNetUrl);
            info.setServerid(id);
            List<LeChatInfo> emitList = new ArrayList<LeChatInfo>();
            emitList.add(info);

            emitResponse = Response.result(emitList, null);
            this.callback.onResult(emitResponse);
        } else {
            Response<List<LeChatInfo>> emitResponse = Response.result(null,
                    new WeaverException(null, result.toString()));
            this.callback.onResult(emitResponse);
        }
    }

    @Override
    public void onResult(boolean bIsNetOk, int errorCode, Object object) {
        // Because of erasure, this cast checks only the Result type, so a wrong value type fails
        // later when its elements are read as String.
        onPhotoResult(bIsNetOk, errorCode, (Result<String[]>) object);
    }

}
