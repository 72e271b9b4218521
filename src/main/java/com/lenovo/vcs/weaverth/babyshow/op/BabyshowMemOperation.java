/*
 * Serves show lists from the in-memory BabyshowCacheManager singleton, keyed by the request's
 * category. Reads and writes wrap the cache's answer in a Result whose success starts false and is
 * set only when the cache call completes. ClassCastException and other exceptions are logged and
 * leave success false. Single-item query and delete return null here.
 */
package com.lenovo.vcs.weaverth.babyshow.op;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowCacheManager;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.List;

/** 
 * 类描述：宝贝秀内存存取操作
 */
public class BabyshowMemOperation<T> implements BabyshowOperation<T>{
    private static final String TAG = "BabyshowMemService";
    
    private BabyshowCacheManager mDataCache = null;
    
    public BabyshowMemOperation() {
        mDataCache = BabyshowCacheManager.getInstance();
    }

    @Override
    public Result<List<T>> queryList(BabyshowReqData<T> req) {
        Logger.debug(TAG, "queryList : " + req);
        
        // A null request or a category below zero, such as the default -1, returns null instead of
        // a Result.
        if (req == null || req.category < 0) {
            Logger.e(TAG, "queryList error req = " + req);
            return null;
        }
        
        Result<List<T>> resultObj = new Result<List<T>>();
        resultObj.success = false;
        
        try {
            resultObj.value = (List<T>)mDataCache.getList(req.category);
            // A category with no cached list gives success false with a null value.
            resultObj.success = (resultObj.value != null);
        } catch(ClassCastException e){
            Logger.e(TAG, e.toString());
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
        
        return resultObj;
    }

    @Override
    public Result<T> queryItem(BabyshowReqData<T> req) {
        return null;
    }

    @Override
    public Result<T> deleteItem(BabyshowReqData<T> req) {
        return null;
    }

    @Override
    public Result<List<T>> insertList(BabyshowReqData<List<T>> req) {
        Logger.debug(TAG, "insertList : " + req);
        
        // A null request or null item list returns null.
        if (req == null || req.item == null) {
            Logger.e(TAG, "insertList error req = " + req);
            return null;
        }
        
        List<T> items = req.item;
        
        Result<List<T>> resultObj = new Result<List<T>>();
        resultObj.success = false;

        try {
            // Only the first element decides the type. An empty list throws
            // IndexOutOfBoundsException, which the generic catch logs, leaving success false; a
            // list of another type is logged and also fails.
            if (items.get(0) instanceof BabyshowInfo) {
                resultObj.success = mDataCache.insertList(req.category,
                        (List<BabyshowInfo>) items);
            } else {
                Logger.e(TAG, "update list req error: " + req);
            }
        } catch(ClassCastException e){
            Logger.e(TAG, e.toString());
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
        
        return resultObj;
    }

    @Override
    public Result<List<T>> updateList(BabyshowReqData<List<T>> req) {
        Logger.debug(TAG, "updateList : " + req);
        
        if (req == null || req.item == null) {
            Logger.e(TAG, "updateList error req = " + req);
            return null;
        }
        
        List<T> items = req.item;
        
        Result<List<T>> resultObj = new Result<List<T>>();
        resultObj.success = false;

        try {
            // Same type check as insertList: the first element must be a BabyshowInfo, and an
            // empty list ends in the catch with success false.
            if (items.get(0) instanceof BabyshowInfo) {
                resultObj.success = mDataCache.updateList(req.category,
                        (List<BabyshowInfo>) items);
            } else {
                Logger.e(TAG, "update list req error: " + req);
            }
        } catch(ClassCastException e){
            Logger.e(TAG, e.toString());
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
        
        return resultObj;
    }
    
}
