/*
 * Caches the six views of one show grid cell, so recycled cells skip view lookups.
 */
package com.lenovo.vcs.weaverth.babyshow.my;

import android.widget.ImageView;
import android.widget.TextView;

class ShowItemHolder {
    ImageView portraitView;
    TextView nameView;
    ImageView photoView;
    TextView praiseView;
    TextView flowerView;
    TextView flowerRecView;
}
