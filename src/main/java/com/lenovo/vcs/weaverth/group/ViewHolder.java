/*
 * Caches one group row's views; GroupListAdapter keeps it in the row's tag so recycled rows skip
 * lookups.
 */
package com.lenovo.vcs.weaverth.group;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView portrait;
    TextView name;
    TextView introduction;
    ImageView status;
    ImageView fullIcon;
    TextView userCount;
    ImageView genderIcon;
    ImageView anonIcon;
}
