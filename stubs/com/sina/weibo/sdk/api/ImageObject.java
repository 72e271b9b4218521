// Stand-in for the Weibo SDK (com.sina.weibo.sdk): a shared image.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
    public byte[] imageData;

    public void setImageObject(Bitmap bitmap) {
        imageData = bitmap == null ? null : jpeg(bitmap);
    }
}
