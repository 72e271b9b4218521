/*
 * Decodes image bytes into bitmaps and shares each bitmap among callers by key, tracking which
 * callers hold it. cache maps a key to its bitmap, refs maps a bitmap to its callers, and keys
 * maps a bitmap back to its cache keys; a cache hit records the caller instead of decoding again.
 * When the last caller releases a bitmap, its entries are removed from all three maps. The
 * map-touching public methods are synchronized, except recycleBitmaps, which calls the
 * synchronized release once per bitmap.
 */
package com.lenovo.vctl.weaverth.phone.helper.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class BitmapRecycler {
	private static final String TAG = "BitmapRecycler";

	/**
	 * renewBitmap keeps each caller in this list once, moved to the end whenever it asks again.
	 */
	private HashMap<Bitmap, LinkedList<String>> refs;
	
	private HashMap<String, Bitmap> cache;
	
	/**
	 * Reverse index, so all cache keys of one bitmap can be removed together.
	 */
	private HashMap<Bitmap, ArrayList<String>> keys;

	private static final int RECYCLE_LIMIT = 22500;
	
	/**
	 * Holds at most 5 bitmaps; renewBitmap takes a bitmap that is being reused out of it.
	 */
	private FifoQ fifo = new FifoQ(5); 

	public BitmapRecycler() {
		refs = new HashMap<Bitmap, LinkedList<String>>();
		cache = new HashMap<String, Bitmap>();
		keys = new HashMap<Bitmap, ArrayList<String>>();
	}
	
	public synchronized Bitmap decodeBitmap(String caller, String key, byte[] bytes,PostProcess.POSTEFFECT postEffect) {
		// Options: no density scaling, a 32 KB temporary decode buffer, and purgeable input that
		// can be shared.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inTempStorage = new byte[32 * 1024];
		options.inScaled = false;

		options.inPurgeable = true;
		options.inInputShareable = true;
		
		return decodeBitmap(caller, key, bytes, 0, bytes.length, options,postEffect);
	}

	@SuppressWarnings("deprecation")
	public synchronized Bitmap decodeBitmap(String caller, String key, byte[] bytes,
			int offset, int length, BitmapFactory.Options options,PostProcess.POSTEFFECT postEffect) {
		Bitmap bitmap = null;
		
		// A null key skips the lookup, so every such call decodes again and the result is never
		// stored in cache.
		if(key != null) {
			bitmap = cache.get(key);
		}
		
		// A cached bitmap that was already recycled is removed from all maps, and the bytes are
		// decoded again below.
		if (bitmap != null && bitmap.isRecycled()) {
			refs.remove(key);
			destroyBitmap(bitmap);
		}
		
		if (bitmap != null && !bitmap.isRecycled()) {
			renewBitmap(bitmap, caller);
		} else {
			// If the decode yields null, nothing is recorded and null is returned.
			bitmap = InnerImageLoader.postProcess(BitmapFactory.decodeByteArray(bytes, offset, length, options), postEffect);
			Log.d(TAG, "decoding url:" + key);

			if (bitmap != null) {
				// A new bitmap starts with the requesting caller as its only holder.
				LinkedList<String> callers = new LinkedList<String>();
				callers.add(caller);
				refs.put(bitmap, callers);
				
				if(key != null) {
					cache.put(key, bitmap);
				}
				
				ArrayList<String> keyList = new ArrayList<String>();
				
				if(key != null) {
					keyList.add(key);
				}
				
				keys.put(bitmap, keyList);
			}
		}
		
		return bitmap;
	}
	
	private void renewBitmap(Bitmap bitmap, String caller) {
		Log.i(TAG,"renew bitmap:"+bitmap);
		LinkedList<String> callers = refs.get(bitmap);
		if (callers == null) {
			callers = new LinkedList<String>();
			refs.put(bitmap, callers);
		}

		// Removing before adding keeps one entry per caller, now at the end of the list.
		callers.remove(caller);
		callers.add(caller);
		
		fifo.remove(bitmap);
	}
	
	public synchronized void releaseBitmapReference(String caller, Bitmap bitmap) {
		LinkedList<String> callers = refs.get(bitmap);
		// Only a caller found in the list counts; an unknown caller or bitmap is ignored. Removing
		// the last holder drops the bitmap from every map.
		if (callers != null && !callers.isEmpty() && callers.remove(caller)) {
			if (callers.isEmpty()) {
				refs.remove(bitmap);
				releaseBitmap(bitmap);
			}
		}
	}
	
	/**
	 * Not synchronized itself, so other threads can run between the releases of two bitmaps.
	 */
	public void recycleBitmaps(String caller, ArrayList<Bitmap> wasted) {
		Iterator<Bitmap> iter = wasted.iterator();
		while(iter.hasNext()) {
			Bitmap bitmap = iter.next(); 
			releaseBitmapReference(caller, bitmap);
		}
	}
	
	/**
	 * Removes the bitmap from refs and keys and removes every cache key that pointed at it; the
	 * Bitmap object itself is not recycled here.
	 */
	private void destroyBitmap(Bitmap bitmap) {
		Log.i(TAG,"destroy bitmap:"+bitmap);
		refs.remove(bitmap);
		ArrayList<String> keyList = keys.remove(bitmap); 
		if(keyList != null && keyList.size() > 0) {
			Iterator<String> iter = keyList.iterator();
			while(iter.hasNext()) {
				String key = iter.next();
				cache.remove(key);
			}
		}
	}

	private void releaseBitmap(Bitmap bitmap) {
		Log.i(TAG,"destroy bitmap:"+bitmap);
		refs.remove(bitmap);
		ArrayList<String> keyList = keys.remove(bitmap); 
		if(keyList != null && keyList.size() > 0) {
			Iterator<String> iter = keyList.iterator();
			while(iter.hasNext()) {
				String key = iter.next();
				cache.remove(key);
			}
		}
	}

	@SuppressWarnings("serial")
	private class FifoQ extends LinkedHashMap<Bitmap, Object> {
		private int size;

		public FifoQ(int size) {
			this.size = size;
		}

		@Override
		protected boolean removeEldestEntry(Map.Entry<Bitmap, Object> eldest) {
			if (size() > this.size) {
				Bitmap bitmap = eldest.getKey();
				destroyBitmap(bitmap);
				return true;
			}

			return false;
		}
	};
}
