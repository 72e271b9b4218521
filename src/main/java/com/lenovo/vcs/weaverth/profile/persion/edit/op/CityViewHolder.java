/*
 * Caches a city row's name, check and arrow views so recycled rows skip repeated lookups.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit.op;

import android.widget.ImageView;
import android.widget.TextView;

class CityViewHolder {
    final CityAdapter owner;
    TextView nameText;
    ImageView checkIcon;
    ImageView arrowIcon;
    CityViewHolder(CityAdapter owner) {
        this.owner = owner;
    }
};
