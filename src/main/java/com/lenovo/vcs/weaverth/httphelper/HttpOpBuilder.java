/*
 * Collects the arguments for one HttpHelper$HttpOp through chained setters, each storing a single
 * value and returning the same builder, and build() creates the op for the stored Context and
 * hands all six values to its prepare call at once. Setters may be called in any order or skipped:
 * skipped references reach prepare as null, limit as 0 and the operation class as USER.
 */
package com.lenovo.vcs.weaverth.httphelper;

import android.content.Context;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.net.IHttpCallback;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.Map;

/**
 * 为方便 HttpHelper 中的 HTTP 操作对象 {@link HttpHelper.HttpOp} 的参数设置， 提供此 Builder<br>
 * 使用方式<br>
 * {@code <pre>
 *     new HttpOpBuilder<T>(this)
 *         .setConfig(ApiAction)
 *         .setParams(Map<String, Object>)
 *         .setHandler(IJsonHandler<T>)
 *         .setLimit(int)
 *         .setCallback(IHttpCallback<T>)
 *         .setOperationClass(OperationClass)
 *         .build();
 * </pre>}
 *
 * @param <T> {@link IHttpCallback#onResult} 结果列表元素的类型，
 *            与 {@link IJsonHandler} 的类型参数一致
 */
public class HttpOpBuilder<T> {
	private final String logTag = "HttpOp.Builder";

	private Context context;
	private ApiAction config;
	private Map<String, Object> params;
	private IJsonHandler<T> handler;
	private int limit;
	private IHttpCallback<T> callback;
	/**
	 * Stays USER unless setOperationClass replaces it; passing null there replaces the default
	 * with null.
	 */
	private OperationClass operationClass = OperationClass.USER;

	public HttpOpBuilder(Context context) {
		this.context = context;
	}

	/**
	 * Each call builds a new op from the current field values, so one builder can produce several
	 * ops, and later setter calls affect only ops built afterwards.
	 */
	public HttpHelper$HttpOp<T> build() {
		Logger.info(logTag, "build");
		HttpHelper$HttpOp<T> op = new HttpHelper$HttpOp<T>(context);
		op.prepare(config, params, handler, limit, callback, operationClass);
		return op;
	}

	public HttpOpBuilder<T> setLimit(int limit) {
		this.limit = limit;
		return this;
	}

	public HttpOpBuilder<T> setConfig(ApiAction config) {
		this.config = config;
		return this;
	}

	public HttpOpBuilder<T> setCallback(IHttpCallback<T> callback) {
		this.callback = callback;
		return this;
	}

	public HttpOpBuilder<T> setHandler(IJsonHandler<T> handler) {
		this.handler = handler;
		return this;
	}

	public HttpOpBuilder<T> setOperationClass(OperationClass operationClass) {
		this.operationClass = operationClass;
		return this;
	}

	public HttpOpBuilder<T> setParams(Map<String, Object> params) {
		this.params = params;
		return this;
	}

}
