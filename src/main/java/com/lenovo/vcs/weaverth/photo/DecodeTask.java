/*
 * Background job that decodes a file at reduced size, applies its EXIF rotation, posts the result
 * to the request's handler and then caches it.
 */
package com.lenovo.vcs.weaverth.photo;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class DecodeTask implements Runnable
{
    final String path;
    final Point targetSize;
    final Handler handler;
    final NativeImageLoader loader;
    
    DecodeTask(NativeImageLoader loader,String path,Point targetSize,Handler handler)
    {
        this.loader = loader;
        this.path = path;
        this.targetSize = targetSize;
        this.handler = handler;
    }
    
    @Override
    public void run()
    {
        //decode
        Log.w("nativeimg", "loadNativeImage decodebitmap");
        // A null target size yields 0x0, which makes calculateSampleSize return 1, so the image is
        // decoded at full resolution.
        Bitmap bitmap = loader.decodeSampledBitmap(path, targetSize == null? 0 : targetSize.x, targetSize == null? 0 : targetSize.y);
        bitmap = loader.rotateBitmap(PhotoTool.getImageRotation(path), bitmap);
        
        //handle
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = bitmap;
        // Sent before caching so the callback does not wait on the cache; if decoding returned
        // null and no rotation applied, null is delivered and putToCache skips it.
        handler.sendMessage(message);
        
        //cache
        loader.putToCache(path, bitmap);
    }
    
}
