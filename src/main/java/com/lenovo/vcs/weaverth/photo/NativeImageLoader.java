/*
 * Process-wide loader that serves local image files from a memory cache or decodes them on a
 * worker thread. loadNativeImage checks the cache, wraps the callback in a CallbackHandler and
 * queues either a CacheHitTask or a DecodeTask; the DecodeTask calls back into
 * decodeSampledBitmap, rotateBitmap and putToCache. getInstance(Context) must run before the
 * no-argument getInstance, which otherwise returns null.
 */
package com.lenovo.vcs.weaverth.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NativeImageLoader
{
    private LruCache<String,Bitmap> memoryCache;
    
    /**
     * One worker thread, so decodes and cache-hit deliveries run one at a time in submission
     * order.
     */
    private ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(1);
    
    private static NativeImageLoader instance = null;
    
    private NativeImageLoader(Context context)
    {
        // Heap limit in KB, e.g. a 64 MB heap gives 65536 and a cache limit of 8192 KB;
        // BitmapLruCache measures entries in KB to match.
        int memoryClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
        memoryCache = new BitmapLruCache(this,memoryClass / 8);    
    }
    
    
    private int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) 
    {
        // A zero reqWidth returns 1, meaning no subsampling.
        if(reqWidth == 0 || reqWidth == 0)
        {
            return 1;
        }
        
        int sampleSize = 1;
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        
        if (imageWidth > reqWidth || imageHeight > reqWidth) 
        {
            int widthRatio = Math.round((float) imageWidth / (float) reqWidth);
            int heightRatio = Math.round((float) imageHeight / (float) reqWidth);
            // Takes the smaller rounded ratio: 4000x3000 with reqWidth 1000 gives ratios 4 and 3,
            // so sample size 3.
            sampleSize = widthRatio < heightRatio ? widthRatio : heightRatio;
        }
        return sampleSize;
    }
    
    /**
     * Returns the input unchanged for an angle of 0 or less, or if createBitmap yields null;
     * otherwise a filtered, rotated copy.
     */
    Bitmap rotateBitmap(int angle,Bitmap bitmap) 
    {
        Bitmap newBit = null;
        if(angle > 0) 
        {
            Matrix matrix = new Matrix();   
            matrix.setRotate(angle);
            // The whole bitmap is rotated.
            newBit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (newBit == null)
            {
                newBit = bitmap;
            }
        }
        else
        {
            newBit = bitmap;
        }
        
        return newBit;
    }

    
    private Bitmap getFromCache(String key) 
    {
        return memoryCache.get(key);
    }
    
    Bitmap decodeSampledBitmap(String path,int reqWidth, int reqHeight) 
    {
     
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions into options, so the sample size is chosen before
        // any pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        
        options.inSampleSize = calculateSampleSize(options,reqWidth, reqHeight);
        
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }


    

    public static NativeImageLoader getInstance()
    {
        return instance;
    }
    
    public static synchronized NativeImageLoader getInstance(Context context) 
    {       
        if(instance == null)
        {
            instance = new NativeImageLoader(context);       
        }
        
        return instance;
    }
    

    
    /**
     * Returns the cached bitmap immediately, or null on a miss, and in both cases also delivers
     * the bitmap later through callback, so on a cache hit the caller receives it twice.
     */
    public Bitmap loadNativeImage(String path, Point reqSize,BitmapCallback callback)
    {
        Log.w("nativeimg", "loadNativeImage native");
        Bitmap bitmap = getFromCache(path);
        Handler handler = new CallbackHandler(this,callback,path);
        
        if (bitmap == null)
        {
            newFixedThreadPool.execute(new DecodeTask(this,path,reqSize,handler));
        }
        else
        {
            newFixedThreadPool.execute(new CacheHitTask(this,handler,bitmap));
        }
        
        return bitmap;
    }
    
    /**
     * Keeps the first bitmap stored for a key; later puts for the same path and null bitmaps are
     * ignored.
     */
    public void putToCache(String key,Bitmap bitmap) 
    {
        if (getFromCache(key) == null && bitmap != null) 
        { 
            memoryCache.put(key, bitmap); 
        } 
    } 
    
}
