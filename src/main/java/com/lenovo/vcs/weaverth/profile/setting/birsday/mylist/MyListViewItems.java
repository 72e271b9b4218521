/*
 * Owns a fixed-size array of rows, all created up front with the same slot size. It passes each
 * row its text, font size and color by position, and draws every row in order onto one canvas.
 */
package com.lenovo.vcs.weaverth.profile.setting.birsday.mylist;

import android.graphics.Canvas;

public class MyListViewItems {

    private int count = 0;
    private MyListItem[] list;
    private float itemWidth;
    private float itemHeight;

    private MyListViewItems() {
    };

    public MyListViewItems(int count, float singW, float singH) {
        this.count = count;
        this.itemWidth = singW;
        this.itemHeight = singH;
        list = new MyListItem[count];
        for (int i = 0; i < count; i++) {
            MyListItem li = new MyListItem();
            li.setWH(singW, singH);
            list[i] = li;
        }
    }

    /**
     * Only the sizes change here; the rows' draw positions update on their next setData call.
     */
    public void setItemWH(float ww, float wh) {
        for (int i = 0; i < count; i++) {
            list[i].setWH(ww, wh);
        }
        this.itemWidth = ww;
        this.itemHeight = wh;
    }

    public void setData(int index, String t, int f, int c) {
        // Indexes outside the array are dropped without error.
        if (index < 0 || index >= count) {
            return;
        }
        MyListItem li = list[index];
        li.setData(t, f, c, index);
    }

    public void drawSelf(Canvas canvas) {
        canvas.save();
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                MyListItem li = list[i];
                li.drawSelf(canvas);
            }
        }
        canvas.restore();
    }

}
