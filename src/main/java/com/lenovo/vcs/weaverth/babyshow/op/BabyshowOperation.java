/*
 * Common contract for show data sources, implemented by the memory and network operations; the
 * list-writing calls take a request whose item is the list itself.
 */
package com.lenovo.vcs.weaverth.babyshow.op;

import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.List;

/** 
 * 类描述：宝贝秀操作统一接口
 */
public interface BabyshowOperation<T> {
    public Result<List<T>> queryList(BabyshowReqData<T> req);
    public Result<T> queryItem(BabyshowReqData<T> req);
    public Result<T> deleteItem(BabyshowReqData<T> req);
    public Result<List<T>> insertList(BabyshowReqData<List<T>> req);
    public Result<List<T>> updateList(BabyshowReqData<List<T>> req);
}
