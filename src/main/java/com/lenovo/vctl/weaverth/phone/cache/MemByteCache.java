/*
 * Keeps byte arrays in memory keyed by URL, each held through a SoftReference so the garbage
 * collector may reclaim it under memory pressure. Stream stores read the data into an array and
 * forward it to the array store. The array store rejects entries over the size cap and copies the
 * requested slice before caching it. Reads return null when an entry was never stored, was
 * removed, or has been reclaimed.
 */
package com.lenovo.vctl.weaverth.phone.cache;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.phone.helper.HttpExHandler;
import com.lenovo.vctl.weaverth.phone.util.CommonUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentHashMap;

public class MemByteCache implements ByteCache {
	private static final String TAG = "MemByteCache";
	/**
	 * The cap is 102400 bytes, so a size of 102401 is refused and logged.
	 */
	private static final int MAXBYTE = 1024 * 100;
	private ConcurrentHashMap<String, SoftReference<byte[]>> imageCache = new ConcurrentHashMap<String, SoftReference<byte[]>>();

	public InputStream getStreamFromCache(String url) {
		byte[] bb = getBytesFromCache(url);
		return bb == null ? null : new ByteArrayInputStream(bb);
	}

	public byte[] getBytesFromCache(String url) {
		SoftReference<byte[]> ref = imageCache.get(url);
		// A key can still map to a cleared reference, which yields null here even while checkExist
		// reports 1.
		return ref == null ? null : ref.get();
	}

	/*
	 * a positive size reads exactly that many bytes, otherwise the whole stream is read
	 */
	public void storeBytes(String url, InputStream in,int size) {
		if (in == null) {
			// A null stream acts as a delete of the entry.
			imageCache.remove(url);
		}
		else {
			byte[] input = null;
			if(size > 0){
				input = new byte[size];
				int count = 0;
				int readCount = 0;
				while (count < size) {
					try{
						readCount = in.read(input, count, size - count);
					}catch(IOException e){
						HttpExHandler.uncaughtException(e, false);
						return;
					}
					if (readCount == -1) {
						break;
					}
					count += readCount;
					if (count == size) {
						break;
					}
				}
				// A stream that ends early stores nothing: with size 10 and only 6 bytes
				// available, count stays 6 and any previous entry is left untouched.
				if(count != size){
					return;
				}
			}else{
				ByteArrayOutputStream baout = new ByteArrayOutputStream();
				try{
					CommonUtil.copyStream(in, baout);
				}catch(Exception e){
					HttpExHandler.uncaughtException(e, false);
					return;
				}
				input = baout.toByteArray();
			}
			storeBytes(url, input, 0, input.length);
		}
	}

	public void storeBytes(String url, byte[] bytes, int offset, int size) {
		if(bytes==null){
			imageCache.remove(url);
		}else{
			if(size>MAXBYTE){
				Log.e(TAG, "membyte storage denied:[" + size + "]" + url);
				return;
			}
			int le = bytes.length;
			// The slice must fit inside the array: a length of 8, offset 5 and size 4 leaves 3
			// bytes, which is less than 4, so the call is silently ignored.
			if(le-offset<size){
				return;
			}
			ByteBuffer bb = ByteBuffer.allocate(size);
			bb.put(bytes, offset, size);
			imageCache.put(url, new SoftReference<byte[]>(bb.array()));
		}
	}

	public int checkExist(String url) {
		// Only the key is tested, so a reclaimed entry still counts as present.
		if (imageCache.containsKey(url)) {
			return 1;
		} else {
			return 0;
		}
	}

}
