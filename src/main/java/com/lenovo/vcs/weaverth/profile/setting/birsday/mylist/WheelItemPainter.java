/*
 * Draws one wheel row's text centered in its band. setSize gives the band's width and height.
 * setLabel then sets text, size and color; only when one of those three changes does it measure
 * the text with TextMeasure and cache the draw position. draw paints the cached text at that
 * position.
 */
package com.lenovo.vcs.weaverth.profile.setting.birsday.mylist;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

public class WheelItemPainter {

    private float width;
    private float height;
    
    private float textWidth;
    private float textHeight;
    
    private String text = "";
    private int textSize = 0;
    private int textColor;
    
    private float textX;
    private float textY;
    
    private Paint paint;

    private int lineIndex;
    
    public WheelItemPainter() {
        textColor = MyListView.COLOR_GRAY;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        // Red only until the first setLabel sets the row's color.
        paint.setColor(Color.RED);
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
    
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.drawText(text, textX, textY, paint);
        canvas.restore();
    }
    
    public void setLabel(String text, int textSize, int textColor, int lineIndex) {
        // Null or empty text is ignored, so the row keeps its previous label.
        if (!TextUtils.isEmpty(text)) {
            this.lineIndex = lineIndex;
            // Skips re-measuring when text, size and color match the last call.
            if (this.text.equals(text) && this.textSize == textSize && this.textColor == textColor) {
                // no update
            } else {
                this.text = text;
                this.textSize = textSize;
                this.textColor = textColor;
                
                paint.setTextSize(textSize);
                paint.setColor(textColor);
                paint.setTypeface(Typeface.DEFAULT);
                
                int[] size = TextMeasure.measure(text, paint);
                textWidth = size[0];
                textHeight = size[1];
                
                // Centers the text horizontally. Vertically it centers the text in a row, then
                // shifts it down by lineIndex - 1 whole rows. With height 100, text height 40 and
                // lineIndex 2, the baseline is 30 + 40 + 100 = 170.
                textX = (width - textWidth) / 2;
                textY = (height - textHeight) / 2 + textHeight + height * (lineIndex - 1);
            }
        }
    }
}
