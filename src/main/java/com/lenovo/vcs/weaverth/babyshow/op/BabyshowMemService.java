/*
 * Serves babyshow requests from the in-process BabyshowCacheManager instead of the network,
 * wrapping each outcome in a ResultObj. List queries read by req.type, list inserts and updates
 * hand BabyshowInfo lists to the cache, and updateItem edits the ignore or praise fields of one
 * cached entry. A null req or invalid input returns null rather than a failed ResultObj, while
 * caught exceptions leave opSuccess false.
 */
package com.lenovo.vcs.weaverth.babyshow.op;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowCacheManager;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;

import java.util.List;

public class BabyshowMemService<T> implements IBabyshowDataService<T> {
	
	private static final String TAG = "BabyshowMemService";
	
	public BabyshowMemService() {
		// Calls getInstance once at construction and discards the reference; every method fetches
		// the manager again.
		BabyshowCacheManager.getInstance();
	}

	@Override
	public ResultObj<List<T>> queryList(ReqData<T> req) {
		Log.d(TAG, "queryList : " + req);
		// type keeps the ReqData default of -1 unless a caller sets it, so an unset type returns
		// null here.
		if(req == null || req.type < 0){
			Log.e(TAG, "queryList error req = " + req);
			return null;
		}
		ResultObj<List<T>> resultObj = new ResultObj<List<T>>();
    	resultObj.opSuccess = false;
    	
    	try{
    		@SuppressWarnings("unchecked")
    		List<T> list = (List<T>) BabyshowCacheManager.getInstance().getList(req.type);
    		resultObj.ret = list;
    		// A null list from the cache counts as failure, but an empty list counts as success.
    		resultObj.opSuccess = resultObj.ret == null ? false : true;
    	}catch (ClassCastException e) {
    		Log.e(TAG, e.toString());
		}catch(Exception e){
			Log.e(TAG, e.toString());
		}
    	return resultObj;
	}

	@Override
	public ResultObj<List<T>> insertList(ReqData<List<T>> req) {
		Log.d(TAG, "insertList : " + req);
		if(req == null || req.item == null){
			Log.e(TAG, "insertList error req = " + req);
			return null;
		}
		@SuppressWarnings("unchecked")
		List<T> list = (List<T>)req.item;
		ResultObj<List<T>> resultObj = new ResultObj<List<T>>();
		resultObj.opSuccess = false;
		try{
			// Only the first element's type is checked. An empty list throws
			// IndexOutOfBoundsException, which is caught below, so opSuccess stays false.
			if(list.get(0) instanceof BabyshowInfo){
				resultObj.opSuccess = BabyshowCacheManager.getInstance().insertList(req.type, 
						(List<BabyshowInfo>)list);
			}else{
				Log.e(TAG, "update list req error: " + req);
			}
		}catch (ClassCastException e) {
			Log.e(TAG, e.toString());
		}catch(Exception e){
			Log.e(TAG, e.toString());
		}
		return resultObj;
	}

	@Override
	public ResultObj<List<T>> updateList(ReqData<List<T>> req) {
		Log.d(TAG, "updateList : " + req);
		if(req == null || req.item == null){
			Log.e(TAG, "updateList error req = " + req);
			return null;
		}
		@SuppressWarnings("unchecked")
		List<T> list = (List<T>)req.item;
		ResultObj<List<T>> resultObj = new ResultObj<List<T>>();
		resultObj.opSuccess = false;
		try{
			if(list.get(0) instanceof BabyshowInfo){
				resultObj.opSuccess = BabyshowCacheManager.getInstance().updateList(req.type, 
						(List<BabyshowInfo>)list);
			}else{
				Log.e(TAG, "update list req error: " + req);
			}
		}catch (ClassCastException e) {
			Log.e(TAG, e.toString());
		}catch(Exception e){
			Log.e(TAG, e.toString());
		}
		
		return resultObj;
	}

	@Override
	public ResultObj<T> queryItem(ReqData<T> req) {
		return null;
	}

	@Override
	public ResultObj<T> insertItem(ReqData<T> req) {
		return null;
	}

	@Override
	public ResultObj<T> deleteItem(ReqData<T> req) {
		return null;
	}

	@Override
	public ResultObj<T> updateItem(ReqData<T> req) {
		if(req == null){
			return null;
		}
		ResultObj<T> resultObj = new ResultObj<T>();
		resultObj.opSuccess = false;
		// Looks up the entry by req.type and req.id. A missing entry returns null, not a failed
		// ResultObj.
		BabyshowInfo info = BabyshowCacheManager.getInstance().queryItem(req.type, req.id);
		if(info == null){
			Log.e(TAG, "info = null");
			return null;
		}
		// param1 selects IGNORE or PRAISE. Changes are made on the returned info object, and
		// resultObj.ret is left unset.
		if(req.param1 == IGNORE){
			info.setMyLastIgnoreTime(System.currentTimeMillis());
			resultObj.opSuccess = true;
		}else if(req.param1 == PRAISE){
			info.setMyLastPraiseTime(System.currentTimeMillis());
			info.setPraiseCount(info.getPraiseCount()+1);
			// praiseShort drops by one but never below zero: 3 becomes 2, and 0 stays 0.
			info.setPraiseShort( (info.getPraiseShort() - 1) >= 0 ? info.getPraiseShort() - 1 : 0);
			resultObj.opSuccess = true;
		}else{
			Log.e(TAG, "type error " + req.param1);
		}
		return resultObj;
	}
	
	
}
