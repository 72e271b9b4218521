/*
 * Callback that receives a success flag, a numeric error code and a typed result.
 */
package com.lenovo.vcs.weaverth.relation.op;

public interface ResultCallback<T> {
	void onResult(boolean ok, int errorCode, T result);
}
