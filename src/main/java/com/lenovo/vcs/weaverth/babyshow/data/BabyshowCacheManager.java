/*
 * Keeps an in-memory cache of BabyshowInfo items in 18 lists, one per type index from 0 to 17,
 * behind a lazily created singleton. Creating the instance builds empty lists, then submits a
 * BabyshowCacheInitOp to ViewDealer and hands it the list array itself, so the lists may stay
 * empty until that op has run. Callers then replace, append to, clear or read a list by type, or
 * look up an item by id across all types. Every public method is synchronized on the one instance.
 */
package com.lenovo.vcs.weaverth.babyshow.data;

import com.lenovo.vcs.weaverth.babyshow.op.BabyshowCacheInitOp;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BabyshowCacheManager {

	private static final String TAG = "BabyshowCacheManager";

	private static BabyshowCacheManager instance = null;
	private static List<BabyshowInfo> lists[];

	private BabyshowCacheManager() {
		Logger.d(TAG, "BabyshowCacheManager constructor");
		// The 18 slots match the 0..17 range that the public methods check.
		lists = new List[18];
		for (int i = 0; i < lists.length; i++) {
			lists[i] = new ArrayList<BabyshowInfo>();
		}
		// This runs last, so the op is given lists that already exist.
		loadFromDatabase();
	}

	public static BabyshowCacheManager getInstance() {
		if (instance == null) {
			synchronized (BabyshowCacheManager.class) {
				if (instance == null) {
					instance = new BabyshowCacheManager();
				}
			}
		}
		return instance;
	}

	private synchronized void loadFromDatabase() {
		Logger.d(TAG, "initFromDB");
		BabyshowCacheInitOp initOp = new BabyshowCacheInitOp(
				YouyueApplication.getInstance(), lists);
		ViewDealer.getVD().submit(initOp);
	}

	public synchronized BabyshowInfo findById(int objectId) {
		if (objectId > 0) {
			// 根据ID 遍历所以列表
			for (int i = 0; i < 18; i++) {
				BabyshowInfo temp = queryItem(i, objectId);
				if (temp != null) {
					return temp;
				}
			}
			// 未找到 创建虚拟对象
			BabyshowInfo item = new BabyshowInfo(0, objectId, "");
			item.setId(objectId);
			return item;
		} else {
			return null;
		}
	}

	public synchronized BabyshowInfo queryItem(int type, int objectId) {
		// Unlike the other methods, this one has no range check, so a type outside 0..17 throws
		// ArrayIndexOutOfBoundsException.
		if (lists[type] == null || objectId <= 0) {
			Logger.e(TAG, "queryItem error");
			return null;
		}
		Iterator<BabyshowInfo> it = lists[type].iterator();
		while (it.hasNext()) {
			BabyshowInfo item = it.next();
			if (item.getId() == objectId) {
				return item;
			}
		}
		return null;
	}

	public synchronized boolean updateList(int type, List<BabyshowInfo> list) {
		Logger.d(TAG, "updateList: " + list);
		if (type >= 0 && type < 18 && list != null) {
			// The contents are replaced rather than the list object, so a list returned earlier by
			// getList sees the new items.
			lists[type].clear();
			lists[type].addAll(list);
		} else {
			Logger.e(TAG, "input type error : " + type + ",  list=" + list);
			return false;
		}
		return true;
	}

	public synchronized List<BabyshowInfo> getList(int type) {
		Logger.d(TAG, "getList: " + type);
		if (type >= 0 && type < 18) {
			// This is the live cached list, so changes made through it alter the cache directly.
			return lists[type];
		} else {
			Logger.e(TAG, "input type error : " + type);
			return null;
		}
	}

	public synchronized boolean insertList(int type, List<BabyshowInfo> list) {
		boolean result = false;
		if (type >= 0 && type < 18 && lists[type] != null && list != null) {
			// 检查列表
			int currSize = lists[type].size();
			Logger.d(TAG, "insertList curr=" + currSize + ", insert="
					+ list.size());
			// Both branches give currSize, so new items are always appended: with 5 cached and 3
			// inserted, they take positions 5 to 7.
			lists[type].addAll(currSize == 0 ? 0 : currSize, list);
			result = true;
		} else {
			Logger.e(TAG, "list error");
		}
		return result;
	}

	public synchronized boolean clearList(int type) {
		boolean result = false;
		Logger.d(TAG, "clearList: " + type);
		if (type >= 0 && type < 18) {
			lists[type].clear();
			result = true;
		} else {
			Logger.e(TAG, "input type error : " + type);
		}
		return result;
	}
}
