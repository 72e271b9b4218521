/*
 * Memory cache of decoded bitmaps keyed by file path, sized in kilobytes so NativeImageLoader's
 * budget of one-eighth of the heap applies directly.
 */
package com.lenovo.vcs.weaverth.photo;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap>
{
    final NativeImageLoader loader;
    
    BitmapLruCache(NativeImageLoader loader, int maxSize)
    {
        super(maxSize);
        this.loader = loader; 
    }

    
    @Override
    protected int sizeOf(String key, Bitmap value) 
    {
        // Entry cost in KB: a 1024x768 ARGB_8888 bitmap has 4096 row bytes, so 4096*768/1024 =
        // 3072.
        return value.getRowBytes() * value.getHeight() / 1024;
    }
    
    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue)
    {
        Log.e("nativeimg", "remove sth");
        super.entryRemoved(evicted, key, null, newValue); 
    }
}
