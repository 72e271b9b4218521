/*
 * Declares a URL-keyed byte cache that returns a stream or an array, stores from a stream or an
 * array slice, and reports presence through three status codes.
 */
package com.lenovo.vctl.weaverth.phone.cache;

import java.io.InputStream;

public interface ByteCache {
	public static final int NO_CACHE = 0;
	public static final int MEMORY_LOADED = 1;
	public static final int DISK_STORED = 2;

	public InputStream getStreamFromCache(String url);
	public byte[] getBytesFromCache(String url);
	public void storeBytes(String url, InputStream in, int size);
	public void storeBytes(String url,byte[] bytes,int offset,int size);
	public int checkExist(String url);
}
