/*
 * Receives a loaded bitmap, or null, together with the file path it was requested for.
 */
package com.lenovo.vcs.weaverth.photo;

import android.graphics.Bitmap;

public interface BitmapCallback 
{
    public void onBitmapLoaded(Bitmap bitmap, String path);
}
