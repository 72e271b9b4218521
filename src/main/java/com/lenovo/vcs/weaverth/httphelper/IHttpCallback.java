/*
 * Callback that receives a Response whose payload is a list of T.
 */
package com.lenovo.vcs.weaverth.httphelper;

import com.lenovo.vctl.weaverth.model.Response;

import java.util.List;

public interface IHttpCallback<T> {
    void onResult(Response<List<T>> response);
}
