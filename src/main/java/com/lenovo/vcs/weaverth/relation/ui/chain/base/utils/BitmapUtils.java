/*
 * Two stateless bitmap helpers: a crop that cuts out the centred square of a bitmap and masks it
 * to a circle, and a uniform rescale by a single factor.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.base.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class BitmapUtils {

    private static final String TAG = BitmapUtils.class.getSimpleName();

    /**
     * Returns a new min(w,h)-sided ARGB_8888 bitmap, or null for null input. Example: 300x200
     * gives radius 100, src (50,0,250,200), dst (0,0,200,200) and a 200x200 output. The radius
     * comes from integer division, so a 101-wide square gets radius 50.
     */
    public static Bitmap circleCrop(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        float left = 0, top = 0;
        float right = 0, bottom = 0;  
        float dstLeft = 0, dstTop = 0;
        float dstRight = 0, dstBottom = 0;
        int x = bitmap.getWidth();
        int y = bitmap.getHeight();
        float radius = 0;

        // Portrait or square input: the crop starts at the top, so any extra height below the
        // square is dropped.
        if (x <= y) {
            radius = x/2;
            right = bottom = dstRight = dstBottom = x;
            y = x;
        } else {
            radius = y/2;
            left = (x-y)/2;
            right = x - left;
            bottom = dstRight = dstBottom = y;
            x = y;
        }
        // Create result bitmap output
        Bitmap output = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        
        final Paint paint = new Paint();
        final Rect src = new Rect((int)left, (int)top, (int)right, (int)bottom);
        final Rect dst = new Rect((int)dstLeft, (int)dstTop, (int)dstRight, (int)dstBottom);
        
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // The circle acts only as an opaque mask; its colour never shows because SRC_IN keeps the
        // source pixels wherever the destination is already painted.
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        
        return output;
    }
    
    
    /**
     * Returns null for a null or recycled source, and the unchanged source if createBitmap throws.
     * Example: 200x100 at scale 0.5 gives 100x50, with filtering on.
     */
    public static Bitmap scale(Bitmap sourceBitmap, float scale) { 
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return null;
        }
        
        Bitmap sbmp = null;
        try {
            float x = sourceBitmap.getWidth();
            float y = sourceBitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            sbmp = Bitmap.createBitmap(sourceBitmap, 0, 0, (int)x, (int)y, matrix, true);
            return sbmp;
        } catch (Exception e) {
        } finally {
            if (sbmp != null && !sbmp.isRecycled()) {
                
            }
        }
        
        return sourceBitmap;
    }
}
