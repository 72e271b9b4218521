/*
 * Shared contract for babyshow data sources: list and single-item operations, each taking a
 * ReqData and returning a ResultObj.
 */
package com.lenovo.vcs.weaverth.babyshow.op;

import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;

import java.util.List;

public interface IBabyshowDataService<T> {
	/**
	 * Action codes compared against req.param1 in BabyshowMemService.updateItem.
	 */
	public static final int IGNORE = 1;
	public static final int PRAISE = 2;
	
	public ResultObj<List<T>> queryList(ReqData<T> req);
	public ResultObj<List<T>> insertList(ReqData<List<T>> req);
	public ResultObj<List<T>> updateList(ReqData<List<T>> req);
	
	public ResultObj<T> queryItem(ReqData<T> req);
	public ResultObj<T> insertItem(ReqData<T> req);
	public ResultObj<T> deleteItem(ReqData<T> req);
	public ResultObj<T> updateItem(ReqData<T> req);
}
