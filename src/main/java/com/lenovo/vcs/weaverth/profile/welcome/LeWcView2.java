/*
 * ImageView that draws its bitmap scaled to cover the content area while keeping its aspect ratio.
 * onLayout captures the bitmap when the drawable is a BitmapDrawable, and onDraw builds the scale
 * and offset matrix each time from the drawable's intrinsic size and the padded view size. When
 * the image is wider than the area it is centred horizontally. Otherwise its top is offset by a
 * quarter of the vertical overflow, so more is cut from the bottom than from the top.
 */
package com.lenovo.vcs.weaverth.profile.welcome;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lenovo.vctl.weaverth.common.log.Logger;

public class LeWcView2 extends ImageView {
    private int drawableWidth;

    private int drawableHeight;

    private Bitmap bitmap;

    private Paint paint = new Paint();

    private Matrix matrix = new Matrix();

    protected void onDraw(Canvas canvas) {
        // Returns without calling super, so the view draws nothing until onLayout has found a
        // BitmapDrawable.
        if (getDrawable() == null || bitmap == null) {
            return;
        }
        drawableWidth = getDrawable().getIntrinsicWidth();
        drawableHeight = getDrawable().getIntrinsicHeight();
        contentWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        contentHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();

        // Compares aspect ratios by cross-multiplying rather than dividing; true means the
        // drawable is relatively wider, so it is scaled to the content height and its width
        // overflows.
        if (drawableWidth * contentHeight > contentWidth * drawableHeight) {
            float scale = ((float) contentHeight / drawableHeight);
            // Example: a 200x100 drawable in a 100x100 area gives scale 1 and dX = (100 - 200) *
            // 0.5 = -50, cutting 50 px from each side.
            float dX = (contentWidth - drawableWidth * scale) * 0.5f;
            float dY = 0f;
            matrix.setScale(scale, scale);
            // Offsets are turned into whole pixels by adding 0.5 and truncating.
            matrix.postTranslate((int) (dX + 0.5f), (int) (dY + 0.5f));
        } else {
            float scale = (float) contentWidth / drawableWidth;
            // Example: a 100x200 drawable in a 100x100 area gives scale 1 and dY = (100 - 200) *
            // 0.25 = -25, so 25 px are cut from the top and 75 from the bottom.
            float dY = (contentHeight - drawableHeight * scale) * 0.25f;
            float dX = 0f;
            matrix.setScale(scale, scale);
            matrix.postTranslate((int) (dX + 0.5f), (int) (dY + 0.5f));
        }
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    private int left;

    private int top;

    private int bottom;

    private int right;

    private int contentWidth;

    private int contentHeight;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        // These sizes ignore padding; onDraw recomputes both with padding subtracted before using
        // them.
        contentHeight = bottom - top;
        contentWidth = right - left;
        Drawable drawable = this.getDrawable();
        // When the drawable is not a BitmapDrawable, bitmap keeps its earlier value, which starts
        // as null and makes onDraw skip drawing.
        if (getDrawable() != null && drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            Logger.error("LeWcView2", "drawable is not bitmapDrawable");
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public LeWcView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        paint = new Paint();
        matrix = new Matrix();
    }

    public LeWcView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
