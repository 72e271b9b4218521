/*
 * Image helpers for the app: downloading a bitmap over HTTP, shrinking it to a size limit, cutting
 * it into a circle, binding a rounded image from a URL to an ImageView, re-encoding an image file
 * at a lower sample size, reading a file into bytes, and building gallery or crop intents. The
 * instance holds no state, so the download and resize methods behave the same on every caller and
 * the static helpers need no instance. The image-view binder depends on InnerImageLoader and uses
 * the view's tag to drop results for URLs the view no longer shows. Both intent builders end in
 * getGalleryIntent, which adds the crop extras and sends the result to a given output URI.
 */
package com.lenovo.vcs.weaverth.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AccountPicCloud;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.util.Compatibility;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.InnerImageLoader;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageManager {

    private static final String TAG = "ImageManager";

    /**
     * Lazily created single instance, set only inside the synchronized getManagerInstance so
     * concurrent first calls still produce one object.
     */
    private static ImageManager mImageManager;

    private static final int DEFAULT_CONN_TIME_OUT = 5000;// 5 seconds

    private static final int DEFAULT_READ_TIME_OUT = 10000;// 10 seconds

    public static final int GALLERY_INTENT_TYPE_PICWALL = 1;
    public static final int GALLERY_INTENT_TYPE_PROFILE = 2;

    /**
     * The context is passed to a constructor that ignores it, so no context is kept by the
     * singleton.
     */
    public static synchronized ImageManager getManagerInstance(Context context) {
        if (mImageManager == null) {
            mImageManager = new ImageManager(context);
        }
        return mImageManager;
    }

    private ImageManager(Context context) {

    }

    /**
     * 下载bitmap图片
     *
     * @param urlStr
     * @return
     * @throws IOException
     */
    public Bitmap downloadImage(String urlStr) throws IOException {
        return downloadImage(urlStr, DEFAULT_CONN_TIME_OUT, DEFAULT_READ_TIME_OUT);
    }

    /**
     * 下载bitmap图片，超时可控
     *
     * @param urlStr
     * @param connTimeout
     * @param readTimeout
     * @return
     * @throws IOException
     */
    public Bitmap downloadImage(String urlStr, int connTimeout, int readTimeout) throws IOException {
        Log.i(TAG, "downloadImage, urlStr:" + urlStr + ", connTimeout:" + connTimeout
                + ", readTimeout:" + readTimeout);
        // Rejected input returns null before any connection is opened.
        if (urlStr == null || connTimeout <= 0 || readTimeout <= 0) {
            return null;
        }

        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        int responseCode;
        // Only OutOfMemoryError is caught; MalformedURLException and other IOExceptions reach the
        // caller, after finally has closed the stream and disconnected.
        try {
            URL urlImage = new URL(urlStr);
            conn = (HttpURLConnection) urlImage.openConnection();
            // 设置连接超时时间
            conn.setConnectTimeout(connTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setDoInput(true);
            // 连接到远程资源
            conn.connect();
            responseCode = conn.getResponseCode();

            // Any status other than 200 gives null, and finally still disconnects the connection.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "download image fail,responseCode:" + responseCode + ",url:" + urlStr);
                return null;
            }

            // 获取远程返回的数据
            inputStream = conn.getInputStream();
            // 将数据转换为图象
            bitmap = BitmapFactory.decodeStream(inputStream);
            // decodeStream returns null when the body is not a decodable image, so a null result
            // covers both HTTP and format failures.
            if (bitmap != null) {
                Log.i(TAG, "download image success.url:" + urlStr);
            } else {
                Log.w(TAG, "download image fail,responseCode:" + responseCode + ",url:" + urlStr);
            }
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "Download image out of memory!", e);
        } finally {
            // inputStream is still null if the failure came before getInputStream; closeStream
            // swallows the resulting exception.
            closeStream(inputStream);
            if (conn != null) {
                // 关闭远程连接
                conn.disconnect();
            }
        }

        return bitmap;
    }

    /**
     * 将bitmap重新设置成指定大小的图片
     *
     * @param bitmap
     * @param maxWidth
     * @param maxHeight
     * @return
     * @throws IOException
     */
    public Bitmap resizeImage(Bitmap bitmap, int maxWidth, int maxHeight) throws IOException {
        Log.i(TAG, "resize image, bitmap:" + bitmap + ", width:" + maxWidth + ",height:"
                + maxHeight);
        // Null bitmap or a non-positive limit yields null rather than an exception.
        if (bitmap == null || maxWidth <= 0 || maxHeight <= 0) {
            return null;
        }
        return getResizeBitmap(bitmap, maxWidth, maxHeight);
    }

    private Bitmap getResizeBitmap(Bitmap b, int maxWidth, int maxHeight) {
        if (b == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            int bitmapWidth = b.getWidth();
            int bitmapHeight = b.getHeight();
            int bitmapArea = bitmapWidth * bitmapHeight;// 图片实际面积
            int maxArea = maxWidth * maxHeight;
            // Only total area is compared, so a 300x100 bitmap under a 200x200 limit comes back
            // unchanged (30000 <= 40000) as the same object, even though its width exceeds
            // maxWidth.
            if (bitmapArea <= maxArea) {
                // 图片本身即小于等于最大面积，则不需改变
                return b;
            }
            Matrix matrix = new Matrix();
            // Each axis is scaled on its own to land exactly on maxWidth x maxHeight, so aspect
            // ratio is not kept: 400x300 into 200x200 gives scaleX 0.5 and scaleY about 0.667,
            // output 200x200.
            float scaleX = (float) maxWidth / b.getWidth();
            float scaleY = (float) maxHeight / b.getHeight();
            matrix.postScale(scaleX, scaleY); // 长和宽放大缩小的比例
            bitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return bitmap;
    }

    /**
     * A null stream throws NullPointerException inside the try, which is swallowed like any close
     * failure, so callers may pass a stream that was never opened.
     */
    private static void closeStream(Closeable stream) {
        try {
            stream.close();
        } catch (Exception e) {
        }
    }

    /**
     * Output is a square whose side is the shorter bitmap side, showing a circle of the image on a
     * transparent background.
     */
    public static Bitmap getRoundedBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        int width = 0;
        int height = 0;
        float left = 0.0F;
        float top = 0.0F;
        float right = 0.0F;
        float bottom = 0.0F;
        int dst_left = 0;
        int dst_top = 0;
        int dst_right = 0;
        int dst_bottom = 0;
        float roundPx = 0.0F;

        // Wide images take a horizontally centred square: for 300x200, left is 50, right 250, and
        // the radius is 100. Integer division drops the odd half pixel, so a height of 201 gives
        // radius 100.
        if (w > h) {
            width = h;
            height = h;

            roundPx = h / 2;

            left = (w - h) / 2;
            top = 0.0F;
            right = w - left;
            bottom = h;

            dst_left = 0;
            dst_top = 0;
            dst_right = h;
            dst_bottom = h;

        } else {
            width = w;
            height = w;
            roundPx = w / 2;

            left = 0.0F;
            top = 0.0F;
            right = w;
            bottom = w;

            dst_left = 0;
            dst_top = 0;
            dst_right = w;
            dst_bottom = w;

        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        int color = 0xFF424242;
        Paint paint = new Paint();

        Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        Rect dst = new Rect(dst_left, dst_top, dst_right, dst_bottom);

        paint.setAntiAlias(true);
        // Clearing to fully transparent leaves every pixel outside the circle with alpha 0.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The circle's gray never appears; it only supplies the opaque mask used by the next draw.
        canvas.drawCircle(roundPx, roundPx, roundPx, paint);

        // SRC_IN keeps the bitmap's pixels only where the circle is already opaque, which cuts the
        // picture to the circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);

        return output;
    }

    public static void setImageRoundedDrawableByUrl(final AbstractActivity context, final String imgUrl,
            final Drawable def, final ImageView image) {
        // The tag records the URL most recently asked for on this view; both the callback and the
        // immediate path below check it so a reused view never shows an older request's image.
        image.setTag(imgUrl);
        // Empty or non-http URLs skip loading and show the rounded default, which requires def to
        // be a BitmapDrawable.
        if (imgUrl == null || imgUrl.equals("") || !imgUrl.startsWith("http")) {
            image.setImageBitmap(drawableToRoundedBitmap(def));
            return;
        }
        // The drawable returned here is applied immediately below, while the callback applies one
        // delivered later; each path applies it only if the tag still equals imgUrl.
        Drawable im = InnerImageLoader.loadDrawable(context, PostProcess.POSTEFFECT.ROUNDCORNERED, imgUrl,
                new InnerImageLoader.ImageCallback() {
                    @Override
                    public int imageLoaded(Drawable drawable, String imageUrl, byte[] data) {
                        // the view may have been bound to another url meanwhile
                        if (drawable.equals(def) || image.getTag() == null || !image.getTag().equals(imgUrl)) {
                            // The default drawable or a stale URL returns 2 without touching the
                            // view.
                            return 2;
                        }
                        image.setImageDrawable(drawable);
                        image.invalidate();
                        Log.d(TAG, "img download: " + imgUrl + ", context:" + context
                                + (context instanceof AbstractActivity ? ",isAlive:" + context.isAlive() : ""));
                        return 0;
                    }

                    @Override
                    public int imageFailed(String imageUrl) {
                        return 0;
                    }
                }, null, null, null);
        // A returned def is shown rounded, any other drawable is shown as returned, and a null
        // result or changed tag shows def unrounded as a placeholder.
        if (im != null && image.getTag() != null && image.getTag().equals(imgUrl)) {
            image.invalidate();
            if (im == def) {
                image.setImageBitmap(drawableToRoundedBitmap(def));
                Log.d(TAG, "img return def: " + imgUrl);
            } else {
                image.setImageDrawable(im);
                Log.d(TAG, "img from cache: " + imgUrl);
            }
        } else {
            image.setImageDrawable(def);
            Log.d(TAG, "img download in disorder: " + imgUrl);
        }
    }

    public static Bitmap drawableToRoundedBitmap(Drawable d) {
        Bitmap bitmap = drawableToBitmap(d);
        // Rounding here goes through PostProcess.getRoundedBitmap, not the getRoundedBitmap method
        // of this class.
        return PostProcess.getRoundedBitmap(bitmap);
    }

    public static Bitmap drawableToBitmap(Drawable d) {
        // d must be a non-null BitmapDrawable; any other drawable type fails the cast with
        // ClassCastException.
        BitmapDrawable bd = (BitmapDrawable) d;
        return bd.getBitmap();
    }

    /**
     * @param srcPath
     * @param dstPath
     * @param maxWidth
     * @param maxHeight
     * @param maxSize max size of image, transfer to kb ex. * 20 * 1024
     */
    public static void compress(final String srcPath, final String dstPath, int maxWidth,
            int maxHeight, long maxSize, Bitmap.CompressFormat compressFormat, int compressQuality) {

        ByteArrayOutputStream baos = null;
        try {

            // before we compress the original size
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels; the
            // flag must be reset before the real decode or no bitmap is produced.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, opts);

            opts.inJustDecodeBounds = false;
            int srcWidth = opts.outWidth;
            int srcHeight = opts.outHeight;
            // Stays 1 when both sides already fit the limits.
            int sampleScale = 1;
            if (srcWidth > maxWidth || srcHeight > maxHeight) {
                // Larger side ratio, rounded up, then rounded up to a power of two, e.g. 1000 wide
                // to 400 gives 3, then a sample size of 4, so the decoded image fits the limit.
                double value = Math.ceil(Math.log(Math.max((srcWidth + maxWidth - 1) / maxWidth,
                        (srcHeight + maxHeight - 1) / maxHeight)) / Math.log(2));
                sampleScale = (int) Math.pow(2.0, value);
            }
            // Sampling divides each side by a whole factor, so the result can end up well under
            // the limits: 1000 wide with a limit of 400 and sample 4 becomes 250 wide.
            opts.inSampleSize = sampleScale;
            Bitmap bmpDecodeFile = BitmapFactory.decodeFile(srcPath, opts);
            baos = new ByteArrayOutputStream();
            // Quality outside 1 to 99, including 0 and 100, falls back to 75.
            int quality = (compressQuality > 0 && compressQuality < 100) ? compressQuality : 75;
            // An undecodable source leaves bmpDecodeFile null; the exception raised here is caught
            // below and dstPath is not written.
            bmpDecodeFile.compress(compressFormat, quality, baos);

            // The whole encoded image is held in memory first; the inner finally closes the file
            // even if the write fails.
            FileOutputStream fos = new FileOutputStream(dstPath);
            try {
                baos.writeTo(fos);
            } finally {
                fos.close();
            }

        } catch (Exception e) {
            Log.w(TAG, "exception when cut", e);
        } finally {
            if (baos != null) {
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException iex) {
                    Log.w(TAG, "exception when close stream");
                }
            }
        }
    }

    /**
     * get local image file to byte
     * 
     * @param imageFilePath
     * @return
     */
    public static byte[] imageFileToByte(String imageFilePath) {
        byte[] bs = null;
        BufferedInputStream in = null;
        ByteArrayOutputStream out = null;
        // A null or empty path returns null without touching the file system.
        if (imageFilePath == null || imageFilePath.isEmpty()) {
            Log.w(TAG, "illegal file path");
        } else {
            try {
                in = new BufferedInputStream(new FileInputStream(imageFilePath));
                int size = 0;
                out = new ByteArrayOutputStream();
                // Reads in 1 KB chunks and writes only the size bytes each read returned, so a
                // short last read adds no stale data.
                byte[] temp = new byte[1024];
                while ((size = in.read(temp)) != -1) {
                    out.write(temp, 0, size);
                }
                bs = out.toByteArray();
            } catch (Exception e) {
                Log.e(TAG, "get image file to byte failed", e);

            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        Log.e(TAG, "close io fail", e);
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        Log.e(TAG, "close io fail", e);
                    }
                }
            }
        }
        // Stays null when the path is invalid or reading failed.
        return bs;
    }

    public enum LOCATION {
        SD, FLASH, MEMORY
    }

    public static Bitmap bytes2Bitmap(byte[] b) {
        // Null or empty input returns null; decodeByteArray also returns null for bytes that are
        // not an image.
        if (b == null || b.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    public static Intent getSystemGalleryIntent(int galleryIntentType, Uri outputUri) {
        Intent intent = null;
        // Handsets matched by these Compatibility checks get ACTION_PICK, all others
        // ACTION_GET_CONTENT; both are limited to image types.
        if (Compatibility.isLenovoS968t() || Compatibility.isLenovoS960()
                || Compatibility.isHuaweiP7() || Compatibility.isM3() || Compatibility.isHtc802D()
                || Compatibility.isLenovoA808t()) {
            intent = new Intent(Intent.ACTION_PICK, null);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        }

        intent.setType("image/*");
        return getGalleryIntent(intent, galleryIntentType, outputUri);
    }

    public static Intent getGalleryIntentFromCamera(int galleryIntentType, Uri inputUri,
            Uri outputUri) {
        // Crop action string, not a platform constant, applied to inputUri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputUri, "image/*");
        return getGalleryIntent(intent, galleryIntentType, outputUri);
    }

    /**
     * Adds the crop extras shared by both builders; a null intent or outputUri gives null.
     */
    private static Intent getGalleryIntent(Intent intent, int galleryIntentType, Uri outputUri) {
        if (outputUri == null || intent == null) {
            Log.w(TAG, "illegal param, intent:" + intent + ",outputUri:" + outputUri);
            return null;
        }
        intent.putExtra("crop", "true");// "crop"="true"是设置在开启的Intent中设置显示的VIEW可裁剪

        intent.putExtra("scale", false);
        intent.putExtra("scaleUpIfNeeded", true);

        // Only the profile type fixes a 1:1 crop; the picwall type and any other value leave the
        // aspect free.
        if (galleryIntentType == GALLERY_INTENT_TYPE_PROFILE) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        // With return-data false the cropped image is written to outputUri instead of being
        // carried back in the result intent.
        intent.putExtra("return-data", false);
        // 指定标准输出路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // The requested output format is taken from AccountPicCloud.COMPRESS_FORMAT so saved crops
        // match the account picture format.
        intent.putExtra("outputFormat", AccountPicCloud.COMPRESS_FORMAT.toString());

        return intent;
    }
}
