package com.lenovo.vctl.weaverth.broadcast;

/**
 * Holds the in-memory contact cache of the signed-in account.
 */
public class CacheControl {
    private static final CacheControl sInstance = new CacheControl();

    private ContactCache mContactCache;

    public static CacheControl getInstance() {
        return sInstance;
    }

    public synchronized ContactCache getContactCache() {
        return mContactCache;
    }

    public synchronized void setContactCache(ContactCache cache) {
        mContactCache = cache;
    }

    public ContactCache getCache() {
        return getContactCache();
    }
}
