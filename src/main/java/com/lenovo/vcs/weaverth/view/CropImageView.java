/*
 * Draws its drawable scaled to fill the padded content size and cropped, for the WITHD and
 * BULLETIN directions, instead of ImageView's normal drawing. WITHD first fits the width and crops
 * the extra height, with ratio (default 0.5) choosing how much of that extra is cut from the top.
 * If the fitted height would not fill the view, it fits the height instead and centres across.
 * BULLETIN fits the height first and centres across, falling back to a width fit. Any other
 * direction uses ImageView's drawing. With no drawable, nothing is drawn.
 */
package com.lenovo.vcs.weaverth.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片裁剪<br>
 */
public class CropImageView extends ImageView{
    
    // 对宽还是对高
    private CropDirection direction;
    
    // 待画的图片
    private Bitmap bitmap;
    
    /**
     * The share of the extra height shifted above the top in WITHD mode: 0 keeps the top of the
     * image, 1 keeps the bottom, and 0.5 centres it.
     */
    private float ratio;
    
    private Paint paint;
    
    /**
     * The matrix is reused on every draw. setScale resets it before postTranslate adds the offset.
     */
    private Matrix matrix;

    
    public CropImageView(Context context) {
        super(context);
        this.ratio = 0.5f;
        this.direction = CropDirection.WITHD;
        initPaint();                     
    }
    
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ratio = 0.5f;
        this.direction = CropDirection.WITHD;
        initPaint(); 
    }
    
    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.ratio = 0.5f;
        this.direction = CropDirection.WITHD;
        initPaint(); 
    }
    
    private void initPaint(){
        paint = new Paint();
        matrix = new Matrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = 0 ;
        float y = 0 ;
        float scale = 1f;
        if(getDrawable() != null){ 

            // The drawable must be a BitmapDrawable, or this cast throws.
            bitmap = ((BitmapDrawable)getDrawable()).getBitmap();
            int orgWidth = getDrawable().getIntrinsicWidth();
            int orgHeight = getDrawable().getIntrinsicHeight();

            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            int height = getHeight() - getPaddingTop() - getPaddingBottom();
            
            if(direction ==CropDirection.WITHD){

                // Example: a 400x300 content area with a 200x400 bitmap gives scale 2 and a scaled
                // height of 800, which exceeds 300 by 500. With ratio 0.5, y is 250.
                scale = width / (float) orgWidth;
                matrix.setScale(scale, scale);
    
                if ((orgHeight * scale) > height) {
                    float scaleHeight = orgHeight * scale - height;
                    y = scaleHeight * ratio;
                } else if ((orgHeight * scale) <= height) {
                    // Example: a 400x100 bitmap in a 400x300 area gives height 100 at scale 1,
                    // which is not enough. The scale becomes 3, the width becomes 1200, and x =
                    // (1200 - 400) * 0.5 = 400.
                    scale = height / (float) orgHeight;
                    matrix.setScale(scale, scale);
                    float scaleWidth = orgWidth * scale - width;
                    x = scaleWidth * 0.5f;
                }
                // Only this branch adds an extra 0.5 px upward shift.
                matrix.postTranslate(-x, -(y + 0.5f));
                canvas.drawBitmap(bitmap, matrix, paint);
            
            }else if(direction == CropDirection.BULLETIN){
                scale = height / (float) orgHeight;
                matrix.setScale(scale, scale);
                if ((orgWidth * scale) > width) {
                    float scaleWidth = orgWidth * scale - width;
                    x = scaleWidth * 0.5f;
                } else if ((orgWidth * scale) < width) {
                    scale = width / (float) orgWidth;
                    matrix.setScale(scale, scale);
                    float scaleHeight = orgHeight * scale - height;
                    y = scaleHeight * 0.5f;
                }
                matrix.postTranslate(-x,-y);
                canvas.drawBitmap(bitmap, matrix, paint);
                
            }else{
                super.onDraw(canvas);
            }
        }
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setsDirection(CropDirection direction) {
        this.direction = direction;
    }

}
