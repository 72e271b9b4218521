/*
 * Forwards a refuse-relation response to the caller as a success flag, the numeric error code and
 * the error info string, using false, 0 and null when the response is null.
 */
package com.lenovo.vcs.weaverth.relation.op;

import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.List;

class RelationRefuseCallback implements IHttpCallback<String> {
    
    final RelationControl control;
    final ResultCallback callback;
    
    RelationRefuseCallback(RelationControl control, ResultCallback callback) {
        this.control = control;
        this.callback = callback;
    }
    
    public void onResult(Response<List<String>> response) {
        if (callback != null) {
            callback.onResult(response != null && response.isSuccess(),
                    response != null ? response.getErrorCodeNum() : 0,
                    response != null ? response.getErrorInfo() : null);
        }
        
    }
}
