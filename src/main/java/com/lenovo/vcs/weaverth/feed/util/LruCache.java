package com.lenovo.vcs.weaverth.feed.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Memory cache that drops its least recently used entries once the summed sizeOf of its entries
 * passes maxSize, but always keeps at least minCount entries.
 */
public class LruCache<K, V> {

    private final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>(0, 0.75f, true);

    private final int maxSize;

    private final int minCount;

    private int size;

    public LruCache(int maxSize, int minCount) {
        this.maxSize = maxSize;
        this.minCount = minCount;
    }

    public synchronized V get(K key) {
        return map.get(key);
    }

    public V put(K key, V value) {
        V previous;
        synchronized (this) {
            size += sizeOf(key, value);
            previous = map.put(key, value);
            if (previous != null) {
                size -= sizeOf(key, previous);
            }
        }
        if (previous != null) {
            entryRemoved(false, key, previous, value);
        }
        trimToSize();
        return previous;
    }

    private void trimToSize() {
        while (true) {
            K key;
            V value;
            synchronized (this) {
                if (size <= maxSize || map.size() <= minCount) {
                    return;
                }
                Iterator<Map.Entry<K, V>> it = map.entrySet().iterator();
                Map.Entry<K, V> eldest = it.next();
                key = eldest.getKey();
                value = eldest.getValue();
                it.remove();
                size -= sizeOf(key, value);
            }
            entryRemoved(true, key, value, null);
        }
    }

    protected int sizeOf(K key, V value) {
        return 1;
    }

    protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
    }
}
