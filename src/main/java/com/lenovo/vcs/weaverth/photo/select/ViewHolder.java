/*
 * Caches one grid cell's thumbnail and checkbox, stored in its view tag.
 */
package com.lenovo.vcs.weaverth.photo.select;

import android.widget.CheckBox;
import android.widget.ImageView;

public class ViewHolder{ 
    public ImageView thumbnail;
    public CheckBox checkBox;
}
