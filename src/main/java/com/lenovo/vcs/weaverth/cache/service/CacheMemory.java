/*
 * Keeps one in-memory list tagged with the owner string it was stored for. query returns the list
 * only when asked with that same non-null owner, and a null owner or list passed to update drops
 * the cached list.
 */
package com.lenovo.vcs.weaverth.cache.service;

import java.util.List;

public class CacheMemory<E> {
    
    private List<E> mMemCache = null;
    
    private String mMaster;
    
    protected synchronized void deleteMem() {
        mMaster = null;
        mMemCache = null;
    }
    
    synchronized List<E> query(String master){
        return (master != null && master.equals(mMaster))
                ? mMemCache : null;
    }
    
    synchronized void update(List<E> data, String owner) {
        if(owner != null && data != null){
            this.mMaster = owner;
            this.mMemCache = data;
        }else{
            this.mMemCache = null;
        }
    }
}
