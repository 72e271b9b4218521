/*
 * Downloads a bitmap over HTTP and shrinks bitmaps whose pixel area exceeds a target.
 * getManagerInstance hands out one process-wide instance. downloadImage opens a connection with
 * given or default timeouts and decodes the body only on HTTP 200; on every exit it closes the
 * stream and disconnects. resizeImage validates its arguments before getResizeBitmap scales.
 */
package com.lenovo.vctl.weaverth.phone.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.lenovo.vctl.weaverth.base.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageManager {
    
    private static final String TAG = "PictureManager";
    
    /**
     * Timeouts are in milliseconds, as HttpURLConnection expects: 5 seconds to connect and 10 to
     * read.
     */
    private static final int DEFAULT_CONN_TIME_OUT = 5000;
    private static final int DEFAULT_READ_TIME_OUT = 10000;
    
    private static ImageManager mImageManager;
    
    private Context mContext;
    
    public enum LOCATION {
        SD, FLASH, MEMORY
    }
    
    /**
     * The instance keeps the context from the first call; contexts passed later are ignored.
     */
    public static synchronized ImageManager getManagerInstance(Context context) {
        if (mImageManager == null) {
            mImageManager = new ImageManager(context);
        }
        return mImageManager;
    }
    
    private ImageManager(Context context) {
        mContext = context;
    }
    
    /*
     * download an image from url with the default timeouts, null on failure
     */
    public Bitmap downloadImage(String urlStr) throws IOException {
        return downloadImage(urlStr, DEFAULT_CONN_TIME_OUT, DEFAULT_READ_TIME_OUT);
    }
    
    public Bitmap downloadImage(String urlStr, int connTimeout, int readTimeout) throws IOException {
        Log.i(TAG, "downloadImage, urlStr:" + urlStr + ", connTimeout:" + connTimeout
                + ", readTimeout:" + readTimeout);
        Bitmap bitmap = null;
        // Null comes back for a null URL or non-positive timeout, for a non-200 response, for data
        // decodeStream cannot decode, or when decoding runs out of memory; other I/O errors,
        // including a malformed URL, propagate as IOException.
        if (urlStr == null || connTimeout <= 0 || readTimeout <= 0) {
            return bitmap;
        }
        InputStream in = null;
        HttpURLConnection urlConn = null;
        try {
            URL url = new URL(urlStr);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setConnectTimeout(connTimeout);
            urlConn.setReadTimeout(readTimeout);
            urlConn.setDoInput(true);
            urlConn.connect();
            int responseCode = urlConn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "download image fail,responseCode:" + responseCode + ",url:" + urlStr);
                return bitmap;
            }
            in = urlConn.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            Log.i(TAG, "download image success.url:" + urlStr);
        } catch (OutOfMemoryError ex) {
            bitmap = null;
            Log.e(TAG, "Download image out of memory!", ex);
        } finally {
            // closeStream absorbs the NullPointerException when in was never opened, so this
            // cleanup runs safely on every exit path.
            closeStream(in);
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
        return bitmap;
    }
    
    public Bitmap resizeImage(Bitmap bitmap, int width, int height) throws IOException {
        Log.i(TAG, "resize image, bitmap:" + bitmap + ", width:" + width + ",height:" + height);
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        return getResizeBitmap(bitmap, width, height);
    }
    
    private Bitmap getResizeBitmap(Bitmap src, int width, int height) {
        Bitmap bmpDst = null;
        if (src == null) {
            return bmpDst;
        } else {
            try {
                // 图片的原始尺寸不大于目标尺寸，无需处理，将自身返回
                if ((src.getWidth() * src.getHeight()) <= width * height) {
                    return src;
                }
                Matrix matrix = new Matrix();
                // 伸缩图片
                matrix.postScale((float) width / src.getWidth(), (float) height / src.getHeight());
                bmpDst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix,
                        true);
            } catch (Exception ex) {
                bmpDst = null;
                ex.printStackTrace();
            }
            return bmpDst;
        }
    }
    
    private static void closeStream(Closeable c) {
        try {
            c.close();
        } catch (Exception e) {
            // ignore
        }
    }
}
