/*
 * Holds one text row of a wheel-style list: it keeps its slot size, measures its text with its own
 * Paint, and works out where to draw the text so it sits centered in its row slot. The size must
 * be set before the data, because only setData computes the draw position.
 */
package com.lenovo.vcs.weaverth.profile.setting.birsday.mylist;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.text.TextUtils;

public class MyListItem {

    private int fontSize = 0;
    private String text = "";
    private int color = MyListView.COLOR_GRAY;
    private float textWidth;
    private float textHeight;
    private float drawX;
    private float drawY;
    private float itemHeight;
    private float itemWidth;
    private Paint paint = new Paint();
    private float x;
    private float y;
    private int index;

    public MyListItem() {

        paint.setStyle(Style.FILL);
        paint.setColor(Color.RED);
    }

    public void setWH(float w, float h) {
        this.itemWidth = w;
        this.itemHeight = h;
    }

    /**
     * Empty text is ignored, and unchanged text, size and color skip measuring again.
     */
    public void setData(String t, int f, int c, int index) {
        if (TextUtils.isEmpty(t))
            return;
        this.index = index;
        if (text.equals(t) && fontSize == f && color == c) {
            return;
        }
        text = t;
        fontSize = f;
        color = c;

        paint.setTextSize(fontSize);
        paint.setColor(color);
        paint.setTypeface(Typeface.DEFAULT);
        int[] out = TextMeasure.measure(t, paint);
        textWidth = (float) out[0];
        textHeight = (float) out[1];

        // The text is centered in its slot and moved down one row for each index above 1; with
        // slot height 40, text height 20 and index 2, drawY is 10 + 20 + 40 = 70.
        drawX = (this.itemWidth - this.textWidth) / 2.0f;
        drawY = (this.itemHeight - this.textHeight) / 2.0f + this.textHeight
                + (this.itemHeight * (index - 1));
    }

    public void drawSelf(Canvas canvas) {
        canvas.save();
        canvas.drawText(text, drawX, drawY, paint);
        canvas.restore();
    }

}
