/*
 * Caches one flower list row's views so FlowerListAdapter can skip repeated lookups.
 */
package com.lenovo.vcs.weaverth.momshow;

import android.widget.ImageView;
import android.widget.TextView;

class FlowerItemViewHolder {
    ImageView portrait;

    TextView nameText;

    TextView timeText;

    TextView flowerText;
}
