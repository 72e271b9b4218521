/*
 * A guide overlay. One bitmap is stretched into a band inside the view, and backgroundColor
 * rectangles fill the space around it. The band is placed by four offsets read from the GuideView
 * styleable. Types 0 and 1 draw a band as wide as the view minus guideLeft and rightOffset, with
 * its height set by the bitmap's aspect ratio, anchored at the bottom or the top. Types 2 and 3
 * draw a full-height band with its width set the same way, anchored at the left or the right.
 * Without a bitmap, the whole view is filled with backgroundColor.
 */
package com.lenovo.vcs.weaverth.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class GuideView extends View {
    
    private int guideLeft = 0;
    
    private int rightOffset = 0;
    
    private int topOffset = 0;
    
    private int bottomOffset = 0;
    
    private Bitmap guideBitmap = null;
    
    private int bitmapResId = 0;
    
    private int backgroundColor = 0;
    
    private int type = 0;
    
    private int offsetValue = 0;
    
    private int extraValue = 0;
    
    private float viewWidth = 0;
    
    private float viewHeight = 0;
    
    private float bitmapWidth = 0;
    
    private float bitmapHeight = 0;
    
    private Paint paint = new Paint();
    
    private int extraOffsetX = 0;
    
    private int extraOffsetY = 0;
    
    private Rect srcRect ;
    
    public GuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public GuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setDither(true);
        paint.setAntiAlias(true);
        srcRect  = new Rect();
        // Attribute indexes follow the order of R.styleable.GuideView; index 5 is the color and 4
        // the bitmap resource.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GuideView);
        guideLeft = array.getInteger(0, 0);
        rightOffset = array.getInteger(1, 0);
        topOffset = array.getInteger(2, 0);
        bottomOffset = array.getInteger(3, 0);
        backgroundColor = array.getColor(5, 0);
        bitmapResId = array.getResourceId(4, 0);
        // If no bitmap can be decoded, guideBitmap stays null and onDraw takes the plain-fill
        // branch.
        guideBitmap = BitmapFactory.decodeResource(getResources(), bitmapResId);
        if (guideBitmap != null) {
            bitmapWidth = guideBitmap.getWidth();
            bitmapHeight = guideBitmap.getHeight();
        }
        // Attribute index 6 sets the type that onDraw switches on. Any type other than 0 to 3
        // draws nothing except the log call.
        type = array.getInteger(6, 0);
        offsetValue = array.getInteger(7, 0);
        offsetValue = array.getInteger(8, 0);
        array.recycle();
        Logger.debug("GuideView", "backgroundColor:"+backgroundColor+" guideResource"+bitmapResId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(guideBitmap != null){
        paint.setColor(Color.BLACK);
        if(type == 0 || type == 1){
            //bottom
            int boomHeight = (int) ((bitmapHeight/bitmapWidth)*(viewWidth - guideLeft - rightOffset));
            if(type == 0){
                srcRect.left = guideLeft;
                // Type 0 places the band's bottom edge bottomOffset above the view's bottom, and
                // fills the space above the band and the bottomOffset strip below it.
                srcRect.top = (int) viewHeight - boomHeight - bottomOffset;
                srcRect.right = (int)(viewWidth-rightOffset);
                srcRect.bottom = (int)(viewHeight - bottomOffset);
                canvas.drawBitmap(guideBitmap, null, srcRect, paint);
                //背景
                paint.setColor(backgroundColor);
                canvas.drawRect(guideLeft, 0, viewWidth, (int) viewHeight -boomHeight- bottomOffset, paint);
                //底部
                canvas.drawRect(guideLeft, viewHeight - bottomOffset, viewWidth, viewHeight, paint);
            }else if(type == 1){
                srcRect.left = guideLeft;
                srcRect.top = topOffset;
                srcRect.right = (int) (viewWidth - rightOffset);
                // Type 1 hangs the band from topOffset, and fills the space above it and
                // everything below it.
                srcRect.bottom = topOffset + boomHeight;
                canvas.drawBitmap(guideBitmap, null, srcRect, paint);
              //背景
                paint.setColor(backgroundColor);
                canvas.drawRect(guideLeft, 0, viewWidth, topOffset, paint);
                //底部
                canvas.drawRect(guideLeft, topOffset + boomHeight, viewWidth, viewHeight, paint);
                
            }
            //左
            canvas.drawRect(0, 0, guideLeft, viewHeight, paint);
            //右
            canvas.drawRect(viewWidth-rightOffset, topOffset, viewWidth, viewHeight-bottomOffset, paint);
        }else if(type == 2 || type == 3){
            //left --right
            int imageWidth = (int) ((bitmapWidth/bitmapHeight)*(viewHeight - topOffset - bottomOffset));
            if(type == 2){
                srcRect.left = guideLeft;
                srcRect.top = topOffset;
                srcRect.right = guideLeft + imageWidth;
                srcRect.bottom = (int)viewHeight - bottomOffset;
                
                canvas.drawBitmap(guideBitmap, null, srcRect, paint);
                //背景
                paint.setColor(backgroundColor);
                canvas.drawRect(0, 0, guideLeft, viewHeight, paint);
                canvas.drawRect(imageWidth+guideLeft, topOffset, viewWidth, viewHeight-bottomOffset, paint);
            }else if(type == 3){
                // Type 3 places the band's right edge rightOffset in from the view's right side.
                srcRect.left = (int) viewWidth - imageWidth - rightOffset;
                srcRect.top = topOffset;
                srcRect.right = (int) viewWidth - rightOffset;
                srcRect.bottom = (int)viewHeight - bottomOffset;
                canvas.drawBitmap(guideBitmap, null, srcRect, paint);
                //背景
                paint.setColor(backgroundColor);
                canvas.drawRect(0, 0, (int) viewWidth - imageWidth - rightOffset, viewHeight, paint);
                canvas.drawRect(viewWidth-rightOffset, topOffset, viewWidth, viewHeight-bottomOffset, paint);
            }
            // The top and bottom strips are drawn after either branch, starting at guideLeft, and
            // cover the offsets above and below the band.
            canvas.drawRect(guideLeft, 0, viewWidth, topOffset, paint);
            canvas.drawRect(guideLeft, viewHeight - bottomOffset, viewWidth, viewHeight, paint);
        }
        Logger.error("GuideView", "ondraw");
        }else{
            paint.setColor(backgroundColor);
            canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
            Logger.error("GuideView", "background is null");
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // onDraw relies on the size stored here, so nothing sized correctly is drawn before the
        // first layout.
        viewWidth = right-left;
        viewHeight = bottom -top;
        super.onLayout(changed, left, top, right, bottom);
        Logger.debug("GuideView","viewWidth:"+viewWidth+" viewHeight"+viewHeight);
    }

    /**
     * No redraw is requested here, so the new type takes effect at the next draw.
     */
    public void setType(int type) {
        this.type = type;
    }
    
    
    

}
