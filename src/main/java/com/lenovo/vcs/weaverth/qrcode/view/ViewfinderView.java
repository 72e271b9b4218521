/*
 * Draws a scanning overlay on a camera preview. It darkens everything outside a centered square,
 * outlines the square's four corners, and sweeps a laser bitmap downward inside it. All sizes come
 * from the canvas size and the scale factor CommonUtil.offsetX, which are read on every draw, so
 * the overlay follows the canvas dimensions. The laser position is held in laserOffset, which
 * onDraw advances each frame and resets at the bottom, and redraw requests keep the animation
 * running. When resultBitmap is set, that bitmap replaces the corners and laser, and the mask
 * switches to resultColor.
 */
package com.lenovo.vcs.weaverth.qrcode.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.util.CommonUtil;

// This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
// transparency outside it, as well as the laser scanner animation.
public final class ViewfinderView extends View {
    private static final int[] laserAlphas = {0, 64, 128, 192, 255, 192, 128, 64};

    private final Paint paint;
    private Bitmap resultBitmap;  // 结果的bitmap
    private final int maskColor;
    private final int resultColor;

    private final int frameColor;
    private final int laserColor;

    private Bitmap laserBitmap;    // 二维码扫描条的bitmap

    /**
     * Reused on every frame so onDraw does not allocate a new Rect. All four of its fields are
     * overwritten before each laser draw.
     */
    private Rect laserBounds = new Rect();   // 扫描条在扫描框内要在的位置
    /**
     * Starts at 0 and grows by 4 per frame. The reset rule is at the end of onDraw.
     */
    private int laserOffset = 0;   // 扫描条在扫描框内的纵向偏移
    private int scanCount = 0;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Initialize these once for performance rather than calling them every time in onDraw().
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);

        frameColor = resources.getColor(R.color.viewfinder_frame);
        laserColor = resources.getColor(R.color.viewfinder_laser);

        scanCount = 0;
        // Decoded once here and stretched into laserBounds on each draw, so the resource's own
        // pixel size does not decide the drawn size.
        laserBitmap = BitmapFactory.decodeResource(resources, R.drawable.qrcode_laser);
    }

    /**
     * Returns a fixed rectangle that does not depend on the view size. onDraw uses it only as the
     * anchor for resultBitmap and as the region passed to the delayed partial redraw.
     */
    public Rect getFramingRect() {
        return new Rect(0, 40, 240, 280);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        Rect frame = getFramingRect();
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();  // 屏幕的宽度
        int height = canvas.getHeight();   // 屏幕的高度
        // Writes the current canvas height into the shared CommonUtil.offsetY on every draw.
        CommonUtil.offsetY = height;

        // Each unscaled size is multiplied by CommonUtil.offsetX. For example, with offsetX 3 the
        // square is 660 wide, its top is 312 down, and the laser is 93 tall.
        float qrcode_center_width = 220 * CommonUtil.offsetX;
        float qrcode_height_margin_top = 104 * CommonUtil.offsetX;   // 显示图片距离屏幕的上部分(高)
        float laser_height = 31 * CommonUtil.offsetX;     // 扫描条的高度

        float qrcode_corner_height = 13 * CommonUtil.offsetX;
        float qrcode_corner_width = 3 * CommonUtil.offsetX;

        // Draw the exterior (i.e. outside the framing rect) darkened   画预览视频画面的外框
        paint.setColor(resultBitmap != null ? resultColor : maskColor);

        // 画出了四个方框
        // 画出从(0, 0)到(width, qrcode_height_margin_top)矩形
        canvas.drawRect(0, 0, width, qrcode_height_margin_top, paint);
        // 画出左侧的方框
        canvas.drawRect(0, qrcode_height_margin_top, (width - qrcode_center_width) / 2,
                qrcode_height_margin_top + qrcode_center_width, paint);

        // The right mask band starts where the square ends. For example, width 1080 and square 660
        // put the square's left edge at 210 and make the right band run from 870 to 1080.
        canvas.drawRect((width - qrcode_center_width) / 2 + qrcode_center_width,
                qrcode_height_margin_top, width,
                qrcode_height_margin_top + qrcode_center_width, paint);
        // 画出了从(0,qrcode_height_margin_top + qrcode_center_width)到(width, height)矩形
        canvas.drawRect(0, qrcode_height_margin_top + qrcode_center_width, width, height, paint);

        // With a result bitmap present, no corners or laser are drawn and no further redraw is
        // requested from here. Otherwise each corner is two bars of thickness qrcode_corner_width
        // and length qrcode_corner_height, placed just outside the square's edges so they frame
        // the open area without covering it.
        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(0xFF);
            // Drawn at the framing rect's origin with full alpha, keeping the bitmap's own size
            // rather than fitting it to the square.
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
            // Draw the corners of the scanning frame
            paint.setColor(frameColor);
            // 提示框左上角的竖边
            canvas.drawRect((width - qrcode_center_width) / 2 - qrcode_corner_width,
                    qrcode_height_margin_top, (width - qrcode_center_width) / 2,
                    qrcode_height_margin_top + qrcode_corner_height, paint);

            // 提示框左上角的横边
            canvas.drawRect((width - qrcode_center_width) / 2 - qrcode_corner_width,
                    qrcode_height_margin_top - qrcode_corner_width,
                    (width - qrcode_center_width) / 2 + qrcode_corner_height,
                    qrcode_height_margin_top, paint);

            // 提示框右上角的竖边
            canvas.drawRect(
                    (width - qrcode_center_width) / 2 + qrcode_center_width,
                    qrcode_height_margin_top,
                    (width - qrcode_center_width) / 2 + qrcode_center_width + qrcode_corner_width,
                    qrcode_height_margin_top + qrcode_corner_height,
                    paint);


            // 提示框右上角的横边
            canvas.drawRect((width - qrcode_center_width) / 2 + qrcode_center_width - qrcode_corner_height,
                    qrcode_height_margin_top - qrcode_corner_width,
                    (width - qrcode_center_width) / 2 + qrcode_center_width + qrcode_corner_width,
                    qrcode_height_margin_top,
                    paint
            );

            // 提示框左下角的竖边
            canvas.drawRect(
                    (width - qrcode_center_width) / 2 - qrcode_corner_width,
                    qrcode_height_margin_top + qrcode_center_width - qrcode_corner_height,
                    (width - qrcode_center_width) / 2,
                    qrcode_height_margin_top + qrcode_center_width,
                    paint
            );

            // 提示框左下角的横边
            canvas.drawRect((width - qrcode_center_width) / 2 - qrcode_corner_width,
                    qrcode_height_margin_top + qrcode_center_width,
                    (width - qrcode_center_width) / 2 + qrcode_corner_height,
                    qrcode_height_margin_top + qrcode_center_width + qrcode_corner_width,
                    paint
            );

            // 提示框右下角的竖边
            canvas.drawRect((width - qrcode_center_width) / 2 + qrcode_center_width,
                    qrcode_height_margin_top + qrcode_center_width - qrcode_corner_height,
                    (width - qrcode_center_width) / 2 + qrcode_center_width + qrcode_corner_width,
                    qrcode_height_margin_top + qrcode_center_width,
                    paint);

            // 提示框右下角的横边
            canvas.drawRect((width - qrcode_center_width) / 2 + qrcode_center_width - qrcode_corner_height,
                    qrcode_height_margin_top + qrcode_center_width,
                    (width - qrcode_center_width) / 2 + qrcode_center_width + qrcode_corner_width,
                    qrcode_height_margin_top + qrcode_center_width + qrcode_corner_width,
                    paint);

            // 二维码扫描条在扫描框内要在的位置
            laserBounds.left = (int)(width - qrcode_center_width) / 2;
            // The left edge above casts the width difference to int before halving, so an odd
            // difference rounds down. The top is the square's top plus laserOffset minus a fixed,
            // unscaled 31 pixels.
            laserBounds.top = (int)qrcode_height_margin_top + laserOffset - 31;
            laserBounds.right = laserBounds.left + (int)qrcode_center_width;
            // The bounds span the square's full width and laser_height in height, and drawBitmap
            // scales the whole bitmap into them.
            laserBounds.bottom = laserBounds.top + (int)laser_height;
            // 将二维码扫描条绘制到预览界面
            canvas.drawBitmap(laserBitmap, null, laserBounds, paint);

            //只刷新扫描框的内容，其他地方不刷新
            postInvalidateDelayed(100, frame.left, frame.top, frame.right, frame.bottom);

            //控制扫描条的移动增量
            if (laserOffset < (qrcode_center_width - qrcode_corner_width)) {
                // The bar moves 4 pixels per frame until it reaches the square's width less the
                // corner thickness. For example, with offsetX 1 the limit is 217, so offsets run
                // 0, 4, ..., 216, 220 and then reset to 0.
                laserOffset += 4;
            } else {
                laserOffset = 0;
            }

            // Requests another full redraw, so onDraw runs again and the laser keeps moving.
            invalidate();
        }
    }
}
