package com.lenovo.vctl.weaverth.net;

import com.lenovo.vctl.weaverth.model.Response;

import java.util.List;

/**
 * Http Callback
 * 
 * @param <T>
 */
public interface IHttpCallback<T> {
	/**
	 * Http Callback
	 * 
	 * @param response
	 *            model response
	 */
	void onResult(Response<List<T>> response);
}
