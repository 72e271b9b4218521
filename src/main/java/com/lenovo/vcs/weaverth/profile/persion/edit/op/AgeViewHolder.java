/*
 * Caches one age row's text and check views so recycled rows skip findViewById.
 */
package com.lenovo.vcs.weaverth.profile.persion.edit.op;

import android.widget.ImageView;
import android.widget.TextView;

class AgeViewHolder {
    final AgeAdapter owner;
    TextView ageText;
    ImageView checkIcon;
    AgeViewHolder(AgeAdapter owner) {
        this.owner = owner;
    }
};
