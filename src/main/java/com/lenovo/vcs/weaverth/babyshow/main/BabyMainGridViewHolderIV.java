/*
 * Caches one baby_main_grid_item_iv cell's child views, adding flower count and flower list views
 * to the ranking fields, so BabyMainGridAdapterIV looks each up once per inflation.
 */
package com.lenovo.vcs.weaverth.babyshow.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class BabyMainGridViewHolderIV {
    public TextView userName;

    public ImageView portrait;

    public ImageView babyImage;

    public View praiseLayout;

    public TextView praiseCount;

    public ImageView rank;
    
    public TextView rankText;
    
    public TextView userCount;//参与人数
    
    public TextView canvass;//我要拉票

    public TextView flowerCount;
    
    public TextView flowerList;
}
