package com.lenovo.vcs.weaverth.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view of the contact list rows (R.id.detail_animation), inflated from their layouts; the
 * rows only keep a reference to it.
 */
public class UnFoldingImageView extends ImageView {

    /**
     * The two-argument constructor is the one layout inflation calls; no other is defined.
     */
    public UnFoldingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
