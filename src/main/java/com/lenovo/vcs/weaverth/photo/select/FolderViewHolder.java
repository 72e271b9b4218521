/*
 * Caches a folder row's cover, name and check mark views, kept as the row's tag.
 */
package com.lenovo.vcs.weaverth.photo.select;

import android.widget.ImageView;
import android.widget.TextView;

class FolderViewHolder {
    public ImageView cover;
    public TextView name;
    public ImageView checkMark;
}
