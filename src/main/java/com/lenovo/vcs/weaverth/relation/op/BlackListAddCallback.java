/*
 * Turns the HTTP response of a blacklist-add request into one ResultCallback call carrying the
 * server success flag, a code and the raw result list.
 */
package com.lenovo.vcs.weaverth.relation.op;

import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.List;

class BlackListAddCallback implements IHttpCallback<ContactCloud> {
    
    final RelationControl control;
    final ResultCallback callback;
    
    BlackListAddCallback(RelationControl control, ResultCallback callback) {
        this.control = control;
        this.callback = callback;
    }
    
    public void onResult(Response<List<ContactCloud>> response) {
        // Nothing is reported when either the response or the callback is null.
        if (response != null && callback != null) {
            int code = 0;
            // Only ERROR_00801 maps to 801; success and every other error code yield 0.
            if ("ERROR_00801".equals(response.getErrorCode())) {
                code = 801;
            }
            callback.onResult(response.isServerSuccess(), code, response.result);
        }
    }
}
