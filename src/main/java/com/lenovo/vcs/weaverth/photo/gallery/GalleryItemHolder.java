/*
 * Holds one gallery page's photo view and caption views, kept as the page's tag for reuse.
 */
package com.lenovo.vcs.weaverth.photo.gallery;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverth.photo.show.LoadTouchImageView;

class GalleryItemHolder {
    LoadTouchImageView image;
    RelativeLayout errorLayout;
    TextView errorText;
}
