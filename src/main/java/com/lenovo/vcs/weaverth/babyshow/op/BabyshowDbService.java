/*
 * Reads and writes the locally cached baby-show lists behind the BabyshowOperation interface. It
 * picks one BabyshowCacheService from the CacheCoreManager singleton by the request's category
 * number: 0, 3, 8 and 13 select the hot lists and 1, 4, 9 and 14 the new lists, one pair per level
 * (plain, II, III, IV). queryList and updateList accept all eight categories, while insertList
 * accepts only the four new-list ones. The class keeps no state besides its log tag, so calls may
 * come in any order; deleteItem and queryItem return null.
 */
package com.lenovo.vcs.weaverth.babyshow.op;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.cache.service.BabyshowCacheService;
import com.lenovo.vcs.weaverth.cache.service.CacheCoreManager;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.List;

/**
 * 宝宝秀列表的本地缓存读写
 */
public class BabyshowDbService<T> implements BabyshowOperation<T> {
	
	/** 日志标记 */
	private static final String TAG = "BabyshowDBService";

	@Override
	public Result<T> deleteItem(BabyshowReqData<T> input) {
		return null;
	}

	@Override
	public Result<T> queryItem(BabyshowReqData<T> input) {
		return null;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Result<List<T>> queryList(BabyshowReqData<T> input) {
		// Stays null for a null request, so callers get null rather than a failed Result in that
		// case.
		Result<List<T>> result = null;
		if (input == null) {
			Logger.error(TAG, "input error");
		} else {
			result = new Result<List<T>>();
			// Marked failed until a cache has actually returned a list.
			result.success = false;
			if (input.category == 1) {
				// Category 1 reads the new list; every branch calls query(0) on its cache service
				// and casts the raw list to List<T> unchecked, so T must match the element type
				// the cache holds.
				result.value = (List<T>) ((BabyshowCacheService) CacheCoreManager
						.getInstance(YouyueApplication.getAppContext()).getCacheService(
								CacheCoreManager.TYPE.BABYSHOW_NEW_LIST))
						.query(0);
			}else if(input.category==0){
				result.value = (List<T>) ((BabyshowCacheService) CacheCoreManager
				.getInstance(YouyueApplication.getAppContext()).getCacheService(CacheCoreManager.TYPE.BABYSHOW_HOT_LIST))
				.query(0);
			}else if (input.category == 3) {
				result.value = (List<T>) ((BabyshowCacheService) CacheCoreManager
						.getInstance(YouyueApplication.getAppContext())
						.getCacheService(
								CacheCoreManager.TYPE.BABYSHOW_HOT_LIST_II)).query(0);
			} else if (input.category == 4) {
				result.value = (List<T>) ((BabyshowCacheService) CacheCoreManager
						.getInstance(YouyueApplication.getAppContext())
						.getCacheService(
								CacheCoreManager.TYPE.BABYSHOW_NEW_LIST_II)).query(0);
			} else if (input.category == 8) {
				result.value = (List<T>) ((BabyshowCacheService) CacheCoreManager
						.getInstance(YouyueApplication.getAppContext())
						.getCacheService(
								CacheCoreManager.TYPE.BABYSHOW_HOT_LIST_III)).query(0);
			} else if (input.category == 9) {
				result.value = (List<T>) ((BabyshowCacheService) CacheCoreManager
						.getInstance(YouyueApplication.getAppContext())
						.getCacheService(
								CacheCoreManager.TYPE.BABYSHOW_NEW_LIST_III)).query(0);
			} else if (input.category == 13) {
				result.value = (List<T>) ((BabyshowCacheService) CacheCoreManager
						.getInstance(YouyueApplication.getAppContext())
						.getCacheService(
								CacheCoreManager.TYPE.BABYSHOW_HOT_LIST_IV)).query(0);
			} else if (input.category == 14) {
				result.value = (List<T>) ((BabyshowCacheService) CacheCoreManager
						.getInstance(YouyueApplication.getAppContext())
						.getCacheService(
								CacheCoreManager.TYPE.BABYSHOW_NEW_LIST_IV)).query(0);
			} else {
				// An unknown category, e.g. 2, reaches here and leaves value null, so success ends
				// false.
				Logger.warn(TAG, "type error "+input.category);
			}
			// Success means only that the cache returned a non-null list; an empty list still
			// counts as success.
			result.success = (result.value != null ? true : false);
		}
		
		return result;
	}

	@Override
	public Result<List<T>> updateList(BabyshowReqData<List<T>> input) {
		// Stays false when the category matches none of the eight branches.
		boolean success = false;
		// The input must be non-null here, since its category is read straight away. Each cast to
		// List<BabyshowInfo> is unchecked, so the items handed in must really be BabyshowInfo
		// objects.
		if(input.category == 0){
			success = ((BabyshowCacheService) CacheCoreManager
					.getInstance(YouyueApplication.getAppContext()).getCacheService(CacheCoreManager.TYPE.BABYSHOW_HOT_LIST))
					.batchUpdate((List<BabyshowInfo>)input.item);
		} else if (input.category == 1) {
			success = ((BabyshowCacheService) CacheCoreManager.getInstance(YouyueApplication.getAppContext()).getCacheService(CacheCoreManager.TYPE.BABYSHOW_NEW_LIST))
					.batchUpdate((List<BabyshowInfo>)input.item);
		} else if (input.category == 3) {
			success = ((BabyshowCacheService) CacheCoreManager.getInstance(YouyueApplication.getAppContext()).getCacheService(CacheCoreManager.TYPE.BABYSHOW_HOT_LIST_II))
					.batchUpdate((List<BabyshowInfo>)input.item);
		} else if (input.category == 4) {
			success = ((BabyshowCacheService) CacheCoreManager.getInstance(YouyueApplication.getAppContext()).getCacheService(CacheCoreManager.TYPE.BABYSHOW_NEW_LIST_II))
					.batchUpdate((List<BabyshowInfo>)input.item);
		} else if (input.category == 8) {
			success = ((BabyshowCacheService) CacheCoreManager.getInstance(YouyueApplication.getAppContext()).getCacheService(CacheCoreManager.TYPE.BABYSHOW_HOT_LIST_III))
					.batchUpdate((List<BabyshowInfo>)input.item);
		} else if (input.category == 9) {
			success = ((BabyshowCacheService) CacheCoreManager.getInstance(YouyueApplication.getAppContext()).getCacheService(CacheCoreManager.TYPE.BABYSHOW_NEW_LIST_III))
					.batchUpdate((List<BabyshowInfo>)input.item);
		} else if (input.category == 13) {
			success = ((BabyshowCacheService) CacheCoreManager.getInstance(YouyueApplication.getAppContext()).getCacheService(CacheCoreManager.TYPE.BABYSHOW_HOT_LIST_IV))
					.batchUpdate((List<BabyshowInfo>)input.item);
		} else if (input.category == 14) {
			success = ((BabyshowCacheService) CacheCoreManager.getInstance(YouyueApplication.getAppContext()).getCacheService(CacheCoreManager.TYPE.BABYSHOW_NEW_LIST_IV))
					.batchUpdate((List<BabyshowInfo>)input.item);
		} else {
			Logger.warn(TAG, "type error "+input.category);
		}
		// The returned Result carries only the success flag; its value is never set to the updated
		// list.
		Result<List<T>> result = new Result<List<T>>();
		result.success = success;
		return result;
	}

	@Override
	public Result<List<T>> insertList(BabyshowReqData<List<T>> input) {
		// A null request yields a null result, as in queryList.
		Result<List<T>> result = null;
		if(input == null){
			Logger.error(TAG, "input error");
		}else{
			result = new Result<List<T>>();
			result.success = false;
			boolean success = false;
			// Only the four new-list categories can be inserted into; a hot-list category such as
			// 0 or 3 falls through to the warning and reports success false.
			if (input.category == 1) {
				success = ((BabyshowCacheService) CacheCoreManager.getInstance(YouyueApplication.getAppContext())
						.getCacheService(
								CacheCoreManager.TYPE.BABYSHOW_NEW_LIST))
						.batchInsert((List<BabyshowInfo>) input.item);
			} else if (input.category == 4) {
				success = ((BabyshowCacheService) CacheCoreManager.getInstance(YouyueApplication.getAppContext())
						.getCacheService(
								CacheCoreManager.TYPE.BABYSHOW_NEW_LIST_II))
						.batchInsert((List<BabyshowInfo>) input.item);
			} else if (input.category == 9) {
				success = ((BabyshowCacheService) CacheCoreManager.getInstance(YouyueApplication.getAppContext())
						.getCacheService(
								CacheCoreManager.TYPE.BABYSHOW_NEW_LIST_III))
						.batchInsert((List<BabyshowInfo>) input.item);
			} else if (input.category == 14) {
				success = ((BabyshowCacheService) CacheCoreManager.getInstance(YouyueApplication.getAppContext())
						.getCacheService(
								CacheCoreManager.TYPE.BABYSHOW_NEW_LIST_IV))
						.batchInsert((List<BabyshowInfo>) input.item);
			} else {
				Logger.warn(TAG, "type error "+input.category);
			}
			// Takes the cache's batchInsert outcome as is.
			result.success = success;
		
		}
		return result;
	}

	

}
