/*
 * Callback contract for loading an image from a URL into an ImageView for an activity, with a
 * post-processing effect applied.
 */
package com.lenovo.vcs.weaverth.feed;

import android.widget.ImageView;

import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

public interface DownloadImageInterface {
    void downloadImage(YouyueAbstratActivity activity, String url, ImageView view,
            PostProcess.POSTEFFECT postEffect);
}
