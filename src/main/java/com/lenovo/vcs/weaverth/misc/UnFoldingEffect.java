/*
 * Draws a bitmap as a sheet that unfolds vertically, with a crease at its middle. setSrc splits
 * the source once into four quadrant bitmaps and allocates a half-width scratch bitmap. For a
 * level from 0 to 1, drawCanvas scales each quadrant vertically and skews the upper and lower
 * halves in opposite directions. It draws the right quadrants straight to the canvas and the left
 * ones through the scratch bitmap. clone shares the source and quadrants but gets its own scratch
 * bitmap.
 */
package com.lenovo.vcs.weaverth.misc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class UnFoldingEffect implements Cloneable {

    @SuppressWarnings("unused")
    private static final String TAG = "UnFoldingEffect";

    /**
     * Weight of the level-dependent part of the vertical scale, (1 - 0.4) + 0.4 * level, and of
     * the crease offset, 0.4 * (1 - level).
     */
    private static final float zEffectFactor = 0.4f;
    
    private Bitmap top_left;
    private Bitmap bottom_left;
    private Bitmap top_right;
    private Bitmap bottom_right;
    private Bitmap src;
    private Bitmap tmp;
    private boolean iscreated;

    private int originalWidth;
    private int originalHeight;
    
    private boolean isClone = false;

    private Paint paint = new Paint();
    private Paint clear = new Paint();

    public void setSrc(Bitmap src) {
         if (!iscreated) {
            createFragments(src);
            this.src = src;
            init();
         }
    }
    
    private void init() {
        originalHeight = src.getHeight();
        originalWidth = src.getWidth();
        tmp = Bitmap.createBitmap(originalWidth / 2, originalHeight, src.getConfig());
        iscreated = true;
    }

    public int getMeasuredWidth() {
        return originalWidth;
    }

    /**
     * Only drops this object's references. A clone, whose quadrants are shared, keeps them and
     * drops only its own scratch bitmap.
     */
    public void recycle() {
        if (!isClone) {
            if (top_left != null) {
                top_left = null;
            }
            if (top_right != null) {
                top_right = null;
            }
            if (bottom_left != null) {
                bottom_left = null;
            }
            if (bottom_right != null) {
                bottom_right = null;
            }
        }
        if (tmp != null) {
            tmp = null;
        }
    }

    public void drawCanvas(Canvas canvas, float level) {
        paint.setAntiAlias(true);
        clear.setAlpha(0);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // A fully open level draws the source unchanged; a level near 0 draws nothing.
        if (Math.abs(level -1) < 0.00001) {
            canvas.drawBitmap(src, 0, 0, paint);
        } else if (Math.abs(level) < 0.0001) {
        } else {

            // Example for a 100 x 200 source at level 0.5: the measured height is sin(pi/4) * 200
            // * 0.8 = 113, so h = 56, kx = 0.2, kxa = 50 * 0.2 / 56 = 0.18 and sy = 0.57, which
            // shrinks each 100-pixel quadrant to about h.
            int h = getMeasuredHeight(level) / 2;

            float kx = zEffectFactor * (1 - level);

            float kxa = (originalWidth / 2 * kx) / h;

            float sy = (float) (Math.sin(Math.PI / 2 * level) * (1 - zEffectFactor + zEffectFactor * level));

            Matrix m1 = new Matrix();
            Matrix m2 = new Matrix();

            // Pre-operations reach each point in reverse order: scale, then skew, then translate.
            // The top right quadrant starts at the centre line and leans left by originalWidth / 2
            // * kx at the crease, 10 pixels in the example.
            m1.preTranslate(originalWidth / 2, 0);
            m1.preSkew(-kxa, 0);
            m1.preScale(1, sy);          
            canvas.drawBitmap(top_right, m1, paint);

            // The bottom right quadrant starts that same distance left of centre at the crease and
            // leans back to the centre line at its bottom edge.
            m2.preTranslate(originalWidth / 2 - (originalWidth * kx) / 2, h);
            m2.preSkew(kxa, 0);
            m2.preScale(1, sy);
            canvas.drawBitmap(bottom_right, m2, paint);

            // The left quadrants go through the half-width scratch bitmap, so their parts leaning
            // past the centre line are cut off. The scratch bitmap is reused each frame, so it is
            // cleared to transparent first.
            Canvas tc = new Canvas(tmp);
            //clear it first
            tc.drawPaint(clear);
    
            m2.reset();
            m2.preSkew(kxa, 0);
            m2.preScale(1, sy);
            tc.drawBitmap(top_left, m2, paint);
            
            m1.reset();
            m1.preTranslate((originalWidth * kx) / 2, h);
            m1.preSkew(-kxa, 0);
            m1.preScale(1, sy);
            tc.drawBitmap(bottom_left, m1, paint);

            //now draw to the canvas
            Rect r = new Rect(0, 0,originalWidth / 2, h * 2);
            // Copies the top 2 * h rows, one row short of the measured height when that height is
            // odd.
            canvas.drawBitmap(tmp, r, r, paint);
        }
    }

    public int getMeasuredHeight(float level) {
        return (int) (Math.sin(Math.PI / 2 * level) * originalHeight * (1 - zEffectFactor + zEffectFactor * level));
    }

    /**
     * Each quadrant is a half-width, half-height bitmap with the source drawn at a negative
     * offset, so only that quarter lands inside; for odd sizes the last column or row is not kept.
     */
    private void createFragments(Bitmap original) {
        top_left = Bitmap.createBitmap(original.getWidth() / 2, original.getHeight() / 2, original.getConfig());
        Canvas canvas = new Canvas(top_left);
        Matrix m = new Matrix();
        canvas.drawBitmap(original, m, new Paint());
        top_right = Bitmap.createBitmap(original.getWidth() / 2, original.getHeight() / 2, original.getConfig());

        Canvas canvas1 = new Canvas(top_right);
        m.reset();
        m.preTranslate(-original.getWidth() / 2, 0);
        canvas1.drawBitmap(original, m, new Paint());

        bottom_left = Bitmap.createBitmap(original.getWidth() / 2, original.getHeight() / 2, original.getConfig());
        Canvas canvas2 = new Canvas(bottom_left);
        m.reset();
        m.preTranslate(0, -original.getHeight() / 2);
        canvas2.drawBitmap(original, m, new Paint());

        bottom_right = Bitmap.createBitmap(original.getWidth() / 2, original.getHeight() / 2, original.getConfig());

        Canvas canvas3 = new Canvas(bottom_right);
        m.reset();
        m.preTranslate(-original.getWidth() / 2, -original.getHeight() / 2);
        canvas3.drawBitmap(original, m, new Paint());

    }


    @Override
    public Object clone() {
        // Needs setSrc to have run on this object, since init reads the source's size to allocate
        // the new scratch bitmap.
        UnFoldingEffect e = new UnFoldingEffect();
        e.src = src;
        e.top_left = top_left;
        e.bottom_left = bottom_left;
        e.bottom_right = bottom_right;
        e.top_right = top_right;
        e.init();
        e.isClone = true;
        return e;
    }
}
