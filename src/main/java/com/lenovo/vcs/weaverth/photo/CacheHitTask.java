/*
 * Delivers a bitmap already found in the cache through the request's handler, so cache hits reach
 * the callback asynchronously on the handler's thread, the same way fresh decodes do.
 */
package com.lenovo.vcs.weaverth.photo;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class CacheHitTask implements Runnable
{
    final Handler handler;
    final Bitmap bitmap;
    final NativeImageLoader loader;
    
    CacheHitTask(NativeImageLoader loader,Handler handler, Bitmap bitmap)
    {
        this.loader = loader;
        this.handler = handler;
        this.bitmap = bitmap;
    }
    
    @Override
    public void run()
    {
        Log.w("nativeimg", "loadNativeImage from cache");
        // what is 0 as for decodes; CallbackHandler ignores it and reads only obj.
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = bitmap;
        handler.sendMessage(message);
    }
    
}
