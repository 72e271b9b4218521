/*
 * Loads a named emoji image, as a Drawable or into an ImageView.
 */
package com.lenovo.vcs.emoj;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface EmojImageLoader {

    public Drawable getDrawable(String name);

    public void loadImage(String name, ImageView imageView);
}
