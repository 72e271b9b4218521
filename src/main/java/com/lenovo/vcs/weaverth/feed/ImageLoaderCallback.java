/*
 * Callback that loads the image at a URL into an ImageView for an activity, applying a
 * post-processing effect.
 */
package com.lenovo.vcs.weaverth.feed;

import android.widget.ImageView;

import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

public interface ImageLoaderCallback {
    public void loadImage(YouyueAbstratActivity context, String url, ImageView imageView, POSTEFFECT postEffect);
}
