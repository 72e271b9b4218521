/*
 * Caches one baby_main_grid_item cell's child views, so BabyMainGridAdapter finds them once per
 * inflation and rebinds them on reuse.
 */
package com.lenovo.vcs.weaverth.babyshow.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class BabyMainGridViewHolder {
    public TextView userName;

    public ImageView portrait;

    public ImageView babyImage;

    public View praiseLayout;

    public TextView praiseCount;

    public TextView time;

    public ImageView rank;

}
