/*
 * Callback that receives an operation's success flag, an int code and a result.
 */
package com.lenovo.vcs.weaverth.relation.op;

public interface IOpCallback<T> {

    public void onResult(boolean success, int what, T arg);

}
