/*
 * Per-request Handler that turns a result message into a BitmapCallback call, paired with the path
 * fixed at construction.
 */
package com.lenovo.vcs.weaverth.photo;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler
{
    final BitmapCallback callback;
    final String path;
    final NativeImageLoader loader;
    
    CallbackHandler(NativeImageLoader loader,BitmapCallback callback, String path)
    {
        // The no-argument Handler constructor binds to the calling thread's Looper, so the loader
        // must be called from a thread that has one, and callbacks run there.
        super();
        this.loader = loader;
        this.callback = callback;
        this.path = path;
    }
    
    @Override
    public void handleMessage(Message msg) 
    {
        super.handleMessage(msg);
        callback.onBitmapLoaded((Bitmap)msg.obj, path);
    }
}
