package com.lenovo.vcs.weaverth.momshow;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one show grid cell's views so MomshowAdapter can rebind recycled cells without lookups.
 */
class ItemViewHolder {
    ImageView portrait;

    TextView nameText;

    ImageView photo;

    TextView praiseText;

    TextView flowerText;

    TextView flowerRecText;

}
