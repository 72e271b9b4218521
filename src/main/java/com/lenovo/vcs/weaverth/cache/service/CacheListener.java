/*
 * Callback for cache add, modify and delete results with an error code.
 */
package com.lenovo.vcs.weaverth.cache.service;

public interface CacheListener<E> {

    void add(E data, int errorCode);

    void modify(E data, int errorCode);

    void delete(E data, int errorCode);

}
