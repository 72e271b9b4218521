/*
 * Caches the four views of one flower list row, so recycled rows skip lookups.
 */
package com.lenovo.vcs.weaverth.babyshow.my;

import android.widget.ImageView;
import android.widget.TextView;

class FlowerItemHolder {
    ImageView portraitView;
    TextView nameView;
    TextView timeView;
    TextView flowerView;
}
