/*
 * Stores system message strings in the PushPrefs store named lsf_sysmsg, each under its integer id
 * written as a decimal string. insert takes the next id from an in-memory counter that starts at 0
 * for each instance. getAll returns every stored message and raises that counter to the largest
 * stored id.
 */
package com.lenovo.lsf.push.ui;

import android.content.Context;
import android.util.Log;

import com.lenovo.lsf.push.registry.PushPrefs;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 系统消息共享dao；
 * 支持递增的id；
 *
 */
public final class SysMsgShareDaoImpl implements SysMsgDao {

	private PushPrefs store;

	/**
	 * 递增id的计数；getAll时按已存最大id重置；
	 */
	private int count;

	public SysMsgShareDaoImpl(Context context) {
		store = new PushPrefs(context, "lsf_sysmsg");
		count = 0;
	}
	
	private int nextId() {
		synchronized (this) {
			// Ids run from 1 to Integer.MAX_VALUE; after MAX_VALUE the modulo gives 0, so the next
			// id wraps to 1.
			count = (count % Integer.MAX_VALUE) + 1;
			return count;
		}
	}

	@Override
	public int insert(String data) {
		int id = 0;
		synchronized (this) {
			id = nextId();
			store.putString(id + "", data);
			Log.d("SysMsgShareDaoImpl", " >>>>>> insert >> id="+id);
			return id;
		}
	}

	@Override
	public int delete(int id) {
		synchronized (this) {
			store.remove(id + "");
			Log.d("SysMsgShareDaoImpl", " >>>>>> delete >> id="+id);
		}
		// Returns 1 whether or not the id was stored.
		return 1;
	}

	@Override
	public Map<Integer, String> getAll() {
		synchronized (this) {
			Map<String, ?> vs = store.getAll();
			Set<?> set = vs.entrySet();
			Map<Integer, String> r = new HashMap<Integer, String>();
			count = 0;
			for (Object o : set) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, String> e = (Map.Entry<String, String>) o;
				// A key that is not a decimal integer makes parseInt throw NumberFormatException
				// out of getAll.
				int key = Integer.parseInt(e.getKey());
				if(key > count) {
					count = key;
				}
				r.put(key, e.getValue());
			}
	
			Log.d("SysMsgShareDaoImpl", " >>>>>> getAll >> size="+r.size());
			return r;
		}
	}

}
