package com.lenovo.vctl.weaverth.phone.helper.bidiMap;

import java.util.HashMap;

/**
 * HashMap that also keeps a value-to-key index. Only put and remove update that index, so putAll,
 * clear and iterator removal leave it stale.
 */
public class BidiMap<K, V> extends HashMap<K, V> {
	private HashMap<V, K> reversed = new HashMap<V, K>();

	public K getKey(V value) {
		return reversed.get(value);
	}

	/**
	 * The reverse entry is written before super.put; the old value's reverse entry is removed only
	 * when that value changes, so re-putting the same value under the same key keeps it.
	 */
	public V put(K key, V value) {
		if (value != null) {
			reversed.put(value, key);
		}
		V r = super.put(key, value);
		// If another key still maps to the old value, its reverse entry is lost as well.
		if (r != null && !r.equals(value)) {
			reversed.remove(r);
		}
		return r;
	}

	public V remove(Object key) {
		V r = super.remove(key);
		if (r != null) {
			reversed.remove(r);
		}
		return r;
	}

	
}
