// Stand-in for the Weibo SDK (com.sina.weibo.sdk): what every shared object carries.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public abstract class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public byte[] thumbData;

    /** The thumbnail as JPEG bytes. */
    public void setThumbImage(Bitmap bitmap) {
        thumbData = bitmap == null ? null : jpeg(bitmap);
    }

    static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
